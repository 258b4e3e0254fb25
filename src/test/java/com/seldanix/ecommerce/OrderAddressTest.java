package com.seldanix.ecommerce;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalderio.mcomm.database.CountryManager;
import com.zalderio.mcomm.fragments.AddAddressFragment;
import com.zalderio.mcomm.fragments.AddressListFragment;
import com.zalderio.mcomm.fragments.MyAccountFragment;
import com.zalderio.mcomm.model.ApiResponse;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.model.CartTotalsResponse;
import com.zalderio.mcomm.model.CheckoutMethodsResponse;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.model.OrderPlacedResponse;
import com.zalderio.mcomm.service.API;
import com.zalderio.mcomm.service.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J21-J22: order history and the address book, from My account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderAddressTest {

    @Test
    public void ordersArePagedByPullingUpAndOpenTheirDetail() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        for (int i = 0; i < 20; i++) {
            placeOrder(home, null, "127", 1);
        }
        placeOrder(home, "FLAT5", "133", 2);

        final NavigationActivity nav = openAccountLink(home, R.id.view_myorders, 6);
        final ListView list = (ListView) screen(nav).findViewById(R.id.listview);
        assertTrue(TestStore.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20));
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Pending", text(newest, R.id.status_result));
        assertEquals("$84.00", text(newest, R.id.total_result));
        assertEquals("1", text(newest, R.id.no_of_items_result));

        pullUp(nav);
        assertTrue(TestStore.await(() -> list.getAdapter().getCount() == 21));
        pullUp(nav);
        assertEquals("No more orders", ShadowToast.getTextOfLatestToast());
        assertEquals(21, list.getAdapter().getCount());

        String orderId = text(newest, R.id.order_id_num);
        list.performItemClick(newest, 0, 0);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(10, intent.getIntExtra("navType", 0));
        assertEquals(orderId, intent.getStringExtra("order_id"));
        final NavigationActivity detail = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        final ListView items = (ListView) screen(detail).findViewById(R.id.listview);
        assertTrue(TestStore.await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2));
        assertEquals(orderId, text(detail, R.id.ordr_id_num));
        assertEquals("Jane", text(detail, R.id.ordr_del_fname));
        assertEquals("12 Harbour Road", text(detail, R.id.ordr_del_st));
        assertEquals("San Jose", text(detail, R.id.ordr_del_city));
        assertEquals("Pending", text(detail, R.id.txt_status));
        assertEquals("Flat Rate", text(detail, R.id.txt_ship_method));
        assertEquals("Check / Money order", text(detail, R.id.txt_payment));
        assertEquals("$84.00", text(detail, R.id.txt_sub_tot));
        assertEquals("$5.00", text(detail, R.id.discount));
        assertEquals("$5.00", text(detail, R.id.txt_shipping_charge));
        assertEquals("$84.00", text(detail, R.id.txt_grand_total));
        assertEquals(View.GONE, screen(detail).findViewById(R.id.tax_layout).getVisibility());
        // The list's first row is the header with the order above.
        assertEquals("Cast Iron Skillet", text(items.getAdapter().getView(1, null, items), R.id.txt_order_item_title));
    }

    @Test
    public void noOrdersShowTheEmptyViewAndAnUnknownOrderClosesItsDetail() throws Exception {
        Home home = TestStore.openHome();
        McommApplication.saveLoginPreferences(home, register(home));
        final NavigationActivity nav = openAccountLink(home, R.id.view_myorders, 6);
        assertTrue(TestStore.await(() -> screen(nav).findViewById(R.id.emptyView).isShown()));
        assertEquals("You have no orders yet", text(nav, R.id.emptyView));

        // An order notification names the order; someone else's order is refused and the screen closes.
        Intent intent = new Intent(home, NavigationActivity.class).putExtra("navType", 10).putExtra("order_id", "1");
        final NavigationActivity detail = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        assertTrue(TestStore.await(detail::isFinishing));
        assertEquals("Order not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressBookAddsEditsAndDeletes() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        final NavigationActivity nav = openAccountLink(home, R.id.view_myaddress, 7);
        assertTrue(TestStore.await(() -> addressRows(nav) == 1));
        View jane = row(nav, 0);
        assertEquals("12 Harbour Road", text(jane, R.id.del_street));
        assertEquals(View.GONE, jane.findViewById(R.id.ic_delete).getVisibility());

        // Adding checks the fields in their order, one message at a time.
        screen(nav).findViewById(R.id.btn_del_new_addr).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddAddressFragment));
        TestStore.await(() -> true);
        assertSaveRefused(nav, R.id.fname_layout, "Please enter your first name");
        type(nav, R.id.fname, "Sam");
        assertSaveRefused(nav, R.id.lname_layout, "Please enter your last name");
        type(nav, R.id.lname, "Lee");
        assertSaveRefused(nav, R.id.address_layout, "Please enter your address");
        type(nav, R.id.address, "1 Baker Street");
        assertSaveRefused(nav, R.id.city_layout, "Please enter your city");
        type(nav, R.id.city, "London");
        assertSaveRefused(nav, R.id.country_layout, "Please select your country");
        // The countries come from the store the first time, then from the database.
        assertTrue(new CountryManager(nav).getCountries().isEmpty());
        screen(nav).findViewById(R.id.country).performClick();
        assertTrue(TestStore.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        pick(ShadowDialog.getLatestDialog(), "United Kingdom");
        assertFalse(new CountryManager(nav).getCountries().isEmpty());
        // A country without states takes the region as free text.
        assertTrue(TestStore.await(() -> screen(nav).findViewById(R.id.region_et).isShown()));
        assertFalse(screen(nav).findViewById(R.id.region_spinner).isShown());
        assertSaveRefused(nav, R.id.region_layout, "Please enter your state or region");
        type(nav, R.id.region_et, "Greater London");
        assertSaveRefused(nav, R.id.zipcode_layout, "Please enter your zip code");
        type(nav, R.id.zipcode, "NW1 6XE");
        assertSaveRefused(nav, R.id.contact_layout, "Please enter your contact number");
        type(nav, R.id.contactnum, "12345");
        assertSaveRefused(nav, R.id.contact_layout, "Contact number must be 6 to 15 digits long");
        type(nav, R.id.contactnum, "1234567890123456");
        assertSaveRefused(nav, R.id.contact_layout, "Contact number must be 6 to 15 digits long");
        type(nav, R.id.contactnum, "020794600");
        save(nav);
        assertTrue(TestStore.await(() -> addressRows(nav) == 2));
        assertEquals("The address has been saved.", ShadowToast.getTextOfLatestToast());
        assertListShownOnce(nav);
        // Every saved address becomes the default, so Jane's first one may now be deleted.
        assertEquals(View.VISIBLE, row(nav, 0).findViewById(R.id.ic_delete).getVisibility());
        assertEquals(View.GONE, row(nav, 1).findViewById(R.id.ic_delete).getVisibility());

        // Editing a US address restores its state picker. Choosing the country again, now from the
        // database at once, empties the picker, which then must be filled.
        row(nav, 0).findViewById(R.id.ic_edit).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddAddressFragment));
        assertTrue(TestStore.await(() -> screen(nav).findViewById(R.id.region_spinner).isShown()));
        assertEquals("Jane", text(nav, R.id.fname));
        assertEquals("12 Harbour Road", text(nav, R.id.address));
        assertEquals("California", text(nav, R.id.region_spinner));
        screen(nav).findViewById(R.id.country).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pick(ShadowDialog.getLatestDialog(), "United States");
        assertTrue(TestStore.await(() -> screen(nav).findViewById(R.id.region_spinner).isShown()));
        assertSaveRefused(nav, R.id.reg_spin_layout, "Please enter your state or region");
        screen(nav).findViewById(R.id.region_spinner).performClick();
        pick(ShadowDialog.getLatestDialog(), "Texas");
        assertEquals("Texas", text(nav, R.id.region_spinner));
        type(nav, R.id.city, "Austin");
        save(nav);
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddressListFragment
                && addressRows(nav) == 2));
        assertListShownOnce(nav);
        assertEquals("Austin", text(row(nav, 0), R.id.del_city));
        assertEquals("Texas", text(row(nav, 0), R.id.del_region));

        // Jane's address is the default again; Sam's may be deleted, after confirmation.
        row(nav, 1).findViewById(R.id.ic_delete).performClick();
        answer(nav, false);
        assertEquals(2, addressRows(nav));
        row(nav, 1).findViewById(R.id.ic_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> addressRows(nav) == 1));
        assertEquals("The address has been deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Jane", text(row(nav, 0), R.id.del_fname));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens My account from Home's drawer and taps one of its links. */
    private static NavigationActivity openAccountLink(Home home, int link, int navType) throws Exception {
        home.findViewById(R.id.userAccount).performClick();
        assertTrue(TestStore.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof MyAccountFragment));
        Fragment account = home.getSupportFragmentManager().findFragmentById(R.id.container);
        account.getView().findViewById(link).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(navType, intent.getIntExtra("navType", 0));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TestStore.await(() -> true);
        return nav;
    }

    /** What the order list's layout tells its listener when the list is pulled up from the bottom. */
    private static void pullUp(NavigationActivity nav) throws Exception {
        View layout = screen(nav).findViewById(R.id.swipe_container);
        Field field = com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.class
                .getDeclaredField("mListener");
        field.setAccessible(true);
        ((com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener)
                field.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestStore.await(() -> true);
    }

    private static void assertSaveRefused(NavigationActivity nav, int layout, String error) throws Exception {
        save(nav);
        assertEquals(error, String.valueOf(((TextInputLayout) screen(nav).findViewById(layout)).getError()));
        assertTrue(nav.getCurrentFragment() instanceof AddAddressFragment);
    }

    private static void save(NavigationActivity nav) throws Exception {
        screen(nav).findViewById(R.id.btn_save_and_cont).performClick();
        TestStore.await(() -> true);
    }

    private static void type(NavigationActivity nav, int id, String text) {
        ((EditText) screen(nav).findViewById(id)).setText(text);
    }

    /** Taps the named row of a country or state list dialog. */
    private static void pick(Dialog dialog, String name) throws Exception {
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                list.performItemClick(null, i, i);
                TestStore.await(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The address list is on top, and on the back stack once. */
    private static void assertListShownOnce(NavigationActivity nav) {
        assertTrue(nav.getCurrentFragment() instanceof AddressListFragment);
        int lists = 0;
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            lists += f instanceof AddressListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        assertEquals(1, nav.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static int addressRows(NavigationActivity nav) {
        ListView list = (ListView) screen(nav).findViewById(R.id.listview);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(NavigationActivity nav, int position) {
        ListView list = (ListView) screen(nav).findViewById(R.id.listview);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void answer(NavigationActivity nav, boolean yes) throws Exception {
        TestStore.await(() -> nav.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) nav.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        TestStore.await(() -> true);
    }

    private static View screen(NavigationActivity nav) {
        return nav.getCurrentFragment().getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(NavigationActivity nav, int id) {
        return text(screen(nav), id);
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private interface Call<T> {
        void send(API api, Callback<T> callback);
    }

    /** Sends one request through the app's own API client and returns its reply. */
    private static <T extends ApiResponse> T request(Activity activity, Call<T> call) throws Exception {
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
        TestStore.await(() -> reply.get() != null);
        @SuppressWarnings("unchecked") T t = (T) reply.get();
        assertTrue(t.getMessage(), t.getSuccess() == 1);
        return t;
    }

    private static Map<String, String> params(Activity activity, String action) {
        Map<String, String> p = new HashMap<>();
        p.put("store_id", "1");
        p.put("website_id", "1");
        p.put("action", action);
        p.put("customer_id", McommApplication.getCustomerId(activity));
        p.put("token", McommApplication.getCustomerToken(activity));
        return p;
    }

    /** Jane orders a product (with a coupon, if any) to her address through the app's requests. */
    private static void placeOrder(Activity activity, String coupon, String productId, int qty) throws Exception {
        final Map<String, String> add = params(activity, "add_tocart");
        add.put("product_id", productId);
        add.put("qty", String.valueOf(qty));
        OrderAddressTest.<CartCountResponse>request(activity, (api, cb) -> api.addToCart(add, cb));
        if (coupon != null) {
            final Map<String, String> c = params(activity, "apply_coupon");
            c.put("coupon_code", coupon);
            OrderAddressTest.<CartTotalsResponse>request(activity, (api, cb) -> api.coupon(c, cb));
        }
        final Map<String, String> a = params(activity, "add_address_tocart");
        a.put("billing_address_id", "1");
        a.put("shipping_address_id", "1");
        OrderAddressTest.<CheckoutMethodsResponse>request(activity, (api, cb) -> api.addAddressCart(a, cb));
        final Map<String, String> p = params(activity, "place_order");
        p.put("shipping_method", "flatrate_flatrate");
        p.put("payment_method", "checkmo");
        OrderAddressTest.<OrderPlacedResponse>request(activity, (api, cb) -> api.placeOrder(p, cb));
    }

    private static com.zalderio.mcomm.model.CustomerInfo register(Activity activity) throws Exception {
        final Map<String, String> p = params(activity, "customer_register");
        p.put("email", "sam.lee@example.com");
        p.put("login_signature", "secret123");
        p.put("firstname", "Sam");
        p.put("lastname", "Lee");
        return OrderAddressTest.<CustomerResponse>request(activity, (api, cb) -> api.getProfile(p, cb)).result;
    }
}
