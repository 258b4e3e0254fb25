package com.seldanix.ecommerce;

import android.content.Intent;

import com.zalderio.mcomm.database.CategoryManager;
import com.zalderio.mcomm.database.ProductService;
import com.zalderio.mcomm.database.StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        TestStore.start();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(new ProductService(splash).hasProducts());
        assertFalse(new CategoryManager(splash).getCategoriesByParent(2).isEmpty());
        assertNotNull(new StoreManager(splash).getStore("1"));
    }

    @Test
    public void launchWithoutStoreOrCacheCloses() throws Exception {
        TestStore.start();
        TestStore.stop();
        try {
            final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            assertTrue(TestStore.await(splash::isFinishing));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            TestStore.start();
        }
    }
}
