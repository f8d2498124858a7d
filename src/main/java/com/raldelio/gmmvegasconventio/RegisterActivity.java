/*
 * Collects registration data for a user and sends it to the server for validation. onCreate
 * rebuilds a UserDTO from the launching intent's extras and hosts a RegisterFragment built from
 * it. The fragment calls back through onSaveInformation and getProfileImgFacebook, which start
 * network requests on LoginNetworkCommunication. Each request answers through a main-looper
 * Handler: validateUserHandler either reports errors or stores the session and opens MainActivity,
 * and imgFacebookHandler hands the picture back to the fragment.
 */
package com.raldelio.gmmvegasconventio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.controllers.UserDTO;
import com.raldelio.gmmvegasconventio.fragments.RegisterFragment;

import java.lang.reflect.InvocationTargetException;

public class RegisterActivity extends FragmentActivity implements RegisterFragment.OnFragmentInteractionListener {

    /**
     * Set in onCreate, either by creating the fragment or by finding the one the fragment manager
     * restored; imgFacebookHandler calls into it, so it must be set before any image arrives.
     */
    private RegisterFragment registerFragment;
    /**
     * Shown by onSaveInformation and dismissed first thing in validateUserHandler, whatever the
     * result; it is not cancelable, so the user waits for the answer.
     */
    ProgressDialog progress;

    /**
     * Name of the private preferences file in which openMainActivity stores token and emailID.
     */
    public static final String PREF_AMH_CON = "AmhCon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Por favor espere...");
        progress.setCancelable(false);

        // Any missing extra leaves its field null, and the fragment receives the user as it
        // arrived.
        Intent intent = getIntent();
        UserDTO user = new UserDTO();
        user.setEmail(intent.getStringExtra("email"));
        user.nombre = intent.getStringExtra("nombre");
        user.apellidoPaterno = intent.getStringExtra("apellidoPaterno");
        user.apellidoMaterno = intent.getStringExtra("apellidoMaterno");
        user.celular = intent.getStringExtra("celular");
        user.claveEmpleado = intent.getStringExtra("claveEmpleado");
        user.urlImgProfile = intent.getStringExtra("imgUrl");
        user.alergia = intent.getStringExtra("alergias");
        user.nombreEmergencia = intent.getStringExtra("nombreEmergencia");
        user.telEmergencia = intent.getStringExtra("telEmergencia");
        // The profile URL is copied only together with an access token; without a token both stay
        // unset.
        if (intent.getStringExtra("accessToken") != null) {
            user.setAccessToken(intent.getStringExtra("accessToken"));
            user.setUrlProfile(intent.getStringExtra("profileUrl"));
        }

        // After recreation the fragment manager has already restored the fragment into
        // android.R.id.content, so adding it again would stack a second copy there.
        if(savedInstanceState == null) {
            registerFragment = RegisterFragment.newInstance(user);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, registerFragment).commit();
        } else {
            registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    /**
     * Runs on the main thread, so it can dismiss the progress dialog and show a dialog or toast
     * for the result of validateUserAsync.
     */
    private Handler validateUserHandler = new Handler(Looper.getMainLooper()) {

        // The body is empty because the alert closes by itself when its button is pressed.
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
            progress.dismiss();
            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(RegisterActivity.this);
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);

            // A null result and an InvocationTargetException both show the error dialog, with the
            // ServiceCommException message when that is the cause. A UserDTO shows a toast or
            // moves on, and any other object only dismisses the progress.
            if(result != null) {

                if (result instanceof InvocationTargetException) {
                    InvocationTargetException itException = (InvocationTargetException) result;
                    if (itException.getCause() instanceof ServiceCommException) {
                        adBuilderConnectionError.setMessage(itException.getCause().getMessage());
                        adBuilderConnectionError.show();
                    } else {
                        adBuilderConnectionError.setMessage("Error de conexion, intentelo mas adelante");
                        adBuilderConnectionError.show();
                    }
                } else if (result instanceof UserDTO) {
                    Log.e("RegisterActivity", "Result received");
                    UserDTO user = (UserDTO) result;
                    // A token of "-1" keeps the user on this screen with a toast of the result's
                    // email value; any other token is stored and opens the main screen.
                    if (user.getToken().equals("-1")) {
                        Toast.makeText(RegisterActivity.this, user.getEmail(), Toast.LENGTH_LONG).show();
                    } else {
                        openMainActivity(user);
                    }
                }
            } else {
                adBuilderConnectionError.setMessage("Error de conexion, intentelo mas adelante");
                adBuilderConnectionError.show();
            }
        }
    };

    /**
     * Passes a downloaded picture to the fragment; anything that is not a Bitmap, errors included,
     * is dropped without notice.
     */
    private Handler imgFacebookHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg){

            if (msg.obj instanceof Bitmap) {
                registerFragment.onFinishImgFacebook((Bitmap) msg.obj);
            }
        }
    };

    /**
     * commit() writes synchronously, so token and emailID are saved before MainActivity starts.
     */
    private void openMainActivity(UserDTO result) {

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_AMH_CON, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", result.getToken());
        editor.putString("emailID", result.getEmail());
        editor.commit();

        Intent intent = new Intent(this, MainActivity.class);

        // If MainActivity is already in the task, CLEAR_TOP removes the screens above it, and
        // finish() also removes this one; RESULT_OK reaches an activity that started this one for
        // a result.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(RESULT_OK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSaveInformation(UserDTO confirm) {
        progress.show();
        LoginNetworkCommunication.getInstance().validateUserAsync(confirm, validateUserHandler);
    }

    @Override
    public void getProfileImgFacebook(String profileUrl) {
        LoginNetworkCommunication.getInstance().getImageFacebookAsync(profileUrl, imgFacebookHandler);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
