package com.seldanix.ecommerce;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalderio.mcomm.fragments.CategoryFragment;
import com.zalderio.mcomm.fragments.FilterFragment;
import com.zalderio.mcomm.fragments.HomeFragment;
import com.zalderio.mcomm.fragments.MyAccountFragment;
import com.zalderio.mcomm.fragments.NavigationDrawerFragment;
import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.ProductListFragment;
import com.zalderio.mcomm.model.BannerConfig;
import com.zalderio.mcomm.model.ProductRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing the catalogue from Home: the home page, the drawer, the category tree, a category's
 * products, filters, offer banners and recently viewed products.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void homeShowsBannersCategoriesAndNewArrivalsAndOpensEach() throws Exception {
        // Home is opened with nothing viewed yet, which is why the recently viewed block is
        // expected to be hidden below.
        Home home = TestStore.openHome();
        View root = screen(home).getView();
        final ViewPager offers = (ViewPager) root.findViewById(R.id.offer_pager);
        assertEquals(3, offers.getAdapter().getCount());
        GridView grid = (GridView) root.findViewById(R.id.category_view);
        assertEquals(3, grid.getAdapter().getCount());
        RecyclerView arrivals = strip(root, R.id.new_arrivals);
        assertEquals(8, arrivals.getAdapter().getItemCount());
        assertEquals("New Arrivals", text(root, R.id.product_type_label));
        assertEquals(View.GONE, root.findViewById(R.id.recent_layout).getVisibility());
        // The banners page by themselves.
        final int first = offers.getCurrentItem();
        // The pager has to move away from the page it started on with no tap. A false result fails
        // the test instead of letting it wait forever.
        assertTrue(TestStore.await(() -> offers.getCurrentItem() != first));

        // A new arrival (they are in product order) opens that product.
        tapRow(arrivals, 0);
        assertEquals("Bluetooth Neckband", awaitProductName(home));

        // Back on home, a banner opens its offer's products (the stand-in's banners are "list"):
        // the banners are in product order, the first is 104's offer with 3 products.
        home.onBackPressed();
        // Page 0 is selected again inside shownBanner, because paging on its own may already have
        // moved past it.
        shownBanner(awaitScreen(home, HomeFragment.class), 0).performClick();
        assertEquals(3, awaitProducts(home).getItemCount());

        // A category tile with subcategories opens the category tree.
        home.onBackPressed();
        // Tile 0 is Apparel, which has subcategories, so a category screen opens rather than a
        // product list.
        tapTile(home, 0);
        View category = awaitScreen(home, CategoryFragment.class).getView();
        assertEquals("Apparel", text(category, R.id.categoryName));
        // The test ends only after the strip's products have come, so its reply never lands after
        // the test has finished.
        awaitStrip(category);
    }

    @Test
    public void homeBannersStopPagingWhileHomeIsLeft() throws Exception {
        Home home = TestStore.openHome();
        // Leaving home for a product stops its banner timer; back on home one runs again.
        final int running = timers();
        tapRow(strip(screen(home).getView(), R.id.new_arrivals), 0);
        awaitProductName(home);
        // Timer threads are counted against the starting number, because any Timer thread in the
        // process matches the name. Leaving home must leave exactly one fewer.
        assertTrue(TestStore.await(() -> timers() == running - 1));
        home.onBackPressed();
        awaitScreen(home, HomeFragment.class);
        assertTrue(TestStore.await(() -> timers() == running));
    }

    @Test
    public void homeLeftBeforeItsPageArrivesIsNotUpdated() throws Exception {
        final Home home = TestStore.openHome();
        Fragment first = screen(home);
        // The drawer's Home entry opens a home screen that fetches the home page; back is pressed
        // before the page arrives.
        home.handleResult(-1, null, true);
        // This commits the new home screen at once, so the back press below pops it and not a
        // pending transaction.
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        // Identity, not type: the original home screen must be on top again.
        assertTrue(screen(home) == first);
        // The page arriving now reaches no screen that was left.
        final long end = System.currentTimeMillis() + 2000;
        // This is a two-second wall-clock wait whose result is not checked. It gives the late page
        // reply time to arrive while the test still runs, so a failure in the left screen fails
        // this test.
        TestStore.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void drawerListsCategoriesAndItsChoicesReachHome() throws Exception {
        Home home = TestStore.openHome();
        NavigationDrawerFragment drawer = drawer(home);
        View view = drawer.getView();
        ListView rows = (ListView) view.findViewById(R.id.navigation_list);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Welcome Guest", text(view, R.id.msg_welcome));
        assertEquals(View.VISIBLE, view.findViewById(R.id.signin).getVisibility());

        // A category row opens that category.
        tapListRow(rows, 1);
        View category = awaitScreen(home, CategoryFragment.class).getView();
        assertEquals("Electronics", text(category, R.id.categoryName));
        awaitStrip(category);

        // The Home entry opens home again, reloads the home page and then toggles the drawer.
        view.findViewById(R.id.txt_home).performClick();
        awaitScreen(home, HomeFragment.class);
        // Each round draws frames and checks again, because the drawer only slides as frames are
        // drawn.
        assertTrue(TestStore.await(() -> {
            settleDrawer(home);
            return drawer(home).isDrawerOpen();
        }));

        // Signing in is offered to a guest.
        view.findViewById(R.id.signin).performClick();
        // Robolectric records started activities instead of launching them. Peeking waits without
        // taking the intent that the next line reads.
        assertTrue(TestStore.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(Authentication.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back from signing in, the drawer greets the customer, and the account entry opens the account.
        TestStore.logIn(home);
        // A pause and resume makes the drawer read the login state again, as coming back from the
        // sign-in screen would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("Welcome", text(view, R.id.msg_welcome));
        // The first name, with its exclamation mark, is in a view of its own.
        assertEquals("Jane!", text(view, R.id.msg_welcome_name));
        assertEquals(View.GONE, view.findViewById(R.id.signin).getVisibility());
        view.findViewById(R.id.userAccount).performClick();
        awaitScreen(home, MyAccountFragment.class);
    }

    @Test
    public void categoryTreeShowsSubcategoriesProductsAndMore() throws Exception {
        Home home = TestStore.openHome();
        tapTile(home, 0);
        View category = awaitScreen(home, CategoryFragment.class).getView();
        ListView subcategories = (ListView) category.findViewById(R.id.listview);
        assertEquals("Men's Shirts", text(rowAt(subcategories, 0), R.id.category_row_text));
        // Apparel has 16 products: the strip shows the first 10, and "more products" the rest.
        assertEquals(10, awaitStrip(category).getItemCount());
        final RecyclerView strip = strip(category, R.id.cat_product_list);
        assertEquals(View.VISIBLE, category.findViewById(R.id.more_product).getVisibility());

        tapRow(strip, 0);
        assertEquals("Classic Oxford Shirt", awaitProductName(home));

        home.onBackPressed();
        category = awaitScreen(home, CategoryFragment.class).getView();
        awaitStrip(category);
        category.findViewById(R.id.more_product).performClick();
        // 16 is Apparel's full count. The list is paged, so awaitAll scrolls until all 16 are
        // there.
        awaitAll(home, 16);

        // A subcategory without children opens its products.
        home.onBackPressed();
        category = awaitScreen(home, CategoryFragment.class).getView();
        awaitStrip(category);
        // Row 1 has no children, so its 4 products open directly.
        tapListRow((ListView) category.findViewById(R.id.listview), 1);
        assertEquals(4, awaitProducts(home).getItemCount());
    }

    @Test
    public void categoryWithoutTheStoreShowsItsSubcategoriesAndSaysSo() throws Exception {
        Home home = TestStore.openHome();
        // With the store stopped every request fails. The finally block restarts it so later tests
        // see a running store.
        TestStore.stop();
        try {
            tapTile(home, 1);
            View category = awaitScreen(home, CategoryFragment.class).getView();
            // The toast is the sign that the category request has failed.
            assertTrue(TestStore.await(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(home.getString(R.string.error_connecting_error), ShadowToast.getTextOfLatestToast());
            ListView subcategories = (ListView) category.findViewById(R.id.listview);
            assertEquals("Headphones", text(rowAt(subcategories, 0), R.id.category_row_text));
            // no product strip
            assertEquals(0, subcategories.getFooterViewsCount());
        } finally {
            TestStore.start();
        }
    }

    @Test
    public void categoryProductsPageSortToggleAndWishlist() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        final RecyclerView.Adapter products = openMensShirts(home);
        final RecyclerView grid = productGrid(home);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Scrolling to the end loads the next page of 10 (12 in all), then says there are no more
        // (a short message, which may come while the next page is on its way).
        final boolean[] noMore = {false};
        // Each round scrolls far past the end to ask for the next page. The flag keeps a sighting
        // of the short-lived message from an earlier round: 10 + 2 = 12 rows.
        assertTrue(TestStore.await(() -> {
            grid.scrollBy(0, 10000);
            noMore[0] |= shows(home.getWindow().getDecorView(), "No more products");
            return noMore[0] && products.getItemCount() == 12;
        }));
        assertEquals(12, products.getItemCount());

        // A product opens from the list; back, the list shows again.
        String first = rowTitle(grid, 0);
        // Row 11 is on the second page, so this opens a row that was loaded by scrolling.
        tapRow(grid, 11);
        awaitProductName(home);
        home.onBackPressed();
        awaitProducts(home);
        assertEquals(first, rowTitle(productGrid(home), 0));

        // Sorting by price reloads from page 1, cheapest first.
        final View list = screen(home).getView();
        // These are held before sorting. The sort sets a new adapter on the same list, and that
        // new adapter is how the reload is detected below.
        final RecyclerView shown = productGrid(home);
        final RecyclerView.Adapter before = shown.getAdapter();
        list.findViewById(R.id.sort_holder).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // Choosing row 3 must also close the sort dialog.
        tapListRow((ListView) sort.findViewById(R.id.listview), 3);
        assertFalse(sort.isShowing());
        assertTrue(TestStore.await(() -> shown.getAdapter() != before));
        assertEquals("Short Sleeve Print Shirt", rowTitle(shown, 0));

        // The toggle switches between a list and the grid.
        list.findViewById(R.id.two_way_view).performClick();
        assertEquals(1, ((GridLayoutManager) shown.getLayoutManager()).getSpanCount());
        list.findViewById(R.id.two_way_view).performClick();
        assertEquals(2, ((GridLayoutManager) shown.getLayoutManager()).getSpanCount());

        // The heart adds the product to the wishlist.
        assertEquals(R.drawable.ic_wishlist_inactive, heart(shown, 0));
        shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wishlist).performClick();
        // The heart is compared by the drawable resource it was created from. The change shows
        // only once the wishlist reply has come.
        assertTrue(TestStore.await(() -> heart(shown, 0) == R.drawable.ic_wishlist_active));
        awaitAll(home, 12);
    }

    @Test
    public void filterByValuesAndPriceRange() throws Exception {
        Home home = TestStore.openHome();
        openMensShirts(home);
        screen(home).getView().findViewById(R.id.filter_holder).performClick();
        View filter = awaitFilters(home);
        filterType(filter, "Color").performClick();
        ListView values = (ListView) filter.findViewById(R.id.list_content);
        View blue = rowAt(values, 0);
        assertEquals("Blue", ((TextView) blue.findViewById(R.id.filter_title)).getText().toString());
        // The colour type was opened first, since its values list is filled only then.
        blue.findViewById(R.id.checkBoxSelector).performClick();
        filter.findViewById(R.id.apply).performClick();
        // 101, 104 and 106 come in blue
        assertEquals(3, awaitProducts(home).getItemCount());

        // Back at the filters, the choice is kept; a minimum above the maximum is refused.
        home.onBackPressed();
        filter = awaitFilters(home);
        filterType(filter, "Color").performClick();
        assertTrue(((android.widget.CheckBox) rowAt((ListView) filter.findViewById(R.id.list_content), 0)
                .findViewById(R.id.checkBoxSelector)).isChecked());
        filterType(filter, "Price").performClick();
        ((EditText) filter.findViewById(R.id.minEntry)).setText("40");
        ((EditText) filter.findViewById(R.id.maxEntry)).setText("30");
        // 40 is more than 30, so the filters are refused with a toast and the filter screen stays
        // on top.
        filter.findViewById(R.id.apply).performClick();
        assertEquals("The minimum price must not be more than the maximum price", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(home) instanceof FilterFragment);

        // A range with no products shows the no-results view.
        ((EditText) filter.findViewById(R.id.minEntry)).setText("1");
        ((EditText) filter.findViewById(R.id.maxEntry)).setText("2");
        // A range of 1 to 2 matches none of the shirts.
        filter.findViewById(R.id.apply).performClick();
        final View empty = awaitScreen(home, ProductListFragment.class).getView().findViewById(R.id.emptyView);
        // The empty view is shown only once the filtered reply is in.
        assertTrue(TestStore.await(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("No products found", ((TextView) empty).getText().toString());

        // Clear all drops every choice: all 12 shirts again.
        home.onBackPressed();
        filter = awaitFilters(home);
        // Clear all also empties the price fields typed above.
        filter.findViewById(R.id.clear_all).performClick();
        assertEquals("", text(filter, R.id.minEntry));
        filter.findViewById(R.id.apply).performClick();
        // Getting all 12 again shows that both the colour and the price choices were dropped.
        awaitAll(home, 12);
    }

    @Test
    public void filtersThatFailedToLoadDoNothingAndLoadWhenOpenedAgain() throws Exception {
        Home home = TestStore.openHome();
        openMensShirts(home);
        TestStore.stop();
        try {
            screen(home).getView().findViewById(R.id.filter_holder).performClick();
            View filter = awaitScreen(home, FilterFragment.class).getView();
            // The loading dialog must close even though the request failed.
            assertTrue(TestStore.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            filter.findViewById(R.id.clear_all).performClick();
            // With nothing loaded, Apply does nothing: the filter screen stays and lists no filter
            // types.
            filter.findViewById(R.id.apply).performClick();
            assertTrue(screen(home) instanceof FilterFragment);
            assertEquals(0, ((LinearLayout) filter.findViewById(R.id.filterSelection)).getChildCount());
        } finally {
            TestStore.start();
        }
        // Leaving and opening the filters again, with the store back, requests them again. Finding
        // Color proves they loaded.
        home.onBackPressed();
        awaitProducts(home);
        screen(home).getView().findViewById(R.id.filter_holder).performClick();
        filterType(awaitFilters(home), "Color");
    }

    @Test
    public void detailBannerOpensItsProduct() throws Exception {
        Home home = TestStore.openHome();
        BannerConfig config = McommApplication.getDefaultObject(home);
        // The banner type is changed after the home screen was built, and tapping still follows
        // the saved value.
        config.bannerType = "detail";
        McommApplication.saveDefaultObject(home, config);
        // In detail mode, banner 1 opens a single product instead of a list.
        shownBanner((HomeFragment) screen(home), 1).performClick();
        assertEquals("Wireless Over-Ear Headphones", awaitProductName(home));
    }

    @Test
    public void recentlyViewedShowsTheNewestTen() throws Exception {
        Home home = TestStore.openHome();
        // Ten products seen before, on ten days (101 the longest ago).
        for (int i = 0; i < 10; i++) {
            ((McommApplication) home.getApplication()).getDatabase().getRecentViewDao().insert(new ProductRecord(null,
                    101 + i, "Seen " + (101 + i), "", "10.00", "10.00", "0", false, true, true, "2024-01-1" + i + " 10:00:00"));
        }
        // Opening a product records it as viewed now, newer than the ten inserted above.
        tapRow(strip(screen(home).getView(), R.id.new_arrivals), 0);
        assertEquals("Bluetooth Neckband", awaitProductName(home));
        home.onBackPressed();

        final View root = awaitScreen(home, HomeFragment.class).getView();
        // The block appears once home has read the viewed products again.
        assertTrue(TestStore.await(() -> root.findViewById(R.id.recent_layout).getVisibility() == View.VISIBLE));
        RecyclerView recent = strip(root, R.id.recent_list);
        // Eleven were viewed and ten are shown: the list keeps the newest ten.
        assertEquals(10, recent.getAdapter().getItemCount());
        assertEquals("Bluetooth Neckband", rowTitle(recent, 0));
        assertEquals("Seen 110", rowTitle(recent, 1));
        // the oldest (101) made room
        assertEquals("Seen 102", rowTitle(recent, 9));

        // A recently viewed product opens again.
        tapRow(recent, 9);
        // The row shows the name it was saved with, but opening it fetches product 102 from the
        // store, whose name differs.
        assertEquals("Linen Camp Shirt", awaitProductName(home));
    }

    /**
     * Lets the drawer finish sliding: it moves only as frames are drawn, which Robolectric does
     * not do by itself.
     */
    static void settleDrawer(Home home) {
        View root = home.getWindow().getDecorView();
        // The canvas only gives draw() a target. 480 by 800 pixels covers the window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms each move the main looper on by 600 ms.
        for (int frame = 0; frame < 30; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Apparel's tile, then Men's Shirts (12 products, two pages). */
    private static RecyclerView.Adapter openMensShirts(Home home) throws Exception {
        tapTile(home, 0);
        View category = awaitScreen(home, CategoryFragment.class).getView();
        // Apparel's loading dialog covers its list until the product strip has come; a tap before
        // that lets the strip's reply reach the product list, which takes its count of 16.
        awaitStrip(category);
        // Row 0 under Apparel is Men's Shirts.
        tapListRow((ListView) category.findViewById(R.id.listview), 0);
        return awaitProducts(home);
    }

    /** A category's product strip, once its products have come. */
    private static RecyclerView.Adapter awaitStrip(View category) throws Exception {
        final RecyclerView strip = strip(category, R.id.cat_product_list);
        // The adapter is set only when the strip's reply arrives, so a non-null adapter means its
        // products are in.
        assertTrue(TestStore.await(() -> strip.getAdapter() != null));
        return strip.getAdapter();
    }

    /**
     * Taps a category tile, first waiting for the home screen to be on top.
     */
    private static void tapTile(Home home, int position) throws Exception {
        tapListRow((GridView) awaitScreen(home, HomeFragment.class).getView().findViewById(R.id.category_view), position);
    }

    /**
     * The filter screen, once its filter types have been added. While the layout is empty they
     * have not come.
     */
    private static View awaitFilters(Home home) throws Exception {
        final View filter = awaitScreen(home, FilterFragment.class).getView();
        assertTrue(TestStore.await(() -> ((LinearLayout) filter.findViewById(R.id.filterSelection)).getChildCount() > 0));
        return filter;
    }

    /**
     * Finds the row of a filter type by its label. When none matches, the AssertionError names the
     * label.
     */
    private static View filterType(View filter, String label) {
        LinearLayout types = (LinearLayout) filter.findViewById(R.id.filterSelection);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (label.equals(text(types.getChildAt(i), R.id.filter_type))) {
                return types.getChildAt(i);
            }
        }
        throw new AssertionError("no filter " + label);
    }

    /** The name the product screen shows, once the product has come from the store. */
    static String awaitProductName(Home home) throws Exception {
        final View detail = awaitScreen(home, ProductDetailFragment.class).getView();
        // The description being filled is the sign that the product has come. The name is read
        // only after it.
        assertTrue(TestStore.await(() -> !text(detail, R.id.product_description).isEmpty()));
        return text(detail, R.id.productName);
    }

    /** Scrolls the products shown until all of them have come. */
    static void awaitAll(Home home, final int total) throws Exception {
        final RecyclerView.Adapter products = awaitProducts(home);
        final RecyclerView grid = productGrid(home);
        // Each round scrolls down 10000 pixels to ask for the next page. The wait ends only at
        // exactly the total, so a list that overshoots never matches.
        assertTrue(TestStore.await(() -> {
            grid.scrollBy(0, 10000);
            return products.getItemCount() == total;
        }));
    }

    /**
     * The products shown, as they arrive (a first page shown in full may fetch the next one at
     * once).
     */
    static RecyclerView.Adapter awaitProducts(Home home) throws Exception {
        final RecyclerView grid = productGrid(home);
        assertTrue(TestStore.await(() -> grid.getAdapter() != null));
        return grid.getAdapter();
    }

    static RecyclerView productGrid(Home home) throws Exception {
        return strip(awaitScreen(home, ProductListFragment.class).getView(), R.id.product_list_view);
    }

    /**
     * The unchecked cast holds because type.isInstance was checked inside the wait.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitScreen(final Home home, final Class<T> type) throws Exception {
        // Waits for a fragment of this type in the container and for its view. The message names
        // whatever was there instead.
        assertTrue("expected " + type.getSimpleName() + " but was " + screen(home),
                TestStore.await(() -> type.isInstance(screen(home)) && screen(home).getView() != null));
        return (T) screen(home);
    }

    /** Shows the banner at this position (the banners page by themselves) and returns its page. */
    private static View shownBanner(HomeFragment home, final int position) throws Exception {
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.offer_pager);
        final View[] page = new View[1];
        assertTrue(TestStore.await(() -> {
            // The page is selected again every round, because the banners page by themselves and
            // may move between rounds.
            if (pager.getCurrentItem() != position) {
                pager.setCurrentItem(position, false);
            }
            // The search is skipped while a layout is pending, because child positions are stale
            // right after setCurrentItem.
            for (int i = 0; i < pager.getChildCount() && !pager.isLayoutRequested(); i++) {
                // The pager keeps neighbouring pages as children too. The page shown is the child
                // whose left edge equals the scroll offset.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        }));
        return page[0];
    }

    /**
     * Scrolls first, because only laid-out positions have a view holder. It then waits for that
     * holder before clicking.
     */
    static void tapRow(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        assertTrue(TestStore.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Goes through performItemClick, so the list's item listener gets the row's view, position and
     * id.
     */
    static void tapListRow(AbsListView list, int position) throws Exception {
        list.performItemClick(rowAt(list, position), position, list.getItemIdAtPosition(position));
    }

    /**
     * The child index equals the adapter position only while the list is scrolled to its top. It
     * waits until that many rows are laid out.
     */
    static View rowAt(final AbsListView list, final int position) throws Exception {
        assertTrue(TestStore.await(() -> list.getChildCount() > position));
        return list.getChildAt(position);
    }

    static String rowTitle(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        assertTrue(TestStore.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.product_title);
    }

    /**
     * The drawable resource the heart shows, taken from the shadow's record of what it was created
     * from.
     */
    private static int heart(final RecyclerView grid, final int position) throws Exception {
        assertTrue(TestStore.await(() -> grid.findViewHolderForAdapterPosition(position) != null));
        ImageView heart = (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wishlist);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /** Whether some text view in this view tree shows the text. */
    static boolean shows(View view, String text) {
        // The whole text must match exactly. The tree is searched depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Throws if the id is missing or is not a TextView in this tree.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each strip is a layout holding a RecyclerView with the id recycle_list. Here the id names
     * that holder.
     */
    static RecyclerView strip(View root, int id) {
        return (RecyclerView) root.findViewById(id).findViewById(R.id.recycle_list);
    }

    /** The threads of the running banner timers. */
    private static int timers() {
        // java.util.Timer names its threads "Timer-" and a number by default, so any such thread
        // counts, whatever started it.
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                count++;
            }
        }
        return count;
    }

    static NavigationDrawerFragment drawer(Home home) {
        return (NavigationDrawerFragment) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    /**
     * The fragment in the main container is the screen on top. It is null before any has been
     * added.
     */
    static Fragment screen(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
