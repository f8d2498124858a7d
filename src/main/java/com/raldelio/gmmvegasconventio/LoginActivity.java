/*
 * Runs the login screen by hosting LoginFragment and acting on its two callbacks, email key entry
 * and Facebook login. The email path sends the key to LoginNetworkCommunication.validateUserAsync,
 * and loginEmailHandler turns msg.obj into a screen change or an error. A UserDTO with a name
 * opens RegisterActivity, and a service error with code 200 opens MainActivity. The Facebook path
 * starts LoginManager, receives its result through onActivityResult, fetches the profile with a
 * Graph "me" request, and passes it to validateFacebookAsync with loginFacebookHandler. Both paths
 * share one progress dialog, which is shown when a request starts and dismissed by the handlers.
 */
package com.raldelio.gmmvegasconventio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.controllers.UserDTO;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must implement the fragment's listener interface, because LoginFragment.onAttach casts the host
 * activity to it and throws otherwise.
 */
public class LoginActivity extends FragmentActivity implements LoginFragment.IOnLoginFragmentInteractionListener {

    /**
     * Created in onCreate and fed by onActivityResult, so Facebook login results reach the
     * callback registered there.
     */
    CallbackManager callbackManager;
    private LoginFragment loginFragment;
    /**
     * Shared by both login paths and dismissed from the result handlers.
     */
    ProgressDialog progress;

    /**
     * Error code that the handlers treat as "user already exists": instead of showing an error,
     * they continue to MainActivity.
     */
    private static final int errorCodeUserExists = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Initializes the Facebook SDK before CallbackManager and LoginManager are used further
        // down in this method.
        FacebookSdk.sdkInitialize(getApplicationContext());

        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Por favor espere...");
        // Not cancelable, so only a result handler can close it while a request is in flight.
        progress.setCancelable(false);


