package com.seldanix.ecommerce;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.design.widget.TextInputLayout;

import com.zalderio.mcomm.fragments.AddressListFragment;
import com.zalderio.mcomm.fragments.CheckoutFragment;
import com.zalderio.mcomm.fragments.OrderSuccessFragment;
import com.zalderio.mcomm.fragments.PaymentFragment;
import com.zalderio.mcomm.fragments.PaymentRedirectFragment;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.AddressListResponse;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CheckoutMethodsResponse;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.OrderPlacedResponse;

import com.zalderio.mcomm.model.ApiResponse;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.model.CartResponse;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.service.API;
import com.zalderio.mcomm.service.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J17-J20: the cart, its coupon, checkout and payment, from Home's cart icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CartCheckoutTest {

    @Test
    public void cartChangesQuantityWithinStockAndDeletesRows() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        addToCart(home, jane(home), "102", 1);
        addToCart(home, jane(home), "109", 1);
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() == 3));
        assertEquals("Linen Camp Shirt", text(row(list, 0), R.id.txt_item_name));
        assertEquals("$44.00", text(row(list, 0), R.id.row_price));
        assertEquals("Corduroy Overshirt", text(row(list, 1), R.id.txt_item_name));
        assertEquals("Total: $93.99", text(nav, R.id.cart_amount));
        assertEquals("$93.99", text(row(list, 2), R.id.txt_grand_total));

        // The picker goes up to the stock of 4, saying so, and no further; the row total follows.
        for (int i = 0; i < 4; i++) {
            row(list, 1).findViewById(R.id.increment).performClick();
            TestStore.await(() -> true);
        }
        assertEquals("4", text(row(list, 1), R.id.numberquantity));
        assertEquals("$199.96", text(row(list, 1), R.id.row_price));
        assertEquals("Maximum available quantity is 4", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.update).getVisibility());

        nav.findViewById(R.id.update).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> "Your shopping cart has been updated.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, nav.findViewById(R.id.update).getVisibility());
        assertEquals("Total: $243.96", text(nav, R.id.cart_amount));
        assertEquals("4", cart(home, jane(home)).cart.getItems().get(1).getQty());

        // Declining the delete keeps the row; confirming it removes the row and redraws the totals.
        row(list, 0).findViewById(R.id.cart_delete).performClick();
        answer(nav, false);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Linen Camp Shirt was removed from your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertEquals("Corduroy Overshirt", text(row(list, 0), R.id.txt_item_name));
        assertEquals("Total: $199.96", text(nav, R.id.cart_amount));

        row(list, 0).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> nav.findViewById(R.id.cartEmptyView).getVisibility() == View.VISIBLE));
        assertEquals("Your cart is empty", text(nav, R.id.cartEmptyView));
        assertEquals(View.GONE, nav.findViewById(R.id.btn_continue).getVisibility());
        assertEquals("0", McommApplication.getCartItemCountLabel(nav));
    }

    @Test
    public void itemsBeyondTheStockHideContinueUntilMended() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        addToCart(home, jane(home), "109", 3);
        addToCart(home, jane(home), "115", 1);
        // Another customer buys 2 of the 4 overshirts and all 3 dresses.
        CustomerInfo info = register(home, "sam.lee@example.com");
        String[] sam = {info.getCustomerId(), info.getToken()};
        placeOrder(home, sam, addAddress(home, sam, "GB", ""), "checkmo", "109", 2, "115", 3);

        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() == 3));
        assertEquals("The requested quantity is not available", text(row(list, 0), R.id.error_message));
        assertEquals("This product is out of stock", text(row(list, 1), R.id.error_message));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.quantity_layout).getVisibility());
        assertTrue(texts(nav.getWindow().getDecorView()).contains(
                "Some items in your cart are out of stock or not available in that quantity"));
        assertEquals(View.GONE, nav.findViewById(R.id.btn_continue).getVisibility());

        row(list, 1).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, nav.findViewById(R.id.btn_continue).getVisibility());

        row(list, 0).findViewById(R.id.decrement).performClick();
        TestStore.await(() -> true);
        assertEquals("2", text(row(list, 0), R.id.numberquantity));
        nav.findViewById(R.id.update).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> nav.findViewById(R.id.btn_continue).getVisibility() == View.VISIBLE));
        assertEquals("Total: $99.98", text(nav, R.id.cart_amount));
    }

    @Test
    public void couponIsCheckedAppliedAndRemoved() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        addToCart(home, jane(home), "102", 1);
        addToCart(home, jane(home), "126", 1);
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() == 3));
        TextInputLayout field = (TextInputLayout) row(list, 2).findViewById(R.id.coupon_layout);
        EditText code = (EditText) row(list, 2).findViewById(R.id.coupon_code);

        row(list, 2).findViewById(R.id.apply_coupon).performClick();
        assertEquals("Please enter a coupon code", String.valueOf(field.getError()));

        code.setText("SAVE50");
        row(list, 2).findViewById(R.id.apply_coupon).performClick();
        assertTrue(TestStore.await(() -> "The coupon code \"SAVE50\" is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.view_discount).getVisibility());

        code.setText("SAVE10");
        row(list, 2).findViewById(R.id.apply_coupon).performClick();
        assertTrue(TestStore.await(() -> "The coupon code \"SAVE10\" was applied.".equals(ShadowToast.getTextOfLatestToast())));
        TestStore.await(() -> true);
        assertEquals("-$6.90", text(row(list, 2), R.id.discount_price));
        assertEquals("$62.10", text(row(list, 2), R.id.txt_grand_total));
        assertEquals("Total: $62.10", text(nav, R.id.cart_amount));
        assertEquals("Remove", text(row(list, 2), R.id.apply_coupon));
        assertFalse(row(list, 2).findViewById(R.id.coupon_code).isEnabled());

        row(list, 2).findViewById(R.id.apply_coupon).performClick();
        assertTrue(TestStore.await(() -> "The coupon code was cancelled.".equals(ShadowToast.getTextOfLatestToast())));
        TestStore.await(() -> true);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.view_discount).getVisibility());
        assertEquals("$69.00", text(row(list, 2), R.id.txt_grand_total));
        assertEquals("Total: $69.00", text(nav, R.id.cart_amount));
        assertEquals("Apply", text(row(list, 2), R.id.apply_coupon));
        assertTrue(row(list, 2).findViewById(R.id.coupon_code).isEnabled());
    }

    @Test
    public void checkoutAndPaymentPlaceTheOrder() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        addToCart(home, jane(home), "121", 1);
        addToCart(home, jane(home), "127", 1);
        NavigationActivity nav = openCheckout(home);
        RecyclerView list = (RecyclerView) screen(nav).findViewById(R.id.recycle_list);
        View header = row(list, 0);
        assertEquals("jane.doe@example.com", text(header, R.id.mail_id));
        assertEquals("Jane Doe", text(header, R.id.delivery_name));
        assertEquals("12 Harbour Road", text(header, R.id.delivery_street));
        assertEquals("San Jose", text(header, R.id.delivery_city));
        assertEquals("California", text(header, R.id.delivery_region));
        assertEquals("United States", text(header, R.id.delivery_country));
        assertTrue(((CheckBox) header.findViewById(R.id.checkbox_ship_address)).isChecked());
        assertEquals(View.GONE, header.findViewById(R.id.checkout_bill_address_layout).getVisibility());
        assertEquals("Wireless Over-Ear Headphones", text(row(list, 1), R.id.ordered_product_title));
        assertEquals("$99.00", text(row(list, 1), R.id.quantity_amount));
        assertEquals("$111.00", text(row(list, 3), R.id.total_amount));

        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        TestStore.await(() -> true);
        // Free shipping is offered from 100.00 and chosen first; flat rate adds 5.00 to the cart's total.
        assertEquals("$111.00", text(nav, R.id.payment_total));
        ViewGroup shipping = (ViewGroup) nav.findViewById(R.id.shipping_layout);
        assertEquals("Flat Rate", text(shipping.getChildAt(0), R.id.shipping_name));
        shipping.getChildAt(0).findViewById(R.id.shipping_item).performClick();
        assertEquals("$116.00", text(nav, R.id.payment_total));

        ViewGroup payment = (ViewGroup) nav.findViewById(R.id.payment_layout);
        payment.getChildAt(0).findViewById(R.id.payment_view).performClick();
        assertEquals("Pay $116.00 including delivery Check / Money order", text(payment.getChildAt(0), R.id.cod_amount));
        payment.getChildAt(0).findViewById(R.id.cash_on_delivery_button).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof OrderSuccessFragment));
        TestStore.await(() -> true);
        assertEquals("Your order has been placed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Your order has been placed successfully", text(nav, R.id.payment_success_text));
        String orderText = text(nav, R.id.order_id);
        assertTrue(orderText, orderText.matches("Your order id is \\d+\\."));
        assertEquals("0", McommApplication.getCartItemCountLabel(nav));
        assertTrue(cart(home, jane(home)).cart.getItems().isEmpty());

        nav.findViewById(R.id.view_order).performClick();
        Intent detail = shadowOf(nav).getNextStartedActivity();
        assertEquals(10, detail.getIntExtra("navType", 0));
        assertEquals(orderText, "Your order id is " + detail.getStringExtra("order_id") + ".");
        nav.findViewById(R.id.continue_shopping).performClick();
        assertEquals(Home.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutTakesAnotherBillingAddressFromTheAddressList() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        String office = addAddress(home, jane(home), "US", "Texas");
        addToCart(home, jane(home), "102", 1);
        NavigationActivity nav = openCheckout(home);
        RecyclerView list = (RecyclerView) screen(nav).findViewById(R.id.recycle_list);

        // Unticking "same as shipping" shows the billing card, whose edit opens the list to choose from.
        row(list, 0).findViewById(R.id.checkbox_ship_address).performClick();
        TestStore.await(() -> true);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkout_bill_address_layout).getVisibility());
        row(list, 0).findViewById(R.id.bill_edit).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddressListFragment));
        final ListView addresses = (ListView) nav.getCurrentFragment().getView().findViewById(R.id.listview);
        assertTrue(TestStore.await(() -> addresses.getChildCount() == 2));
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof CheckoutFragment));
        TestStore.await(() -> true);
        assertEquals("Jane Doe", text(row(list, 0), R.id.delivery_name));
        assertEquals("Austin", text(row(list, 0), R.id.bill_city));

        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        CartDetails cart = cart(home, jane(home)).cart;
        assertEquals("1", cart.getAddress().getShipping().getEntityId());
        assertEquals(office, cart.getAddress().getBilling().getEntityId());
    }

    @Test
    public void checkoutWithoutAnAddressAsksForOne() throws Exception {
        Home home = TestStore.openHome();
        McommApplication.saveLoginPreferences(home, register(home, "sam.lee@example.com"));
        addToCart(home, jane(home), "102", 1);
        NavigationActivity nav = openCheckout(home);
        RecyclerView list = (RecyclerView) screen(nav).findViewById(R.id.recycle_list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.select_ship_address).getVisibility());

        nav.findViewById(R.id.proceed_payment_btn).performClick();
        TestStore.await(() -> true);
        assertEquals("Please select an address", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.getCurrentFragment() instanceof CheckoutFragment);

        row(list, 0).findViewById(R.id.select_ship_address).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddressListFragment));
        assertTrue(TestStore.await(() -> screen(nav).findViewById(R.id.emptyView).isShown()));
        assertEquals("You have no saved addresses", text(nav, R.id.emptyView));
    }

    @Test
    public void paypalSuccessPageLeadsToTheSuccessScreen() throws Exception {
        NavigationActivity nav = payWithPaypal();
        finishPage(nav, link(nav, "success.php"));
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof OrderSuccessFragment));
        TestStore.await(() -> true);
        assertEquals("Your order has been placed successfully", text(nav, R.id.payment_success_text));
        assertTrue(text(nav, R.id.order_id).matches("Your order id is \\d+\\."));
    }

    @Test
    public void paypalCancelPageOrBackLeadsToTheFailureScreen() throws Exception {
        NavigationActivity nav = payWithPaypal();
        // Back asks first; "no" stays on the payment page.
        nav.onBackPressed();
        answer(nav, false);
        assertTrue(nav.getCurrentFragment() instanceof PaymentRedirectFragment);
        finishPage(nav, link(nav, "cancel.php"));
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof OrderSuccessFragment));
        TestStore.await(() -> true);
        assertEquals("Your payment failed", text(nav, R.id.payment_success_text));
        assertEquals(View.GONE, nav.findViewById(R.id.view_order).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** From Home's cart icon through "Checkout" to the checkout screen. */
    private static NavigationActivity openCheckout(Home home) throws Exception {
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() > 0));
        nav.findViewById(R.id.btn_continue).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof CheckoutFragment));
        TestStore.await(() -> true);
        return nav;
    }

    /** Orders a charger and pays with PayPal, which opens the payment page. */
    private static NavigationActivity payWithPaypal() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        addToCart(home, jane(home), "126", 1);
        final NavigationActivity nav = openCheckout(home);
        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        TestStore.await(() -> true);
        ViewGroup payment = (ViewGroup) nav.findViewById(R.id.payment_layout);
        assertEquals("PayPal", text(payment.getChildAt(2), R.id.payment_name));
        payment.getChildAt(2).findViewById(R.id.payment_view).performClick();
        payment.getChildAt(2).findViewById(R.id.cash_on_delivery_button).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentRedirectFragment));
        TestStore.await(() -> true);
        return nav;
    }

    /** The link on the payment page the web view shows whose address contains the given part. */
    private static String link(NavigationActivity nav, String part) throws Exception {
        WebView web = (WebView) nav.findViewById(R.id.webView);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** The web view follows a link: the page loads, then its client hears it has finished. */
    private static void finishPage(NavigationActivity nav, String url) throws Exception {
        WebView web = (WebView) nav.findViewById(R.id.webView);
        fetch(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** Taps the cart icon on Home and opens the screen it starts. */
    private static NavigationActivity openCart(Home home) throws Exception {
        home.findViewById(R.id.cartImage).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("navType", 0));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TestStore.await(() -> true);
        return nav;
    }

    /** Answers the confirmation dialog on screen. */
    private static void answer(NavigationActivity nav, boolean yes) throws Exception {
        TestStore.await(() -> nav.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) nav.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        TestStore.await(() -> true);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a view on the screen on top. */
    private static String text(NavigationActivity nav, int id) {
        return text(screen(nav), id);
    }

    private static View screen(NavigationActivity nav) {
        return nav.getCurrentFragment().getView();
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

    /** The logged-in customer's id and token. */
    private static String[] jane(Activity activity) {
        return new String[] {McommApplication.getCustomerId(activity), McommApplication.getCustomerToken(activity)};
    }

    private static Map<String, String> params(String action, String[] customer) {
        Map<String, String> p = new HashMap<>();
        p.put("store_id", "1");
        p.put("website_id", "1");
        p.put("action", action);
        p.put("customer_id", customer[0]);
        p.put("token", customer[1]);
        return p;
    }

    private static void addToCart(Activity activity, String[] customer, String productId, int qty) throws Exception {
        final Map<String, String> p = params("add_tocart", customer);
        p.put("product_id", productId);
        p.put("qty", String.valueOf(qty));
        CartCheckoutTest.<CartCountResponse>request(activity, (api, cb) -> api.addToCart(p, cb));
    }

    private static CartResponse cart(Activity activity, String[] customer) throws Exception {
        final Map<String, String> p = params("cart_list", customer);
        return CartCheckoutTest.<CartResponse>request(activity, (api, cb) -> api.getCartInfo(p, cb));
    }

    /** Registers a new customer through the app's register request. */
    private static CustomerInfo register(Activity activity, String email) throws Exception {
        final Map<String, String> p = params("customer_register", new String[] {"", ""});
        p.put("email", email);
        p.put("login_signature", "secret123");
        p.put("firstname", "Sam");
        p.put("lastname", "Lee");
        return CartCheckoutTest.<CustomerResponse>request(activity, (api, cb) -> api.getProfile(p, cb)).result;
    }

    /** Adds an address through the app's address request (not as the default); returns its id. */
    private static String addAddress(Activity activity, String[] customer, String country, String region)
            throws Exception {
        final Map<String, String> p = params("address_add", customer);
        p.put("firstname", "Sam");
        p.put("lastname", "Office");
        p.put("street", "5 Market Street");
        p.put("city", "Austin");
        p.put("postcode", "73301");
        p.put("telephone", "5125550100");
        p.put("region", region);
        p.put("country_id", country);
        List<Address> list = CartCheckoutTest.<AddressListResponse>request(activity,
                (api, cb) -> api.manageAddress(p, cb)).addresses;
        return list.get(list.size() - 1).getEntityId();
    }

    /** Places an order of the given products and quantities through the app's checkout requests. */
    private static void placeOrder(Activity activity, String[] customer, String addressId, String payment,
                                   Object... lines) throws Exception {
        for (int i = 0; i < lines.length; i += 2) {
            addToCart(activity, customer, (String) lines[i], (Integer) lines[i + 1]);
        }
        final Map<String, String> a = params("add_address_tocart", customer);
        a.put("billing_address_id", addressId);
        a.put("shipping_address_id", addressId);
        CartCheckoutTest.<CheckoutMethodsResponse>request(activity, (api, cb) -> api.addAddressCart(a, cb));
        final Map<String, String> p = params("place_order", customer);
        p.put("shipping_method", "flatrate_flatrate");
        p.put("payment_method", payment);
        CartCheckoutTest.<OrderPlacedResponse>request(activity, (api, cb) -> api.placeOrder(p, cb));
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
