/*
 * Shows one conference's details (date and time, title, speaker, description), its list of
 * interested attendees, and the current user's check-in and rating for it. The Evento arrives
 * through the arguments set by newInstance and is read in onCreate; onActivityCreated fills the
 * views and starts a participant request through RateNetworkCommunication. Three main-looper
 * handlers receive the network results: the participant handler hands the JSON to
 * setParticipantes, and the send and delete handlers re-request participants after a success, so
 * the list, check box and rating always come from the latest server reply. The firstTime flag ties
 * the check box listener to that reply so that only user clicks send a check-in.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.InteresadosAdapter;
import com.raldelio.gmmvegasconventio.com.namanNewStand.NotifyingScrollView;
import com.raldelio.gmmvegasconventio.com.namanNewStand.ScrollTabHolderFragment;
import com.raldelio.gmmvegasconventio.controllers.RateNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.model.Evento;
import com.raldelio.gmmvegasconventio.model.Usuario;
import com.raldelio.gmmvegasconventio.utils.RateDialog;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link Fragment} subclass to show details for each conference
 *
 */
public class ConferenciaFragment extends ScrollTabHolderFragment implements View.OnClickListener, NotifyingScrollView.OnScrollChangedListener {

    private static final String ARG_PARAM1 = "evento";

    /**
     * Conference shown by this fragment, read from the arguments in onCreate; the later lifecycle
     * methods and handlers assume it is set.
     */
    private Evento evento;

    private TextView txtFechaHoraConferencia;
    private TextView txtNombreConferencia;
    private TextView txtNombreConferencista;
    private DocumentView txtDescripcionConferencia;

    private TextView txtParticipantes;
    private ListView interesadosList;
    InteresadosAdapter adapter;

    private NotifyingScrollView scrollView;

    private String token;

    private static final String TAG = "ConferenciaFragment";
    private static final int errorCodeExists = 200;

    private RelativeLayout containerNombreConferencista;

    /**
     * Read-only display of the user's rating, which is edited through RateDialog instead.
     */
    RatingBar rating;
    CheckBox checkBox;
    /**
     * False while a participant request is pending and true once its reply has been applied, so
     * setChecked calls made while applying the reply do not send a check-in.
     */
    private boolean firstTime = false;
    /**
     * Current user's rating and comment taken from the last participant reply, passed to
     * RateDialog as its starting values.
     */
    private int rate;
    private String coment = "";


