/*
 * Runs on the IntentService worker thread. It fetches a push token for SENDER_ID, then sends it
 * with the device ANDROID_ID and the stored login token to the server through
 * InfoNetworkCommunication. A successful send is recorded as the SENT_TOKEN_TO_SERVER flag in the
 * default shared preferences. Any exception is logged and leaves that flag unchanged.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Obtiene el token de notificaciones push y registra el dispositivo en el servidor.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String SENDER_ID = "gmmvegasconventio";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String pushToken = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A missing login token is sent as an empty string.
            String loginToken = getSharedPreferences("AmhCon", Context.MODE_PRIVATE).getString("token", "");

            String result = InfoNetworkCommunication.getInstance().registerDeviceS(pushToken, androidId, loginToken);
            Log.e(TAG, "registerDeviceS: " + result);

            // Any reply other than "Empty" counts as registered; a null reply throws here and
            // falls into the catch.
            if (!result.equals("Empty")) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception at onHandleIntent", e);
        }
    }
}
