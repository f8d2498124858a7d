/*
 * Checks MainActivity's drawer for a logged-in ANA: the five menu rows (a profile row with email
 * and photo, then four sections), opening and closing by tapping the header, switching fragment
 * and title from each row, and logging out. The drawer only slides as frames are drawn, so
 * drawerOpen advances the main looper and draws the window before asking DrawerLayout, and
 * Settle.until polls it. Each test sets main through startMain before using any helper.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.fragments.AcercaDeFragment;
import com.raldelio.gmmvegasconventio.fragments.NotificationFragment;
import com.raldelio.gmmvegasconventio.fragments.PerfilFragment;
import com.raldelio.gmmvegasconventio.fragments.ProgramaPagerFragment;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of MainActivity: its rows, opening and closing it, its sections, and logging out from it. */
public class DrawerTest extends AppTest {

    /**
     * row, drawerOpen and title all read from this field, so they throw NullPointerException if
     * called before startMain.
     */
    private MainActivity main;

    private View row(int position) {
        ListView list = (ListView) main.findViewById(R.id.list_menu);
        // Builds a fresh row view from the adapter rather than reading laid-out children, so any
        // position can be checked whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The host's next frame: 50 ms pass and the window is drawn (the drawer slides as it is drawn). */
    private void frame() {
        // 50 ms of looper time runs the pending slide steps. Bitmap.createBitmap throws for a zero
        // width or height, so the window must already be laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View window = main.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private boolean drawerOpen() {
        frame();
        // The drawer is asked only after a frame, so a slide in progress is judged from its latest
        // drawn state.
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.menu_layout));
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.titulo_seccion)).getText().toString();
    }

    @Test
    public void theDrawerShowsTheProfileRowThenTheSections() throws Exception {
        loggedInAs(ANA);
        main = startMain();

        ListView list = (ListView) main.findViewById(R.id.list_menu);
        assertEquals(5, list.getAdapter().getCount());
        View perfil = row(0);
        assertEquals("Ana Lucia Torres", text(perfil, R.id.txt_menu_item));
        assertEquals(ANA, text(perfil, R.id.txt_menu_extra));
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.txt_menu_extra).getVisibility());
        // With no stored photo, the profile row shows the ic_participants resource.
        assertEquals(R.drawable.ic_participants,
                shadowOf(((ImageView) perfil.findViewById(R.id.img_menu_item)).getDrawable()).getCreatedFromResId());
        String[] sections = {"Agenda", "Acerca de", "Perfil", "Mensajes"};
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], text(row(i + 1), R.id.txt_menu_item));
            assertEquals(View.GONE, row(i + 1).findViewById(R.id.txt_menu_extra).getVisibility());
        }
    }

    @Test
    public void theProfileRowShowsTheStoredPhoto() throws Exception {
        loggedInAs(ANA);
        // Writes a 30x20 JPEG into the app's files and stores its path under "imagen" in the
        // "perfil" preferences before startMain, so the activity finds it when it builds the row.
        File photo = new File(context().getFilesDir(), "perfil.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // commit writes synchronously, unlike apply, so the path is in place before the activity
        // starts.
        context().getSharedPreferences("perfil", 0).edit().putString("imagen", photo.getPath()).commit();
        main = startMain();

        ImageView image = (ImageView) row(0).findViewById(R.id.img_menu_item);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // A width of 30 shows the drawable came from the stored file rather than from a resource.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tappingTheHeaderOpensAndClosesTheDrawer() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        assertFalse(drawerOpen());

        main.findViewById(R.id.relative_menu).performClick();
        // The same header click toggles the drawer: the first opens it, the second closes it, each
        // within 5000 ms.
        Settle.until(this::drawerOpen, 5000);
        main.findViewById(R.id.relative_menu).performClick();
        Settle.until(() -> !drawerOpen(), 5000);
    }

    @Test
    public void tappingARowOpensItsSectionAndTitlesTheHeader() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        ListView list = (ListView) main.findViewById(R.id.list_menu);
        // Each entry is an adapter position, the expected fragment class and the header title.
        // Position 1 comes last, so the loop ends on the agenda, whose title is "Programa" while
        // its row reads "Agenda".
        Object[][] rows = {{2, AcercaDeFragment.class, "Acerca de"}, {3, PerfilFragment.class, "Perfil"},
                {4, NotificationFragment.class, "Mensajes"}, {1, ProgramaPagerFragment.class, "Programa"}};
        for (Object[] row : rows) {
            main.findViewById(R.id.relative_menu).performClick();
            // Rows are tapped from the open drawer, and the fragment is checked only after the
            // drawer has closed again.
            Settle.until(this::drawerOpen, 5000);
            int position = (Integer) row[0];
            // The position doubles as the row id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            Settle.until(() -> !drawerOpen(), 5000);
            assertEquals(row[1], main.getSupportFragmentManager().findFragmentById(R.id.container_fragments).getClass());
            assertEquals(row[2], title());
        }
    }

    @Test
    public void closingTheSessionClearsTheTokenAndReturnsToLogin() throws Exception {
        loggedInAs(ANA);
        main = startMain();

        main.findViewById(R.id.close_session).performClick();

        // Logging out overwrites the token with an empty string; the null default would only show
        // up if the key were removed.
        assertEquals("", context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).getString("token", null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