    /**
     * Stores the event as a Parcelable under ARG_PARAM1 so it can be restored from the arguments
     * after the fragment is recreated.
     */
    public static ConferenciaFragment newInstance(Evento evento) {
        ConferenciaFragment fragment = new ConferenciaFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, evento);
        fragment.setArguments(args);
        return fragment;
    }

    public ConferenciaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            evento = getArguments().getParcelable(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_conferencia, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setTitleSection("Conferencias");
        ((MainActivity) getActivity()).setIconSection(R.drawable.conferencialbl_gmm);

        // Views are looked up through the activity rather than a root view, so they must already
        // be attached when this method runs.
        scrollView = (NotifyingScrollView) getActivity().findViewById(R.id.scroll_conferencia);
        scrollView.setOnScrollChangedListener(this);

        // Starts the asynchronous fetch early; its reply is applied later by
        // getParticipantesHandler through setParticipantes.
        getParticipantes(evento);
        ((MainActivity) getActivity()).setMaxTrans();

        txtFechaHoraConferencia = (TextView) getActivity().findViewById(R.id.txt_fecha_hora_conferencia);
        txtNombreConferencia = (TextView) getActivity().findViewById(R.id.txt_nombre_conferencia);
        txtNombreConferencista = (TextView) getActivity().findViewById(R.id.txt_nombre_conferencista);
        txtDescripcionConferencia = (DocumentView) getActivity().findViewById(R.id.txt_descripcion_conferencia);

        txtDescripcionConferencia.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        txtDescripcionConferencia.getDocumentLayoutParams().setTextColor(getResources().getColor(R.color.COLOR_GRIS_TEXTO));
        txtDescripcionConferencia.getDocumentLayoutParams().setTextTypeface(Typeface.SANS_SERIF);

        txtParticipantes = (TextView) getActivity().findViewById(R.id.lbl_interesados);

        // Formats the month name in Spanish followed by the day, then " - " and the event's hour
        // string.
        Locale spanish = new Locale("es", "ES");
        SimpleDateFormat df = new SimpleDateFormat("MMMM dd", spanish);
        String fech = df.format(evento.getFecha());

        txtFechaHoraConferencia.setText(fech + " - " + evento.getHora());
        txtNombreConferencia.setText(evento.getNombreEvento());

        // With exactly one speaker its name is shown; otherwise the text before the first colon of
        // the event name is used, e.g. "Panel: Ventas" gives "Panel", and a name with no colon
        // gives an empty label.
        if (evento.getPonenteList().size() == 1) {
            txtNombreConferencista.setText(evento.getPonenteList().get(0).getNombre());
        } else {
            txtNombreConferencista.setText(evento.getNombreEvento().contains(":") ? evento.getNombreEvento().split(":")[0].trim() : "");
        }

        String descripcion = "";
        if (evento.getSemblanza() != null) {
            // Each "·" becomes a line break and every pair of spaces is removed, e.g. "Uno·Dos"
            // becomes "Uno" and "Dos" on separate lines.
            descripcion = evento.getSemblanza().replace("·", "\n").replace("  ", "");
        }
        txtDescripcionConferencia.setText(descripcion);


        // The list starts empty, so the label below shows the no-interested text until
        // setParticipantes replaces the items.
        ArrayList<Usuario> participantes = new ArrayList<>();

        adapter = new InteresadosAdapter(getActivity(),
                R.layout.row_interesados, participantes);


        if (participantes.isEmpty()) {
            txtParticipantes.setText("No hay interesados para esta conferencia");
        } else {
            txtParticipantes.setText(getResources().getString(R.string.string_interesados));
        }

        interesadosList = (ListView) getActivity().findViewById(R.id.list_interesados);
        interesadosList.setAdapter(adapter);

        setListViewHeightBasedOnChildren(interesadosList);

        containerNombreConferencista = (RelativeLayout) getActivity().findViewById(R.id.container_nombre_conferencista);
        containerNombreConferencista.setOnClickListener(this);

        rating = (RatingBar) getActivity().findViewById(R.id.rating);
        rating.setEnabled(false);

        // With no speakers the speaker row is hidden, which also keeps onClick from reading the
        // first element of an empty list.
        if (evento.getPonenteList().size() == 0) {
            Log.e("WALL", "Ponentes vacio");
            containerNombreConferencista.setVisibility(View.GONE);
        }

        getActivity().findViewById(R.id.rating_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateDialog dialogRate = new RateDialog();
                Log.e("hola", "show");
                Bundle args = new Bundle();
                args.putLong("idEvent", evento.getIdEvento());
                // Passes the event id, the user's last rating and comment to the dialog; the
                // dialog cannot be dismissed by touching outside it.
                if (rate > -1) {
                    args.putInt("rate", rate);
                }
                args.putString("coment", coment);
                dialogRate.setArguments(args);
                dialogRate.setCancelable(false);
                dialogRate.show(getFragmentManager(), "DialogRate");
            }
        });

        checkBox = (CheckBox) getActivity().findViewById(R.id.check_in);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Checking sends a check-in with rating 0 and no comment only once firstTime is
                // true; unchecking always deletes the rating, whether the user or code caused it.
                if (firstTime && isChecked) {
                    sendCheckin(0, "");
                } else if (!isChecked) {
                    Log.e("Delete Rate ", "Delete RAte ");
                    deleteRate();
                }
            }
        });

    }


    /**
     * Removes the user's rating for this event; delSend re-reads the participants on success.
     */
    private void deleteRate() {
        RateNetworkCommunication.getInstance().deleteRates(getTokenShared(), "" + evento.getIdEvento(), delSend);
    }

    /**
     * Posts a rating and comment for this event; resultSend re-reads the participants on success.
     */
    private void sendCheckin(Integer calificacion, String observacion) {

        RateNetworkCommunication.getInstance().sendRates(getTokenShared(), "" + evento.getIdEvento(), observacion, calificacion, resultSend);
    }

    public void getParticipantePublic() {
        getParticipantes(evento);
    }

    /**
     * Resets firstTime before the request so that the check box change made while applying the
     * reply is not sent back as a new check-in.
     */
    private void getParticipantes(Evento evento) {
        firstTime = false;
        Log.e("WALL EVENTO", "" + evento.getIdEvento());
        RateNetworkCommunication.getInstance().getParticipantes(getTokenShared(), "" + evento.getIdEvento(), getParticipantesHandler);
    }


    /**
     * Reads the token once from the "AmhCon" preferences and caches it for later calls; a missing
     * entry yields an empty string.
     */
    public String getTokenShared() {
        if (token == null) {
            SharedPreferences prefs = this.getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
            token = prefs.getString("token", "");
        }
        return token;
    }

    /**** Method for Setting the Height of the ListView dynamically.
     * ****/
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // Measures each row at the list's current width with unspecified height, reusing the
        // previous row as the convert view, and sums the heights plus one divider between each
        // pair of rows, e.g. three 60 px rows with 2 px dividers give 180 + 4 = 184 px, so the
        // list is sized to show every row at once.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

        // Zero-distance scroll after the height change.
        scrollView.smoothScrollBy(0, 0);
    }

    @Override
    public void onClick(View view) {
        // Opens the profile of the first speaker in place of this fragment, with slide animations
        // and a back-stack entry so Back returns here.
        if (view == containerNombreConferencista) {
            Fragment f;
            f = PonenteFragment.newInstance(evento.getPonenteList().get(0), evento);
            if (f != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                fragmentTransaction.replace(R.id.container_fragments, f, "FRAGMENT_CONFERENCIA").addToBackStack(null).commit();
            }
        }
    }

    private Handler getParticipantesHandler = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);
            // Results arriving after the fragment has left its activity are dropped, since the
            // toasts and views below need the activity.
            if (getActivity() == null)
                return;
            // An InvocationTargetException is only logged, a ServiceCommException or any other
            // exception shows a toast, and a non-exception result is treated as the participant
            // JSON.
            if (result != null) {
                if (result instanceof Exception) {
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) itException
                                    .getCause();
                            if (scException.getErrorCode() == errorCodeExists) {

                            }
                        }
                        Log.e("WALL", "error en Conferenci  getParticipantesHandler");
                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException) result;
                        if (scException.getErrorCode() == errorCodeExists) {

                        }
                        Toast.makeText(getActivity(), "Algun error ", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getActivity(), "Algun error grave", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Log.e("ELLE1", "EXITO");
                    try {
                        setParticipantes((JSONObject) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private Handler resultSend = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);
            // Only a non-null, non-exception result triggers the refresh; failures are ignored
            // without a message.
            if (result != null && !(result instanceof Exception)) {
                Log.e("ELLE", "EXITO");
                try {
                    getParticipantes(evento);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler delSend = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result  ", "" + result);
            // Same success check as resultSend, refreshing the list after a rating is deleted.
            if (result != null && !(result instanceof Exception)) {
                Log.e("ELLE", "EXITO borrar ");
                try {
                    getParticipantes(evento);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Rebuilds the participant list from the "content" array and finds the current user's entry by
     * the stored email. Each entry's "nombre", "observaciones" and "imagen_perfil" are copied, and
     * the literal text "null" becomes an empty string, or a null image URL. rate and coment are
     * reset first and then taken from the entry whose email matches and whose name equals the
     * "nombre" saved in the "perfil" preferences. Views are updated only when the adapter exists,
     * and any exception thrown there is swallowed.
     */
    public void setParticipantes(JSONObject participantesJ) throws Exception {

        String email = getEmailID(getActivity());
        boolean exist = false;
        rate = 0;
        coment = "";

        JSONArray partJSON = participantesJ.getJSONArray("content");
        int len = partJSON.length();
        ArrayList<Usuario> participantes = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject parti = partJSON.getJSONObject(i);

            if (!validate(parti)) {
                Usuario participante = new Usuario();

                // Uses the array position as the participant id, so ids change if the server
                // reorders entries.
                participante.setId(i);
                if (!parti.getString("nombre").equalsIgnoreCase("null"))
                    participante.setNombre(parti.getString("nombre"));
                else
                    participante.setNombre("");

                if (!parti.getString("observaciones").equalsIgnoreCase("null"))
                    participante.setEmpresa(parti.getString("observaciones"));
                else
                    participante.setEmpresa("");

                if (!parti.getString("imagen_perfil").equalsIgnoreCase("null"))
                    participante.setUrlImg(parti.getString("imagen_perfil"));
                else
                    participante.setUrlImg(null);

                // exist stays true once any entry matches the user's email, which later ticks the
                // check box.
                if (!parti.getString("email").equalsIgnoreCase("null") && email.equals(parti.getString("email"))) {
                    exist = true;
                }

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
                if (exist && email.equals(parti.getString("email"))) {
                    if (sharedPreferences.getString("nombre", "").equals(participante.getNombre())) {
                        rate = parti.getInt("calificacion");
                        coment = parti.getString("observaciones").equals("null") ? "" : parti.getString("observaciones");
                    }
                }

                participante.setImageId(R.drawable.user_p);
                participantes.add(participante);
            }

        }
        try {
            if (adapter != null) {
                if (participantes.isEmpty()) {
                    txtParticipantes.setText("No hay interesados para esta conferencia");
                } else {
                    txtParticipantes.setText(getResources().getString(R.string.string_interesados));
                }

                adapter.setItems(participantes);
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(interesadosList);

                // Ticked here while firstTime is still false, so the listener does not send a
                // duplicate check-in; it is never unticked here, which would delete the rating.
                if (exist) {
                    checkBox.setChecked(true);
                }

                firstTime = true;


                // A rating of zero or less shows no stars.
                if (rate > 0) {
                    rating.setRating(rate);
                } else {
                    rating.setRating(0);
                }


            }
        } catch (Exception e) {
            /* No bueno */
        }
    }

    /**
     * Email saved in the "AmhCon" preferences, or an empty string if none is stored.
     */
    public static String getEmailID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
        return prefs.getString("emailID", "");
    }

    private boolean validate(JSONObject parti) {
        return false;
    }

    /**
     * Re-requests participants whenever the fragment becomes visible again, e.g. after returning
     * from the speaker screen or the rate dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (evento != null) {
            getParticipantes(evento);
        }
    }

    /**
     * Forwards scroll changes to the tab holder, if one is set, so a shared header can follow this
     * scroll view.
     */
    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(who, l, t, oldl, oldt, 0);
    }

    /**
     * Puts the scroll position at headerTranslationY minus scrollHeight to line up with the header
     * position reported by the tab holder.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        scrollView.setScrollY(headerTranslationY - scrollHeight);
    }
}
