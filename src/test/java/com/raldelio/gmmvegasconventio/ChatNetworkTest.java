/*
 * Exercises the chat calls of ChatNetworkCommunication against the server from AppTest; each call
 * gets an Answer whose await blocks until the callback delivers the reply. One test posts two
 * messages as LUIS to user "2" and reads the conversation back with ANA's token, checking order,
 * trimming, sender and recipient ids and strictly rising timestamps. The other checks the head of
 * the attendee list. Tokens come straight from server.newToken, so neither test needs a prior
 * login.
 */
package com.raldelio.gmmvegasconventio;

import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages between attendees through ChatNetworkCommunication, as ChatActivity and the networking screens call it. */
public class ChatNetworkTest extends AppTest {

    /**
     * Unwraps the "content" object from an await result; the cast throws ClassCastException if the
     * callback delivered something other than a JSONObject.
     */
    private static JSONObject contenido(Object answer) throws Exception {
        return ((JSONObject) answer).getJSONObject("content");
    }

    @Test
    public void aMessageSentIsReadBackByTheOtherUserInOrder() throws Exception {
        String luis = server.newToken(LUIS);
        // The nanoTime suffix makes this run's first text differ from messages left by earlier
        // runs, so finding it second to last shows it is this run's message.
        String primero = "Hola Ana " + System.nanoTime();
        // The second text is padded with spaces, and the read-back expects it trimmed, so the send
        // path's trimming is checked too.
        for (String texto : new String[] {primero, "  nos vemos en el panel  "}) {
            Answer enviado = new Answer();
            ChatNetworkCommunication.getInstance().sendMessage(luis, "2", texto, enviado);
            // sendMessage answers with the raw response String, so success is checked by substring
            // rather than by parsing.
            assertTrue(((String) enviado.await()).contains("\"success\":true"));
        }

        Answer conversacion = new Answer();
        ChatNetworkCommunication.getInstance().getConversation(server.newToken(ANA), "3", conversacion);
        JSONObject leida = contenido(conversacion.await());
        assertEquals(2, leida.getJSONObject("usuario").getLong("id"));
        JSONArray mensajes = leida.getJSONArray("mensajes");
        // Only the last two messages are checked by position, because the conversation can also
        // hold messages from earlier runs.
        JSONObject penultimo = mensajes.getJSONObject(mensajes.length() - 2);
        JSONObject ultimo = mensajes.getJSONObject(mensajes.length() - 1);
        assertEquals(primero, penultimo.getString("texto"));
        assertEquals("nos vemos en el panel", ultimo.getString("texto"));
        assertEquals(3, ultimo.getLong("usuario_src_id"));
        assertEquals(2, ultimo.getLong("usuario_dst_id"));
        // Starting at 1 compares each adjacent pair, so two messages with equal lasttime values
        // fail the test.
        for (int i = 1; i < mensajes.length(); i++) {
            assertTrue(mensajes.getJSONObject(i - 1).getLong("lasttime") < mensajes.getJSONObject(i).getLong("lasttime"));
        }
    }

    @Test
    public void theAttendeeListStartsWithTheSupportAgent() throws Exception {
        Answer asistentes = new Answer();
        ChatNetworkCommunication.getInstance().getAssistantsChat(server.newToken(ANA), asistentes);
        // Here "content" is an array, unlike the conversation reply, where it is an object.
        JSONArray lista = ((JSONObject) asistentes.await()).getJSONArray("content");
        assertEquals(AGENTE, lista.getJSONObject(0).getString("email"));
        assertEquals(1, lista.getJSONObject(0).getLong("id"));
    }
}
