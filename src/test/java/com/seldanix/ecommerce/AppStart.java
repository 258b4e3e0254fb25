package com.seldanix.ecommerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric against the store stand-in, from the launcher's Splash to
 * Home, saving a screenshot of each screen under target/ and printing which screens were shown.
 * Run with {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Names of the screenshots in the order taken; its size also numbers the files.
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void start() throws Exception {
        System.out.println("Store stand-in at " + TestStore.start().getEndpoint());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        screenshot(splash, "Splash");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still reads it.
        assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity itself, so Home is built from Splash's
        // intent.
        final Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        settle();
        Fragment screen = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(screen);
        screenshot(home, "Home (" + screen.getClass().getSimpleName() + ", drawer open on first launch)");
        // Back closes the drawer, as a user would, showing the home page behind it.
        home.onBackPressed();
        settle();
        screenshot(home, "Home (" + screen.getClass().getSimpleName() + ")");
        System.out.println("Screens shown: " + shown);
    }

    /** Lets the screen's background work (database reads, images) finish for about two seconds. */
    private void settle() throws Exception {
        // 40 steps of 50 ms make about two seconds. The main looper's clock is advanced and real
        // time is slept, so background threads also get to run.
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Fixed 480 by 800 size; the views are measured and laid out to match.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // A few frames, so that running view animations (the drawer's slide) can finish.
        for (int frame = 0; frame < 30; frame++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // For example, target/start-2-Home.png for the second shot; target/ must already exist.
        String file = "target/start-" + (shown.size() + 1) + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shown.add(name);
        System.out.println("Shown: " + name + " -> " + file);
    }
}
