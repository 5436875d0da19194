/*
 * Polls a condition on the test thread and runs queued main-looper tasks between checks, about
 * every 10 ms, so callbacks posted there can fire. It fails the test if the condition is still
 * false after 15 seconds.
 */
package com.android.jietian.seaeasily.presenter;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main Looper (where the network layer posts its results) until the condition holds.
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each idle, so a condition that turns true in time
            // never fails.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the callback");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, because until declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }
}
