/*
 * Starts MainActivity, takes the RegistrationIntentService start it requests and runs that service
 * by hand under Robolectric. It then checks the device record on the test server and the
 * SENT_TOKEN_TO_SERVER flag in the default preferences. That flag decides whether the next start
 * asks for the service again: it is set after a registration the server accepts and stays false
 * when the server refuses the token.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;
import com.raldelio.gmmvegasconventio.controllers.QuickstartPreferences;
import com.raldelio.gmmvegasconventio.controllers.RegistrationIntentService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration on MainActivity's start: RegistrationIntentService registers the device once. */
public class PushRegistrationTest extends AppTest {

    /** Takes the service MainActivity asked for, starts it as the host would and waits until it stops itself. */
    private void runRequestedService() {
        // getNextStartedService removes the intent it returns, so a later check for null sees only
        // starts made after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, intent)
                .create().startCommand(0, 1).get();
        Settle.until(() -> shadowOf(service).isStoppedBySelf(), 10000);
    }

    private static JSONObject deviceOf(String mobileId) throws Exception {
        JSONArray devices = server.getDevices();
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("mobile_id").equals(mobileId)) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    /** The device's ANDROID_ID; a real device always has one, Robolectric's has none until it is set. */
    private static final String ANDROID_ID = "a1b2c3d4e5f60718";

    @Before
    public void giveTheDeviceItsId() {
        // Set before each test so the registration has an id to send and deviceOf can find the
        // server record by it.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    private boolean sentToServer() {
        return PreferenceManager.getDefaultSharedPreferences(context()).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
    }

    @Test
    public void theFirstStartRegistersTheDeviceAndTheNextStartDoesNotAgain() throws Exception {
        loggedInAs(LUIS);
        startMain();
        runRequestedService();

        JSONObject device = deviceOf(ANDROID_ID);
        // The stored device token must equal InstanceID.TOKEN, and the device must be tied to the
        // logged-in user's id.
        assertEquals(InstanceID.TOKEN, device.getString("device_token"));
        assertEquals(server.getUser(LUIS).getLong("id"), device.getLong("usuario_id"));
        assertTrue(sentToServer());

        startMain();
        // With the flag set, a second start requests no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aRegistrationTheServerRefusesIsTriedAgainOnTheNextStart() throws Exception {
        // Replacing the saved token makes the server refuse the registration.
        context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).edit().putString("token", "caducado").commit();
        startMain();
        runRequestedService();

        // The flag stays false, so the next start asks for the service again.
        assertFalse(sentToServer());
        startMain();
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
