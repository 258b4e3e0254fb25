/*
 * Launches Splash under Robolectric against the test store server that TestStore runs, and checks
 * which screen Splash opens next and what it leaves in the local store. Each test first starts or
 * stops that server through TestStore. It then runs the main looper with TestStore.await until
 * Splash has started an activity or is finishing. TestStore keeps one server on one port across
 * tests, so any test that stops it restarts it in a finally block, where later tests expect it to
 * answer.
 */
package com.seldanix.ecommerce;

import android.content.Intent;

import com.google.gson.Gson;
import com.zalderio.mcomm.database.CategoryManager;
import com.zalderio.mcomm.database.ProductService;
import com.zalderio.mcomm.database.StoreManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.HomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launchStoresHomePageDataAndOpensHome() throws Exception {
        // start also resets the server's catalogue, so the home request gets a full reply.
        TestStore.start();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still finds it.
        assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself once it has handed off to Home.
        assertTrue(splash.isFinishing());
        // These three checks show that the home reply was saved: products, categories under parent
        // 2, and the store with id "1".
        assertTrue(new ProductService(splash).hasProducts());
        assertFalse(new CategoryManager(splash).getCategoriesByParent(2).isEmpty());
        assertNotNull(new StoreManager(splash).getStore("1"));
    }

    @Test
    public void launchAgainAfterLeavingHomeOpensHome() throws Exception {
        TestStore.start();
        final Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(TestStore.await(() -> shadowOf(first).peekNextStartedActivity() != null));
        // Home is built from the intent Splash sent, so it starts as it would after a real launch.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, shadowOf(first).getNextStartedActivity()).setup();
        // Home is left, and the app is launched again while its process lives on.
        home.get().finish();
        // Home goes through its whole teardown, but static state in the same test process is kept,
        // so the second Splash runs as a relaunch does.
        home.pause().stop().destroy();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeReplyThatCannotBeSavedStillOpensTheCachedHome() throws Exception {
        // A full launch first fills the local cache, so a cached home exists when the later reply
        // cannot be saved.
        TestStore.openHome();
        TestStore.stop();
        // A store that takes the request and has not answered yet, so the reply posted below is
        // the one the splash gets.
        int port = URI.create(System.getProperty("mcomm.endpoint")).getPort();
        // With a backlog of 1 and no accept call, the connection is queued but never answered, so
        // the app's own request hangs.
        try (ServerSocket silent = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // A home reply without its lists, which the splash cannot save.
            EventBusHolder.getBus().post(new Gson().fromJson("{\"success\":1}", HomeData.class));
            // Splash still opens Home because the home saved at the start of this test is still
            // cached.
            assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
            assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestStore.start();
        }
    }

    @Test
    public void launchWithoutStoreOrCacheCloses() throws Exception {
        // Starting before stopping fixes the port and sets the endpoint property, so the app's
        // requests go to a closed port and fail to connect.
        TestStore.start();
        TestStore.stop();
        try {
            final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Here the wait is for Splash to finish, because it is expected to start nothing.
            assertTrue(TestStore.await(splash::isFinishing));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // The server is restarted even if an assertion fails, so the following tests can reach
            // it.
            TestStore.start();
        }
    }
}
