package com.raldelio.gmmvegasconventio;

import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.controllers.UserDTO;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** Log in by key and validarnombre, through LoginNetworkCommunication as LoginActivity and RegisterActivity call it. */
public class LoginNetworkTest extends AppTest {

    private static UserDTO formulario(String email, String distribuidora) {
        UserDTO form = new UserDTO();
        form.nombre = "Luis Ramos";
        form.email = email;
        form.celular = "3398765432";
        form.distribuidora = distribuidora;
        return form;
    }

    @Test
    public void aKnownKeyGivesTheAttendeesProfile() {
        Answer answer = new Answer();
        // The key is trimmed before lookup; claveEmpleado comes back as "GMM1024".
        LoginNetworkCommunication.getInstance().validateUserAsync(" GMM1024 ", answer);
        UserDTO user = (UserDTO) answer.await();
        assertEquals("Ana Lucia Torres", user.nombre);
        // On a key login the email arrives in apellidoPaterno and the phone in apellidoMaterno.
        assertEquals(ANA, user.apellidoPaterno);
        assertEquals("5512345678", user.apellidoMaterno);
        assertEquals("GMM1024", user.claveEmpleado);
        assertEquals("Distribuidora del Norte", user.distribuidora);
        assertEquals("Pedro Torres", user.nombreEmergencia);
    }

    @Test
    public void anUnknownKeyGivesNoName() {
        Answer answer = new Answer();
        LoginNetworkCommunication.getInstance().validateUserAsync("GMM9999", answer);
        UserDTO user = (UserDTO) answer.await();
        // An unknown key is not a failure: the user comes back with a null name and a null token.
        assertNull(user.nombre);
        assertNull(user.getToken());
    }

    @Test
    public void validarnombreGivesATokenTheServerKnowsAsThatAttendee() throws Exception {
        Answer answer = new Answer();
        LoginNetworkCommunication.getInstance().validateUserAsync(formulario(LUIS, "comercial del bajio"), answer);
        UserDTO confirmed = (UserDTO) answer.await();
        // "-1" is the refusal token, so any other value is a real session.
        assertNotEquals("-1", confirmed.getToken());
        assertEquals(LUIS, confirmed.getEmail());

        Answer chats = new Answer();
        ChatNetworkCommunication.getInstance().getAllChats(confirmed.getToken(), chats);
        JSONObject mine = (JSONObject) chats.await();
        // The token belongs to Luis, whose server id is 3.
        assertEquals(3, mine.getJSONObject("content").getJSONObject("usuario").getLong("id"));
    }

    @Test
    public void aWrongDistribuidoraGivesMinusOneWithTheServersMessage() {
        Answer answer = new Answer();
        LoginNetworkCommunication.getInstance().validateUserAsync(formulario(LUIS, "Distribuidora del Norte"), answer);
        UserDTO refused = (UserDTO) answer.await();
        // On refusal the token is "-1" and the server's message is carried in the email field.
        assertEquals("-1", refused.getToken());
        assertEquals("Distribuidora incorrecta", refused.getEmail());
    }

    @Test
    public void anUnregisteredEmailFailsWithTheServersErrors() {
        Answer answer = new Answer();
        LoginNetworkCommunication.getInstance().validateUserAsync(formulario("nadie@ninguna.example", "GMM"), answer);
        // An unregistered email arrives as a failure with code 4 and the server's text, not as a
        // "-1" token.
        ServiceCommException failure = answer.awaitFailure();
        assertEquals(4, failure.getErrorCode());
        assertEquals("Correo no registrado", failure.getMessage());
    }
}
