/*
 * Robolectric tests that drive the product screens as a user would. Each test opens Home through
 * TestStore and reaches a product detail through openProduct, which selects a category, taps the
 * product in the list and waits for the details to bind. The tests then click views and assert on
 * texts, visibilities, toasts and started intents. Conditions that depend on the app's
 * asynchronous work are passed to TestStore.await, and its boolean result is asserted. The static
 * helpers locate views by the text they show rather than by position, so the tests do not depend
 * on row order or recycling.
 */
package com.seldanix.ecommerce;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.externallibraries.TouchImageView;
import com.zalderio.mcomm.externallibraries.customrefresh.OnRefreshListener;
import com.zalderio.mcomm.fragments.CartFragment;
import com.zalderio.mcomm.fragments.DescriptionFragment;
import com.zalderio.mcomm.fragments.OptionListFragment;
import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.ProductImagesFragment;
import com.zalderio.mcomm.fragments.ProductListFragment;
import com.zalderio.mcomm.fragments.ReviewFragment;
import com.zalderio.mcomm.model.ProductListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product jobs, each from a product tap on the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @Test
    public void detailShowsPricesStockRatingSellerAndDescription() throws Exception {
        // Category 5 is the list that every shirt in these tests is opened from; the headphones
        // further down come from category 7.
        View detail = openProduct(TestStore.openHome(), 5, "Denim Work Shirt");

        assertEquals("Denim Work Shirt", text(detail, R.id.productName));
        assertEquals("$39.00", text(detail, R.id.offer_price));
        assertEquals("$49.00", text(detail, R.id.actual_price));
        // The discount follows from the two prices: (49.00 - 39.00) / 49.00 is about 20.4 percent,
        // which is shown whole as 20% OFF.
        assertEquals("20% OFF", text(detail, R.id.offer));
        assertEquals("In Stock", text(detail, R.id.stock_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
        // The count is shown in parentheses, and the bar's rating is compared with a 0.01
        // tolerance because it is a float.
        assertEquals("(2)", text(detail, R.id.ratings));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.reviewallrating)).getRating(), 0.01);
        assertEquals("See all reviews", text(detail, R.id.view_review));
        assertEquals("Larkfield Supply", text(detail, R.id.seller_name));
        assertEquals("California, United States", text(detail, R.id.seller_location));
        assertEquals("(12)", text(detail, R.id.seller_rating_count));
        assertEquals("Sturdy denim with snap buttons.", text(detail, R.id.product_description));
        // The image strip is as high as its dimension resource says.
        View strip = detail.findViewById(R.id.product_images).findViewById(R.id.recycle_list);
        // The strip is the recycle_list nested inside product_images, and its layout height must
        // equal the pixel size of product_image_height.
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.product_image_height),
                strip.getLayoutParams().height);
    }

    @Test
    public void soldOutProductHidesBuyBarAndHasNoReviewsToOpen() throws Exception {
        Home home = TestStore.openHome();
        View detail = openProduct(home, 5, "Mandarin Collar Shirt");

        assertEquals("Out of Stock", text(detail, R.id.stock_text));
        // A sold-out product hides the bottom buy bar, so neither add-to-cart nor buy-now can be
        // reached.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals("Be the first to review this product", text(detail, R.id.view_review));
        assertEquals(View.GONE, detail.findViewById(R.id.more_sellers_holder).getVisibility());
        // Without reviews the link opens nothing.
        detail.findViewById(R.id.view_review).performClick();
        // The condition is already true, so this call only gives the click a turn before the test
        // checks that the detail screen is still the one in the container.
        TestStore.await(() -> true);
        assertTrue(current(home) instanceof ProductDetailFragment);
    }

    @Test
    public void optionsNarrowChangeThePriceAndMustAllBeChosen() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        View detail = openProduct(home, 5, "Classic Oxford Shirt");
        // Options appear only for configurable products; config_holder holds one tab per option,
        // here Color and Size.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.config_holder).getVisibility());
        View tabs = detail.findViewById(R.id.custom_strips);
        assertTrue(hasText(tabs, "Color") && hasText(tabs, "Size"));

        // Option tab 0 is the Color list, and its height follows the same dimension as the image
        // strip.
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.product_image_height),
                options(home, 0).getLayoutParams().height);
        tap(options(home, 0), "Red");
        // An unavailable value is refused with a toast and leaves the tab label as it was, which
        // the next assert checks.
        assertEquals("This product is out of stock", ShadowToast.getTextOfLatestToast());
        assertFalse(hasText(tabs, "[Re] Color"));
        tap(options(home, 0), "Blue");
        // A chosen value is shown in brackets before the option name, as its first letters: Blue
        // gives "[Bl] Color" and L gives "[L] Size".
        assertTrue(hasText(tabs, "[Bl] Color"));
        assertEquals("$34.99", text(detail, R.id.offer_price));

        detail.findViewById(R.id.add_cart).performClick();
        // Adding to the cart with an option still unchosen names that option in a toast instead of
        // adding anything.
        assertEquals("Please choose Size", ShadowToast.getTextOfLatestToast());

        // The size tab lists the sizes that go with Blue; L costs 3.00 more.
        find(tabs, "Size").performClick();
        TestStore.await(() -> true);
        RecyclerView sizes = options(home, 1);
        assertEquals(3, sizes.getAdapter().getItemCount());
        tap(sizes, "L");
        assertTrue(hasText(tabs, "[L] Size"));
        // L adds 3.00 to both prices: 34.99 + 3.00 = 37.99 for the offer price, and the actual
        // price rises to 42.99.
        assertEquals("$37.99", text(detail, R.id.offer_price));
        assertEquals("$42.99", text(detail, R.id.actual_price));

        detail.findViewById(R.id.add_cart).performClick();
        assertTrue(TestStore.await(() -> "Classic Oxford Shirt was added to your shopping cart."
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addToCartCountsInTheToolbarAndBuyNowOpensTheCart() throws Exception {
        final Home home = TestStore.openHome();
        View detail = openProduct(home, 5, "Denim Work Shirt");
        detail.findViewById(R.id.add_cart).performClick();
        // A guest's add-to-cart starts the Authentication activity instead of adding the product.
        assertEquals(Authentication.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestStore.logIn(home);
        detail.findViewById(R.id.add_cart).performClick();
        // The toolbar badge reads 1 after a single add from an empty cart.
        assertTrue(TestStore.await(() -> "1".equals(text(home.findViewById(R.id.toolbar), R.id.cartCount))));
        assertEquals("Denim Work Shirt was added to your shopping cart.", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.buy_now_button).performClick();
        assertTrue(TestStore.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // navType 2 makes NavigationActivity show the cart.
        assertEquals(2, next.getIntExtra("navType", 0));
        // Robolectric only records started activities, so the cart activity is built from the
        // recorded intent and set up by hand.
        final NavigationActivity cart = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertTrue(TestStore.await(() -> cart.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CartFragment
                && hasText(cart.getWindow().getDecorView(), "Denim Work Shirt")));
    }

    @Test
    public void wishlistHeartNeedsLoginAndTogglesOnDetailAndCard() throws Exception {
        final Home home = TestStore.openHome();
        View detail = openProduct(home, 5, "Linen Camp Shirt");
        ImageView heart = (ImageView) detail.findViewById(R.id.product_wishlist);
        heart.performClick();
        // As with the cart, a guest's heart tap leads to Authentication and leaves the wishlist
        // unchanged.
        assertEquals(Authentication.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestStore.logIn(home);
        heart.performClick();
        assertTrue(TestStore.await(() -> "Linen Camp Shirt has been added to your wishlist.".equals(ShadowToast.getTextOfLatestToast())));
        // getCreatedFromResId shows which drawable resource the heart was last set from, so the
        // active and inactive states can be told apart.
        assertEquals(R.drawable.ic_wishlist_active, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertTrue(TestStore.await(() -> "Linen Camp Shirt has been removed from your wishlist.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.ic_wishlist_inactive, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // The heart on a list card.
        home.onBackPressed();
        assertTrue(TestStore.await(() -> current(home) instanceof ProductListFragment && list(current(home)).getAdapter() != null));
        // row scrolls the list until the card appears, because the card may lie past the rows laid
        // out so far.
        View card = row(list(current(home)), "Flannel Check Shirt");
        card.findViewById(R.id.wishlist).performClick();
        assertTrue(TestStore.await(() -> "Flannel Check Shirt has been added to your wishlist.".equals(ShadowToast.getTextOfLatestToast())));
        TestStore.await(() -> true);
        // The row is looked up again after the wait rather than reusing card, so the check reads
        // whichever view now shows that product.
        ImageView cardHeart = (ImageView) row(list(current(home)), "Flannel Check Shirt").findViewById(R.id.wishlist);
        assertEquals(R.drawable.ic_wishlist_active, shadowOf(cardHeart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backThatOnlyClosesTheDrawerLeavesTheNextScreenAsOpened() throws Exception {
        final Home home = TestStore.openHome();
        TestStore.logIn(home);
        openProduct(home, 5, "Linen Camp Shirt").findViewById(R.id.product_wishlist).performClick();
        assertTrue(TestStore.await(() -> "Linen Camp Shirt has been added to your wishlist.".equals(ShadowToast.getTextOfLatestToast())));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(home.findViewById(R.id.navigation_drawer), false);
        // With the drawer open, back only closes the drawer and must not also pop the detail
        // screen.
        home.onBackPressed();
        TestStore.await(() -> true);
        assertTrue(current(home) instanceof ProductDetailFragment);

        // The next screen opens forward, as a new one.
        openProduct(home, 5, "Flannel Check Shirt");
    }

    @Test
    public void wishlistReplyThatChangedNothingLeavesTheHeart() throws Exception {
        Home home = TestStore.openHome();
        ImageView heart = (ImageView) openProduct(home, 5, "Linen Camp Shirt").findViewById(R.id.product_wishlist);
        // A reply with no error whose success is 0, as the heart's request would receive it.
        ProductListResponse unchanged = new ProductListResponse();
        unchanged.message = "Linen Camp Shirt could not be added to your wishlist.";
        // The detail fragment must be registered on the bus to receive the posted reply directly,
        // without any request being made.
        EventBusHolder.getBus().register(current(home));
        EventBusHolder.getBus().post(unchanged);
        assertEquals(unchanged.message, ShadowToast.getTextOfLatestToast());
        // The reply's message is toasted, but the heart stays on the inactive drawable because
        // nothing changed.
        assertEquals(R.drawable.ic_wishlist_inactive, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void galleryDescriptionAndShare() throws Exception {
        Home home = TestStore.openHome();
        View detail = openProduct(home, 5, "Denim Work Shirt");

        detail.findViewById(R.id.product_main_image).performClick();
        // Tapping the main image starts NavigationActivity, which is built by hand from the
        // recorded intent and should show ProductImagesFragment.
        NavigationActivity gallery = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Fragment images = gallery.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(images instanceof ProductImagesFragment);
        ViewPager pager = (ViewPager) images.getView().findViewById(R.id.pager);
        // The pager has one page per product image, two for this shirt, and each page shows a
        // zoomable TouchImageView.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.imageViews) instanceof TouchImageView);
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.product_image_height), images.getView()
                .findViewById(R.id.product_large_images).findViewById(R.id.recycle_list).getLayoutParams().height);

        detail.findViewById(R.id.read_more).performClick();
        NavigationActivity description = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Fragment page = description.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof DescriptionFragment);
        // The description text is trimmed before comparing, so leading or trailing whitespace in
        // the content does not matter.
        assertEquals("Mid-weight denim, two flap pockets.", text(page.getView(), R.id.content).trim());

        detail.findViewById(R.id.product_share_icon).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Denim Work Shirt", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the product name, a space and an http URL ending in /product/104; the
        // subject is the name alone.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("Denim Work Shirt http://.*/product/104"));
    }

    @Test
    public void reviewsShowSummaryPageOnAndTakeANewReview() throws Exception {
        final Home home = TestStore.openHome();
        TestStore.logIn(home);
        openProduct(home, 5, "Classic Oxford Shirt").findViewById(R.id.view_review).performClick();
        assertTrue(TestStore.await(() -> current(home) instanceof ReviewFragment));
        View screen = current(home).getView();
        final LinearLayout reviews = (LinearLayout) screen.findViewById(R.id.reviewListView);
        View breakdown = screen.findViewById(R.id.ratingListView);
        assertEquals("Classic Oxford Shirt", text(screen, R.id.productTitle));
        assertEquals("(7)", text(screen, R.id.reviewCount));
        assertEquals("$34.99", text(screen, R.id.finalPrice));
        // texts joins every label and count with "|". The counts 2 + 3 + 2 + 0 + 0 add up to the 7
        // in reviewCount, while the first page shows only 5 reviews.
        assertEquals("5 Stars|2|4 Stars|3|3 Stars|2|2 Stars|0|1 Stars|0|", texts(breakdown));
        assertEquals(5, reviews.getChildCount());

        // Pulling up, as the refresh layout reports it, loads the next page, then there is no more.
        OnRefreshListener pull = (OnRefreshListener) current(home);
        pull.onRefresh();
        // The second page brings the last 2 reviews, 5 + 2 = 7; a further pull only shows the
        // no-more toast.
        assertTrue(TestStore.await(() -> reviews.getChildCount() == 7));
        pull.onRefresh();
        assertEquals("No more reviews", ShadowToast.getTextOfLatestToast());

        // Rating, title and comment are checked in that order.
        screen.findViewById(R.id.reviewButton).performClick();
        screen.findViewById(R.id.write_review).performClick();
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) screen.findViewById(R.id.seller_rating)).setRating(4);
        screen.findViewById(R.id.write_review).performClick();
        assertEquals("Please enter a title", ((TextInputLayout) screen.findViewById(R.id.title_layout)).getError());
        ((TextView) screen.findViewById(R.id.title)).setText("Sharp");
        screen.findViewById(R.id.write_review).performClick();
        // Once the title is filled in, its error is cleared before the comment is checked, so only
        // the first missing field carries an error.
        assertNull(((TextInputLayout) screen.findViewById(R.id.title_layout)).getError());
        assertEquals("Please enter a comment", ((TextInputLayout) screen.findViewById(R.id.comment_layout)).getError());
        ((TextView) screen.findViewById(R.id.comment)).setText("Looks smart at work.");
        screen.findViewById(R.id.write_review).performClick();

        // The new review is prepended: it becomes child 0, with its title and comment first and
        // the author after " by ".
        assertTrue(TestStore.await(() -> reviews.getChildCount() == 8));
        assertEquals("Thank you for your review.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(reviews.getChildAt(0)).startsWith("Sharp|Looks smart at work.|"));
        assertTrue(texts(reviews.getChildAt(0)).endsWith(" by Jane|"));
        assertEquals("(8)", text(screen, R.id.reviewCount));
        // The new 4-star review moves the 4 Stars count from 3 to 4 and the total from 7 to 8.
        assertEquals("5 Stars|2|4 Stars|4|3 Stars|2|2 Stars|0|1 Stars|0|", texts(breakdown));
    }

    @Test
    public void aReviewPageRefusedOfflineLoadsOnTheNextPull() throws Exception {
        final Home home = TestStore.openHome();
        openProduct(home, 5, "Classic Oxford Shirt").findViewById(R.id.view_review).performClick();
        assertTrue(TestStore.await(() -> current(home) instanceof ReviewFragment && current(home).getView() != null));
        final LinearLayout reviews = (LinearLayout) current(home).getView().findViewById(R.id.reviewListView);
        OnRefreshListener pull = (OnRefreshListener) current(home);
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        // The online state is kept so that it can be restored after the offline attempt.
        NetworkInfo online = network.getActiveNetworkInfo();

        // A null active network makes the app report no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        pull.onRefresh();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        pull.onRefresh();
        // The refused pull did not use up a page, so the next pull still loads the second page and
        // reaches 7.
        assertTrue(TestStore.await(() -> reviews.getChildCount() == 7));
    }

    @Test
    public void backAfterReviewingASimpleProductShowsItAgain() throws Exception {
        final Home home = TestStore.openHome();
        TestStore.logIn(home);
        // The headphones have no options, so the review form is reached without choosing any.
        openProduct(home, 7, "Wireless Over-Ear Headphones").findViewById(R.id.view_review).performClick();
        assertTrue(TestStore.await(() -> current(home) instanceof ReviewFragment && current(home).getView() != null));
        View screen = current(home).getView();
        screen.findViewById(R.id.reviewButton).performClick();
        ((RatingBar) screen.findViewById(R.id.seller_rating)).setRating(5);
        ((TextView) screen.findViewById(R.id.title)).setText("Quiet");
        ((TextView) screen.findViewById(R.id.comment)).setText("Good on the bus.");
        screen.findViewById(R.id.write_review).performClick();
        assertTrue(TestStore.await(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast())));

        home.onBackPressed();
        assertTrue(TestStore.await(() -> current(home) instanceof ProductDetailFragment && current(home).getView() != null));
        // Back from the review screen must bring up the same product's detail again.
        assertEquals("Wireless Over-Ear Headphones", text(current(home).getView(), R.id.productName));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Launches the app and waits, as a user does, until Home shows its home page. The drawer's
     * closing slide does not run here without frames, so it is closed at once.
     */
    /**
     * Opens a leaf category's product list as its tile does (Home.onCategorySelected), taps the
     * named product and returns the detail screen once the store's details are bound.
     */
    static View openProduct(final Home home, int categoryId, String name) throws Exception {
        home.onCategorySelected(categoryId);
        // The list's adapter is set only after the products load, so the wait covers both the
        // fragment swap and the data.
        assertTrue(TestStore.await(() -> current(home) instanceof ProductListFragment && list(current(home)).getAdapter() != null));
        tap(list(current(home)), name);
        // A non-empty stock text is taken as the sign that the product's details have been bound,
        // not just that the layout exists.
        assertTrue(TestStore.await(() -> current(home) instanceof ProductDetailFragment && current(home).getView() != null
                && ((TextView) current(home).getView().findViewById(R.id.stock_text)).length() > 0));
        return current(home).getView();
    }

    static Fragment current(Home home) {
        // All screens in Home are swapped into R.id.container, so this is whatever screen the user
        // currently sees.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView list(Fragment productList) {
        // The list's RecyclerView is the recycle_list nested inside product_list_view.
        return (RecyclerView) productList.getView().findViewById(R.id.product_list_view).findViewById(R.id.recycle_list);
    }

    /** The values of an option tab of the detail screen. */
    private static RecyclerView options(Home home, int position) {
        // Every fragment in Home's manager is scanned, and the option tab is picked out by its
        // "position" argument: 0 is the first option, 1 the second.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof OptionListFragment && page.getArguments().getInt("position") == position) {
                return (RecyclerView) page.getView().findViewById(R.id.recycle_list);
            }
        }
        // Throwing AssertionError makes a missing tab fail the test with a readable message rather
        // than a NullPointerException.
        throw new AssertionError("no option tab " + position);
    }

    /** Taps the row showing the text. */
    static void tap(RecyclerView list, String text) throws Exception {
        row(list, text).performClick();
    }

    /** Scrolls the list, as a finger does, to the row showing the text, while later pages arrive. */
    static View row(final RecyclerView list, final String text) throws Exception {
        // A one-element array lets the lambda hand the found row back, since a captured local must
        // be effectively final.
        final View[] found = new View[1];
        TestStore.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // The scroll follows the layout's direction, 150 pixels per attempt, so the same
            // helper works for horizontal strips and vertical lists.
            boolean across = list.getLayoutManager().canScrollHorizontally();
            list.scrollBy(across ? 150 : 0, across ? 0 : 150);
            // Returning false asks await to try again; this gives later pages time to arrive while
            // the list keeps scrolling.
            return false;
        });
        // found stays null when await gives up, and that becomes a test failure naming the text.
        if (found[0] == null) {
            throw new AssertionError("no row " + text);
        }
        return found[0];
    }

    static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /** The text view in the view showing exactly the text, or null. */
    static View find(View view, String text) {
        // contentEquals compares the whole text with any CharSequence, styled text included, so a
        // label that only contains the text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth first in child order and returns the first match; a view that is not
        // a ViewGroup has no children to check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the view and the views in it, each followed by "|". */
    static String texts(View view) {
        // A TextView, buttons included, ends the recursion, so a TextView's children are never
        // visited.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // A plain view that is neither a TextView nor a group contributes "". A group joins its
        // children in order, e.g. "5 Stars|2|4 Stars|3|".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static String text(View root, int id) {
        // The id must name a TextView under root; any other view makes the cast fail.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
