/*
 * Dialog fragment that lets the user rate an event with stars and a comment, both prefilled from
 * its arguments. The send button is checked in onClick, and a valid entry goes to
 * RateNetworkCommunication.sendRates with the event id and a token cached from shared preferences.
 * The outcome returns as a Message to the main-thread handler resultSend. On success it asks the
 * fragment tagged FRAGMENT_CONFERENCIA to refresh and closes the dialog; otherwise it shows an
 * alert or a toast. Arguments holding idEvent must be set before the dialog is created.
 */
package com.raldelio.gmmvegasconventio.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.controllers.RateNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.fragments.ConferenciaFragment;

import java.lang.reflect.InvocationTargetException;

public class RateDialog extends DialogFragment implements View.OnClickListener{


        /**
         * Built in onCreateDialog and closed by the back button or after a successful send.
         */
        Dialog rateDialog;

        private String  TAG= "ChatActivity";

        private Button btnEnviar;

        private EditText edtMensaje;

        private int myID;

        private ImageView btnBack;

        /**
         * Filled lazily by getTokenShared and reused for later sends.
         */
        private String token;

        /**
         * A ServiceCommException with this code gets its server message shown in an alert before
         * the failure toast.
         */
        private static final int errorCodeExists = 200;

        private SharedPreferences sharedPreferences;

        private Long  idEvent;

        private int rate = 0;

        private String coment;

        private RatingBar rating;







    @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            rateDialog = new Dialog(getActivity());
            // No title bar and a transparent window background, so only the activity_rate layout
            // is drawn.
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.activity_rate);
            rateDialog.getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);


            // A missing key yields 0, which is then sent as the event id.
            idEvent = getArguments().getLong("idEvent");



            btnEnviar = (Button) rateDialog.findViewById(R.id.send_button);

            btnBack = (ImageView) rateDialog.findViewById(R.id.back_btn);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();

                }
            });

            // The send button is handled by this class's onClick.
            btnEnviar.setOnClickListener(this);

            edtMensaje = (EditText) rateDialog.findViewById(R.id.txt_comentario);

            rating = (RatingBar) rateDialog.findViewById(R.id.rating);

        // Restores a previous comment and star count; with none, the fields start empty and at 0
        // stars.
        edtMensaje.setText(getArguments().getString("coment", ""));

        rating.setRating(getArguments().getInt("rate"));







        return rateDialog;
    }



    @Override
    public void onClick(View v) {
        if(v == btnBack){
            rateDialog.dismiss();
        }else if ( v== btnEnviar) {
            // Rounds the float rating for the request, e.g. 3.5 becomes 4.
            int stars = Math.round(rating.getRating());



            // Requires a non-blank comment and a rating of at least 1. A rating of 0.5 is rejected
            // here even though it would round to 1. The text is sent untrimmed.
            if (!edtMensaje.getText().toString().trim().isEmpty()&&!(rating.getRating()<1)) {
                sendMensaje(edtMensaje.getText().toString(), stars);
            } else {
                Toast.makeText(getActivity(), "El mensaje no debe estar vacio, y debes poner almenos una estrella", Toast.LENGTH_SHORT).show();
            }

         }
    }


    // Receives the result of sending the rating to the server
    private Handler resultSend = new Handler(Looper.getMainLooper()){

        // The alert's OK button only closes the alert.
        DialogInterface.OnClickListener diOclNothing =new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface diErrorConnectionDialog, int i) {}
        };
        public void handleMessage(Message msg) {
            // Returns when the fragment is no longer attached, since the alert and toasts below
            // need an activity.
            if (getActivity() == null)
                return;
            Object result = msg.obj;
            Log.e("Result  ", ""+result);
            AlertDialog.Builder adBuilderConnectionError= new AlertDialog.Builder(getActivity());
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);
            if(result!=null){
                if(result instanceof Exception) {
                    // The server error may arrive wrapped, so the cause is unwrapped before its
                    // error code is checked.
                    if(result instanceof InvocationTargetException) {
                        InvocationTargetException itException=(InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException)itException.getCause();
                            if(scException.getErrorCode()==errorCodeExists){
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }

                                    // The toast is shown whether or not the alert was.
                                    Toast.makeText(getActivity(), "Mensaje no enviado", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getActivity(), "Mensaje no enviado", Toast.LENGTH_LONG).show();
                        }
                    }else if(result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException)result;
                        if(scException.getErrorCode()==errorCodeExists){
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();
                        }
                                Toast.makeText(getActivity(), "Mensaje no enviado ", Toast.LENGTH_LONG).show();

                    }else{
                                Toast.makeText(getActivity(), "Mensaje no enviado", Toast.LENGTH_LONG).show();

                    }
                }else{
                    // Any non-exception result counts as success. If the tagged fragment is absent
                    // or of another type, the cast or call throws; the catch logs it and the
                    // dialog stays open.
                    try {

                        Fragment fragment = getFragmentManager().findFragmentByTag("FRAGMENT_CONFERENCIA");
                        ((ConferenciaFragment) fragment).getParticipantePublic();

                        Log.e("CHEKING","ENVIADO");
                        rateDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }else{
                                // A null result means no response object came back.
                                Toast.makeText(getActivity(), "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }
    };


    private void sendMensaje(String observacion, Integer calificacion  ){

        RateNetworkCommunication rateNetworkCommunication
                = RateNetworkCommunication.getInstance();
        // Passes resultSend so the result can be reported through it, and sends the event id as a
        // string.
        rateNetworkCommunication.sendRates(getTokenShared(),idEvent.toString(),observacion,calificacion, resultSend);

    }

    /**
     * Reads "token" from the "AmhCon" preferences only while the field is null. A missing key
     * gives an empty string, which is then cached and never re-read.
     */
    public String getTokenShared(){
        if(token==null){
            token = getActivity().getSharedPreferences("AmhCon", android.content.Context.MODE_PRIVATE)
                    .getString("token", "");
        }

        return token;
    }

}
