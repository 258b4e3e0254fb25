/*
 * Tests the seller screens reached from a product: the list of a product's sellers, a seller's
 * profile (header, reviews and footer), the paged list of all reviews, and the review dialog. Each
 * test runs against TestStore, opens products through ProductTest helpers and polls with
 * TestStore.await while screens load. The expected strings show that texts joins a view's texts,
 * each followed by "|", so a whole row is compared as one string. Activities started by taps are
 * read, in order, from Home's Robolectric shadow.
 */
package com.seldanix.ecommerce;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.ProductSellersFragment;
import com.zalderio.mcomm.fragments.SellerReviewFragment;
import com.zalderio.mcomm.fragments.SellerReviewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldanix.ecommerce.ProductTest.current;
import static com.seldanix.ecommerce.ProductTest.hasText;
import static com.seldanix.ecommerce.ProductTest.openProduct;
import static com.seldanix.ecommerce.ProductTest.row;
import static com.seldanix.ecommerce.ProductTest.tap;
import static com.seldanix.ecommerce.ProductTest.text;
import static com.seldanix.ecommerce.ProductTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's sellers and a seller's profile and reviews, from a product tap. */
@RunWith(RobolectricTestRunner.class)
public class SellerTest {

    @Test
    public void productSellersListTheirOffersAndSellToTheCart() throws Exception {
        final Home home = TestStore.openHome();
        TestStore.logIn(home);
        ViewGroup rows = openSellers(home);
        View screen = current(home).getView();

        assertEquals("Wireless Over-Ear Headphones", text(screen, R.id.productName));
        assertEquals("(3)", text(screen, R.id.ratings));
        assertEquals(3, rows.getChildCount());
        // Rows follow the order the store returns rather than price order: the $95.00 offer comes
        // second.
        assertEquals("$99.00|Larkfield Supply|California, United States|(12)|", texts(rows.getChildAt(0)));
        assertEquals("$95.00|Bramble & Co|Maharashtra, India|(2)|", texts(rows.getChildAt(1)));
        assertEquals("$129.00|Ostra Outlet|Texas, United States|(0)|", texts(rows.getChildAt(2)));

        // The cart badge in the toolbar reading "1" is awaited before the toast is read, so the
        // add has finished.
        rows.getChildAt(1).findViewById(R.id.cart).performClick();
        assertTrue(TestStore.await(() -> "1".equals(text(home.findViewById(R.id.toolbar), R.id.cartCount))));
        assertEquals("Wireless Over-Ear Headphones was added to your shopping cart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerProfileShowsHeaderReviewsProductsAndContacts() throws Exception {
        final Home home = TestStore.openHome();
        // The header below shows that product 5 is sold by Larkfield Supply; tapping the seller
        // block opens its profile.
        openProduct(home, 5, "Linen Camp Shirt").findViewById(R.id.seller_info_holder).performClick();
        RecyclerView profile = openProfile(home);
        View header = profile.getChildAt(0);
        assertTrue(texts(header).startsWith(
                "Larkfield Supply|California, United States|12 Ratings|+1 555 0100|shop@larkfield.example|"));
        // A delta of 0.26 accepts any rating from 4.04 to 4.56, so a bar showing 4.5 also passes.
        assertEquals(4.3f, ((RatingBar) header.findViewById(R.id.seller_rating)).getRating(), 0.26);

        // With CALL_PHONE granted first, the tap starts the call directly;
        // callWaitsForThePhonePermission covers the case where it is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        header.findViewById(R.id.seller_phone_no).performClick();
        assertStarted(home, Intent.ACTION_CALL, "tel:+1 555 0100");
        header.findViewById(R.id.seller_email_id).performClick();
        assertStarted(home, Intent.ACTION_SENDTO, "mailto:shop@larkfield.example");
        header.findViewById(R.id.view_location).performClick();
        // The location is percent-encoded in the geo query (comma as %2C, spaces as %20), and the
        // intent is aimed at the maps package.
        assertEquals("com.google.android.apps.maps",
                assertStarted(home, Intent.ACTION_VIEW, "geo:0,0?q=California%2C%20United%20States").getPackage());
        header.findViewById(R.id.seller_fb).performClick();
        assertStarted(home, Intent.ACTION_VIEW, "https://facebook.example/larkfield");
        header.findViewById(R.id.seller_twitter).performClick();
        assertStarted(home, Intent.ACTION_VIEW, "https://twitter.example/larkfield");

        assertTrue(texts(row(profile, "Fast shipping, well packed.")).endsWith(" by Maria G|"));
        // The seller's products, in the footer, open as products do.
        View footer = row(profile, "See all reviews");
        tap((RecyclerView) footer.findViewById(R.id.seller_products).findViewById(R.id.recycle_list), "Shirt Dress");
        assertTrue(TestStore.await(() -> current(home) instanceof ProductDetailFragment
                && "Shirt Dress".equals(text(current(home).getView(), R.id.productName))));
    }

    @Test
    public void locationWithAnAmpersandReachesTheMapWhole() {
        Home home = Robolectric.setupActivity(Home.class);
        // Calls openMap directly with "0","0" as coordinates and a place name containing "&".
        McommApplication.openMap(home, "0", "0", "Port of Spain, Trinidad & Tobago");
        String geo = shadowOf(home).getNextStartedActivity().getData().getEncodedSchemeSpecificPart();
        // A map app reads the parameters after "?", split at each "&".
        assertEquals("q=Port of Spain, Trinidad & Tobago", Uri.decode(geo.split("\\?")[1].split("&")[0]));
    }

    @Test
    public void callWaitsForThePhonePermission() throws Exception {
        final Home home = TestStore.openHome();
        openProduct(home, 5, "Linen Camp Shirt").findViewById(R.id.seller_info_holder).performClick();
        openProfile(home).getChildAt(0).findViewById(R.id.seller_phone_no).performClick();
        // Without the permission, the tap asks for it, which Robolectric records as a started
        // activity with the request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());

        // Delivers the grant by hand with request code 4000; the call intent follows only if the
        // app treats that code as its phone request.
        home.onRequestPermissionsResult(4000, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertStarted(home, Intent.ACTION_CALL, "tel:+1 555 0100");
    }

    @Test
    public void writingASellerReviewUpdatesTheSellersRating() throws Exception {
        final Home home = TestStore.openHome();
        TestStore.logIn(home);
        ((ViewGroup) openSellers(home).getChildAt(0)).getChildAt(0).performClick();
        final RecyclerView profile = openProfile(home);

        profile.getChildAt(0).findViewById(R.id.write_review).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The same positive button is tapped three times: with no rating it shows a toast, with a
        // rating but no comment it sets an error on the comment layout, and with both it submits.
        View submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.performClick();
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.seller_rating)).setRating(5);
        submit.performClick();
        assertEquals("Please enter a comment", ((TextInputLayout) dialog.findViewById(R.id.comment_layout)).getError());
        ((TextView) dialog.findViewById(R.id.comment)).setText("Quick and friendly.");
        submit.performClick();

        // The count of 8 includes the header and footer rows around the reviews, with the new
        // review among them.
        assertTrue(TestStore.await(() -> !dialog.isShowing() && profile.getAdapter().getItemCount() == 8));
        assertEquals("Thank you for rating Larkfield Supply.", ShadowToast.getTextOfLatestToast());
        // Awaiting a condition that is already true lets queued main-thread work run once before
        // the rebound header is read.
        TestStore.await(() -> true);
        // The rating count goes from 12 to 13 after the new review.
        assertTrue(texts(profile.getChildAt(0)).contains("|13 Ratings|"));
        assertTrue(texts(row(profile, "Quick and friendly.")).endsWith(" by Jane Doe|"));

        // Back on the product's sellers, the seller's row shows the new count.
        home.onBackPressed();
        assertTrue(TestStore.await(() -> current(home) instanceof ProductSellersFragment && current(home).getView() != null));
        ViewGroup rows = (ViewGroup) current(home).getView().findViewById(R.id.sellers_list);
        assertEquals("$99.00|Larkfield Supply|California, United States|(13)|", texts(rows.getChildAt(0)));
        // If the earlier average was 4.3 over 12 ratings, adding a 5 gives 56.6 / 13 ≈ 4.35, which
        // is within 4.4 ± 0.26.
        assertEquals(4.4f, ((RatingBar) rows.getChildAt(0).findViewById(R.id.seller_rating)).getRating(), 0.26);
    }

