package com.raldelio.gmmvegasconventio;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rate screen, which nothing in the app starts: started with its extras it shows the talk and posts the rating. */
public class RateActivityTest extends AgendaScreens {

    private RateActivity rateScreen;

    /** Starts RateActivity for activity 109 and sends the rating typed into it. */
    private void rate(int estrellas, String comentario) {
        // The id goes in as a long (109L). An int extra would not be returned by getLongExtra.
        Intent intent = new Intent(context(), RateActivity.class).putExtra("id", 109L).putExtra("hora", "20:00:00")
                .putExtra("nombre", "Cena de gala").putExtra("ponente", "Comite organizador");
        rateScreen = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        ((RatingBar) rateScreen.findViewById(R.id.rating)).setRating(estrellas);
        ((EditText) rateScreen.findViewById(R.id.txt_comentario)).setText(comentario);
        rateScreen.findViewById(R.id.send_button).performClick();
        // The rating is posted over the network; the asserts need its answer first.
        waitForNetwork();
    }

    /** The rating the server holds for that user on activity 109, or -1. */
    private int rated(String email) throws Exception {
        // The check-ins of activity 109 hold each user's rating in "calificacion".
        JSONArray filas = server.getCheckins(109);
        for (int i = 0; i < filas.length(); i++) {
            if (filas.getJSONObject(i).getLong("usuario_id") == server.getUser(email).getLong("id"))
                return filas.getJSONObject(i).getInt("calificacion");
        }
        // -1 when the user has no row, that is, when no rating got through.
        return -1;
    }

    @Test
    public void startedWithItsExtrasItShowsTheTalkAndPostsTheRating() throws Exception {
        startAgendaAs(LUIS);
        rate(3, "Buena cena");

        assertEquals("20:00:00", text(rateScreen.getWindow().getDecorView(), R.id.txt_fecha_hora_conferencia));
        assertEquals("Cena de gala", text(rateScreen.getWindow().getDecorView(), R.id.txt_nombre_conferencia));
        assertEquals("Comite organizador", text(rateScreen.getWindow().getDecorView(), R.id.txt_nombre_conferencista));
        assertEquals(3, rated(LUIS));
        assertTrue(rateScreen.isFinishing());
    }

    @Test
    public void aRatingTheServerRefusesKeepsTheScreenUntilTheBackArrow() throws Exception {
        startAgendaAs(ANA);
        // From here on, the server refuses Ana's requests.
        sessionExpires();
        rate(2, "Sin sesion");

        assertEquals("Mensaje no enviado", ShadowToast.getTextOfLatestToast());
        // A refused rating leaves the screen open; only the back arrow closes it.
        assertFalse(rateScreen.isFinishing());
        assertEquals(-1, rated(ANA));
        rateScreen.findViewById(R.id.back_btn).performClick();
        assertTrue(rateScreen.isFinishing());
    }
}
