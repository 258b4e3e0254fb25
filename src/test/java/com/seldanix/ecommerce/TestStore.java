package com.seldanix.ecommerce;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the store stand-in for the tests and the start, and drives the app's main looper while its
 * background work finishes.
 */
public final class TestStore {
    private static StoreServer server;
    private static int port;

    private TestStore() {
    }

    /**
     * Starts the stand-in on a free loopback port (then always on that port) with its catalogue
     * as loaded, and points the app's endpoint setting at it.
     */
    public static synchronized StoreServer start() throws IOException {
        if (server == null) {
            server = StoreServer.start(port);
            port = server.getPort();
            System.setProperty("mcomm.endpoint", server.getEndpoint());
        }
        server.reset();
        return server;
    }

    /** Stops the stand-in, so that the app's requests fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds or 10 s pass. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
