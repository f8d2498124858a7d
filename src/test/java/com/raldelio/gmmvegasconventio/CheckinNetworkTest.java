/*
 * Checks check-in and rating for activity 109 through RateNetworkCommunication. A sendRates with
 * an empty comment and zero stars acts as the check-in, a later sendRates replaces that row, and
 * deleteRates removes it. The @Before logs in as LUIS and reads the token that login stored in the
 * "AmhCon" preferences, so the calls in these tests use that session. propia reads the
 * participants list and picks out Luis's row.
 */
package com.raldelio.gmmvegasconventio;

import com.raldelio.gmmvegasconventio.controllers.RateNetworkCommunication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Check-in and rating of a talk through RateNetworkCommunication, as ConferenciaFragment and RateDialog call it. */
public class CheckinNetworkTest extends AppTest {

    private static final String ACTIVIDAD = "109";

    private String token;

    @Before
    public void luisAfterTheSync() throws Exception {
        loggedInAs(LUIS);
        // loggedInAs must run first: before the sync stores a token, getString returns the null
        // default.
        token = context().getSharedPreferences("AmhCon", 0).getString("token", null);
    }

    /**
     * Returns whatever the callback delivered; callers treat it as the response String.
     */
    private Object enviar(String observacion, int calificacion) {
        Answer answer = new Answer();
        RateNetworkCommunication.getInstance().sendRates(token, ACTIVIDAD, observacion, calificacion, answer);
        return answer.await();
    }

    /** The row of the check-in list whose email is Luis's, as ConferenciaFragment finds its own; null if none. */
    private JSONObject propia() throws Exception {
        Answer answer = new Answer();
        RateNetworkCommunication.getInstance().getParticipantes(token, ACTIVIDAD, answer);
        JSONArray interesados = ((JSONObject) answer.await()).getJSONArray("content");
        JSONObject propia = null;
        for (int i = 0; i < interesados.length(); i++) {
            if (interesados.getJSONObject(i).getString("email").equals(LUIS)) {
                // Asserting null before each assignment makes a second row with Luis's email fail
                // the test, instead of being silently taken as the later match.
                assertNull("one row per user", propia);
                propia = interesados.getJSONObject(i);
            }
        }
        return propia;
    }

    @Test
    public void aCheckInIsListedAndItsDeleteRemovesIt() throws Exception {
        // enviar("", 0) is the plain check-in; the row checks below expect the empty comment and
        // the zero rating stored as sent.
        assertTrue(((String) enviar("", 0)).contains("\"success\":true"));
        JSONObject fila = propia();
        assertEquals(server.getUser(LUIS).getString("nombre"), fila.getString("nombre"));
        assertEquals(0, fila.getInt("calificacion"));
        assertEquals("", fila.getString("observaciones"));

        Answer borrado = new Answer();
        RateNetworkCommunication.getInstance().deleteRates(token, ACTIVIDAD, borrado);
        assertTrue(((String) borrado.await()).contains("\"success\":true"));
        // After the delete, no row has Luis's email, so propia returns null.
        assertNull(propia());
    }

    @Test
    public void aRatingAfterTheCheckInReplacesItsRow() throws Exception {
        enviar("", 0);
        // propia asserts a single row per user, so getting 4 stars and the trimmed comment back
        // shows this send replaced the check-in rather than adding a row.
        enviar("  Excelente cierre  ", 4);
        JSONObject fila = propia();
        assertEquals(4, fila.getInt("calificacion"));
        assertEquals("Excelente cierre", fila.getString("observaciones"));
    }
}
