/*
 * Tests the support agent's side of networking. The Participantes tab lists every attendee, and
 * the Chat tab lists one row per conversation. Tapping a row starts ChatActivity with the
 * attendee's id and name as extras. Tests seed messages on the test server with addMessage and
 * then wait for polling to show them as "mio"/"otro" bubbles. Other cases check that sends reach
 * the server, that no bubble is duplicated, that pausing and resuming the chat leaves no extra
 * database connection open, and that an unknown attendee produces both error toasts.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.raldelio.gmmvegasconventio.fragments.NetworkingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2 of "Support chat and networking": the support agent's tabs Participantes and Chat, and ChatActivity. */
public class AgentNetworkingTest extends NetworkingScreens {

    private MainActivity main;
    private NetworkingFragment networking;

    /**
     * Stores the fragment in the networking field, which page and list depend on, once its
     * section_container is visible (waiting up to 10 s). It then applies polling to the chat page.
     */
    private void openAsAgent() throws Exception {
        loggedInAs(AGENTE);
        main = startMain();
        openNetworking(main);
        Settle.until(() -> {
            networking = (NetworkingFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_NETWORK");
            return networking != null && networking.getView() != null
                    && networking.getView().findViewById(R.id.section_container).getVisibility() == View.VISIBLE;
        }, 10000);
        polling(page(1));
    }

    /** The page the SectionsAdapter put at that position (0 participants, 1 chats). */
    private Fragment page(int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<container id>:<position>", so
        // this lookup finds the page the adapter created for that position.
        return networking.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.section_container + ":" + position);
    }

    private ListView list(int position) {
        return (ListView) page(position).getView().findViewById(R.id.list_section_items);
    }

    /** Taps the row of a list and returns the activity it started. */
    private Intent tap(ListView list, int position) {
        // Builds a fresh row view through the adapter instead of using an on-screen child, so rows
        // outside the visible area can be tapped too. It returns null if the tap started no
        // activity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private ChatActivity startChat(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views and first
        // download are already requested when polling receives it.
        return polling(Robolectric.buildActivity(ChatActivity.class, intent).setup().get());
    }

