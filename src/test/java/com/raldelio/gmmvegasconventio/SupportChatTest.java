/*
 * Opens the support chat through MainActivity and checks its message bubbles against what the
 * server holds. The main and chat fields are shared: awaitSupportChat accepts only a "Chat"
 * fragment different from the one in chat, then stores it, and send types into that stored
 * fragment. Agent replies are added with server.addMessage and must reach the list through the
 * chat's polling. Each wait is bounded by Settle.until, which fails the test on timeout.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.raldelio.gmmvegasconventio.fragments.ChatSupportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1 of "Support chat and networking": a normal attendee reaches the support agent through selectMenuItem(7). */
public class SupportChatTest extends NetworkingScreens {

    /**
     * The agent's first message to Ana. openAsAna waits for it, so every test starts with the
     * history already loaded.
     */
    private static final String BIENVENIDA = "Hola Ana, bienvenida a la convencion. Escribenos si necesitas ayuda.";

    private MainActivity main;
    private ChatSupportFragment chat;

    /** Waits until a new support chat took the container; returns its message list. */
    private ListView awaitSupportChat() {
        // On the first call chat is null, so any added "Chat" fragment qualifies. After back the
        // old fragment may still be found by its tag, so requiring a different one waits for the
        // replacement.
        final Fragment before = chat;
        Settle.until(() -> {
            Fragment found = main.getSupportFragmentManager().findFragmentByTag("Chat");
            return found != null && found != before && found.isAdded();
        }, 10000);
        chat = polling((ChatSupportFragment) main.getSupportFragmentManager().findFragmentByTag("Chat"));
        return (ListView) chat.getView().findViewById(R.id.list_mensajes);
    }

    private ListView openAsAna() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        openNetworking(main);
        final ListView list = awaitSupportChat();
        // History arrives asynchronously, so the list is empty at first.
        Settle.until(() -> bubbles(list).contains("otro: " + BIENVENIDA), 10000);
        return list;
    }

    /**
     * Does not wait; callers that need the server's side use serverHas.
     */
    private void send(String text) {
        ((EditText) chat.getView().findViewById(R.id.edt_mensaje)).setText(text);
        chat.getView().findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void anAttendeeChatsWithTheSupportAgent() throws Exception {
        final ListView list = openAsAna();
        assertEquals("Soporte GMM", text(chat.getView(), R.id.titulo_seccion));

        send("Necesito ayuda con mi gafete");
        // Checked without waiting: the bubble is shown locally before the server answers.
        assertTrue(bubbles(list).contains("mio: Necesito ayuda con mi gafete"));
        Settle.until(() -> serverHas(ANA_ID, AGENTE_ID, "Necesito ayuda con mi gafete"), 10000);

        server.addMessage(AGENTE_ID, ANA_ID, "Pasa al modulo de registro");
        Settle.until(() -> bubbles(list).contains("otro: Pasa al modulo de registro"), 10000);
        // Exactly one stored copy of the reply, with AGENTE_ID as its sender.
        assertEquals(Collections.singletonList(AGENTE_ID + "/0"), storedMessages("Pasa al modulo de registro"));
        // Exactly one copy of Ana's message: the poll that brought the reply must not add her own
        // message a second time.
        assertEquals(1, Collections.frequency(bubbles(list), "mio: Necesito ayuda con mi gafete"));
    }

    @Test
    public void theFirstMessageOfANewConversationShowsOnce() throws Exception {
        // Removes any earlier conversation between Luis and the agent, so his message is the first
        // one.
        server.dropConversation(AGENTE_ID, LUIS_ID);
        loggedInAs(LUIS);
        main = startMain();
        openNetworking(main);
        final ListView list = awaitSupportChat();
        send("Hola, es mi primer mensaje");
        Settle.until(() -> serverHas(LUIS_ID, AGENTE_ID, "Hola, es mi primer mensaje"), 10000);

        server.addMessage(AGENTE_ID, LUIS_ID, "Bienvenido, Luis");
        Settle.until(() -> bubbles(list).contains("otro: Bienvenido, Luis"), 10000);
        assertEquals(1, Collections.frequency(bubbles(list), "mio: Hola, es mi primer mensaje"));
    }

    @Test
    public void backOpensTheChatAgainWithTheStoredHistoryOnce() throws Exception {
        openAsAna();
        // Leaving the chat opens a new one, which awaitSupportChat tells apart from the first by
        // identity.
        main.onBackPressed();
        final ListView list = awaitSupportChat();
        assertTrue(bubbles(list).contains("otro: " + BIENVENIDA));
        server.addMessage(AGENTE_ID, ANA_ID, "Tu gafete ya esta listo");
        Settle.until(() -> bubbles(list).contains("otro: Tu gafete ya esta listo"), 10000);
        // The history is shown once: reloading it and polling do not duplicate the welcome.
        assertEquals(1, Collections.frequency(bubbles(list), "otro: " + BIENVENIDA));
    }

    @Test
    public void leavingTheChatStopsItsPollingAndDropsTheLateAnswerToASend() throws Exception {
        openAsAna();
        ChatSupportFragment left = chat;
        // Holds the server's answers, so the send is still pending when back is pressed. The 100
        // ms idle lets the back step run before the latch opens.
        CountDownLatch slow = slowServer();
        send("Ya lo resolvi, gracias");
        main.onBackPressed();
        Settle.idle(100);
        slow.countDown();
        awaitSupportChat();
        // The message still reaches the server even though its sender has left.
        Settle.until(() -> serverHas(ANA_ID, AGENTE_ID, "Ya lo resolvi, gracias"), 10000);

        // Reads the private "thread" field of the chat that was left. If the field is renamed,
        // getDeclaredField throws and the test fails.
        Field field = ChatSupportFragment.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread poller = (Thread) field.get(left);
        // Bounded wait, so a poller that never stops fails the assertion instead of hanging the
        // run.
        poller.join(5000);
        assertFalse(poller.isAlive());
    }

    @Test
    public void aBlankTextIsNotSent() throws Exception {
        ListView list = openAsAna();
        int shown = list.getAdapter().getCount();
        // Three spaces and nothing else; the list count must stay the same.
        send("   ");
        assertEquals(shown, list.getAdapter().getCount());
    }

    @Test
    public void anUnknownSessionOpensNoChat() throws Exception {
        loggedInAs(ANA);
        // Replaces the stored token with one the server does not know.
        context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).edit().putString("token", "caducado").commit();
        main = startMain();
        openNetworking(main);
        // showedToast checks every toast shown so far, so both messages must have appeared in any
        // order.
        Settle.until(() -> ShadowToast.showedToast("Sin Conexion.") && ShadowToast.showedToast("Error al traer chats"), 10000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Chat"));
        View tabs = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_NETWORK").getView().findViewById(R.id.container_controls);
        // The networking tabs stay hidden when no chat could be opened.
        assertEquals(View.INVISIBLE, tabs.getVisibility());
    }
}
