/*
 * Tests the agenda as ProgramaPagerFragment shows it once the program has synchronised. Each day
 * page's visible rows are read as "time|name|speaker" strings and compared with DIAS, which has
 * one array per page in pager order. Other tests cover a very long talk name written straight into
 * the local database, the rule that only talks with a speaker open ConferenciaFragment, and
 * bringing the program back from the drawer after another section was shown.
 */
package com.raldelio.gmmvegasconventio;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.raldelio.gmmvegasconventio.fragments.AcercaDeFragment;
import com.raldelio.gmmvegasconventio.fragments.ConferenciaFragment;
import com.raldelio.gmmvegasconventio.fragments.ProgramaPagerFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The agenda by day: one page per convention day, each listing that day's talks; a talk with a speaker opens. */
public class AgendaTest extends AgendaScreens {

    /** Rows of each day of the seed (2016-09-05 .. 09): time | name | speaker. */
    private static final String[][] DIAS = {
            {"09:00:00|Registro y bienvenida|", "10:30:00|Conferencia inaugural|Roberto Garza Villarreal"},
            {"09:00:00|Tendencias del mercado|Mariana Lopez Ortega", "14:00:00|Comida de integracion|"},
            {"10:00:00|Taller de ventas consultivas|Jorge Mendez Salas"},
            {"11:00:00|Recorrido por la Expo|", "16:00:00|Panel de distribuidores|Roberto Garza Villarreal"},
            {"18:00:00|Mensaje de clausura|Mariana Lopez Ortega", "20:00:00|Cena de gala|"}};

    /**
     * Reads only the child views the ListView has laid out, so rows below the visible area are
     * missed. The text helper trims, so a talk without a speaker ends in "|".
     */
    private List<String> rows(ListView talks) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < talks.getChildCount(); i++) {
            rows.add(text(talks.getChildAt(i), R.id.txt_hora_evento) + "|" + text(talks.getChildAt(i), R.id.txt_nombre_evento)
                    + "|" + text(talks.getChildAt(i), R.id.txt_ponente_evento));
        }
        return rows;
    }

    @Test
    public void afterTheSyncEachDayPageListsItsOwnTalks() throws Exception {
        startAgendaAs(ANA);
        assertTrue(shown() instanceof ProgramaPagerFragment);
        assertEquals(5, pager().getAdapter().getCount());
        for (int dia = 0; dia < 5; dia++) {
            // Page titles are the day numbers, so pages 0 to 4 must be titled 5 to 9.
            assertEquals(String.valueOf(dia + 5), pager().getAdapter().getPageTitle(dia));
            assertEquals("day " + (dia + 5), Arrays.asList(DIAS[dia]), rows(showDay(dia)));
        }
        assertEquals("Programa", text(main.getWindow().getDecorView(), R.id.titulo_seccion));
    }

    /** Native graphics, so that long names wrap over several lines. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void talksWithLongNamesAreAllListed() throws Exception {
        startAgendaAs(ANA);
        // Builds a 492-character name: the 41-character phrase repeated 12 times. The trailing
        // space is then removed by trim in the assertion.
        String largo = "Mensaje de clausura del director general ".repeat(12);
        SQLiteDatabase db = context().openOrCreateDatabase("amhedirConvention.db", Context.MODE_PRIVATE, null);
        ContentValues valores = new ContentValues();
        valores.put("col_name", largo);
        // Renames every activity whose start time begins with the last day's date. That covers
        // both rows of page 4, though only the second row is asserted.
        db.update("tbl_activity", valores, "col_h_start LIKE '2016-09-09%'", null);
        db.close();

        ListView talks = showDay(4);
        assertEquals(2, talks.getChildCount());
        // The 20:00 row must still show the full long name and an empty speaker, which shows the
        // long text did not push that row out of the list.
        assertEquals("20:00:00|" + largo.trim() + "|", rows(talks).get(1));
    }

    @Test
    public void onlyATalkWithASpeakerOpensItsDetail() throws Exception {
        startAgendaAs(ANA);
        tapTalk(0, "Registro y bienvenida");
        // A talk without a speaker must not open anything, so the pager stays in
        // container_fragments.
        assertTrue(shown() instanceof ProgramaPagerFragment);

        tapTalk(0, "Conferencia inaugural");
        assertTrue(shown() instanceof ConferenciaFragment);
        assertEquals("Conferencia inaugural", text(view(R.id.container_fragments), R.id.txt_nombre_conferencia));

        // Back must return from the talk detail to the pager, and page 1 must again list exactly
        // that day's talks.
        main.onBackPressed();
        Settle.idle(200);
        assertEquals(Arrays.asList(DIAS[1]), rows(showDay(1)));
    }

    @Test
    public void theDrawerRowAgendaBringsTheProgramBack() throws Exception {
        startAgendaAs(ANA);
        ListView menu = (ListView) view(R.id.list_menu);
        // Drawer position 2 opens Acerca de and position 1 the agenda, as the instanceof checks
        // show.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Settle.idle(200);
        assertTrue(shown() instanceof AcercaDeFragment);

        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Settle.idle(200);
        // Waits for the reload's network calls and then idles again, so the pager built from their
        // answers is laid out before its rows are read.
        waitForNetwork();
        Settle.idle(200);
        assertTrue(shown() instanceof ProgramaPagerFragment);
        assertEquals(Arrays.asList(DIAS[3]), rows(showDay(3)));
    }
}
