/*
 * Shows one chat conversation with the user passed as "idDestino", merging messages from the local
 * SQLite table with ones fetched from the server. A background thread requests the conversation
 * every two seconds while cont is true, and getConversation on the main thread turns each reply
 * into new rows and list entries through transformConversation. Sending posts the text through
 * ChatNetworkCommunication and appends it to the list at once, with sendMessageHandler reporting
 * only failures. Field limit carries state between polls, so the first reply is handled
 * differently from later ones.
 */
package com.raldelio.gmmvegasconventio;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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

public class ChatActivity extends ActionBarActivity implements View.OnClickListener, EditText.OnKeyListener {

    /**
     * Value handed to MensajesAdapter; own messages get their sender, or a stored message its
     * recipient, rewritten to it so the adapter can tell sides apart.
     */
    private static final int ME_ID = 321;
    private String TAG = "ChatActivity";
    private ListView mensajesList;
    private ImageView btnBack, btnEnviar;
    private MensajesAdapter adapterMensajes;
    private ArrayList<Mensaje> mensajes;
    private String idSend;
    private String name;
    private EditText edtMensaje;
    private String token;
    /**
     * Only a ServiceCommException whose code equals this value opens the dialog with the server's
     * message; every other failure just shows a toast.
     */
    private static final int errorCodeExists = 200;
    private SQLiteDatabase database;
    /**
     * Volatile so the polling thread sees changes made on the main thread by onPause, onResume and
     * the back button.
     */
    private volatile boolean cont = true;
    /**
     * Zero means no server reply has been processed yet; after each reply it holds the "lasttime"
     * of that reply's last message, or -1 when the reply had none.
     */
    private Long limit = 0L;
    /**
     * Filled from the "usuario" id of each server reply, so it stays 0 until the first
     * conversation arrives.
     */
    private int myID;
    /**
     * Bound to the main looper so the callback may touch views; msg.obj is either an Exception,
     * some other result, or null.
     */
    private Handler sendMessageHandler = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);

            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(ChatActivity.this);
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);
            if (result != null) {
                if (result instanceof Exception) {
                    // An InvocationTargetException is unwrapped to its cause; if that cause is not
                    // a ServiceCommException nothing is shown.
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) itException.getCause();
                            if (scException.getErrorCode() == errorCodeExists) {
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                            Toast.makeText(ChatActivity.this, "Mensaje no enviado", Toast.LENGTH_LONG).show();
                        }

                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException) result;
                        if (scException.getErrorCode() == errorCodeExists) {
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();

                        }
                        Toast.makeText(ChatActivity.this, "Mensaje no enviado ", Toast.LENGTH_LONG).show();

                    }
                    else {
                        Toast.makeText(ChatActivity.this, "Mensaje no enviado", Toast.LENGTH_LONG).show();

                    }
                } else {
                    //EXITO WEEEE
                    Log.e("ELLE", "EXITO");

                }
            } else {
                Toast.makeText(ChatActivity.this, "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Same error handling as sendMessageHandler, but a non-exception result is a JSONObject
     * conversation passed to transformConversation.
     */
    private Handler getConversation = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);

            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(ChatActivity.this);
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
                            Toast.makeText(ChatActivity.this, "Error al descargar conversación", Toast.LENGTH_LONG).show();
                        }

                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException) result;
                        if (scException.getErrorCode() == errorCodeExists) {
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();

                        }
                        Toast.makeText(ChatActivity.this, "Error al descargar Conversación S ", Toast.LENGTH_LONG).show();

                    }
                    else {
                        Toast.makeText(ChatActivity.this, "Error al descargar Conversación.", Toast.LENGTH_LONG).show();

                    }
                } else {
                    //EXITO WEEEE
                    Log.e("ELLE", "EXITO");
                    JSONObject conver = (JSONObject) result;
                    transformConversation(conver);

                }
            } else {
                Toast.makeText(ChatActivity.this, "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Polling loop that sleeps 2000 ms before each request, so the first poll comes two seconds
     * after start; reads the token field, which getMensajes fills through getTokenShared before
     * starting it. Any exception, including an interrupt, ends the loop silently.
     */
    Thread thread = new Thread() {
        @Override
        public void run() {
            try {
                while (cont) {
                    this.sleep(2000);
                    Log.e(TAG, "get Conversacion Hilo-");
                    ChatNetworkCommunication.getInstance().getConversation(token, idSend, getConversation);
                }
            } catch (Exception e) {

            }
        }
    };

    public ChatActivity() {
    }

    /**
     * Instances built this way are not started as screens; they only hold a writable database for
     * insertMessage, and transformConversation makes a new one for every insert because
     * insertMessage closes its database.
     */
    public ChatActivity(Context context) {
        database = new FactoryDatabase(context).getWritableDatabase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);


        // The caller must supply "idDestino" and "Nombre"; idSend is used in every request and
        // database query.
        Intent intent = getIntent();
        idSend = intent.getStringExtra("idDestino");
        name = intent.getStringExtra("Nombre");
        Log.e(TAG, idSend + " " + name);

        TextView titulo = (TextView) findViewById(R.id.titulo_seccion);
        titulo.setText(name);


        mensajesList = (ListView) findViewById(R.id.list_mensajes);
        btnBack = (ImageView) findViewById(R.id.back_btn);
        btnEnviar = (ImageView) findViewById(R.id.btn_enviar);
        edtMensaje = (EditText) findViewById(R.id.edt_mensaje);
        edtMensaje.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMensaje(edtMensaje.getText().toString());
                    sendAnalyticsEvent("Chat", "Chats", "Mensajes Enviados");
                }
                return handled;
            }
        });
        btnBack.setOnClickListener(this);
        btnEnviar.setOnClickListener(this);
        edtMensaje.setOnKeyListener(this);

        //Lista de mensajes
        mensajes = new ArrayList<Mensaje>();
        // Stored messages come first; getMensajes adds nothing itself but triggers the first
        // request and the polling thread.
        mensajes.addAll(getMessagesDB());
        mensajes.addAll(getMensajes());

        adapterMensajes = new MensajesAdapter(this, mensajes, ME_ID);
        mensajesList.setAdapter(adapterMensajes);

    }

    /**
     * Returns an empty list; messages arrive later when getConversation receives the reply and
     * transformConversation appends them.
     */
    private List<Mensaje> getMensajes() {
        ArrayList<Mensaje> mensajes = new ArrayList<Mensaje>();
        ChatNetworkCommunication.getInstance().getConversation(getTokenShared(), idSend, getConversation);
        if (!thread.isAlive())
            thread.start();
        return mensajes;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling loop after its current sleep and request.
        cont = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cont = true;
        // Un hilo terminado no puede iniciarse otra vez: uno nuevo corre el mismo ciclo
        if (!thread.isAlive()) {
            thread = new Thread(thread);
            thread.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            Log.d("BAKCPRESSED", "Back press");
            onBackPressed();
            // Runs after onBackPressed so polling also stops when leaving through the on-screen
            // button.
            cont = false;

        } else if (v == btnEnviar) {
            sendMensaje(edtMensaje.getText().toString());
            sendAnalyticsEvent("Chat", "Chats", "Mensajes Enviados");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of Enter sends, so the matching key-up does not send the same text
        // twice.
        if (v == edtMensaje && (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            sendMensaje(edtMensaje.getText().toString());
            sendAnalyticsEvent("Chat", "Chats", "Mensajes Enviados");
            handled = true;
        }
        return handled;
    }

    /**
     * Builds a new tracker from the R.string.analitics id on each call and sends one event with
     * value 1 followed by a screen view.
     */
    public void sendAnalyticsEvent(String seccion, String category, String action) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = analytics.newTracker(getString(R.string.analitics));
        tracker.setScreenName(seccion);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel("").setValue(1).build());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void sendMensaje(String msg) {
        // Blank or whitespace-only text is ignored and the field is not cleared.
        if (!msg.trim().equals("")) {
            Mensaje mensaje = new Mensaje();
            mensaje.setIdTo(123);
            mensaje.setIdFrom(myID);
            mensaje.setFecha("");
            mensaje.setHora("");
            // Text shorter than 7 characters gets five spaces appended, e.g. "hola" (4) is sent as
            // "hola     " (9); longer text is sent unchanged.
            mensaje.setMensaje((msg.length() < 7) ? msg.concat("     ") : msg);
            ChatNetworkCommunication.getInstance().sendMessage(getTokenShared(), idSend, mensaje.getMensaje(), sendMessageHandler);

            // Switched to ME_ID only after sending, for display; the message is shown whatever the
            // server answers and is not stored here, so it reaches the database only when a later
            // poll returns it.
            mensaje.setIdFrom(ME_ID);
            mensajes.add(mensaje);
            adapterMensajes.notifyDataSetChanged();
            clearEdtMensaje();
        }
    }

    private void clearEdtMensaje() {
        edtMensaje.setText("");
    }


    // First pass (limit == 0) stores and shows every unknown message; later passes only show newer incoming ones
    private void transformConversation(JSONObject conver) {
        // Set to the result of getLastIDMessage for each message; a value of 0 is treated as not
        // yet stored, so the message is inserted.
        long idDB = 0;
        try {
            JSONObject raw;
            raw = conver.getJSONObject("content");
            myID = raw.getJSONObject("usuario").getInt("id");

            if (limit == 0) {

            }
            JSONArray content = raw.getJSONArray("mensajes");
            int leng = content.length();
            JSONObject mensaje = null;

            // Example: on the first reply every unstored message is saved and shown, then limit
            // becomes the last one's "lasttime", say 1500. On a later reply an incoming message
            // with lasttime 1600 is saved and shown if unstored; own messages with 1600 are
            // skipped; any message with lasttime up to 1500 is saved if unstored but not added to
            // the list.
            for (int i = 0; i < leng; i++) {
                mensaje = content.getJSONObject(i);
                if (limit == 0) {
                    Mensaje msj = new Mensaje();
                    msj.setId(mensaje.getLong("id"));
                    msj.setIdFrom(mensaje.getInt("usuario_src_id"));
                    msj.setIdTo(mensaje.getInt("usuario_dst_id"));
                    msj.setFecha("");
                    msj.setHora("");
                    msj.setMensaje(mensaje.getString("texto"));

                    // The local table is keyed by the other party, so the lookup uses the sender
                    // for incoming messages and the recipient for own ones.
                    if (msj.getIdFrom() != myID) {
                        idDB = new MessageQuery(this).getLastIDMessage(msj.getId(), msj.getIdFrom());
                        Log.d("IDFROM", "" + msj.getIdFrom());
                    } else {
                        idDB = new MessageQuery(this).getLastIDMessage(msj.getId(), msj.getIdTo());
                        Log.d("IDTO", "" + msj.getIdTo());
                    }

                    if (idDB == 0) {
                        Log.d("MYID", " " + myID);
                        // Inserted before the ids are rewritten, so the stored row keeps the real
                        // ids and insertMessage can compare against myID.
                        new ChatActivity(this).insertMessage(msj, myID);
                        if (msj.getIdFrom() == myID)
                            msj.setIdFrom(ME_ID);
                        else if (msj.getIdTo() == myID)
                            msj.setIdTo(ME_ID);
                        mensajes.add(msj);
                        adapterMensajes.notifyDataSetChanged();
                    }
                } else {
                    // Compared with the "lasttime" of the previous reply's last message, so only
                    // messages newer than that are displayed.
                    Long newlimit = mensaje.getLong("lasttime");
                    if (newlimit > limit) {
                        Mensaje msj = new Mensaje();
                        msj.setId(mensaje.getLong("id"));
                        msj.setIdFrom(mensaje.getInt("usuario_src_id"));
                        msj.setIdTo(mensaje.getInt("usuario_dst_id"));
                        msj.setFecha("");
                        msj.setHora("");
                        msj.setMensaje(mensaje.getString("texto"));

                        if (msj.getIdFrom() != myID) {
                            idDB = new MessageQuery(this).getLastIDMessage(msj.getId(), msj.getIdFrom());
                            if (idDB == 0) {
                                Log.d("MYID2", " " + myID);
                                new ChatActivity(this).insertMessage(msj, myID);
                                msj.setIdTo(ME_ID);
                                mensajes.add(msj);
                                adapterMensajes.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Mensaje msj = new Mensaje();
                        msj.setId(mensaje.getLong("id"));
                        msj.setIdFrom(mensaje.getInt("usuario_src_id"));
                        msj.setIdTo(mensaje.getInt("usuario_dst_id"));
                        msj.setFecha("");
                        msj.setHora("");
                        msj.setMensaje(mensaje.getString("texto"));
                        Log.e("MENSAJENVIADO4", "" + leng);
                        if (msj.getIdFrom() != myID) {
                            idDB = new MessageQuery(this).getLastIDMessage(msj.getId(), msj.getIdFrom());
                            Log.d("IDFROM", "" + msj.getIdFrom());
                        } else {
                            idDB = new MessageQuery(this).getLastIDMessage(msj.getId(), msj.getIdTo());
                            Log.d("IDTO", "" + msj.getIdTo());
                        }

                        if (idDB == 0) {
                            Log.d("MYID3", " " + myID);
                            new ChatActivity(this).insertMessage(msj, myID);
                        }
                    }
                }
            }
            // Uses the last array element, not the largest "lasttime", so the order the server
            // sends matters; an empty array sets -1, which sends every later message to the
            // non-first branch.
            if (mensaje != null)
                limit = mensaje.getLong("lasttime");
            else
                limit = -1L;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "token" preference once and caches it in the field; an unset preference yields an
     * empty string.
     */
    public String getTokenShared() {
        if (token == null) {
            SharedPreferences sp = getSharedPreferences("AmhCon", MODE_PRIVATE);
            token = sp.getString("token", "");
        }
        return token;

    }

    /**
     * Stores the other party in col_id_user and marks direction in col_envrev, 1 when meID is the
     * sender and 0 otherwise. Returns null for a null message; insertOrThrow raises an
     * SQLException on failure, and the database is closed afterwards, so each instance serves a
     * single insert.
     */
    public Long insertMessage(Mensaje mensaje, int meID) throws Exception {
        ContentValues parameters = new ContentValues();
        Long rowId = null;
        if (mensaje != null) {
            parameters.put("col_id_message", mensaje.getId());
            parameters.put("col_message", mensaje.getMensaje());
            parameters.put("col_datetime", mensaje.getFecha() + " " + mensaje.getHora());
            Log.d("USERID", mensaje.getIdFrom() + "  " + mensaje.getIdTo() + " " + meID);
            if (mensaje.getIdFrom() == meID) {
                Log.d("USERTO", "" + mensaje.getIdTo());
                parameters.put("col_id_user", mensaje.getIdTo());
                parameters.put("col_envrev", 1);// Enviado
            } else {
                Log.d("USERFROM", "" + mensaje.getIdFrom());
                parameters.put("col_id_user", mensaje.getIdFrom());
                parameters.put("col_envrev", 0);// Recibido
            }
            rowId = database.insertOrThrow("tbl_message", null, parameters);
            database.close();
        }
        return rowId;
    }

    //DISPLAY
    private ArrayList<Mensaje> getMessagesDB() {
        // Loads the stored history for this conversation, passing ME_ID so rows come back already
        // marked for display.
        return new MessageQuery(this).getChatMessages(idSend, ME_ID);
    }

    private void showMessagesFromBD(Mensaje msj) {
        mensajes.add(msj);
        adapterMensajes.notifyDataSetChanged();
    }


}
