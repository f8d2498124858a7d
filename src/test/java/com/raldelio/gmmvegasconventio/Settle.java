package com.raldelio.gmmvegasconventio;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Lets the main looper and AsyncController's background thread run: idles the looper in a bounded loop. */
public final class Settle {

    private Settle() {
    }

    /** Idles the main looper until the condition holds; fails after the time limit. */
    public static void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs what the background thread posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // Idles once more, so callbacks queued by the step that met the condition run
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // The deadline is checked after the condition, so a condition met at the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            sleep();
        }
    }

    /** Idles the main looper for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            // A short pause lets the background thread advance without spinning.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
