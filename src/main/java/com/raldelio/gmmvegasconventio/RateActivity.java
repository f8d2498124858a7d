/*
 * Shows one event, taken from intent extras, and lets the user rate it with stars and a comment.
 * The send button rounds the rating and posts it through RateNetworkCommunication.sendRates, along
 * with the token that LoginActivity saved in shared preferences. The resultSend handler reads the
 * server's reply on the main thread. A non-exception result closes the screen, an exception shows
 * "not sent" feedback, and a null result shows a server error.
 */
package com.raldelio.gmmvegasconventio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.adapters.MensajesAdapter;
import com.raldelio.gmmvegasconventio.controllers.RateNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.model.Evento;

import java.lang.reflect.InvocationTargetException;

public class RateActivity extends ActionBarActivity implements View.OnClickListener {
    private String TAG = "ChatActivity";

    private ImageView btnBack;
    private Button btnEnviar;
    private EditText edtMensaje;
    private MensajesAdapter adapterMensajes;
    private String token;
    private int myID;

    /**
     * Error code for which the handler also shows the server's message in a dialog.
     */
    private static final int errorCodeExists = 200;

    private Evento evento;

    private RatingBar rating;

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_rate);

        Intent intent = getIntent();
        evento = new Evento();
        // A missing "id" extra becomes 0. Missing "hora" or "nombre" extras become empty strings,
        // so the TextViews never receive null from them.
        evento.setIdEvento(intent.getLongExtra("id", 0));
        evento.setHora(intent.getStringExtra("hora") == null ? "" : intent.getStringExtra("hora"));
        evento.setNombreEvento(intent.getStringExtra("nombre") == null ? "" : intent.getStringExtra("nombre"));

        String ponente = intent.getStringExtra("ponente");

        TextView txtFechaHoraConferencia = (TextView)findViewById(R.id.txt_fecha_hora_conferencia);
        TextView txtNombreConferencia = (TextView)findViewById(R.id.txt_nombre_conferencia);
        TextView txtNombreConferencista = (TextView)findViewById(R.id.txt_nombre_conferencista);

        txtFechaHoraConferencia.setText(evento.getHora());

        txtNombreConferencia.setText(evento.getNombreEvento());
        txtNombreConferencista.setText(ponente);

        btnEnviar = (Button) findViewById(R.id.send_button);
        btnEnviar.setOnClickListener(this);
        btnBack = (ImageView) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        edtMensaje = (EditText) findViewById(R.id.txt_comentario);

        rating = (RatingBar) findViewById(R.id.rating);

        // Layer 2 of the default star drawable is the filled-star progress layer, so only the
        // selected stars are tinted with the primary light color.
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.CONVENTIO_PRIMARY_LIGHT), PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    public void onClick(View v) {
        if(v == btnBack){
            Log.d("BAKCPRESSED", "Back press");
            onBackPressed();
        } else if (v == btnEnviar) {
            // Half-star ratings are rounded to an int before sending; for example, 3.5 becomes 4
            // and 2.0 stays 2.
            int rate = Math.round(rating.getRating());
            sendMensaje(edtMensaje.getText().toString(), rate);
        }
    }



    /**
     * Runs on the main looper so it can show dialogs and toasts. A null msg.obj means no reply, an
     * Exception means failure (unwrapped from InvocationTargetException when needed), and any
     * other object means the rating was accepted.
     */
    private Handler resultSend = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                //Nothing to do!!
            }
        };

        //do something on UI thread
        @Override
        public void handleMessage(Message msg){

            Object result = msg.obj;

            Log.e("Result  ", "" + result);

            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(RateActivity.this);
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);

            if(result != null){
                if (result instanceof Exception) {
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) itException.getCause();
                            // With code 200, the server message appears in a dialog and the "not
                            // sent" toast is shown as well. Other codes show only the toast.
                            if (scException.getErrorCode() == errorCodeExists) {
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                            Toast.makeText(RateActivity.this, "Mensaje no enviado", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(RateActivity.this, "Mensaje no enviado", Toast.LENGTH_LONG).show();
                        }
                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException) result;
                        if (scException.getErrorCode() == errorCodeExists) {
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();
                        }
                        Toast.makeText(RateActivity.this, "Mensaje no enviado " , Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RateActivity.this, "Mensaje no enviado", Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        Log.e("CHEKING", "ENVIADO");
                        // Success closes the screen through the normal Back handling.
                        onBackPressed();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(RateActivity.this, "Error del servidor", Toast.LENGTH_LONG).show();
            }
        }
    };

    private void sendMensaje(String observacion, Integer calificacion) {
        // The event id is sent as a string; for example, 42 becomes "42".
        RateNetworkCommunication.getInstance().sendRates(getTokenShared(), evento.getIdEvento() + "", observacion, calificacion, this.resultSend);
    }

    /**
     * Reads the token from preferences once and caches it in the field. If LoginActivity never
     * saved one, the empty string is returned and sent.
     */
    public String getTokenShared(){
        if(token == null){
            SharedPreferences sharedPreferences = getSharedPreferences(LoginActivity.PREF_AMH_CON, MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
        }
        return token;
    }

}
