/*
 * Walks the registration path from LoginActivity: it types a key, builds a real RegisterActivity
 * from the intent the login started, fills the form and taps Guardar. A successful save writes the
 * profile to the perfil preferences and the session email and token to AmhCon, then starts
 * MainActivity. A refused save shows the server's message, as a toast or in a dialog, and leaves
 * no token. startFormFor must run first, because it sets the register field that every other
 * helper reads.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering (confirming the profile) from the launcher: key, pre-filled form, distribuidora, Guardar. */
public class RegisterTest extends AppTest {

    private RegisterActivity register;

    /** Types the key at the launcher and opens the form it leads to; waits for the profile photo. */
    private void openFormFor(String key) {
        // Waiting for the photo keeps its download from overlapping the taps that follow.
        startFormFor(key, false);
        ImageView photo = (ImageView) register.findViewById(R.id.profile_img_ponente);
        Settle.until(() -> photo.getDrawable() != null, 10000);
    }

    /** Types the key at the launcher and opens the form it leads to; with a slow server, returns the latch that lets it answer. */
    private CountDownLatch startFormFor(String key, boolean slow) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The email row is tapped before typing, then the register row sends the request; the wait
        // ends once LoginActivity has started its next activity.
        login.findViewById(R.id.relative_layout_email).performClick();
        ((EditText) login.findViewById(R.id.edt_mail_registro)).setText(key);
        login.findViewById(R.id.relative_layout_registrar).performClick();
        Settle.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        // The latch is taken after the login answered and before RegisterActivity is built, so it
        // holds only the requests the form makes.
        CountDownLatch answer = slow ? slowServer() : null;
        // The form is built from the intent LoginActivity started, so it receives whatever that
        // intent carries.
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        return answer;
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private SharedPreferences amhCon() {
        return context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
    }

    @Test
    public void savingTheRightDistribuidoraStoresTheProfileAndSessionAndOpensMain() {
        openFormFor("GMM2048");
        type(R.id.edit_text_distribuidora, "Comercial del Bajio");
        register.findViewById(R.id.btnGuardar).performClick();
        // Saving runs in the background, so the test waits until the next activity has been
        // started.
        Settle.until(() -> shadowOf(register).peekNextStartedActivity() != null, 10000);

        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing());
        SharedPreferences perfil = context().getSharedPreferences("perfil", 0);
        assertEquals("Luis Ramos", perfil.getString("nombre", null));
        assertEquals(LUIS, perfil.getString("email", null));
        assertEquals("Comercial del Bajio", perfil.getString("distribuidora", null));
        // The photo is saved locally under a ConventioProfile folder, and that path is stored.
        assertTrue(perfil.getString("imagen", "").contains("/ConventioProfile/"));
        assertEquals(LUIS, amhCon().getString("emailID", null));
        String token = amhCon().getString("token", "");
        // An empty token or -1 would mean no session, so the saved token must be neither.
        assertFalse(token.isEmpty() || token.equals("-1"));
    }

    @Test
    public void theStoredAllergiesAndTheDownloadedPhotoOutlastACancelledPick() {
        openFormFor("GMM1024");
        assertEquals("Penicilina", ((EditText) register.findViewById(R.id.edit_text_alergias)).getText().toString());
        register.findViewById(R.id.profile_img_ponente).performClick();
        // Item 1 of the photo dialog opens a picker for a result; cancelling it must leave the
        // downloaded photo in place.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(register).getNextStartedActivityForResult();
        shadowOf(register).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        type(R.id.edit_text_distribuidora, "Distribuidora del Norte");
        register.findViewById(R.id.btnGuardar).performClick();
        Settle.until(() -> shadowOf(register).peekNextStartedActivity() != null, 10000);

        SharedPreferences perfil = context().getSharedPreferences("perfil", 0);
        assertEquals("Penicilina", perfil.getString("alergias", null));
        // Both the stored allergies and the photo path survive the cancelled pick.
        assertTrue(perfil.getString("imagen", "").contains("/ConventioProfile/"));
    }

    @Test
    public void guardarBeforeTheProfilePhotoArrivesStillRegisters() {
        // Guardar is tapped while the server still holds its answer; releasing the latch
        // afterwards must still lead to MainActivity.
        CountDownLatch slow = startFormFor("GMM2048", true);
        type(R.id.edit_text_distribuidora, "Comercial del Bajio");
        register.findViewById(R.id.btnGuardar).performClick();
        slow.countDown();
        Settle.until(() -> shadowOf(register).peekNextStartedActivity() != null, 10000);

        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongDistribuidoraShowsTheServersMessageAndStaysOnTheForm() {
        openFormFor("GMM2048");
        type(R.id.edit_text_distribuidora, "Distribuidora del Norte");
        register.findViewById(R.id.btnGuardar).performClick();
        Settle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Distribuidora incorrecta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
        // No token is written when the server refuses the distribuidora.
        assertFalse(amhCon().contains("token"));
    }

    @Test
    public void anEmailTheServerDoesNotKnowIsReportedInAConnectionDialog() {
        openFormFor("GMM2048");
        type(R.id.edit_text_email, "nadie@otra.example");
        type(R.id.edit_text_distribuidora, "Comercial del Bajio");
        register.findViewById(R.id.btnGuardar).performClick();
        // The progress dialog shown during the save is also an AlertDialog, so the wait skips it
        // until the message dialog appears.
        Settle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);

        assertEquals("Correo no registrado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(amhCon().contains("token"));
    }
}
