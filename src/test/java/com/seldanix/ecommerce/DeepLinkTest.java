/*
 * Checks the app's deep links under Robolectric: which browsable VIEW links resolve to Splash,
 * what Home shows once Splash passes a link on, and what the static page loads. The launch helper
 * follows the same chain a browser starts. It builds Splash with the link, waits until Splash
 * starts its next activity, and then builds Home from that started intent, so Home sees only what
 * Splash hands over. The link-resolution test needs no store; the others go through TestStore
 * before they assert.
 */
package com.seldanix.ecommerce;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.StaticPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links from the store's web pages and the static page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void browserOffersTheAppForProductAndAccountLinksOnly() {
        // The links mix https and http and cover the long product path, the short id path, the
        // login path and the bare account path; each must resolve to exactly one activity.
        String[] ours = {"https://shop.example.com/catalog/product/view/id/101/s/classic-oxford-shirt/",
                "http://shop.example.com/id/101/", "https://shop.example.com/customer/account/login/",
                "http://shop.example.com/account/"};
        for (String link : ours) {
            List<ResolveInfo> found = browse(link);
            assertEquals(link, 1, found.size());
            assertEquals(Splash.class.getName(), found.get(0).activityInfo.name);
        }
        // A category page on the same host must resolve to nothing, so the app's filters match by
        // path, not by host alone.
        assertTrue(browse("https://shop.example.com/apparel/mens-shirts.html").isEmpty());
    }

    @Test
    public void productLinkOpensThatProductInHome() throws Exception {
        Home home = launch("https://shop.example.com/catalog/product/view/id/101/s/classic-oxford-shirt/");
        // Polls until the container holds a ProductDetailFragment whose view exists and shows
        // product 101's name; checking getView first keeps the lookup from failing while the
        // fragment is still being built.
        assertTrue(TestStore.await(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
            return f instanceof ProductDetailFragment && f.getView() != null && "Classic Oxford Shirt".equals(
                    ((TextView) f.getView().findViewById(R.id.productName)).getText().toString());
        }));
        // Over the home page the toolbar shows the back arrow, not the drawer's icon.
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // getCreatedFromResId reports which drawable resource built the icon, so the check names
        // ic_back instead of comparing Drawable objects.
        assertEquals(R.drawable.ic_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void accountLinkOpensTheLoginScreen() throws Exception {
        Home home = launch("https://shop.example.com/customer/account/login/");
        // Waits until Home has started some activity, then takes it off the queue to check that it
        // is Authentication.
        assertTrue(TestStore.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(Authentication.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staticPageShowsTheStorePageForItsKey() throws Exception {
        Home home = TestStore.openHome();
        home.loadFragment(StaticPageFragment.newInstance("about_us"), true);
        // Awaiting a condition that is already true serves as a settle step, so the fragment's
        // view exists before the WebView is looked up.
        TestStore.await(() -> true);
        WebView page = (WebView) home.findViewById(R.id.static_page);
        ShadowWebView shadow = shadowOf(page);
        // The page arrives through loadData, not loadUrl, so the shadow's last load data is polled
        // until set and then searched for the about_us text.
        assertTrue(TestStore.await(() -> shadow.getLastLoadData() != null));
        assertTrue(shadow.getLastLoadData().data.contains("A small demo shop served by the stand-in store server."));
    }

    private static List<ResolveInfo> browse(String link) {
        // BROWSABLE is added because a browser offers only activities whose filters list that
        // category; flags 0 return every match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
    }

    /** Opens the link as the browser does: Splash with a VIEW intent, then the Home it starts. */
    private static Home launch(String link) throws Exception {
        TestStore.start();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup drives Splash through create, start and resume, and Splash starts the next
        // activity from there.
        Splash splash = Robolectric.buildActivity(Splash.class, view).setup().get();
        assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // Home is built from the exact intent Splash started, so the link data and any extras
        // Splash adds carry through.
        return Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }
}
