/*
 * Fetches notices for a token and a device id through NotificationNetworkCommunication and parses
 * them with Notificacion.getNewNotificationsFromJSON. The first fetch for a device returns both
 * its own notice and the general welcome. A second fetch from the same device returns nothing.
 * Another device gets only the welcome.
 */
package com.raldelio.gmmvegasconventio;

import com.raldelio.gmmvegasconventio.controllers.NotificationNetworkCommunication;
import com.raldelio.gmmvegasconventio.model.Notificacion;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices through NotificationNetworkCommunication, read as NotificationFragment reads them. */
public class NotificationNetworkTest extends AppTest {

    /**
     * The device type is read from the app's own string resources, so the request carries the same
     * value the app sends.
     */
    private ArrayList<Notificacion> nuevas(String token, String mobileId) throws Exception {
        Answer answer = new Answer();
        NotificationNetworkCommunication.getInstance().getNotifications(token,
                context().getString(R.string.device_type), mobileId, answer);
        // The answer is cast to the JSONObject that the parser takes.
        return Notificacion.getNewNotificationsFromJSON((JSONObject) answer.await());
    }

    private static ArrayList<String> textos(ArrayList<Notificacion> avisos) {
        ArrayList<String> textos = new ArrayList<String>();
        for (Notificacion aviso : avisos) {
            textos.add(aviso.getText());
        }
        return textos;
    }

    @Test
    public void eachNoticeIsDeliveredOncePerDevice() throws Exception {
        String token = server.newToken(ANA);
        // Random ids keep these devices apart from those of other tests, because the server
        // remembers what it already gave each device.
        String telefono = UUID.randomUUID().toString();
        String otro = UUID.randomUUID().toString();
        server.addNotification(telefono, "Su gafete esta listo", "Recojalo en el modulo 3");

        ArrayList<Notificacion> primera = nuevas(token, telefono);
        assertTrue(textos(primera).contains("Su gafete esta listo"));
        assertTrue(textos(primera).contains("Bienvenidos a la Convencion GMM 2016"));
        Notificacion gafete = primera.get(textos(primera).indexOf("Su gafete esta listo"));
        assertEquals("Recojalo en el modulo 3", gafete.getExtra());

        // The repeat fetch from the same device is empty: each notice, the general welcome
        // included, goes out only once per device.
        assertTrue(nuevas(token, telefono).isEmpty());
        ArrayList<String> delOtro = textos(nuevas(token, otro));
        assertTrue(delOtro.contains("Bienvenidos a la Convencion GMM 2016"));
        assertFalse(delOtro.contains("Su gafete esta listo"));
    }
}
