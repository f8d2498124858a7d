/*
 * Checks how each kind of failure reaches the callback, using the real network singletons against
 * the test server: an unreachable service URL, an unknown token, a refused upload, an HTTP error
 * status that has a body, and an image that cannot be downloaded. Each call hands an Answer to a
 * controller and then blocks on awaitFailure() or await() until the controller reports back. The
 * assertions then read the ServiceCommException or the result a screen would get.
 */
package com.raldelio.gmmvegasconventio;

import android.graphics.Bitmap;

import com.raldelio.gmmvegasconventio.controllers.BasicNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.InfoNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.RateNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The failures the screens' handlers rest on, as AsyncController delivers them. */
public class NetworkErrorTest extends AppTest {

    @Test
    public void aServerThatIsDownArrivesAsInvocationTargetExceptionAroundServiceCommException() throws Exception {
        // Both controllers below read this shared static URL, so this one assignment makes each of
        // their calls fail to connect.
        BasicNetworkCommunication.currentServiceURL = unreachable();

        Answer sincronizacion = new Answer();
        InfoNetworkCommunication.getInstance().getInformationEvent(sincronizacion, "");
        // With no server answering, the failure is expected to carry error code 0 instead of a
        // code taken from a server body.
        assertEquals(0, sincronizacion.awaitFailure().getErrorCode());

        Answer clave = new Answer();
        LoginNetworkCommunication.getInstance().validateUserAsync("GMM1024", clave);
        assertEquals(0, clave.awaitFailure().getErrorCode());
    }

    @Test
    public void anUnknownTokenIsAnInvalidSession() {
        Answer answer = new Answer();
        // The server does not know this token, so it answers with the invalid-session code and the
        // message checked below.
        RateNetworkCommunication.getInstance().getParticipantes("token-caducado", "101", answer);
        ServiceCommException failure = answer.awaitFailure();
        assertEquals(ServiceCommException.ERROR_CODE_INVALID_SESSION, failure.getErrorCode());
        assertEquals("Sesion invalida", failure.getMessage());
    }

    @Test
    public void anUploadTheServerRefusesArrivesAsAFailure() throws Exception {
        // The upload only needs a file that exists, so three bytes are written to give the path
        // real content.
        File foto = new File(context().getCacheDir(), "subida.jpg");
        Files.write(foto.toPath(), new byte[] {1, 2, 3});

        Answer perfil = new Answer();
        LoginNetworkCommunication.getInstance().uploadPhoto("token-caducado", foto.getPath(), perfil);
        assertEquals(ServiceCommException.ERROR_CODE_INVALID_SESSION, perfil.awaitFailure().getErrorCode());

        // posts/subir_foto_post is unknown to the server: success false, and no errorCode key.
        Answer post = new Answer();
        InfoNetworkCommunication.getInstance().loadImageAsync(server.newToken(ANA), foto.getPath(), post);
        // Only the fact that the call fails is checked here, because the answer has no errorCode
        // key to compare.
        post.awaitFailure();
    }

    @Test
    public void theBodyOfAnHttpErrorStatusStillReachesTheController() {
        Answer answer = new Answer();
        // The photos request gets an HTTP error status, yet code 4 and the server's message are
        // expected, so the controller must read the body of an error response and not just its
        // status.
        InfoNetworkCommunication.getInstance().getPhotosAsync(server.newToken(ANA), answer);
        ServiceCommException failure = answer.awaitFailure();
        assertEquals(4, failure.getErrorCode());
        assertEquals("Recurso desconocido", failure.getMessage());
    }

    @Test
    public void aPictureThatCannotBeFetchedArrivesAsNull() {
        // A path the server lacks and an empty URL must both end in a null result, not a failure;
        // the URL is passed as the assertion message so a failing case names itself.
        for (String url : new String[] {server.getBaseUrl() + "img/noexiste.png", ""}) {
            Answer answer = new Answer();
            LoginNetworkCommunication.getInstance().downloadPhoto(url, answer);
            assertNull(url, answer.await());
        }
        Answer answer = new Answer();
        // An existing image decodes into a Bitmap, which shows that the nulls above come from the
        // failed fetches and not from downloadPhoto in general.
        LoginNetworkCommunication.getInstance().downloadPhoto(server.getBaseUrl() + "img/usuario2.png", answer);
        assertTrue(answer.await() instanceof Bitmap);
    }
}
