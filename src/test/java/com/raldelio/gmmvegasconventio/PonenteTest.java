/*
 * Walks from the agenda into a speaker's profile using the AgendaScreens helpers. It checks the
 * fields read from the stored speaker, the downloaded photo, the intents the social and mail
 * buttons start, and the question dialog that posts to the server. Some tests edit the app's
 * SQLite file directly, giving a speaker missing links or a talk no speaker, before the screen
 * reads it. slowServer latches hold the server's reply so a test can leave the screen first;
 * server.getQuestions still shows what was recorded, and no toast must follow.
 */
package com.raldelio.gmmvegasconventio;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldelio.gmmvegasconventio.fragments.PonenteFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speaker profile opened from a talk: data, photo, contact buttons and the question to the speaker. */
public class PonenteTest extends AgendaScreens {

    /** Taps the button and returns the intent it started. */
    private Intent tap(int id) {
        // The shadow records started activities instead of launching them, and
        // getNextStartedActivity removes the one it returns, so each tap reads its own intent.
        view(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Questions the server recorded with that text. */
    private int recorded(String pregunta) throws Exception {
        // Counting instead of testing presence lets a test prove a question was recorded exactly
        // once, or not at all.
        JSONArray preguntas = server.getQuestions();
        int veces = 0;
        for (int i = 0; i < preguntas.length(); i++) {
            if (preguntas.getJSONObject(i).getString("pregunta").equals(pregunta))
                veces++;
        }
        return veces;
    }

    @Test
    public void theSpeakerRowOpensTheProfileWithPhotoAndLinks() throws Exception {
        startAgendaAs(ANA);
        openSpeakerOf(0, "Conferencia inaugural");

        assertTrue(shown() instanceof PonenteFragment);
        assertEquals("Roberto Garza Villarreal", text(view(R.id.container_fragments), R.id.txt_nombre_conferencista_ponente));
        assertEquals("GMM", text(view(R.id.container_fragments), R.id.txt_nombre_empresa_ponente));
        assertEquals("Director Comercial", text(view(R.id.container_fragments), R.id.txt_cargo_ponente));
        assertEquals("Veinte anos al frente de la red comercial.", text(view(R.id.container_fragments), R.id.txt_bio_ponente));
        // The server paints each image one colour, from its file name.
        BitmapDrawable foto = (BitmapDrawable) ((ImageView) view(R.id.profile_img_ponente)).getDrawable();
        // Both sides are masked with 0xFFFFFF to compare only the RGB bits, so the pixel's alpha
        // does not matter; the colour must match the one derived from this file name, which shows
        // this exact file was fetched.
        assertEquals("ponente201.png".hashCode() & 0xFFFFFF, foto.getBitmap().getPixel(1, 1) & 0xFFFFFF);

        Intent facebook = tap(R.id.btn_facebook);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/robertogarza", facebook.getDataString());
        assertEquals("https://twitter.com/robertogarza", tap(R.id.btn_twitter).getDataString());
        assertEquals("https://www.linkedin.com/in/robertogarza", tap(R.id.btn_linked_in).getDataString());

        // The mail button wraps its ACTION_SEND in a chooser, so the send intent is read back from
        // EXTRA_INTENT.
        Intent chooser = tap(R.id.btn_web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent correo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[] {"roberto.garza@gmmvegas.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aSpeakerWithoutPhotoOrLinksShowsThePlaceholderAndDisabledButtons() throws Exception {
        startAgendaAs(ANA);
        // A speaker record with gaps, as the sync stores a speaker whose links and photo are null.
        SQLiteDatabase db = context().openOrCreateDatabase("amhedirConvention.db", Context.MODE_PRIVATE, null);
        ContentValues valores = new ContentValues();
        valores.putNull("col_facebook");
        valores.putNull("col_linked");
        valores.putNull("col_email");
        valores.putNull("col_url_image");
        // Twitter keeps a value without a scheme, so the test can check that the link is completed
        // when tapped.
        valores.put("col_twitter", "twitter.com/jorgemendez");
        db.update("tbl_expositor", valores, "col_id_expositor = 203", null);
        db.close();

        openSpeakerOf(2, "Taller de ventas consultivas");

        assertEquals("Jorge Mendez Salas", text(view(R.id.container_fragments), R.id.txt_nombre_conferencista_ponente));
        // With no image URL the view shows the user_p drawable, which the shadow identifies by its
        // resource id.
        assertEquals(R.drawable.user_p, shadowOf(((ImageView) view(R.id.profile_img_ponente)).getDrawable()).getCreatedFromResId());
        assertFalse(view(R.id.btn_facebook).isEnabled());
        assertFalse(view(R.id.btn_linked_in).isEnabled());
        assertFalse(view(R.id.btn_web).isEnabled());
        assertTrue(view(R.id.btn_twitter).isEnabled());
        assertEquals("a link without scheme gets http://", "http://twitter.com/jorgemendez", tap(R.id.btn_twitter).getDataString());
    }

    @Test
    public void aTalkWhoseSpeakerLinkIsGoneOpensTheSpeakerItListed() throws Exception {
        startAgendaAs(ANA);
        tapTalk(0, "Conferencia inaugural");
        // The stored talk loses its speaker link after the list was read.
        SQLiteDatabase db = context().openOrCreateDatabase("amhedirConvention.db", Context.MODE_PRIVATE, null);
        ContentValues valores = new ContentValues();
        valores.putNull("col_expositor");
        db.update("tbl_activity", valores, null, null);
        db.close();
        view(R.id.container_nombre_conferencista).performClick();
        Settle.idle(100);
        waitForNetwork();

        assertTrue(shown() instanceof PonenteFragment);
        assertEquals("Roberto Garza Villarreal", text(view(R.id.container_fragments), R.id.txt_nombre_conferencista_ponente));
    }

    @Test
    public void aQuestionIsSentToTheSpeaker() throws Exception {
        startAgendaAs(ANA);
        openSpeakerOf(1, "Tendencias del mercado");

        AlertDialog dialog = ask("Que producto crecera mas en 2017?");
        assertFalse(dialog.isShowing());
        assertEquals("Pregunta Enviada", ShadowToast.getTextOfLatestToast());
        JSONArray preguntas = server.getQuestions();
        JSONObject ultima = preguntas.getJSONObject(preguntas.length() - 1);
        assertEquals("Que producto crecera mas en 2017?", ultima.getString("pregunta"));
        // The speaker name is trimmed because stored speaker names can end in blanks.
        assertEquals("Mariana Lopez Ortega", ultima.getString("ponente").trim());
        // Besides the speaker, the recorded question carries the talk id 103 and the asking user's
        // email.
        assertEquals("the question names its talk", 103, ultima.getLong("evento"));
        assertEquals(ANA, ultima.getString("email"));

        // Leaving the profile before the answer comes (a slow server): nothing is shown.
        view(R.id.btn_qa).performClick();
        Settle.idle(100);
        AlertDialog otra = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) otra.findViewById(R.id.edit_text_ponente_qa)).setText("Y en 2018?");
        // The latch holds the server's reply while back is pressed, so the reply arrives after the
        // profile is left.
        CountDownLatch slow = slowServer();
        otra.findViewById(R.id.btn_ponente_qa_enviar).performClick();
        main.onBackPressed();
        Settle.idle(100);
        slow.countDown();
        // Toasts are cleared before the reply, so any toast it caused would show in the final
        // check.
        ShadowToast.reset();
        waitForNetwork();
        // The server still records the question once, yet no toast appears because the screen that
        // sent it is gone.
        assertEquals(1, recorded("Y en 2018?"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyQuestionStaysAndOneTheServerRefusesIsReported() throws Exception {
        startAgendaAs(ANA);
        openSpeakerOf(4, "Mensaje de clausura");

        // Blanks alone count as empty: a warning shows, the dialog stays open and nothing is sent.
        AlertDialog vacia = ask("   ");
        assertEquals("La pregunta no puede estar vacia", ShadowToast.getTextOfLatestToast());
        assertTrue(vacia.isShowing());
        vacia.dismiss();

        // With the session expired the server refuses the question; the screen reports that, and
        // the server records nothing.
        sessionExpires();
        ask("Cuales fueron los reconocimientos?");
        assertEquals("Pregunta no enviada, intente mas adelante", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recorded("Cuales fueron los reconocimientos?"));
    }
}
