/*
 * Loads the program into the local tables through JsonAssets. The source is either the convencion
 * answer fetched by InfoNetworkCommunication or, when given null, the bundled asset. The program
 * is read back by day with ActivityQuery. The tests check what gets written to the AmhCon
 * preferences and that each day's events come back with their times, speakers and image URLs.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldelio.gmmvegasconventio.controllers.InfoNetworkCommunication;
import com.raldelio.gmmvegasconventio.database.ActivityQuery;
import com.raldelio.gmmvegasconventio.database.JsonAssets;
import com.raldelio.gmmvegasconventio.model.Evento;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The program: the convencion answer and the bundled asset stored by JsonAssets and read back by day, as the agenda does. */
public class ProgramaDataTest extends AppTest {

    private SharedPreferences amhCon() {
        return context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
    }

    private ArrayList<Evento> dia(String fecha) {
        return new ActivityQuery(context()).getEventsDay(fecha);
    }

    @Test
    public void theConvencionAnswerIsStoredAndReadBackForOneDay() throws Exception {
        Answer answer = new Answer();
        InfoNetworkCommunication.getInstance().getInformationEvent(answer, "");
        JSONObject programa = (JSONObject) answer.await();
        // existActivities is checked before and after the insert, showing that insertJson alone
        // fills the table.
        assertFalse(new ActivityQuery(context()).existActivities());
        new JsonAssets(context()).insertJson(programa.toString());
        assertTrue(new ActivityQuery(context()).existActivities());

        // insertJson also saves the convention id and the start date to the AmhCon preferences.
        assertEquals("12", amhCon().getString("id", null));
        assertEquals("2016-09-05", amhCon().getString("fecha_inicio", null));
        ArrayList<Evento> martes = dia("2016-09-06");
        assertEquals(2, martes.size());
        Evento tendencias = martes.get(0);
        assertEquals(103, tendencias.getIdEvento());
        assertEquals("Tendencias del mercado", tendencias.getNombreEvento());
        assertEquals("09:00:00", tendencias.getHora());
        assertEquals("Mariana Lopez Ortega", tendencias.getPonenteList().get(0).getNombre().trim());
        // The stored image URL is the server's base URL plus the image path, so it depends on the
        // server the test runs against.
        assertEquals(server.getBaseUrl() + "img/actividad103.png", tendencias.getUrlImg());
        assertEquals("Comida de integracion", martes.get(1).getNombreEvento());
        // An activity without a speaker yields an empty speaker list, not null.
        assertTrue(martes.get(1).getPonenteList().isEmpty());
    }

    @Test
    public void anActivityStoredWithItsDateAndItsTimeApartIsListedOnItsDay() throws Exception {
        Evento taller = new Evento();
        taller.setIdEvento(150);
        taller.setNombreEvento("Taller de cierre");
        // The date is set as a Date and the time as a separate string, and getEventsDay must still
        // find the activity by its day string.
        taller.setFecha(new SimpleDateFormat("yyyy-MM-dd").parse("2016-09-07"));
        taller.setHora("10:00:00");
        new ActivityQuery(context()).insertActivity(taller, null, null);

        ArrayList<Evento> miercoles = dia("2016-09-07");
        assertEquals(1, miercoles.size());
        assertEquals("Taller de cierre", miercoles.get(0).getNombreEvento());
        assertEquals("10:00:00", miercoles.get(0).getHora());
    }

    @Test
    public void theBundledProgramIsLoadedWhenNoAnswerCame() throws Exception {
        // A null answer makes insertJson fall back to the bundled asset.
        new JsonAssets(context()).insertJson(null);

        assertEquals(CONVENCION, Integer.parseInt(amhCon().getString("id", "-1")));
        assertEquals("2016-09-05", amhCon().getString("fecha_inicio", null));
        ArrayList<Evento> lunes = dia("2016-09-05");
        assertEquals("Registro y bienvenida", lunes.get(0).getNombreEvento());
        assertEquals("Conferencia inaugural", lunes.get(1).getNombreEvento());
        assertEquals("Roberto Garza Villarreal", lunes.get(1).getPonenteList().get(0).getNombre().trim());
        // Each day from the 5th to the 9th must hold at least one activity; building the date by
        // string concatenation only works for single-digit days.
        for (int dia = 5; dia <= 9; dia++) {
            assertFalse("2016-09-0" + dia, dia("2016-09-0" + dia).isEmpty());
        }
    }
}