        // On a fresh start the fragment is added to the content view. After recreation the
        // fragment manager has already restored it, so it is looked up instead of adding a second
        // copy.
        if(savedInstanceState == null) {
            loginFragment = LoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment).commit();
        } else {
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }


        callbackManager = CallbackManager.Factory.create();
        // The result of logInWithReadPermissions arrives here only after onActivityResult forwards
        // it to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        Log.e("Acces", "token received");

                        Log.e("Permisos", "adsf" + loginResult.getAccessToken().getPermissions());

                        // Requests the logged-in user's profile with the fields set below. The
                        // callback runs when the Graph API answers, after onSuccess has returned.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        // object can be null when the Graph request fails;
                                        // loginByFacebook returns without doing anything in that
                                        // case.
                                        loginByFacebook(loginResult.getAccessToken(), object);
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Comma-separated list of profile fields. loginByFacebook needs "email" to
                        // be present.
                        parameters.putString("fields", "id,name,link,email,work,first_name,last_name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("onCancel", "error");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("onError", "error");
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * Sends the Facebook token and profile to the server only when the profile has a non-empty
     * email. If the "email" key is missing, getString throws JSONException and the method ends
     * without sending a request.
     */
    private void loginByFacebook(AccessToken accessToken, JSONObject facebookData) {
        getResources();

        if (facebookData == null)
            return;
        // The dialog is closed by loginFacebookHandler when the server replies.
        progress.show();
        try {
            if(facebookData.getString("email") != null && !facebookData.getString("email").isEmpty()) {
                LoginNetworkCommunication.getInstance().validateFacebookAsync(accessToken.getToken(), facebookData, loginFacebookHandler);
            }

        } catch (JSONException e) {

        }

    }

    /**
     * Runs on the main looper, so the result of validateUserAsync can update the UI. msg.obj
     * decides the outcome: null shows a connection error, an exception is unwrapped and checked
     * for code 200, and any other object is treated as a UserDTO.
     */
    private Handler loginEmailHandler = new Handler(Looper.getMainLooper()) {

        // No-op listener, so the dialog's OK button just closes it.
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
            // Built up front and shown only in the error branches; the success branches leave it
            // unused.
            AlertDialog.Builder adBuilderConnectionError = new AlertDialog.Builder(LoginActivity.this);
            adBuilderConnectionError.setTitle("Error de conexion");
            adBuilderConnectionError.setPositiveButton(android.R.string.yes, diOclNothing);
            adBuilderConnectionError.setIcon(android.R.drawable.ic_dialog_alert);

            if(result != null) {

                if (result instanceof Exception) {
                    // The service error can arrive wrapped in InvocationTargetException.
                    // getCause() recovers the ServiceCommException so its code can be checked.
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException scException = (ServiceCommException) itException.getCause();
                            // For example, a code of 200 means the user exists and opens
                            // MainActivity, while any other code shows the exception message in
                            // the dialog.
                            if (scException.getErrorCode() == errorCodeUserExists) {
                                Intent newIntent = new Intent(LoginActivity.this, MainActivity.class);
                                // These flags start MainActivity on top of a cleared stack, and
                                // finish() removes the login screen so Back does not return to it.
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(newIntent);
                                finish();
                            } else {
                                adBuilderConnectionError.setMessage(scException.getMessage());
                                adBuilderConnectionError.show();
                            }
                        } else {
                            adBuilderConnectionError.setMessage("Error de conexion, intentelo mas adelante");
                            adBuilderConnectionError.show();
                        }
                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException scException = (ServiceCommException) result;

                        if (scException.getErrorCode() == errorCodeUserExists) {

                            Intent newIntent = new Intent(LoginActivity.this, MainActivity.class);
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(newIntent);
                            finish();

                        } else {
                            adBuilderConnectionError.setMessage(scException.getMessage());
                            adBuilderConnectionError.show();
                        }
                    } else {
                        // Reached for exceptions that are neither of the two handled types.
                        Toast.makeText(LoginActivity.this, "Para observar detalles", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e("LoginActivity", "Result received");
                    // A UserDTO without nombre is treated as an invalid key; one with nombre goes
                    // on to registration with its data prefilled.
                    if (((UserDTO) result).nombre != null) {
                        openRegisterActivity(((UserDTO) result));
                    } else {
                        Toast.makeText(LoginActivity.this, "Clave de usuario inv\u00e1lida", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                adBuilderConnectionError.setMessage("Error de conexion, intentelo mas adelante");
                adBuilderConnectionError.show();
            }
        }
    };

    /**
     * Receives the result of validateFacebookAsync on the main thread. It logs the result and
     * closes the progress dialog without navigating anywhere.
     */
    private Handler loginFacebookHandler = new Handler(Looper.getMainLooper()) {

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

            getResources();

            Object result = msg.obj;
            Log.e("Result  ", "" + result.toString());
            progress.dismiss();
        }
    };

    /**
     * Name of the preferences file that holds "token" and "emailID". RateActivity reads "token"
     * from this same file.
     */
    public static final String PREF_AMH_CON = "AmhCon";

    /**
     * Starts MainActivity and finishes this activity, then stores the user's token and email.
     * finish() only schedules the close, so the two saves below still run.
     */
    private void openMainActivity(UserDTO result) {

        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(RESULT_OK);
        startActivity(intent);
        finish();

        saveTokenSP(result.getToken());

        saveEmailSP(result.getEmail());
    }

    /**
     * commit() writes synchronously. RateActivity later reads the stored value under the same
     * "token" key.
     */
    private void saveTokenSP(String token){
        SharedPreferences sharedPreferences = LoginActivity.this.getSharedPreferences(PREF_AMH_CON, LoginActivity.this.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);

        editor.commit();
    }

    private void saveEmailSP(String email){
        SharedPreferences sharedPreferences = LoginActivity.this.getSharedPreferences(PREF_AMH_CON, LoginActivity.this.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("emailID", email);

        editor.commit();
    }

    /**
     * Forwarding to callbackManager is what delivers Facebook login results to the callback
     * registered in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The handler posts to the main looper, so its dismiss cannot run before progress.show() in
     * this same main-thread call.
     */
    @Override
    public void onFinishEmailRegister(String email) {
        LoginNetworkCommunication.getInstance().validateUserAsync(email, loginEmailHandler);
        progress.show();
    }

    @Override
    public void onFacebookLogin() {
        // The login result comes back through onActivityResult to the callback registered in
        // onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends", "email", "user_work_history"));
    }


    /**
     * Copies the user's fields into intent extras under fixed keys and replaces this screen with
     * RegisterActivity.
     */
    private void openRegisterActivity(UserDTO user) {
        Intent intent = new Intent(this, com.raldelio.gmmvegasconventio.RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("email", user.getEmail());
        intent.putExtra("nombre", user.nombre);
        intent.putExtra("apellidoPaterno", user.apellidoPaterno);
        intent.putExtra("apellidoMaterno", user.apellidoMaterno);
        intent.putExtra("celular", user.celular);
        intent.putExtra("claveEmpleado", user.claveEmpleado);
        intent.putExtra("imgUrl", user.urlImgProfile);
        intent.putExtra("alergias", user.alergia);
        intent.putExtra("nombreEmergencia", user.nombreEmergencia);
        intent.putExtra("telEmergencia", user.telEmergencia);

        // accessToken and profileUrl are added only when the user carries an access token.
        if (user.getAccessToken() != null) {
            intent.putExtra("accessToken", user.getAccessToken());
            intent.putExtra("profileUrl", user.getUrlProfile());
        }

        setResult(RESULT_OK);
        startActivity(intent);
        finish();
    }
}
