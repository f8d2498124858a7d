package com.raldelio.gmmvegasconventio;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.database.FactoryDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the networking tests share: the way into "Chat de Soporte" (selectMenuItem(7); the drawer has no row for it),
 * the rows and bubbles a list shows, the rows of tbl_message, and an end to the polling threads the chat screens
 * start (they stop only when their screen pauses or goes, which a test's activity does not), so that they do not run
 * on into the other tests.
 */
public abstract class NetworkingScreens extends AppTest {

    /**
     * User ids as the server and tbl_message hold them; serverHas and storedMessages compare
     * against these.
     */
    protected static final long AGENTE_ID = 1;
    protected static final long ANA_ID = 2;
    protected static final long LUIS_ID = 3;

    /**
     * Every screen added here must declare a field named "thread" holding a started Thread, or
     * stopPolling fails.
     */
    private final List<Object> pollers = new ArrayList<>();

    /** Routes MainActivity to NetworkingFragment as selectMenuItem(7) does. */
    protected void openNetworking(MainActivity main) throws Exception {
        selectMenuItem(main, 7);
    }

    /** Marks a screen whose polling thread ("thread") must end with the test. */
    protected <T> T polling(T screen) {
        pollers.add(screen);
        return screen;
    }

    @After
    public void stopPolling() throws Exception {
        for (Object screen : pollers) {
            // getDeclaredField looks only at the screen's own class, not its superclasses.
            Field field = screen.getClass().getDeclaredField("thread");
            field.setAccessible(true);
            Thread thread = (Thread) field.get(screen);
            // Interrupt, then wait at most 5 s. A thread that ignores the interrupt keeps running
            // past the wait without failing the test.
            thread.interrupt();
            thread.join(5000);
        }
    }

    /** The rows of a list of people as drawn (row_interesados): "name / second line". */
    protected static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView the adapter inflates a new row each time, so every row is
            // read as freshly drawn.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(text(row, R.id.txt_nombre_interesado) + " / " + text(row, R.id.txt_empresa_interesado));
        }
        return shown;
    }

    /** The text a view shows, trimmed (stored speaker names end in blanks: ExpositorQuery joins empty surnames). */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    /** The bubbles of a message list as drawn: "mio: text" (aligned to the end) or "otro: text". */
    protected static List<String> bubbles(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.txt_mensaje);
            // Only gravity exactly equal to END counts as "mio". The cast expects the bubble's
            // parent to be a FrameLayout.
            boolean mine = ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity == Gravity.END;
            shown.add((mine ? "mio: " : "otro: ") + text.getText());
        }
        return shown;
    }

    /** Rows of tbl_message with that text: "col_id_user/col_envrev" each. */
    protected List<String> storedMessages(String text) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = new FactoryDatabase(context()).getReadableDatabase().rawQuery(
                "SELECT col_id_user, col_envrev FROM tbl_message WHERE col_message = ?", new String[]{text});
        while (cursor.moveToNext()) {
            // For example, user 2 with col_envrev 1 gives "2/1".
            rows.add(cursor.getLong(0) + "/" + cursor.getInt(1));
        }
        cursor.close();
        return rows;
    }

    /** Whether the server stored a message with that text from one user to another. */
    protected boolean serverHas(long from, long to, String text) {
        try {
            JSONArray messages = server.getMessages();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (m.getLong("usuario_src_id") == from && m.getLong("usuario_dst_id") == to && m.getString("texto").equals(text)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // JSON errors become assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
