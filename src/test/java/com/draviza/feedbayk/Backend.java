package com.draviza.feedbayk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draviza.feedbayk.Utils.AppConstant;

import java.util.function.BooleanSupplier;

import backend.FeedbaykBackend;

/** Starts the backend stand-in once per test class loader, points the app at it, and waits for replies. */
public final class Backend {
    private static FeedbaykBackend server;

    private Backend() {
    }

    public static synchronized FeedbaykBackend start() {
        if (server == null) {
            server = FeedbaykBackend.start(0);
        }
        AppConstant.FEEDBYAK_BASE_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper until done holds (the app's requests run on AsyncTask threads), or fails after 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
