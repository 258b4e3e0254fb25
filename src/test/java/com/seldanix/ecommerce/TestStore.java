package com.seldanix.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.zalderio.mcomm.fragments.HomeFragment;
import com.zalderio.mcomm.model.ApiResponse;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.service.API;
import com.zalderio.mcomm.service.ApiClient;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import storeserver.StoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the store stand-in for the tests and the start, and drives the app's main looper while its
 * background work finishes.
 */
public final class TestStore {
    private static StoreServer server;
    /**
     * The port is 0 until the first start, so a free port is chosen once and then reused after
     * every stop.
     */
    private static int port;

    private TestStore() {
    }

    /**
     * Starts the stand-in on a free loopback port (then always on that port) with its catalogue
     * as loaded, and points the app's endpoint setting at it.
     */
    public static synchronized StoreServer start() throws IOException {
        if (server == null) {
            // Reusing the port keeps the endpoint already set in the system property valid.
            server = StoreServer.start(port);
            port = server.getPort();
            System.setProperty("mcomm.endpoint", server.getEndpoint());
        }
        // Every start resets the catalogue to its loaded state, even when the server was already
        // running.
        server.reset();
        return server;
    }

    /** Stops the stand-in, so that the app's requests fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            // Clearing the server reference makes the next start() create a new server on the same
            // port.
            server = null;
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds or 30 s pass. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The 30 s limit is wall-clock time, while the looper's own clock moves 50 ms per pass.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The main looper only runs when driven, so callbacks posted by background work run
            // here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            // The short sleep gives network threads real time to finish between passes.
            Thread.sleep(10);
        }
        // Callers assert on this result. A timeout returns false rather than throwing.
        return false;
    }

    /**
     * Launches the app as the launcher does (Splash loads the home page, then opens Home) and
     * returns Home with its drawer closed.
     */
    public static Home openHome() throws Exception {
        start();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Home is started by the splash, not directly, so the splash's loading runs as on a real
        // launch.
        if (!await(() -> shadowOf(splash).peekNextStartedActivity() != null)) {
            throw new AssertionError("Splash did not open Home");
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        final Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        // The drawer reports its first choice, the home screen, 300 ms after Home starts.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // The drawer opens by itself on a first launch; it is closed without its slide, which
        // Robolectric never finishes.
        ((DrawerLayout) home.findViewById(R.id.drawer_layout))
                .closeDrawer(home.findViewById(R.id.navigation_drawer), false);
        // This runs one more slice so the closed drawer and any posted layout settle before the
        // test starts.
        await(() -> true);
        return home;
    }

    /**
     * Logs the seeded customer (jane.doe@example.com) in through the app's own login request and
     * stores the login as the login screen does.
     */
    public static void logIn(Activity activity) throws Exception {
        final Map<String, String> params = new HashMap<>();
        params.put("store_id", "1");
        params.put("website_id", "1");
        params.put("action", "login");
        params.put("email", "jane.doe@example.com");
        params.put("login_signature", "secret123");
        // The login is stored as the login screen stores it, so checks for a signed-in customer
        // pass.
        McommApplication.saveLoginPreferences(activity,
                TestStore.<CustomerResponse>request(activity, (api, cb) -> api.getProfile(params, cb)).result);
    }

    /** One request of the app's API, answered through the callback. */
    public interface Call<T> {
        void send(API api, Callback<T> callback);
    }

    /** Sends one request through the app's own API client and returns its successful reply. */
    public static <T extends ApiResponse> T request(Activity activity, Call<T> call) throws Exception {
        // The reference holds either the typed reply or the RetrofitError from whichever callback
        // runs. An AtomicReference makes it safe to read across threads.
        final AtomicReference<Object> reply = new AtomicReference<>();
        call.send(new ApiClient(activity).getInstance().getApi(), new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                reply.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                reply.set(error);
            }
        });
        await(() -> reply.get() != null);
        @SuppressWarnings("unchecked") T t = (T) reply.get();
        // The reply's message becomes the failure text when "success" is not 1.
        assertTrue(t.getMessage(), t.getSuccess() == 1);
        return t;
    }
}
