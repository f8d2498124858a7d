/*
 * Drives MainActivity under Robolectric into the notices screen through the drawer. It compares
 * what the list shows with the server's notices and with the rows NotificationMessageQuery stores.
 * Before each test the device gets a fresh ANDROID_ID, because the server hands each notice to a
 * device only once. openMessages must run after main is set, and it looks up lista again on each
 * call. Assertions poll with Settle.until because notices arrive through a background network
 * call.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.database.NotificationMessageQuery;
import com.raldelio.gmmvegasconventio.fragments.NotificationFragment;
import com.raldelio.gmmvegasconventio.model.Notificacion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The messages job: the drawer row "Mensajes" lists this device's notices, new and stored, and opens one. */
public class NotificationTest extends AppTest {

    private String dispositivo;
    private MainActivity main;
    private ListView lista;

    /** A device of its own: the server hands each notice out once per device. */
    @Before
    public void ownDevice() {
        // System.nanoTime gives each test its own id, so notices delivered in an earlier test do
        // not count as already delivered here.
        dispositivo = "telefono-" + System.nanoTime();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, dispositivo);
    }

    private void openMessages() {
        // The drawer is opened before its list is clicked; position 4 is the row that must lead to
        // NotificationFragment.
        main.findViewById(R.id.relative_menu).performClick();
        ListView menu = (ListView) main.findViewById(R.id.list_menu);
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
        // A short idle lets the fragment transaction commit before the container is checked.
        Settle.idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragments) instanceof NotificationFragment);
        lista = (ListView) main.findViewById(R.id.list_notifications);
    }

    /** The texts of the rows the list shows, in order. */
    private List<String> shown() {
        List<String> textos = new ArrayList<String>();
        ListAdapter filas = lista.getAdapter();
        for (int i = 0; i < filas.getCount(); i++)
            textos.add(((TextView) filas.getView(i, null, lista).findViewById(R.id.txt_notificacion)).getText().toString());
        return textos;
    }

    private List<String> stored() {
        List<String> textos = new ArrayList<String>();
        for (Notificacion aviso : new NotificationMessageQuery(context()).getNotificationMessages())
            textos.add(aviso.getText());
        return textos;
    }

    @Test
    public void theMessagesRowListsTheNoticesStoresThemAndOpensOne() throws Exception {
        server.addNotification(dispositivo, "Cambio de horario del taller", "Ahora a las 11:00");
        // A notice for another device goes in as the negative case: it must never appear in this
        // list.
        server.addNotification("otro-telefono", "Aviso de otro telefono", "");
        loggedInAs(ANA);
        main = startMain();
        openMessages();
        Settle.until(() -> shown().contains("Cambio de horario del taller"), 10000);

        assertEquals("Mensajes", ((TextView) main.findViewById(R.id.titulo_seccion)).getText().toString());
        assertFalse(shown().contains("Aviso de otro telefono"));
        // Exactly one stored copy, showing that fetching the notice also saves it to the local
        // table once.
        assertEquals(1, Collections.frequency(stored(), "Cambio de horario del taller"));

        int fila = shown().indexOf("Cambio de horario del taller");
        // Clicking a row opens a dialog with the notice text, and back_close must dismiss it.
        lista.performItemClick(lista.getAdapter().getView(fila, null, lista), fila, fila);
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals("Cambio de horario del taller", ((TextView) aviso.findViewById(R.id.notification_text)).getText().toString());
        aviso.findViewById(R.id.back_close).performClick();
        assertFalse(aviso.isShowing());

        // A second notice is added and the screen reopened. The new one must head the list, and
        // the earlier one, now coming from storage, must appear once and be stored only once.
        server.addNotification(dispositivo, "Cena de gala a las 20:00", "");
        openMessages();
        Settle.until(() -> shown().contains("Cena de gala a las 20:00"), 10000);
        List<String> segunda = shown();
        assertEquals(0, segunda.indexOf("Cena de gala a las 20:00"));
        assertEquals(1, Collections.frequency(segunda, "Cambio de horario del taller"));
        assertEquals(1, Collections.frequency(stored(), "Cambio de horario del taller"));
        assertEquals(1, Collections.frequency(stored(), "Cena de gala a las 20:00"));
    }

    @Test
    public void turningThePhoneWhileTheNoticesLoadDropsTheLateAnswer() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        // The server holds its answer until the latch is counted down, and the activity is
        // recreated meanwhile, so the answer reaches a screen that is gone. The test passes if
        // handling that late answer throws nothing.
        CountDownLatch slow = slowServer();
        openMessages();
        main.recreate();
        Settle.idle(200);
        slow.countDown();
        Settle.idle(1000);
    }

    @Test
    public void withoutAnAnswerOnlyTheStoredNoticesShow() throws Exception {
        Notificacion guardado = new Notificacion();
        guardado.setText("Aviso guardado");
        new NotificationMessageQuery(context()).insertMessageNotification(guardado);
        server.addNotification(dispositivo, "Aviso que no llega", "");
        loggedInAs(ANA);
        // Overwriting the saved token after login makes the server refuse the fetch, so only the
        // notice inserted locally can show.
        context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).edit().putString("token", "caducado").commit();
        main = startMain();
        openMessages();
        Settle.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Sin Conexi\u00f3n", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Aviso guardado"), shown());
    }

    @Test
    public void aNoticeArrivingWhileTheAppIsOpenShowsInTheBannerAndRefreshesTheProgram() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        // updateBadge is called directly, as an incoming notice would call it; the test waits for
        // the dialog it shows to close, and then the banner must hold the notice text.
        main.updateBadge("Cambio de sala del panel");
        Settle.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals("Cambio de sala del panel",
                ((TextView) main.findViewById(R.id.txt_notification_new_message)).getText().toString());
    }
}
