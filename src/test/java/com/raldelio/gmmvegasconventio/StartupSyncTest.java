/*
 * Tests read the program back two ways: from the database through ActivityQuery.getEventsDay, and
 * from the adapter of the agenda's list_events view. The offline helper swaps in an unreachable
 * address and then waits on both the toast and the list, so assertions run only after start-up has
 * finished. Activity names that only the server sends, or only the bundled program has, show which
 * source filled the schedule.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.controllers.BasicNetworkCommunication;
import com.raldelio.gmmvegasconventio.database.ActivityQuery;
import com.raldelio.gmmvegasconventio.model.Evento;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainActivity's start-up sync: the program from the server, or the stored or bundled one when the server is down. */
public class StartupSyncTest extends AppTest {

    private List<String> storedActivities(String date) {
        // Keeps the order getEventsDay returns; the tests only use contains, so that order does
        // not matter to them.
        List<String> names = new ArrayList<String>();
        for (Evento evento : new ActivityQuery(context()).getEventsDay(date)) {
            names.add(evento.getNombreEvento());
        }
        return names;
    }

    /** The activities the agenda's first page (the first day) lists. */
    private static List<String> agendaFirstDay(MainActivity main) {
        // Reads whatever adapter list_events has at call time, and casts each item to Evento.
        ListView list = (ListView) main.findViewById(R.id.list_events);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Evento) list.getAdapter().getItem(i)).getNombreEvento());
        }
        return names;
    }

    /** Starts MainActivity with the server down and waits for the "Sin Conexión" toast and the program. */
    private MainActivity startMainOffline() throws Exception {
        // Set before the activity is built, so even its first sync request fails.
        BasicNetworkCommunication.currentServiceURL = unreachable();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getTextOfLatestToast sees only the newest toast, so a later toast would hide this one.
        // The list check is also needed because the toast can appear before the agenda exists.
        Settle.until(() -> "Sin Conexi\u00f3n".equals(ShadowToast.getTextOfLatestToast())
                && main.findViewById(R.id.list_events) != null, 10000);
        return main;
    }

    @Test
    public void theFirstStartReplacesTheScheduleWithTheServersProgramAndShowsTheAgenda() throws Exception {
        loggedInAs(ANA);
        // An activity on the same day but from another convention; finding it gone proves the sync
        // replaces the stored day rather than adding to it.
        Evento viejo = new Evento();
        viejo.setIdEvento(999);
        viejo.setNombreEvento("Actividad de otra convencion");
        viejo.setHora("2016-09-06 08:00:00");
        new ActivityQuery(context()).insertActivity(viejo);

        MainActivity main = startMain();

        assertEquals(CONVENCION, MainActivity.idConvencion);
        // The convention id is checked twice: in the static field and as a string under "id" in
        // the "AmhCon" preferences.
        assertEquals(String.valueOf(CONVENCION), context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).getString("id", null));
        List<String> dia6 = storedActivities("2016-09-06");
        assertTrue(dia6.contains("Comida de integracion"));
        assertFalse(dia6.contains("Actividad de otra convencion"));
        assertEquals("Programa", ((TextView) main.findViewById(R.id.titulo_seccion)).getText().toString());
        assertEquals("Registro y bienvenida", agendaFirstDay(main).get(0));
    }

    @Test
    public void withTheServerDownAFirstStartLoadsTheBundledProgram() throws Exception {
        loggedInAs(ANA);
        MainActivity main = startMainOffline();

        assertEquals(CONVENCION, MainActivity.idConvencion);
        List<String> dia6 = storedActivities("2016-09-06");
        // "Tendencias del mercado" is in the bundled program and "Comida de integracion" only
        // comes from the server, so this pair shows the bundled data was loaded.
        assertTrue(dia6.contains("Tendencias del mercado"));
        assertFalse(dia6.contains("Comida de integracion"));
        assertEquals("Registro y bienvenida", agendaFirstDay(main).get(0));
    }

    @Test
    public void withTheServerDownAfterASyncTheStoredProgramIsShown() throws Exception {
        loggedInAs(ANA);
        // A first start with the server up stores the server's program. The offline start that
        // follows must then show that stored program and not the bundled one.
        startMain();
        MainActivity main = startMainOffline();

        assertEquals(CONVENCION, MainActivity.idConvencion);
        assertTrue(storedActivities("2016-09-06").contains("Comida de integracion"));
        assertEquals("Registro y bienvenida", agendaFirstDay(main).get(0));
    }

    @Test
    public void aSecondRefreshBeforeTheFirstAnswerLeavesNoDialogOpen() throws Exception {
        loggedInAs(ANA);
        // Both requests wait on AsyncController's queue until the latch opens
        CountDownLatch latch = slowServer();
        // Built without waiting, so the first refresh is still held when selecting item 1 starts
        // another.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectMenuItem(main, 1);
        latch.countDown();
        waitForNetwork();

        // getShownDialogs lists every dialog shown during the test, so each one must have been
        // closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
