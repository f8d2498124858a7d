package com.raldelio.gmmvegasconventio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.controllers.AsyncController;
import com.raldelio.gmmvegasconventio.controllers.BasicNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.Operation;
import com.raldelio.gmmvegasconventio.controllers.RateNetworkCommunication;
import com.raldelio.gmmvegasconventio.stubs.ConventionServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the tests: one backend stand-in for the whole run (RateNetworkCommunication and ChatNetworkCommunication
 * freeze their paths when they first load), the app pointed at it, and the state a registered user has.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The convention id of the stand-in's seed. */
    protected static final int CONVENCION = 12;
    protected static final String AGENTE = "soporte@gmmvegas.example";
    protected static final String ANA = "ana.torres@norte.example";
    protected static final String LUIS = "luis.ramos@bajio.example";

    protected static ConventionServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new ConventionServer();
            server.start();
            // The id a synchronised app holds, frozen into these two controllers' paths when they first load.
            MainActivity.idConvencion = CONVENCION;
            RateNetworkCommunication.getInstance();
            ChatNetworkCommunication.getInstance();
        }
        // Reset before every test, since a test may point the app elsewhere, as unreachable()
        // does.
        BasicNetworkCommunication.currentServiceURL = server.getBaseUrl();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what RegisterFragment and RegisterActivity store for a user whose registration was confirmed. */
    protected void loggedInAs(String email) throws Exception {
        context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).edit()
                .putString("token", server.newToken(email)).putString("emailID", email).commit();
        context().getSharedPreferences("perfil", 0).edit()
                .putString("nombre", server.getUser(email).getString("nombre")).putString("email", email).commit();
    }

    /** MainActivity's private selectMenuItem, as the drawer calls it; the menu has no row for positions 5 to 9. */
    protected static void selectMenuItem(MainActivity main, int position) throws Exception {
        // Reflection, since selectMenuItem is private.
        Method select = MainActivity.class.getDeclaredMethod("selectMenuItem", int.class);
        select.setAccessible(true);
        select.invoke(main, position);
    }

    /** An address where nothing listens: the server is down. */
    protected static String unreachable() throws Exception {
        // Binds a free port and closes the socket on leaving the block, so nothing listens at the
        // returned address.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** A slow server: the calls queued from now on answer only after countDown() (10 s at most). */
    protected static CountDownLatch slowServer() {
        CountDownLatch latch = new CountDownLatch(1);
        // Queues a call to latch.await(10, SECONDS). Every operation queued after it answers only
        // once the latch is counted down or 10 s pass.
        AsyncController.getInstance().enqueueOperation(new Operation(latch, "await", new Class<?>[]{long.class, TimeUnit.class},
                new Object[]{10L, TimeUnit.SECONDS}, new Handler(Looper.getMainLooper())));
        return latch;
    }

    /**
     * Waits until every network operation queued so far has answered and its handler ran, twice over, so that
     * a handler that queues the next call (send, then reload the list) is waited for too.
     */
    protected void waitForNetwork() {
        for (int vuelta = 0; vuelta < 2; vuelta++) {
            final AtomicBoolean done = new AtomicBoolean();
            Handler marca = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    done.set(true);
                }
            };
            // A call with no effect. It matters only for its place in the queue: once its handler
            // runs, everything queued before it has answered.
            AsyncController.getInstance().enqueueOperation(
                    new Operation("", "toString", new Class<?>[0], new Object[0], marca));
            Settle.until(done::get, 10000);
        }
    }

    /** The text a view below root shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Shows that section again in container_fragments as Android rebuilds it after the app was stopped in the
     * background: a new fragment whose arguments come back through a Parcel. Returns it once resumed.
     */
    protected static Fragment restoredFromParcel(MainActivity main, Fragment fragment) throws Exception {
        Parcel parcel = Parcel.obtain();
        // A round trip through a Parcel, so the arguments must be parcelable and come back as new
        // objects, as they do after a rebuild.
        parcel.writeBundle(fragment.getArguments());
        parcel.setDataPosition(0);
        // Needs a public no-argument constructor, as Android does when it rebuilds a fragment.
        Fragment restored = fragment.getClass().newInstance();
        restored.setArguments(parcel.readBundle(fragment.getClass().getClassLoader()));
        parcel.recycle();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_fragments, restored).commit();
        Settle.until(restored::isResumed, 5000);
        return restored;
    }

    /** Starts MainActivity as the app does after registering and waits until the program is synchronised. */
    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SharedPreferences amhCon = context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
        // The sync has finished once "id" is stored and idConvencion equals the seed's convention.
        Settle.until(() -> amhCon.contains("id") && MainActivity.idConvencion == CONVENCION, 10000);
        return activity;
    }
}
