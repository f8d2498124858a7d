/*
 * Shows a support chat with one recipient: stored messages are loaded from a local SQLite database
 * first, then the conversation is requested from the network and re-requested every two seconds by
 * a background thread until the fragment is destroyed. Network replies are delivered to two
 * main-looper Handlers. The getConversation handler passes the parsed JSON to
 * transformConversation, which stores unseen messages with insertMessage and appends them to the
 * list behind the adapter. Sending appends the message locally at once and reports only failures
 * through sendMessageHandler. The database is opened in onActivityCreated and closed in onDestroy,
 * which also clears the flag that ends the polling loop.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.MensajesAdapter;
import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.database.FactoryDatabase;
import com.raldelio.gmmvegasconventio.database.MessageQuery;
import com.raldelio.gmmvegasconventio.model.Mensaje;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatSupportFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * Id passed to MensajesAdapter and to getChatMessages, and written into idFrom or idTo in
     * place of the current user's real id once a message has been stored, so on-screen messages
     * mark the local user with this value.
     */
    private static final int ME_ID = 321;
    /**
     * Error code for which the handlers show an alert dialog with the exception's message; with
     * any other code of a ServiceCommException only a toast is shown.
     */
    private static final int errorCodeExists = 200;
    private MensajesAdapter adapterMensajes;
    private ImageView btnBack;
    private ImageView btnEnviar;
    private SQLiteDatabase database;
    private EditText edtMensaje;
    private String idSend;
    private ArrayList<Mensaje> mensajes;
    private ListView mensajesList;
    /**
     * Server-side id of the current user, taken from the "usuario" object of every conversation
     * response; it is 0 until the first response has been parsed.
     */
    private int myID;
    private String name;
    private String token;
    private String TAG = "ChatActivity";
    /**
     * Read by the polling thread and cleared on the UI thread in onDestroy; volatile so the loop
     * sees the change.
     */
    private volatile boolean cont = true;
    /**
     * 0 means no conversation has been parsed yet; after each parse it holds the "lasttime" of the
     * last array element, or -1 when the array was empty, and selects the branch taken in
     * transformConversation.
     */
    private Long limit = 0L;

    /**
     * Runs on the main thread. A null result shows "Error del servidor", a non-exception result
     * counts as success and is only logged, and a ServiceCommException, whether thrown directly or
     * as the cause of an InvocationTargetException, shows a toast plus a dialog when its code is
     * 200.
     */
    private Handler sendMessageHandler = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }

        };

        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);
            // The reply can arrive after the fragment was detached; without an activity no dialog
            // or toast can be built, so the reply is dropped.
            if (getActivity() == null)
                return;
            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(getActivity());
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);
            if (result != null) {
                if (result instanceof Exception) {
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) itException.getCause();
                            if (scException.getErrorCode() == errorCodeExists) {
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                            Toast.makeText(getActivity(), "Mensaje no enviado", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (result instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) result;
                            if (scException.getErrorCode() == errorCodeExists) {
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                            Toast.makeText(getActivity(), "Mensaje no enviado ", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Mensaje no enviado", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Log.e("ELLE", "EXITO");
                }
            } else {
                Toast.makeText(getActivity(), "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }

    };
    /**
     * Same error dispatch as sendMessageHandler, but a successful result is the conversation JSON
     * and is handed to transformConversation. Both the first request and every poll of the thread
     * report here.
     */
    private Handler getConversation = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }

        };

        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);
            if (getActivity() != null) {
                AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(getActivity());
                adBuilderConnectionError.setTitle("Error de conexion");
                adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
                adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);
                if (result != null) {
                    if (result instanceof Exception) {
                        if (result instanceof InvocationTargetException) {
                            InvocationTargetException itException = (InvocationTargetException) result;
                            if (itException.getCause() instanceof ServiceCommException) {
                                ServiceCommException scException = (ServiceCommException) itException.getCause();
                                if (scException.getErrorCode() == errorCodeExists) {
                                    adBuilderConnectionError.setMessage(scException.getMessage());
                                    adBuilderConnectionError.show();
                                }
                                Toast.makeText(getActivity(), "Error al descargar conversación", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (result instanceof ServiceCommException) {
                                ServiceCommException scException = (ServiceCommException) result;
                                if (scException.getErrorCode() == errorCodeExists) {
                                    adBuilderConnectionError.setMessage(scException.getMessage());
                                    adBuilderConnectionError.show();
                                }
                                Toast.makeText(getActivity(), "Error al descargar Conversación S ", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "Error al descargar Conversación.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Log.e("ELLE", "EXITO");

                        // Any non-exception, non-null result is treated as the conversation object
                        // returned by the server.
                        JSONObject conver = (JSONObject) result;
                        transformConversation(conver);
                    }
                } else {
                    Toast.makeText(getActivity(), "Error del servidor", Toast.LENGTH_LONG).show();
                }
            }
        }

    };

    /**
     * Stores the recipient id and display name under the keys onViewCreated reads back, so the
     * fragment needs these arguments before it is shown.
     */
    public static ChatSupportFragment newInstance(String id, String nombre) {
        ChatSupportFragment fragment = new ChatSupportFragment();
        Bundle args = new Bundle();
        args.putString("idDestino", id);
        args.putString("Nombre", nombre);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        idSend = getArguments().getString("idDestino");
        name = getArguments().getString("Nombre");
        Log.e(TAG, idSend + " " + name);
        TextView titulo = (TextView) view.findViewById(R.id.titulo_seccion);
        titulo.setText(name);
        mensajesList = (ListView) view.findViewById(R.id.list_mensajes);
        btnBack = (ImageView) view.findViewById(R.id.back_btn);
        btnEnviar = (ImageView) view.findViewById(R.id.btn_enviar);
        edtMensaje = (EditText) view.findViewById(R.id.edt_mensaje);
        edtMensaje.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false even after sending, so the editor's default handling of the action
                // still runs.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMensaje(edtMensaje.getText().toString());
                }
                return handled;
            }
        });
        btnBack.setOnClickListener(this);
        btnEnviar.setOnClickListener(this);
        edtMensaje.setOnKeyListener(this);
        // The list starts with the stored messages; getMensajes always returns an empty list and
        // only starts the network fetch, whose results are appended later by
        // transformConversation.
        mensajes = new ArrayList();
        mensajes.addAll(getMessagesDB());
        mensajes.addAll(getMensajes());
        // The adapter is built on the same list instance, so additions to mensajes followed by
        // notifyDataSetChanged appear on screen.
        adapterMensajes = new MensajesAdapter(getActivity(), mensajes, ME_ID);
        mensajesList.setAdapter(this.adapterMensajes);
        view.findViewById(R.id.container_menu).setVisibility(View.GONE);
        view.findViewById(R.id.section_icon).setVisibility(View.GONE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_chat, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setTitleSection("Chat de Soporte");
        ((MainActivity) getActivity()).setIconSection(R.drawable.back_icon_section_mensajes);
        ((MainActivity) getActivity()).setMaxTrans();
        // onViewCreated runs before this, so the database field is still null there; insertMessage
        // relies on it being set when conversation replies are processed.
        this.database = new FactoryDatabase(getActivity()).getWritableDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling thread notices this only after its current two-second sleep, so at most one
        // more request can be issued.
        cont = false;
        this.database.close();
    }

    public void onClick(View v) {
        // Views are compared by identity against the two stored buttons; other views are ignored.
        if (v == this.btnBack) {
            getActivity().onBackPressed();
        } else if (v == this.btnEnviar) {
            sendMensaje(this.edtMensaje.getText().toString());
        }
    }

    private List<Mensaje> getMensajes() {
        ArrayList<Mensaje> mensajes = new ArrayList();
        // getTokenShared caches the token in the field, and the polling thread reads that field
        // directly, so this call has to happen before the thread is started.
        ChatNetworkCommunication.getInstance().getConversation(getTokenShared(), this.idSend, this.getConversation);
        if (!this.thread.isAlive()) {
            this.thread.start();
        }
        return mensajes;
    }

    /**
     * Blank or whitespace-only input is ignored. Text shorter than 7 characters gets five spaces
     * appended, e.g. "hola" (4 chars) becomes "hola     " (9 chars), and the padded text is what
     * is sent and shown. The message is shown right away with idFrom set to ME_ID and is not
     * written to the database here.
     */
    private void sendMensaje(String msg) {
        if (!msg.trim().equals("")) {
            Mensaje mensaje = new Mensaje();
            mensaje.setIdTo(123L);
            mensaje.setIdFrom(this.myID);
            mensaje.setFecha("");
            mensaje.setHora("");
            mensaje.setMensaje(msg.length() < 7 ? msg.concat("     ") : msg);
            ChatNetworkCommunication.getInstance().sendMessage(getTokenShared(), this.idSend, mensaje.getMensaje(), sendMessageHandler);
            mensaje.setIdFrom(ME_ID);
            this.mensajes.add(mensaje);
            this.adapterMensajes.notifyDataSetChanged();
            clearEdtMensaje();
        }
    }

    private void clearEdtMensaje() {
        this.edtMensaje.setText("");
    }

    /**
     * Expects content.usuario.id and a content.mensajes array whose items carry id,
     * usuario_src_id, usuario_dst_id, texto and lasttime. The lookup key for stored messages is
     * the other party's id: the sender when someone else wrote it, the recipient otherwise;
     * getLastIDMessage returning 0 means the message is not stored yet.
     */
    private void transformConversation(JSONObject conver) {
        try {
            JSONObject mensaje = null;
            JSONObject raw = conver.getJSONObject("content");
            this.myID = raw.getJSONObject("usuario").getInt("id");
            if (this.limit == 0L) {
            }
            JSONArray content = raw.getJSONArray("mensajes");
            int leng = content.length();
            for (int i = 0; i < leng; i++) {
                Mensaje msj;
                long idDB;
                mensaje = content.getJSONObject(i);
                // First parse: every message that is not stored yet is inserted and shown. Its
                // real ids are kept until insertMessage has run, because insertMessage needs them
                // to pick col_id_user; only afterwards is the local user's side replaced by ME_ID.
                if (this.limit == 0L) {
                    msj = new Mensaje();
                    msj.setId(mensaje.getLong("id"));
                    msj.setIdFrom(mensaje.getInt("usuario_src_id"));
                    msj.setIdTo(mensaje.getInt("usuario_dst_id"));
                    msj.setFecha("");
                    msj.setHora("");
                    msj.setMensaje(mensaje.getString("texto"));
                    if (msj.getIdFrom() != this.myID) {
                        idDB = new MessageQuery(getActivity()).getLastIDMessage(msj.getId(), msj.getIdFrom());
                        Log.d("IDFROM", "" + msj.getIdFrom());
                    } else {
                        idDB = new MessageQuery(getActivity()).getLastIDMessage(msj.getId(), msj.getIdTo());
                        Log.d("IDTO", "" + msj.getIdTo());
                    }
                    if (idDB == 0) {
                        Log.d("MYID", " " + this.myID);
                        insertMessage(msj, this.myID);
                        if (msj.getIdFrom() == this.myID) {
                            msj.setIdFrom(ME_ID);
                        } else if (msj.getIdTo() == this.myID) {
                            msj.setIdTo(ME_ID);
                        }
                        this.mensajes.add(msj);
                        this.adapterMensajes.notifyDataSetChanged();
                    }
                } else {
                    // Later parses: only messages newer than the previous mark, sent by someone
                    // else and not yet stored are inserted and shown. For example, with limit 1500
                    // a message from user 7 with lasttime 1600 is shown, while one with lasttime
                    // 1400 falls to the else branch.
                    Long newlimit = mensaje.getLong("lasttime");
                    if (newlimit > this.limit) {
                        msj = new Mensaje();
                        msj.setId(mensaje.getLong("id"));
                        msj.setIdFrom(mensaje.getInt("usuario_src_id"));
                        msj.setIdTo(mensaje.getInt("usuario_dst_id"));
                        msj.setFecha("");
                        msj.setHora("");
                        msj.setMensaje(mensaje.getString("texto"));
                        if (msj.getIdFrom() != this.myID && new MessageQuery(getActivity()).getLastIDMessage(msj.getId(), msj.getIdFrom()) == 0) {
                            Log.d("MYID2", " " + this.myID);
                            insertMessage(msj, this.myID);
                            msj.setIdTo(ME_ID);
                            this.mensajes.add(msj);
                            this.adapterMensajes.notifyDataSetChanged();
                        }
                    } else {
                        msj = new Mensaje();
                        msj.setId(mensaje.getLong("id"));
                        msj.setIdFrom(mensaje.getInt("usuario_src_id"));
                        msj.setIdTo(mensaje.getInt("usuario_dst_id"));
                        msj.setFecha("");
                        msj.setHora("");
                        msj.setMensaje(mensaje.getString("texto"));
                        Log.e("MENSAJENVIADO4", "" + leng);
                        if (msj.getIdFrom() != this.myID) {
                            idDB = new MessageQuery(getActivity()).getLastIDMessage(msj.getId(), msj.getIdFrom());
                            Log.d("IDFROM", "" + msj.getIdFrom());
                        } else {
                            idDB = new MessageQuery(getActivity()).getLastIDMessage(msj.getId(), msj.getIdTo());
                            Log.d("IDTO", "" + msj.getIdTo());
                        }
                        if (idDB == 0) {
                            Log.d("MYID3", " " + this.myID);
                            insertMessage(msj, this.myID);
                        }
                    }
                }
            }
            // The mark is taken from the last array element processed, not from the largest
            // lasttime. An empty array sets -1, so later responses use the incremental branch,
            // where any lasttime above -1 counts as new.
            if (mensaje != null) {
                this.limit = mensaje.getLong("lasttime");
            } else {
                this.limit = -1L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls the conversation every 2000 ms while cont is true. Any exception, including an
     * interrupt during sleep, ends the loop without notice.
     */
    Thread thread = new Thread() {
        public void run() {
            try {
                while (cont) {
                    sleep(2000);
                    Log.e(TAG, "get Conversacion Hilo-");
                    ChatNetworkCommunication.getInstance().getConversation(token, idSend, getConversation);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Reads "token" from the "AmhCon" preferences on first use, defaulting to an empty string, and
     * then reuses the cached value, so later changes to the preference are not seen by this
     * fragment.
     */
    public String getTokenShared() {
        if (this.token == null) {
            this.token = getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).getString("token", "");
        }
        return this.token;
    }

    /**
     * Writes one tbl_message row. col_id_user holds the other party: the recipient with col_envrev
     * 1 when meID sent the message, otherwise the sender with col_envrev 0. col_datetime is fecha
     * + " " + hora, which is a single space for messages built in this class. Returns the new row
     * id, or null when mensaje is null, and SQL errors propagate from insertOrThrow.
     */
    public Long insertMessage(Mensaje mensaje, int meID) throws Exception {
        ContentValues parameters = new ContentValues();
        Long insertedId = null;
        if (insertedId == null && mensaje != null) {
            parameters.put("col_id_message", mensaje.getId());
            parameters.put("col_message", mensaje.getMensaje());
            parameters.put("col_datetime", mensaje.getFecha() + " " + mensaje.getHora());
            Log.d("USERID", mensaje.getIdFrom() + "  " + mensaje.getIdTo() + " " + meID);
            if (mensaje.getIdFrom() == meID) {
                Log.d("USERTO", "" + mensaje.getIdTo());
                parameters.put("col_id_user", mensaje.getIdTo());
                parameters.put("col_envrev", 1);
            } else {
                Log.d("USERFROM", "" + mensaje.getIdFrom());
                parameters.put("col_id_user", mensaje.getIdFrom());
                parameters.put("col_envrev", 0);
            }
            insertedId = this.database.insertOrThrow("tbl_message", null, parameters);
        }
        return insertedId;
    }

    /**
     * Uses its own MessageQuery helper rather than the database field, because it runs from
     * onViewCreated before that field is opened.
     */
    private ArrayList<Mensaje> getMessagesDB() {
        return new MessageQuery(getActivity()).getChatMessages(this.idSend, ME_ID);
    }

    /**
     * Appends a single message to the shared list and refreshes the adapter.
     */
    private void showMessagesFromBD(Mensaje msj) {
        this.mensajes.add(msj);
        this.adapterMensajes.notifyDataSetChanged();
    }

    /**
     * Only an Enter key-down on the message field sends. Returning true consumes that event; all
     * other keys and views fall through to default handling.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (view != this.edtMensaje || event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
            return handled;
        }
        sendMensaje(this.edtMensaje.getText().toString());
        return true;
    }
}