    @Test
    public void allSellerReviewsComeTenAPage() throws Exception {
        final Home home = TestStore.openHome();
        openProduct(home, 5, "Linen Camp Shirt").findViewById(R.id.seller_info_holder).performClick();
        row(openProfile(home), "See all reviews").findViewById(R.id.view_all_reviews).performClick();
        assertTrue(TestStore.await(() -> current(home) instanceof SellerReviewsFragment && current(home).getView() != null));
        View screen = current(home).getView();
        final RecyclerView reviews = (RecyclerView) screen.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> reviews.getAdapter() != null));
        assertEquals("Larkfield Supply", text(screen, R.id.sellername));
        assertEquals("(12)", text(screen, R.id.seller_review_count));
        // The first page holds 10 of the seller's 12 reviews.
        assertEquals(10, reviews.getAdapter().getItemCount());

        // Scrolling to the end loads the last page below the reviews shown, and at its end there
        // is no more.
        reviews.scrollBy(0, 10000);
        assertTrue(TestStore.await(() -> reviews.getAdapter().getItemCount() == 12));
        assertFalse(hasText(reviews, "Fast shipping, well packed."));
        row(reviews, "Arrived early.");
        // Once the last page has loaded, reaching the end again reports that there are no more
        // reviews.
        assertTrue(TestStore.await(() -> "No more reviews".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sellerReviewsThatCannotBeFetchedSaySo() throws Exception {
        final Home home = TestStore.openHome();
        openProduct(home, 5, "Linen Camp Shirt").findViewById(R.id.seller_info_holder).performClick();
        View footer = row(openProfile(home), "See all reviews");
        // The store is stopped before the tap, so fetching the reviews fails; the finally block
        // restarts it for whatever runs next.
        TestStore.stop();
        try {
            footer.findViewById(R.id.view_all_reviews).performClick();
            assertTrue(TestStore.await(() -> current(home) instanceof SellerReviewsFragment));
            // The latest dialog once the reviews screen is current is the loading indicator, which
            // must close when the fetch fails.
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(TestStore.await(() -> !loading.isShowing()));
            assertEquals("Could not connect to the server", ShadowToast.getTextOfLatestToast());
        } finally {
            TestStore.start();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Taps "View 2 more sellers" on the headphones sold by three sellers and returns the rows. */
    private static ViewGroup openSellers(final Home home) throws Exception {
        View detail = openProduct(home, 7, "Wireless Over-Ear Headphones");
        // "2 more" means product 7 has three sellers: the one on the detail screen plus two
        // others.
        assertEquals("View 2 more sellers", text(detail, R.id.no_of_sellers));
        detail.findViewById(R.id.no_of_sellers).performClick();
        assertTrue(TestStore.await(() -> current(home) instanceof ProductSellersFragment && current(home).getView() != null));
        return (ViewGroup) current(home).getView().findViewById(R.id.sellers_list);
    }

    /** Waits for the seller profile the tap opened and returns its list (header, reviews, footer). */
    private static RecyclerView openProfile(final Home home) throws Exception {
        assertTrue(TestStore.await(() -> current(home) instanceof SellerReviewFragment && current(home).getView() != null));
        // The list is looked up inside seller_reviews_holder because the screen may contain more
        // than one view with the id recycle_list.
        final RecyclerView profile = (RecyclerView) current(home).getView()
                .findViewById(R.id.seller_reviews_holder).findViewById(R.id.recycle_list);
        // Waits until at least one child is laid out, so callers can use getChildAt(0) for the
        // header.
        assertTrue(TestStore.await(() -> profile.getAdapter() != null && profile.getChildCount() > 0));
        return profile;
    }

    /**
     * Takes the next intent from the shadow's queue of started activities, so calls must follow
     * the order of the taps; the intent is returned for further checks such as its package.
     */
    private static Intent assertStarted(Home home, String action, String data) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getData().toString());
        return intent;
    }
}
