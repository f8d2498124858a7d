package com.raldelio.gmmvegasconventio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;

import java.lang.reflect.InvocationTargetException;

import static org.junit.Assert.assertTrue;

/** A Handler on the main looper, as the screens make them, that keeps what AsyncController delivered. */
final class Answer extends Handler {

    private Object value;
    private boolean arrived;

    Answer() {
        // Uses the main looper, so handleMessage runs only when Settle idles that looper, like the
        // screens' handlers.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        value = msg.obj;
        // arrived tells a null answer apart from no answer yet.
        arrived = true;
    }

    /** Idles the main looper until the answer came; returns msg.obj. */
    Object await() {
        Settle.until(() -> arrived, 10000);
        return value;
    }

    /** The answer must be a failure as the screens test it: an InvocationTargetException around a ServiceCommException. */
    ServiceCommException awaitFailure() {
        Object result = await();
        // A failed call arrives wrapped, as reflection wraps what the invoked method throws. The
        // cause is checked next.
        assertTrue("expected a failure, got " + result, result instanceof InvocationTargetException);
        Throwable cause = ((InvocationTargetException) result).getCause();
        assertTrue("cause " + cause, cause instanceof ServiceCommException);
        return (ServiceCommException) cause;
    }
}
