/*
 * Drives the talk detail screen through the AgendaScreens helpers: startAgendaAs opens the agenda
 * as a user, tapTalk opens a talk, and the assertions read the rendered views and the server's
 * stored rows through checkinOf. Clicking check_in posts or deletes the user's row. rate opens
 * RateDialog, sets the stars and comment, taps send and waits for the network. The tests cover the
 * talk's data with the user's own stars, toggling the check-in, a valid rating, closing the dialog
 * before the reply, local refusal of an empty comment or zero stars, and a server refusal after
 * sessionExpires.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The talk detail: its data, the interested attendees from the server, check-in and rating. */
public class ConferenciaTest extends AgendaScreens {

    /**
     * The toast RateDialog shows when it refuses input locally; a whitespace-only comment and a
     * zero rating both raise it.
     */
    private static final String FALTA_ALGO = "El mensaje no debe estar vacio, y debes poner almenos una estrella";

    /** Each row of the interested list: name | comment. */
    private List<String> interesados() {
        ListView list = (ListView) view(R.id.list_interesados);
        List<String> rows = new ArrayList<>();
        // Only the children currently laid out are read, not the adapter's full count. Each row is
        // "name|comment", so an attendee without a comment shows as "Ana Lucia Torres|".
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.txt_nombre_interesado) + "|" + text(list.getChildAt(i), R.id.txt_empresa_interesado));
        }
        return rows;
    }

    private boolean checkedIn() {
        return ((CheckBox) view(R.id.check_in)).isChecked();
    }

    private float stars() {
        return ((RatingBar) view(R.id.rating)).getRating();
    }

    /** The server's row of that user for that activity, or null. */
    private JSONObject checkinOf(long actividad, String email) throws Exception {
        JSONArray filas = server.getCheckins(actividad);
        for (int i = 0; i < filas.length(); i++) {
            // Matches on usuario_id against the id the server holds for that email; the first
            // match is returned.
            if (filas.getJSONObject(i).getLong("usuario_id") == server.getUser(email).getLong("id"))
                return filas.getJSONObject(i);
        }
        return null;
    }

    /** Opens RateDialog from rating_linear, fills it in and taps send; returns the dialog. */
    private Dialog rate(int estrellas, String comentario) {
        view(R.id.rating_linear).performClick();
        // Letting queued work run for 100 ms makes the dialog that the click just opened the
        // latest one.
        Settle.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(estrellas);
        ((EditText) dialog.findViewById(R.id.txt_comentario)).setText(comentario);
        dialog.findViewById(R.id.send_button).performClick();
        // Waiting here means callers see the dialog state and the server rows after the reply has
        // been handled.
        waitForNetwork();
        return dialog;
    }

    @Test
    public void theTalkShowsItsDataAndTheInterestedWithTheUsersOwnStars() throws Exception {
        startAgendaAs(LUIS);
        tapTalk(1, "Tendencias del mercado");

        assertEquals("septiembre 06 - 09:00:00", text(view(R.id.container_fragments), R.id.txt_fecha_hora_conferencia));
        assertEquals("Tendencias del mercado", text(view(R.id.container_fragments), R.id.txt_nombre_conferencia));
        assertEquals("Mariana Lopez Ortega", text(view(R.id.container_fragments), R.id.txt_nombre_conferencista));
        TextView descripcion = (TextView) view(R.id.txt_descripcion_conferencia);
        assertEquals("Cifras y tendencias de consumo para el proximo ano.", descripcion.getText().toString());
        assertEquals(main.getResources().getColor(R.color.COLOR_GRIS_TEXTO), descripcion.getCurrentTextColor());

        assertTrue(interesados().contains("Luis Ramos|Muy util"));
        // Luis's own stored rating is 5, and it fills the screen's rating bar with the box ticked.
        assertEquals(5f, stars(), 0f);
        assertTrue(checkedIn());
    }

    @Test
    public void tickingCheckInListsTheUserAndUntickingRemovesHim() throws Exception {
        startAgendaAs(ANA);
        tapTalk(1, "Tendencias del mercado");
        assertTrue(interesados().contains("Luis Ramos|Muy util"));
        assertFalse(interesados().contains("Ana Lucia Torres|"));
        assertEquals("another attendee's stars are not the user's", 0f, stars(), 0f);
        assertFalse(checkedIn());

        // The first click ticks the box and posts a check-in for talk 1, which is activity 103 on
        // the server. The row holds 0 stars and an empty comment, and Ana joins the list with an
        // empty comment column.
        view(R.id.check_in).performClick();
        waitForNetwork();
        JSONObject fila = checkinOf(103, ANA);
        assertEquals(0, fila.getInt("calificacion"));
        assertEquals("", fila.getString("observaciones"));
        assertTrue(interesados().contains("Ana Lucia Torres|"));

        // The second click unticks the box and deletes only Ana's row; Luis's row stays listed.
        view(R.id.check_in).performClick();
        waitForNetwork();
        assertNull(checkinOf(103, ANA));
        assertFalse(interesados().contains("Ana Lucia Torres|"));
        assertTrue(interesados().contains("Luis Ramos|Muy util"));
    }

    @Test
    public void aValidRatingIsPostedShownAndClearedWithTheCheckIn() throws Exception {
        startAgendaAs(ANA);
        tapTalk(3, "Panel de distribuidores");

        // Talk 3 is activity 107. A valid rating closes the dialog, stores the stars and comment,
        // shows 4 stars and also ticks the check-in, since the rating row is the check-in row.
        Dialog dialog = rate(4, "Casos muy claros");
        assertFalse(dialog.isShowing());
        JSONObject fila = checkinOf(107, ANA);
        assertEquals(4, fila.getInt("calificacion"));
        assertEquals("Casos muy claros", fila.getString("observaciones"));
        assertEquals(4f, stars(), 0f);
        assertTrue(checkedIn());
        assertTrue(interesados().contains("Ana Lucia Torres|Casos muy claros"));

        // Unticking after a rating deletes the whole row, so the stars shown drop back to 0.
        view(R.id.check_in).performClick();
        waitForNetwork();
        assertNull(checkinOf(107, ANA));
        assertEquals(0f, stars(), 0f);
    }

    @Test
    public void closingTheRatingBeforeTheAnswerStillStoresIt() throws Exception {
        startAgendaAs(ANA);
        tapTalk(3, "Panel de distribuidores");
        view(R.id.rating_linear).performClick();
        Settle.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(3);
        ((EditText) dialog.findViewById(R.id.txt_comentario)).setText("Buen panel");
        // The answer waits on AsyncController's queue until the user has closed the dialog
        CountDownLatch latch = slowServer();
        // Send is tapped while slowServer holds the reply, then back_btn closes the dialog before
        // any reply arrives.
        dialog.findViewById(R.id.send_button).performClick();
        dialog.findViewById(R.id.back_btn).performClick();
        Settle.idle(100);
        // Releasing the latch only after the dialog is closed makes the reply reach a dismissed
        // dialog; the comment must still be stored.
        latch.countDown();
        waitForNetwork();

        assertFalse(dialog.isShowing());
        assertEquals("Buen panel", checkinOf(107, ANA).getString("observaciones"));
    }

    @Test
    public void aRatingWithoutCommentOrStarsIsRefusedAndNothingIsSent() throws Exception {
        startAgendaAs(ANA);
        tapTalk(4, "Mensaje de clausura");

        // A comment of only spaces counts as empty, so three stars alone are refused and the
        // dialog stays open.
        Dialog sinComentario = rate(3, "   ");
        assertEquals(FALTA_ALGO, ShadowToast.getTextOfLatestToast());
        assertTrue(sinComentario.isShowing());
        sinComentario.dismiss();
        // Resetting the toast record means the next assertion proves the zero-star attempt raised
        // its own toast, not that the first one lingers.
        ShadowToast.reset();

        Dialog sinEstrellas = rate(0, "Buen cierre");
        assertEquals(FALTA_ALGO, ShadowToast.getTextOfLatestToast());
        assertTrue(sinEstrellas.isShowing());
        // Talk 4 is activity 108; neither refused attempt created a row for Ana.
        assertNull(checkinOf(108, ANA));
    }

    @Test
    public void aRatingTheServerRefusesKeepsTheDialogOpen() throws Exception {
        startAgendaAs(ANA);
        tapTalk(2, "Taller de ventas consultivas");
        // After sessionExpires the send reaches the server and is refused there, rather than being
        // stopped by local validation.
        sessionExpires();

        Dialog dialog = rate(5, "Excelente");
        // A server refusal gives a different toast from local validation, keeps the dialog open,
        // stores nothing and leaves the stars at 0.
        assertEquals("Mensaje no enviado", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(checkinOf(105, ANA));
        assertEquals(0f, stars(), 0f);
    }
}
