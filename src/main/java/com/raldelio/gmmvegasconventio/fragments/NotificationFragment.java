/*
 * Shows notification messages, stored ones from the local database plus new ones from a network
 * service, and opens a dialog with a message's text on tap. onCreateView shows a progress dialog,
 * loads stored messages, then requests new ones with the device's ANDROID_ID and a token from
 * shared preferences, passing getNotificationHandler to receive the result. The handler, bound to
 * the main looper, sorts the result into error types or a JSON payload, and its error and success
 * paths rebuild the list through appendNotifications. appendNotifications puts new items before
 * stored ones and writes only the new ones to the database, so stored rows are not inserted again.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.adapters.NotificacionItemAdapter;
import com.raldelio.gmmvegasconventio.controllers.NotificationNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.database.NotificationMessageQuery;
import com.raldelio.gmmvegasconventio.model.Notificacion;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NotificationFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class NotificationFragment extends Fragment{

    /**
     * Recreated on every appendNotifications call; the item click listener reads from whichever
     * adapter is current.
     */
    private NotificacionItemAdapter notificacionAdapter;
    /**
     * Read once in onCreateView before any appendNotifications call, which adds this list after
     * the new items and so needs it set first.
     */
    private ArrayList<Notificacion> listBDNotification;
    /**
     * ServiceCommException error code for which the service's own message is shown in an alert
     * dialog as well as the toast.
     */
    private static final int errorCodeExists = 200;
    /**
     * Shown at the start of onCreateView and dismissed there and in each branch of the handler.
     */
    ProgressDialog progress;
    private ListView listView;
    /**
     * Cached by getTokenShared after its first read from preferences.
     */
    private String token;

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment NotificationFragment.
     */
    public static NotificationFragment newInstance() {
        // An empty Bundle is set so getArguments() is non-null in onCreate.
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The casts require the host to be MainActivity; any other host makes them throw
        // ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).setTitleSection("Mensajes");
        ((MainActivity) getActivity()).setIconSection(R.drawable.mensajeslbl_gmm);
        ((MainActivity) getActivity()).setMaxTrans();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // codigo para el listview
        listView = (ListView) rootView.findViewById(R.id.list_notifications);

        // Not cancelable, so the user cannot dismiss it; only the code paths below close it.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Loading");
        progress.setMessage("Obteniendo notificaciones...");
        progress.setCancelable(false);
        progress.show();

        //obtiene notificaciones pasadas
        listBDNotification = getBDNotifications();
        // obtiene el android id
        String android_id = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        //Realiza la peticion al servicio
        NotificationNetworkCommunication.getInstance().getNotifications(getTokenShared(), getActivity().getResources().getString(R.string.device_type), android_id, getNotificationHandler);
        // The dialog closes as soon as getNotifications returns, and the list is first shown with
        // stored messages only by appending an empty list; whenever the handler gets the result it
        // rebuilds the list again.
        progress.dismiss();
        appendNotifications(new ArrayList<Notificacion>());

        // Position i indexes the current adapter, whose rows hold new messages first and stored
        // ones after them.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // show dialog
                showDialog(notificacionAdapter.getItem(i).getText());
            }
        });
        return rootView;
    }

    /**
     * Creates a new query bound to the activity on each call, so the fragment must be attached.
     */
    private ArrayList<Notificacion> getBDNotifications(){
        NotificationMessageQuery query = new NotificationMessageQuery(getActivity());

        return query.getNotificationMessages();
    }

    /**
     * Bound to the main looper so handleMessage can change views and show dialogs and toasts
     * whatever thread posts the result.
     */
    private Handler getNotificationHandler = new Handler(Looper.getMainLooper()){
        // Empty listener so the alert's positive button only closes it.
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            Log.e("Result Notification", "" + result);
            // Returns before anything else when the fragment is detached, because the dialog
            // builder, the toasts and the database query all need the activity.
            if (getActivity() == null)
                return;
            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(getActivity());
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);

            // msg.obj is treated as an Exception, a JSONObject or null, and each of these branches
            // dismisses the progress dialog.
            if (result != null){
                if (result instanceof Exception) {
                    // The wrapped cause is checked for a ServiceCommException; any other cause
                    // shows no message and only dismisses the progress dialog.
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException)result;
                        if(itException.getCause() instanceof ServiceCommException){
                            ServiceCommException scException = (ServiceCommException)itException.getCause();
                            // Only code 200 adds the alert with the server message; the toast
                            // appears for every ServiceCommException cause either way.
                            if(scException.getErrorCode() == errorCodeExists){
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                            Toast.makeText(getActivity(), "Sin Conexión", Toast.LENGTH_LONG).show();
                        }
                        progress.dismiss();
                    }else if(result instanceof ServiceCommException){
                        ServiceCommException scException = (ServiceCommException)result;
                        if(scException.getErrorCode() == errorCodeExists){
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();
                        }
                        Toast.makeText(getActivity(), "Algun error ", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }else{
                        Toast.makeText(getActivity(), "Algun error grave", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                    // Any exception result still rebuilds the list, showing stored messages only
                    // and saving nothing.
                    appendNotifications(new ArrayList<Notificacion>());
                }else{
                    try{
                        JSONObject res = (JSONObject)result;
                        // A result that is not a JSONObject, or that fails to parse, throws into
                        // the catch below, so the list stays as last shown.
                        appendNotifications(Notificacion.getNewNotificationsFromJSON(res));
                        progress.dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error de informacion.", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                }
            }else{
                // A null result is treated as a server error but still shows the stored messages.
                appendNotifications(new ArrayList<Notificacion>());
                Toast.makeText(getActivity(), "Error del servidor", Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        }
    };

    /**
     * For example, 2 fetched and 5 stored messages give a 7-row list with the fetched ones at
     * positions 0 and 1; called with an empty list it shows only the stored ones and saves
     * nothing.
     */
    private void appendNotifications(ArrayList<Notificacion> newNotifications){
        ArrayList<Notificacion> listNotifications = new ArrayList<Notificacion>();
        listNotifications.addAll(newNotifications);
        listNotifications.addAll(listBDNotification);
        // A new adapter is built on each call instead of updating the old one, so the click
        // listener must read notificacionAdapter at tap time.
        notificacionAdapter = new NotificacionItemAdapter(getActivity(), listNotifications);
        listView.setAdapter(notificacionAdapter);
        Log.e("Notification","" + newNotifications.size());
        saveNewNotifications(newNotifications);
    }

    /**
     * Each insert is tried separately: a failing row is logged and the loop goes on with the
     * remaining ones.
     */
    private void saveNewNotifications(ArrayList<Notificacion> newNotifications){
        NotificationMessageQuery query = new NotificationMessageQuery(getActivity());
        for(Notificacion notificacion : newNotifications){
            try{
                query.insertMessageNotification(notificacion);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a dialog with no title and a transparent window background so the dialog_notification
     * layout supplies its own frame; the close image dismisses it.
     */
    public void showDialog(String text) {
        final Dialog notificationDialog = new Dialog(getActivity());
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.dialog_notification);
        notificationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView btnClose = (ImageView) notificationDialog.findViewById(R.id.back_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationDialog.dismiss();
            }
        });

        TextView tvText = (TextView) notificationDialog.findViewById(R.id.notification_text);
        tvText.setText(text);

        notificationDialog.show();
    }

    /**
     * Reads the token from the AmhCon preferences only while it is null, using an empty-string
     * default when the key is missing; once a value is cached, later changes to the stored token
     * are not seen by this fragment instance.
     */
    public String getTokenShared(){
        if (token == null)
            token = getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).getString("token", "");
        return token;
    }
}