    /** The database connections that are open. */
    private static List<Object> openDatabases() throws Exception {
        // getActiveDatabases is a private static method, so it is reached by reflection and
        // invoked with a null receiver. Only connections that are still open are kept.
        Method activas = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        activas.setAccessible(true);
        List<Object> abiertas = new ArrayList<>();
        for (Object db : (List<?>) activas.invoke(null)) {
            if (((SQLiteDatabase) db).isOpen())
                abiertas.add(db);
        }
        return abiertas;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_mensaje)).setText(text);
        // Typing into edt_mensaje and then clicking btn_enviar is the same order a user follows;
        // the activity reads the text on click.
        chat.findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void theSupportAgentSeesParticipantsAndChats() throws Exception {
        // Seeded before the screen opens, so this message exists when the chat list first loads.
        server.addMessage(ANA_ID, AGENTE_ID, "Donde recojo mi gafete?");
        openAsAgent();
        assertEquals(View.VISIBLE, networking.getView().findViewById(R.id.container_controls).getVisibility());
        // Three participants are expected, and the first row is the support account itself; each
        // row reads "name / company".
        Settle.until(() -> list(0).getAdapter().getCount() == 3, 10000);
        assertEquals(Arrays.asList("Soporte GMM / GMM", "Ana Lucia Torres / Distribuidora del Norte",
                "Luis Ramos / Comercial del Bajio"), rows(list(0)));

        networking.getView().findViewById(R.id.btn_chats).performClick();
        assertEquals("Chat", text(networking.getView(), R.id.txt_titulo_seccion));
        Settle.until(() -> rows(list(1)).contains("Ana Lucia Torres / Donde recojo mi gafete?"), 10000);
        List<String> chats = rows(list(1));
        // The attendee must appear in exactly one chat row, so the conversation is not listed
        // twice.
        assertEquals(1, chats.stream().filter(row -> row.startsWith("Ana Lucia Torres / ")).count());

        Intent next = tap(list(1), chats.indexOf("Ana Lucia Torres / Donde recojo mi gafete?"));
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The attendee id travels as a String extra, not a number.
        assertEquals(String.valueOf(ANA_ID), next.getStringExtra("idDestino"));
        assertEquals("Ana Lucia Torres", next.getStringExtra("Nombre"));

        networking.getView().findViewById(R.id.btn_participantes).performClick();
        assertEquals("Participantes", text(networking.getView(), R.id.txt_titulo_seccion));
    }

    @Test
    public void theAgentAnswersAParticipantInChatActivity() throws Exception {
        openAsAgent();
        Settle.until(() -> list(0).getAdapter().getCount() == 3, 10000);
        // Row 1 of the participant list is the first attendee after the support account.
        final ChatActivity chat = startChat(tap(list(0), 1));
        final ListView mensajes = (ListView) chat.findViewById(R.id.list_mensajes);
        assertEquals("Ana Lucia Torres", text(chat.getWindow().getDecorView(), R.id.titulo_seccion));
        Settle.until(() -> bubbles(mensajes).contains("mio: Hola Ana, bienvenida a la convencion. Escribenos si necesitas ayuda."), 10000);

        send(chat, "Tu gafete esta en el modulo 3");
        // Checked right after the click with no wait, so the sent bubble must appear before the
        // server answers.
        assertTrue(bubbles(mensajes).contains("mio: Tu gafete esta en el modulo 3"));
        Settle.until(() -> serverHas(AGENTE_ID, ANA_ID, "Tu gafete esta en el modulo 3"), 10000);

        server.addMessage(ANA_ID, AGENTE_ID, "Gracias, ya lo tengo");
        Settle.until(() -> bubbles(mensajes).contains("otro: Gracias, ya lo tengo"), 10000);
        // The incoming message must be stored locally exactly once, under the attendee's id with
        // status 0.
        assertEquals(Collections.singletonList(ANA_ID + "/0"), storedMessages("Gracias, ya lo tengo"));
        // Polling after the send must not add a second bubble for the agent's own message.
        assertEquals(1, Collections.frequency(bubbles(mensajes), "mio: Tu gafete esta en el modulo 3"));
    }

    @Test
    public void afterAPauseTheChatShowsNewMessagesAgainAndLeavesNoDatabaseOpen() throws Exception {
        loggedInAs(AGENTE);
        // Snapshot taken before the activity exists, so the comparison at the end counts only
        // connections opened by the chat.
        List<Object> abiertas = openDatabases();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(context(), ChatActivity.class).putExtra("idDestino", String.valueOf(ANA_ID)).putExtra("Nombre", "Ana Lucia Torres")).setup();
        final ListView mensajes = (ListView) polling(controller.get()).findViewById(R.id.list_mensajes);
        Settle.until(() -> bubbles(mensajes).contains("mio: Hola Ana, bienvenida a la convencion. Escribenos si necesitas ayuda."), 10000);

        controller.pause();
        // Idles 2.5 s while paused. After resume, polling must pick up a message that arrives
        // later.
        Settle.idle(2500);
        controller.resume();
        server.addMessage(ANA_ID, AGENTE_ID, "Ya regrese al salon");
        Settle.until(() -> bubbles(mensajes).contains("otro: Ya regrese al salon"), 10000);
        List<Object> nuevas = openDatabases();
        // Whatever is left was opened after the snapshot and is still open, and the list must be
        // empty.
        nuevas.removeAll(abiertas);
        assertEquals(Collections.emptyList(), nuevas);
    }

    @Test
    public void theAgentsFirstMessageToAnAttendeeWhoNeverWroteShowsOnce() throws Exception {
        // Removes any conversation between the agent and this attendee, so the first send starts a
        // new one.
        server.dropConversation(AGENTE_ID, LUIS_ID);
        openAsAgent();
        Settle.until(() -> list(0).getAdapter().getCount() == 3, 10000);
        // Row 2 is the second attendee, the one whose conversation was dropped.
        final ChatActivity chat = startChat(tap(list(0), 2));
        final ListView mensajes = (ListView) chat.findViewById(R.id.list_mensajes);
        assertEquals("Luis Ramos", text(chat.getWindow().getDecorView(), R.id.titulo_seccion));
        send(chat, "Hola Luis, tu gafete esta listo");
        Settle.until(() -> serverHas(AGENTE_ID, LUIS_ID, "Hola Luis, tu gafete esta listo"), 10000);

        server.addMessage(LUIS_ID, AGENTE_ID, "Voy por el");
        Settle.until(() -> bubbles(mensajes).contains("otro: Voy por el"), 10000);
        // Even after the reply arrives and the list reloads, the agent's first message must show
        // exactly once.
        assertEquals(1, Collections.frequency(bubbles(mensajes), "mio: Hola Luis, tu gafete esta listo"));
    }

    @Test
    public void aChatWithAnUnknownAttendeeReportsBothFailures() throws Exception {
        loggedInAs(AGENTE);
        main = startMain();
        // Id 999 is not among the seed's users, so both the conversation download and the send
        // must fail, each with its own toast.
        ChatActivity chat = startChat(new Intent(context(), ChatActivity.class).putExtra("idDestino", "999").putExtra("Nombre", "Nadie"));
        Settle.until(() -> ShadowToast.showedToast("Error al descargar conversaci\u00f3n"), 10000);
        send(chat, "Sigues en la convencion?");
        Settle.until(() -> ShadowToast.showedToast("Mensaje no enviado"), 10000);
    }
}
