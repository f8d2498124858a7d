/*
 * Drives LoginActivity, built with Robolectric. Tapping the email row reveals the key field, and
 * typeKey builds a fresh activity, enters a key and taps register. An empty key is refused by a
 * toast at once, an unknown key after the server replies, and GMM1024 starts RegisterActivity;
 * that activity is then built from the same intent and must show the attendee's name and email
 * while login finishes.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login job, from the launcher as the app joins it. */
public class LoginTest extends AppTest {

    private LoginActivity login;

    private void typeKey(String key) {
        // Each call builds a new activity and keeps it in login, so the assertions read the
        // instance the key was typed into.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The email row is tapped first, because the key field stays hidden until then.
        login.findViewById(R.id.relative_layout_email).performClick();
        ((EditText) login.findViewById(R.id.edt_mail_registro)).setText(key);
        login.findViewById(R.id.relative_layout_registrar).performClick();
    }

    @Test
    public void tappingTheEmailRowRevealsTheKeyField() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.linear_layout_container_registro).getVisibility());
        login.findViewById(R.id.relative_layout_email).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.linear_layout_container_registro).getVisibility());
    }

    @Test
    public void anEmptyKeyAsksForOne() {
        typeKey("");
        // Checked right after the click with no wait, so the empty key is refused before any
        // request.
        assertEquals("Ingrese una clave por favor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownKeyIsRefused() {
        typeKey("NOEXISTE");
        // Polls for up to 10 s until the server's reply produces a toast.
        Settle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Clave de usuario inv\u00e1lida", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKnownKeyOpensTheRegisterFormWithTheAttendeesData() {
        typeKey("GMM1024");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Settle.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent hands RegisterActivity the login's extras, and the idle
        // period lets it fill its fields.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        Settle.idle(200);
        assertEquals("Ana Lucia Torres", text(register, R.id.edit_text_nombre));
        assertEquals(ANA, text(register, R.id.edit_text_email));
        assertTrue(login.isFinishing());
    }

    /**
     * Reads an EditText's current text from the register form.
     */
    private static String text(RegisterActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
