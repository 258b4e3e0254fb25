/*
 * Robolectric tests for the shop's cart, coupon, checkout, payment, order history and address book
 * screens, run against a store that TestStore reaches and that holds products with fixed ids. Each
 * test first sets up store state through the app's own API requests (addToCart, placeOrder,
 * addAddress, register). It then builds a NavigationActivity from the intent that Home started, so
 * each screen loads that state when it opens. After each action the test calls TestStore.await,
 * then reads texts, visibilities, toasts, dialogs and the fragment on top. The helpers below fall
 * into three groups: reaching a screen, reading or touching it, and sending store requests built
 * from one shared parameter map.
 */
package com.seldanix.ecommerce;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalderio.mcomm.database.CountryManager;
import com.zalderio.mcomm.fragments.AddAddressFragment;
import com.zalderio.mcomm.fragments.AddressListFragment;
import com.zalderio.mcomm.fragments.CartFragment;
import com.zalderio.mcomm.fragments.CheckoutFragment;
import com.zalderio.mcomm.fragments.MyAccountFragment;
import com.zalderio.mcomm.fragments.OrderSuccessFragment;
import com.zalderio.mcomm.fragments.PaymentFragment;
import com.zalderio.mcomm.fragments.PaymentRedirectFragment;
import com.zalderio.mcomm.model.AddressListResponse;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CartResponse;
import com.zalderio.mcomm.model.CartTotalsWithCountResponse;
import com.zalderio.mcomm.model.CartTotalsResponse;
import com.zalderio.mcomm.model.CheckoutMethodsResponse;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.model.OrderPlacedResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart, its coupon, checkout and payment from Home's cart icon; orders and the
 * address book from My account. A tall screen keeps every list row laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CartOrderAddressTest {

    /**
     * Prices traced through the asserts: the overshirt (109) is 49.99, so the shirt (102) is 93.99
     * - 49.99 = 44.00. Four overshirts give 4 × 49.99 = 199.96 on the row and 199.96 + 44.00 =
     * 243.96 in all. Deleting the shirt leaves 199.96.
     */
    @Test
    public void cartChangesQuantityWithinStockAndDeletesRows() throws Exception {
        Home home = logIn();
        // The items go into the store's cart before the cart screen opens, so the screen's first
        // load already shows them.
        addToCart(home, me(home), "102", 1);
        addToCart(home, me(home), "109", 1);
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        // Three children means the two item rows plus the footer row, which holds the totals and
        // is read below as row(list, 2).
        assertTrue(TestStore.await(() -> list.getChildCount() == 3));
        assertEquals("Linen Camp Shirt", text(row(list, 0), R.id.txt_item_name));
        assertEquals("$49.99", text(row(list, 1), R.id.row_price));
        assertEquals("$93.99", text(row(list, 2), R.id.txt_grand_total));
        assertEquals("Total: $93.99", text(nav, R.id.cart_amount));

        // The picker goes up to the stock of 4, saying so, and no further; the row total follows.
        for (int i = 0; i < 4; i++) {
            // Starting from a quantity of 1 with stock 4, the first three clicks raise it to 4 and
            // the fourth is refused with the maximum toast.
            row(list, 1).findViewById(R.id.increment).performClick();
            // An always-true wait, used throughout these tests after an action and before its
            // result is read.
            TestStore.await(() -> true);
        }
        assertEquals("4", text(row(list, 1), R.id.numberquantity));
        assertEquals("$199.96", text(row(list, 1), R.id.row_price));
        assertEquals("Maximum available quantity is 4", ShadowToast.getTextOfLatestToast());
        // The new quantity stays on the screen only until Update is confirmed, which hides the
        // button again. The store's own cart is read afterwards to prove the change reached it.
        assertTrue(nav.findViewById(R.id.update).isShown());
        nav.findViewById(R.id.update).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> "Your shopping cart has been updated.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, nav.findViewById(R.id.update).getVisibility());
        assertEquals("Total: $243.96", text(nav, R.id.cart_amount));
        // cart(home) asks the store directly, not the screen. Index 1 is the overshirt, in the
        // same order as the rows.
        assertEquals("4", cart(home).getItems().get(1).getQty());

        // Declining the delete keeps the row; confirming removes it and redraws the totals.
        row(list, 0).findViewById(R.id.cart_delete).performClick();
        // Answering "no" closes the dialog without a request. The adapter count, footer included,
        // stays at 3.
        answer(nav, false);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Linen Camp Shirt was removed from your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertEquals("Total: $199.96", text(nav, R.id.cart_amount));

        // Deleting the last item switches the screen to its empty view and hides Checkout. The
        // app's cart badge label drops to "0".
        row(list, 0).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> nav.findViewById(R.id.cartEmptyView).isShown()));
        assertEquals("Your cart is empty", text(nav, R.id.cartEmptyView));
        assertEquals(View.GONE, nav.findViewById(R.id.btn_continue).getVisibility());
        assertEquals("0", McommApplication.getCartItemCountLabel(nav));
    }

    @Test
    public void itemsBeyondTheStockHideContinueUntilMended() throws Exception {
        Home home = logIn();
        addToCart(home, me(home), "109", 3);
        addToCart(home, me(home), "115", 1);
        // Another customer buys 2 of the 4 overshirts and all 3 dresses.
        CustomerInfo info = register(home);
        // The new customer's id and token are packed in the same two-element form that me()
        // returns, so the same request helpers serve both customers.
        String[] sam = {info.getCustomerId(), info.getToken()};
        addToCart(home, sam, "109", 2);
        addToCart(home, sam, "115", 3);
        // A freshly registered customer has no address, so one is added before the order can be
        // placed.
        placeOrder(home, sam, addAddress(home, sam));

        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        // The short message may come before the rows do.
        final boolean[] warned = {false};
        assertTrue(TestStore.await(() -> {
            warned[0] |= texts(nav.getWindow().getDecorView()).contains(
                    "Some items in your cart are out of stock or not available in that quantity");
            return warned[0] && list.getChildCount() == 3;
        }));
        // Row 0 is the overshirt, short of stock, and row 1 the dress, out of stock. An
        // out-of-stock row hides its quantity picker altogether.
        assertEquals("The requested quantity is not available", text(row(list, 0), R.id.error_message));
        assertEquals("This product is out of stock", text(row(list, 1), R.id.error_message));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.quantity_layout).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.btn_continue).getVisibility());

        row(list, 1).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> list.getAdapter().getItemCount() == 2));
        // Checkout stays hidden after the dress is gone because the overshirt row still asks for
        // more than the remaining 2.
        assertEquals(View.GONE, nav.findViewById(R.id.btn_continue).getVisibility());
        row(list, 0).findViewById(R.id.decrement).performClick();
        TestStore.await(() -> true);
        assertEquals("2", text(row(list, 0), R.id.numberquantity));
        nav.findViewById(R.id.update).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> nav.findViewById(R.id.btn_continue).isShown()));
        assertEquals("Total: $99.98", text(nav, R.id.cart_amount));
    }

    @Test
    public void decliningTheUpdateOnContinueGoesOnToCheckout() throws Exception {
        Home home = logIn();
        addToCart(home, me(home), "109", 1);
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() == 2));
        row(list, 0).findViewById(R.id.increment).performClick();
        TestStore.await(() -> true);
        nav.findViewById(R.id.btn_continue).performClick();
        // The negative button declines saving the quantity change.
        answer(nav, false);
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof CheckoutFragment));
    }

    @Test
    public void aRefusedDeleteLeavesTheReloadedCartWhole() throws Exception {
        // The cart on the screen is loaded while it still holds both items. The store then loses
        // the shirt before the screen's delete is confirmed.
        Home home = logIn();
        addToCart(home, me(home), "102", 1);
        addToCart(home, me(home), "109", 1);
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() == 3));
        // The shirt is removed from the cart on another device, so deleting it here is refused.
        final String[] jane = me(home);
        // Positional arguments: the store and website ids "1", the customer's id and token,
        // product "102", three empty values, then the action name.
        TestStore.<CartTotalsWithCountResponse>request(home, (api, cb) -> api.deleteCart("1", "1", jane[0], jane[1],
                "102", "", "", "", "deletefromcart", cb));
        row(list, 0).findViewById(R.id.cart_delete).performClick();
        answer(nav, true);
        // The store refuses to delete a product that is no longer in the cart, and the screen
        // shows its message as a toast.
        assertTrue(TestStore.await(() -> "This item is not in your cart.".equals(ShadowToast.getTextOfLatestToast())));
        // Back from checkout, the cart is loaded again and shows the overshirt.
        nav.findViewById(R.id.btn_continue).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof CheckoutFragment));
        // Back pops the checkout screen. The cart fragment then loads from the store again, which
        // now holds only the overshirt plus the footer, 2 adapter items.
        nav.onBackPressed();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof CartFragment
                && list.getAdapter().getItemCount() == 2));
        assertEquals("Corduroy Overshirt", text(row(list, 0), R.id.txt_item_name));
        assertFalse(nav.findViewById(R.id.cartEmptyView).isShown());
    }

    @Test
    public void couponIsCheckedAppliedAndRemoved() throws Exception {
        Home home = logIn();
        addToCart(home, me(home), "102", 1);
        addToCart(home, me(home), "126", 1);
        final NavigationActivity nav = openCart(home);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recycle_list);
        assertTrue(TestStore.await(() -> list.getChildCount() == 3));
        View footer = row(list, 2);
        EditText code = (EditText) footer.findViewById(R.id.coupon_code);

        // The error is read at once, without a wait, so an empty code is caught on the screen
        // itself.
        footer.findViewById(R.id.apply_coupon).performClick();
        assertEquals("Please enter a coupon code",
                String.valueOf(((TextInputLayout) footer.findViewById(R.id.coupon_layout)).getError()));
        code.setText("SAVE50");
        footer.findViewById(R.id.apply_coupon).performClick();
        assertTrue(TestStore.await(() -> "The coupon code \"SAVE50\" is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the discount line hidden.
        assertEquals(View.GONE, footer.findViewById(R.id.view_discount).getVisibility());

        code.setText("SAVE10");
        footer.findViewById(R.id.apply_coupon).performClick();
        assertTrue(TestStore.await(() -> "The coupon code \"SAVE10\" was applied.".equals(ShadowToast.getTextOfLatestToast())));
        TestStore.await(() -> true);
        // The footer is read again through row() rather than through the earlier footer variable,
        // because the list has been redrawn since then.
        assertEquals("-$6.90", text(row(list, 2), R.id.discount_price));
        assertEquals("$62.10", text(row(list, 2), R.id.txt_grand_total));
        assertEquals("Total: $62.10", text(nav, R.id.cart_amount));
        // Once a coupon is applied, the button reads Remove and the code field is locked. The same
        // button then cancels the coupon.
        assertEquals("Remove", text(row(list, 2), R.id.apply_coupon));
        assertFalse(row(list, 2).findViewById(R.id.coupon_code).isEnabled());

        row(list, 2).findViewById(R.id.apply_coupon).performClick();
        assertTrue(TestStore.await(() -> "The coupon code was cancelled.".equals(ShadowToast.getTextOfLatestToast())));
        TestStore.await(() -> true);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.view_discount).getVisibility());
        assertEquals("$69.00", text(row(list, 2), R.id.txt_grand_total));
        assertEquals("Total: $69.00", text(nav, R.id.cart_amount));
        assertTrue(row(list, 2).findViewById(R.id.coupon_code).isEnabled());
    }

    @Test
    public void checkoutAndPaymentPlaceTheOrder() throws Exception {
        Home home = logIn();
        addToCart(home, me(home), "121", 1);
        addToCart(home, me(home), "127", 1);
        final NavigationActivity nav = openCheckout(home);
        RecyclerView list = (RecyclerView) screen(nav).findViewById(R.id.recycle_list);
        View header = row(list, 0);
        assertEquals("jane.doe@example.com", text(header, R.id.mail_id));
        assertEquals("Jane Doe", text(header, R.id.delivery_name));
        assertEquals("12 Harbour Road", text(header, R.id.delivery_street));
        assertEquals("San Jose", text(header, R.id.delivery_city));
        assertTrue(((CheckBox) header.findViewById(R.id.checkbox_ship_address)).isChecked());
        assertEquals(View.GONE, header.findViewById(R.id.checkout_bill_address_layout).getVisibility());
        assertEquals("Wireless Over-Ear Headphones", text(row(list, 1), R.id.ordered_product_title));
        assertEquals("$99.00", text(row(list, 1), R.id.quantity_amount));
        assertEquals("$111.00", text(row(list, 3), R.id.total_amount));

        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        TestStore.await(() -> true);
        // Free shipping, offered from 100.00, is chosen first; the flat rate adds 5.00 to the cart's total.
        assertEquals("$111.00", text(nav, R.id.payment_total));
        ViewGroup shipping = (ViewGroup) nav.findViewById(R.id.shipping_layout);
        assertEquals("Flat Rate", text(shipping.getChildAt(0), R.id.shipping_name));
        shipping.getChildAt(0).findViewById(R.id.shipping_item).performClick();
        assertEquals("$116.00", text(nav, R.id.payment_total));

        // Child 0 of the payment list is Check / Money order. Tapping its row reveals the amount
        // text and the button that places the order.
        View checkmo = ((ViewGroup) nav.findViewById(R.id.payment_layout)).getChildAt(0);
        checkmo.findViewById(R.id.payment_view).performClick();
        assertEquals("Pay $116.00 including delivery Check / Money order", text(checkmo, R.id.cod_amount));
        checkmo.findViewById(R.id.cash_on_delivery_button).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof OrderSuccessFragment));
        TestStore.await(() -> true);
        assertEquals("Your order has been placed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Your order has been placed successfully", text(nav, R.id.payment_success_text));
        String orderText = text(nav, R.id.order_id);
        // The order id is whatever number the store assigned, so only its form is checked.
        assertTrue(orderText, orderText.matches("Your order id is \\d+\\."));
        assertEquals("0", McommApplication.getCartItemCountLabel(nav));
        // Placing the order empties the cart both in the app's badge and in the store.
        assertTrue(cart(home).getItems().isEmpty());

        nav.findViewById(R.id.view_order).performClick();
        // navType 10 opens an order's detail. Its order_id extra must be the id shown on the
        // success screen.
        Intent detail = shadowOf(nav).getNextStartedActivity();
        assertEquals(10, detail.getIntExtra("navType", 0));
        assertEquals(orderText, "Your order id is " + detail.getStringExtra("order_id") + ".");
        nav.findViewById(R.id.continue_shopping).performClick();
        assertEquals(Home.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheNetworkCheckoutAndPaymentCloseTheirLoadingDialogs() throws Exception {
        Home home = logIn();
        addToCart(home, me(home), "102", 1);
        final NavigationActivity nav = openCheckout(home);
        ConnectivityManager network = nav.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The refusal has to close the loading dialog it opened, or the screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(network).setActiveNetworkInfo(online);
        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        TestStore.await(() -> true);
        // The network is turned off only after the payment screen has loaded, so only the order
        // request meets it.
        shadowOf(network).setActiveNetworkInfo(null);
        View checkmo = ((ViewGroup) nav.findViewById(R.id.payment_layout)).getChildAt(0);
        checkmo.findViewById(R.id.payment_view).performClick();
        checkmo.findViewById(R.id.cash_on_delivery_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(nav.getCurrentFragment() instanceof PaymentFragment);
    }

    @Test
    public void turningTheDeviceOnThePaymentScreenBuildsItsScreensAgain() throws Exception {
        Home home = logIn();
        addToCart(home, me(home), "102", 1);
        final NavigationActivity nav = openCheckout(home);
        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        TestStore.await(() -> true);
        // The system makes the screens anew from their saved state; a failure to lay one out throws here.
        nav.recreate();
        assertTrue(TestStore.await(nav::isDestroyed));
        TestStore.await(() -> true);
    }

    @Test
    public void checkoutTakesAnotherBillingAddressFromTheAddressList() throws Exception {
        Home home = logIn();
        String office = addAddress(home, me(home));
        addToCart(home, me(home), "102", 1);
        final NavigationActivity nav = openCheckout(home);
        RecyclerView list = (RecyclerView) screen(nav).findViewById(R.id.recycle_list);

        // Unticking "same as shipping" shows the billing card, whose edit opens the list to choose from.
        row(list, 0).findViewById(R.id.checkbox_ship_address).performClick();
        TestStore.await(() -> true);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkout_bill_address_layout).getVisibility());
        row(list, 0).findViewById(R.id.bill_edit).performClick();
        assertTrue(TestStore.await(() -> listRows(nav) == 2));
        ListView addresses = (ListView) screen(nav).findViewById(R.id.listview);
        // Position 1 is the address just added, below the default at position 0.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof CheckoutFragment));
        TestStore.await(() -> true);
        assertEquals("Jane Doe", text(row(list, 0), R.id.delivery_name));
        assertEquals("London", text(row(list, 0), R.id.bill_city));

        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        CartDetails cart = cart(home);
        assertEquals("1", cart.getAddress().getShipping().getEntityId());
        assertEquals(office, cart.getAddress().getBilling().getEntityId());
    }

    @Test
    public void checkoutWithoutAnAddressAsksForOne() throws Exception {
        Home home = TestStore.openHome();
        McommApplication.saveLoginPreferences(home, register(home));
        addToCart(home, me(home), "102", 1);
        final NavigationActivity nav = openCheckout(home);
        RecyclerView list = (RecyclerView) screen(nav).findViewById(R.id.recycle_list);
        nav.findViewById(R.id.proceed_payment_btn).performClick();
        TestStore.await(() -> true);
        assertEquals("Please select an address", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.getCurrentFragment() instanceof CheckoutFragment);

        // The shipping address picker opens the address list, whose empty view speaks for the
        // missing addresses.
        row(list, 0).findViewById(R.id.select_ship_address).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddressListFragment
                && screen(nav).findViewById(R.id.emptyView).isShown()));
        assertEquals("You have no saved addresses", text(nav, R.id.emptyView));
    }

    @Test
    public void paypalSuccessPageLeadsToTheSuccessScreen() throws Exception {
        final NavigationActivity nav = payWithPaypal();
        followLink(nav, "success.php");
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof OrderSuccessFragment));
        TestStore.await(() -> true);
        assertEquals("Your order has been placed successfully", text(nav, R.id.payment_success_text));
        assertTrue(text(nav, R.id.order_id).matches("Your order id is \\d+\\."));
    }

    @Test
    public void paypalCancelPageOrBackLeadsToTheFailureScreen() throws Exception {
        // Back on the payment page asks before leaving. The cancel link leads to the same success
        // fragment in its failure form, without the view-order button.
        final NavigationActivity nav = payWithPaypal();
        // Back asks first; "no" stays on the payment page.
        nav.onBackPressed();
        answer(nav, false);
        assertTrue(nav.getCurrentFragment() instanceof PaymentRedirectFragment);
        followLink(nav, "cancel.php");
        // Success and failure share OrderSuccessFragment, told apart only by the texts and buttons
        // asserted below.
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof OrderSuccessFragment));
        TestStore.await(() -> true);
        assertEquals("Your payment failed", text(nav, R.id.payment_success_text));
        assertEquals(View.GONE, nav.findViewById(R.id.view_order).getVisibility());
    }

    @Test
    public void ordersArePagedByPullingUpAndOpenTheirDetail() throws Exception {
        Home home = logIn();
        for (int i = 0; i < 20; i++) {
            // me(home) is read again on each pass. It takes the customer's id and token from the
            // app's saved login.
            addToCart(home, me(home), "127", 1);
            placeOrder(home, me(home), "1");
        }
        addToCart(home, me(home), "133", 2);
        final Map<String, String> coupon = params("apply_coupon", me(home));
        coupon.put("coupon_code", "FLAT5");
        // The coupon goes through a direct store request, so it applies to the cart before the
        // last order is placed.
        TestStore.<CartTotalsResponse>request(home, (api, cb) -> api.coupon(coupon, cb));
        placeOrder(home, me(home), "1");

        final NavigationActivity nav = openAccountLink(home, R.id.view_myorders, 6);
        final ListView list = (ListView) screen(nav).findViewById(R.id.listview);
        assertTrue(TestStore.await(() -> listRows(nav) == 20));
        // The row is built from the adapter rather than taken from the laid-out children. The
        // newest order is at position 0.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Pending", text(newest, R.id.status_result));
        assertEquals("$84.00", text(newest, R.id.total_result));
        pullUp(nav);
        assertTrue(TestStore.await(() -> listRows(nav) == 21));
        pullUp(nav);
        assertEquals("No more orders", ShadowToast.getTextOfLatestToast());
        assertEquals(21, listRows(nav));

        // Tapping a row starts an order detail activity. That activity is then built from the same
        // intent.
        list.performItemClick(newest, 0, 0);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(10, intent.getIntExtra("navType", 0));
        assertEquals(text(newest, R.id.order_id_num), intent.getStringExtra("order_id"));
        final NavigationActivity detail = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        final ListView items = (ListView) screen(detail).findViewById(R.id.listview);
        // The order is the list's header row, above its items.
        assertTrue(TestStore.await(() -> listRows(detail) == 2));
        assertEquals("Cast Iron Skillet", text(items.getAdapter().getView(1, null, items), R.id.txt_order_item_title));
        assertEquals(text(newest, R.id.order_id_num), text(detail, R.id.ordr_id_num));
        assertEquals("12 Harbour Road", text(detail, R.id.ordr_del_st));
        assertEquals("Pending", text(detail, R.id.txt_status));
        assertEquals("Flat Rate", text(detail, R.id.txt_ship_method));
        assertEquals("Check / Money order", text(detail, R.id.txt_payment));
        assertEquals("$84.00", text(detail, R.id.txt_sub_tot));
        assertEquals("$5.00", text(detail, R.id.discount));
        assertEquals("$5.00", text(detail, R.id.txt_shipping_charge));
        assertEquals("$84.00", text(detail, R.id.txt_grand_total));
        // The tax line is hidden for an order with no tax.
        assertEquals(View.GONE, screen(detail).findViewById(R.id.tax_layout).getVisibility());
    }

    @Test
    public void noOrdersShowTheEmptyViewAndAnUnknownOrderClosesItsDetail() throws Exception {
        Home home = TestStore.openHome();
        McommApplication.saveLoginPreferences(home, register(home));
        final NavigationActivity nav = openAccountLink(home, R.id.view_myorders, 6);
        assertTrue(TestStore.await(() -> screen(nav).findViewById(R.id.emptyView).isShown()));
        assertEquals("You have no orders yet", text(nav, R.id.emptyView));

        // An order notification names an order the store doesn't know: refused, the screen closes.
        Intent intent = new Intent(home, NavigationActivity.class).putExtra("navType", 10).putExtra("order_id", "1");
        final NavigationActivity detail = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        assertTrue(TestStore.await(detail::isFinishing));
        assertEquals("Order not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersWithoutTheStoreSaySoAndCloseTheLoadingDialog() throws Exception {
        Home home = logIn();
        // With the store stopped, the order request fails. The finally block starts the store
        // again, so the tests that follow find it running.
        TestStore.stop();
        try {
            openAccountLink(home, R.id.view_myorders, 6);
            assertTrue(TestStore.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals("Could not connect to the server", ShadowToast.getTextOfLatestToast());
        } finally {
            TestStore.start();
        }
    }

    @Test
    public void addressBookAddsEditsAndDeletes() throws Exception {
        Home home = logIn();
        final NavigationActivity nav = openAccountLink(home, R.id.view_myaddress, 7);
        assertTrue(TestStore.await(() -> listRows(nav) == 1));
        assertEquals("12 Harbour Road", text(listRow(nav, 0), R.id.del_street));
        assertEquals(View.GONE, listRow(nav, 0).findViewById(R.id.ic_delete).getVisibility());

        // Adding checks the fields in their order, one message at a time.
        screen(nav).findViewById(R.id.btn_del_new_addr).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddAddressFragment));
        assertSaveRefused(nav, R.id.fname_layout, "Please enter your first name");
        type(nav, R.id.fname, "Sam");
        assertSaveRefused(nav, R.id.lname_layout, "Please enter your last name");
        type(nav, R.id.lname, "Lee");
        assertSaveRefused(nav, R.id.address_layout, "Please enter your address");
        type(nav, R.id.address, "1 Baker Street");
        assertSaveRefused(nav, R.id.city_layout, "Please enter your city");
        type(nav, R.id.city, "London");
        assertSaveRefused(nav, R.id.country_layout, "Please select your country");
        // The countries come from the store the first time and are kept in the database.
        assertTrue(new CountryManager(nav).getCountries().isEmpty());
        screen(nav).findViewById(R.id.country).performClick();
        // The country dialog may show before its list is set up, so the test waits for the list
        // view itself.
        assertTrue(TestStore.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null));
        pick(ShadowDialog.getLatestDialog(), "United Kingdom");
        assertFalse(new CountryManager(nav).getCountries().isEmpty());
        // A country without states takes the region as free text.
        assertTrue(TestStore.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The United Kingdom has no state list, so the region is typed into a text field and the
        // spinner stays hidden.
        assertTrue(screen(nav).findViewById(R.id.region_et).isShown());
        assertFalse(screen(nav).findViewById(R.id.region_spinner).isShown());
        assertSaveRefused(nav, R.id.region_layout, "Please enter your state or region");
        type(nav, R.id.region_et, "Greater London");
        assertSaveRefused(nav, R.id.zipcode_layout, "Please enter your zip code");
        type(nav, R.id.zipcode, "NW1 6XE");
        assertSaveRefused(nav, R.id.contact_layout, "Please enter your contact number");
        // Length checks: 5 digits and 16 digits are both refused, and 9 digits, inside 6 to 15,
        // pass.
        type(nav, R.id.contactnum, "12345");
        assertSaveRefused(nav, R.id.contact_layout, "Contact number must be 6 to 15 digits long");
        type(nav, R.id.contactnum, "1234567890123456");
        assertSaveRefused(nav, R.id.contact_layout, "Contact number must be 6 to 15 digits long");
        type(nav, R.id.contactnum, "020794600");
        save(nav);
        assertTrue(TestStore.await(() -> listRows(nav) == 2));
        assertEquals("The address has been saved.", ShadowToast.getTextOfLatestToast());
        // Saving returns to the existing list fragment instead of stacking a second one.
        assertListShownOnce(nav);
        // Every saved address becomes the default, so Jane's first one may now be deleted.
        assertEquals(View.VISIBLE, listRow(nav, 0).findViewById(R.id.ic_delete).getVisibility());
        assertEquals(View.GONE, listRow(nav, 1).findViewById(R.id.ic_delete).getVisibility());

        // Editing a US address restores its state picker. Choosing the country again, now from the
        // database at once, empties the picker, which then must be filled.
        listRow(nav, 0).findViewById(R.id.ic_edit).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddAddressFragment
                && screen(nav).findViewById(R.id.region_spinner).isShown()));
        assertEquals("Jane", text(nav, R.id.fname));
        assertEquals("California", text(nav, R.id.region_spinner));
        screen(nav).findViewById(R.id.country).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Picking a country again, even the same one, clears the state spinner. Saving is then
        // refused until a state is chosen.
        pick(ShadowDialog.getLatestDialog(), "United States");
        assertTrue(TestStore.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(screen(nav).findViewById(R.id.region_spinner).isShown());
        assertSaveRefused(nav, R.id.reg_spin_layout, "Please enter your state or region");
        // Tapping the spinner opens a list dialog of states, handled by pick() like the country
        // list.
        screen(nav).findViewById(R.id.region_spinner).performClick();
        pick(ShadowDialog.getLatestDialog(), "Texas");
        type(nav, R.id.city, "Austin");
        save(nav);
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof AddressListFragment
                && listRows(nav) == 2));
        assertListShownOnce(nav);
        assertEquals("Austin", text(listRow(nav, 0), R.id.del_city));
        assertEquals("Texas", text(listRow(nav, 0), R.id.del_region));

        // Jane's address is the default again; Sam's may be deleted, after confirmation.
        listRow(nav, 1).findViewById(R.id.ic_delete).performClick();
        // Answering "no" keeps both rows. Answering "yes" sends the delete and leaves only the
        // default address.
        answer(nav, false);
        assertEquals(2, listRows(nav));
        listRow(nav, 1).findViewById(R.id.ic_delete).performClick();
        answer(nav, true);
        assertTrue(TestStore.await(() -> listRows(nav) == 1));
        assertEquals("The address has been deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Jane", text(listRow(nav, 0), R.id.del_fname));
    }

    // ------------------------------------------------------------------ getting there

    private static Home logIn() throws Exception {
        // Opens Home and logs the default customer in through TestStore. The returned Home is the
        // context that all store requests in a test go through.
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        return home;
    }

    /** Taps the cart icon on Home and opens the screen it starts. */
    private static NavigationActivity openCart(Home home) throws Exception {
        // Home starts the cart screen as a NavigationActivity with navType 2. Building it with
        // setup() runs it through to resume, so the cart request has started by the time it
        // returns.
        home.findViewById(R.id.cartImage).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("navType", 0));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TestStore.await(() -> true);
        return nav;
    }

    /** From Home's cart icon through "Checkout" to the checkout screen. */
    private static NavigationActivity openCheckout(Home home) throws Exception {
        // Checkout can only be reached once the cart list has rows, because the Checkout button
        // lives on the loaded cart.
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
        // The charger (126) alone is 25.00, below the free-shipping amount.
        Home home = logIn();
        addToCart(home, me(home), "126", 1);
        final NavigationActivity nav = openCheckout(home);
        nav.findViewById(R.id.proceed_payment_btn).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentFragment));
        TestStore.await(() -> true);
        // Child 2 of the payment list is checked by name to be PayPal before it is chosen.
        View paypal = ((ViewGroup) nav.findViewById(R.id.payment_layout)).getChildAt(2);
        assertEquals("PayPal", text(paypal, R.id.payment_name));
        paypal.findViewById(R.id.payment_view).performClick();
        paypal.findViewById(R.id.cash_on_delivery_button).performClick();
        assertTrue(TestStore.await(() -> nav.getCurrentFragment() instanceof PaymentRedirectFragment));
        TestStore.await(() -> true);
        // Once PayPal's page has loaded, the loading dialog leaves it to the customer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        WebView web = (WebView) nav.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());
        return nav;
    }

    /**
     * Follows the link of the payment page in the web view whose address contains the given part:
     * the page loads, then the web view's client hears it has finished.
     */
    private static void followLink(NavigationActivity nav, String part) throws Exception {
        // The page at the web view's last URL is fetched over HTTP, and its first href containing
        // the given part is taken. Pattern.quote makes a dot in "success.php" literal, and [^"]*
        // keeps the match inside one attribute.
        WebView web = (WebView) nav.findViewById(R.id.webView);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
        // The whole page serves as the failure message, so a missing link shows what was served
        // instead.
        assertTrue(page, m.find());
        // Fetching the link makes the request the web view would have made, before the client is
        // told that page has finished.
        fetch(m.group(1));
        shadowOf(web).getWebViewClient().onPageFinished(web, m.group(1));
    }

    /**
     * With \A as the delimiter, the Scanner's single token is the whole response body. An empty
     * body gives hasNext() false and so returns "". Try-with-resources closes both the scanner and
     * the stream.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** Opens My account from Home's drawer and taps one of its links. */
    private static NavigationActivity openAccountLink(Home home, int link, int navType) throws Exception {
        // Tapping the account icon puts MyAccountFragment in Home's container. The link tapped
        // inside it starts a NavigationActivity whose navType picks the screen: 6 for orders, 7
        // for addresses.
        home.findViewById(R.id.userAccount).performClick();
        assertTrue(TestStore.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof MyAccountFragment));
        home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(link).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(navType, intent.getIntExtra("navType", 0));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TestStore.await(() -> true);
        return nav;
    }

    /** What the order list's layout tells its listener when the list is pulled up from the bottom. */
    private static void pullUp(NavigationActivity nav) throws Exception {
        // The layout keeps its listener in a private field, read here by reflection. Calling
        // onRefresh with BOTTOM does what a pull from the bottom would, without simulating the
        // gesture.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(screen(nav).findViewById(R.id.swipe_container)))
                .onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestStore.await(() -> true);
    }

    // ------------------------------------------------------------------ on screen

    /** Answers the confirmation dialog on screen. */
    private static void answer(NavigationActivity nav, boolean yes) throws Exception {
        // The confirmation is a DialogFragment tagged "dialog". The wait's result is ignored, so a
        // dialog that never appears fails at the cast or the null that follows.
        TestStore.await(() -> nav.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) nav.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        TestStore.await(() -> true);
    }

    /**
     * String.valueOf turns a missing error into "null", so the check fails with both texts shown.
     * Staying on AddAddressFragment confirms that nothing was saved.
     */
    private static void assertSaveRefused(NavigationActivity nav, int layout, String error) throws Exception {
        save(nav);
        assertEquals(error, String.valueOf(((TextInputLayout) screen(nav).findViewById(layout)).getError()));
        assertTrue(nav.getCurrentFragment() instanceof AddAddressFragment);
    }

    /**
     * The save button runs the form's checks in field order and, once they pass, sends the
     * address.
     */
    private static void save(NavigationActivity nav) throws Exception {
        screen(nav).findViewById(R.id.btn_save_and_cont).performClick();
        TestStore.await(() -> true);
    }

    /**
     * The field's text is replaced, not added to, so the same field can be typed into several
     * times.
     */
    private static void type(NavigationActivity nav, int id, String text) {
        ((EditText) screen(nav).findViewById(id)).setText(text);
    }

    /** Taps the named row of a country or state list dialog. */
    private static void pick(Dialog dialog, String name) throws Exception {
        // Each row is built with getView and its texts searched, so a match doesn't depend on
        // which rows are laid out. The view passed to performItemClick is null, and a name that
        // isn't listed throws an AssertionError.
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
        // The count goes over every fragment the manager holds, not only the one on top, and
        // exactly one must be an AddressListFragment. One back stack entry means the add or edit
        // screen was popped back to the list.
        assertTrue(nav.getCurrentFragment() instanceof AddressListFragment);
        int lists = 0;
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            lists += f instanceof AddressListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        assertEquals(1, nav.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The rows of the list on the screen on top, -1 before it has any. */
    private static int listRows(NavigationActivity nav) {
        // Returning -1 while the list or its adapter is missing lets awaits such as listRows(nav)
        // == 2 keep polling instead of throwing.
        ListView list = (ListView) screen(nav).findViewById(R.id.listview);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View listRow(NavigationActivity nav, int position) {
        // getChildAt counts laid-out children, not adapter positions. It matches the position only
        // while the list is at its top with its rows laid out, which the tall screen in @Config
        // gives.
        return ((ListView) screen(nav).findViewById(R.id.listview)).getChildAt(position);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, which
        // would throw here. The tall screen keeps every row laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the screen on top. */
    private static View screen(NavigationActivity nav) {
        // NavigationActivity's current fragment is the screen on top. Its view is the root that
        // the id lookups search.
        return nav.getCurrentFragment().getView();
    }

    private static String text(View root, int id) {
        // The id must name a TextView or a subclass, such as EditText or Button, or the cast
        // fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(NavigationActivity nav, int id) {
        // Looks the id up in the view of the fragment on top.
        return text(screen(nav), id);
    }

    private static String texts(View view) {
        // Walks the tree depth first and appends each TextView's text followed by a newline.
        // Buttons and fields are TextViews too, so their texts are included.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ the store, through the app's requests

    /** The logged-in customer's id and token. */
    private static String[] me(Activity activity) {
        // Both values come from the login that McommApplication saved, so this must run after a
        // login or registration has been saved.
        return new String[] {McommApplication.getCustomerId(activity), McommApplication.getCustomerToken(activity)};
    }

    private static Map<String, String> params(String action, String[] customer) {
        // Every store request carries store and website "1", an action name and the customer's id
        // and token. Each helper adds its own fields to this map.
        Map<String, String> p = new HashMap<>();
        p.put("store_id", "1");
        p.put("website_id", "1");
        p.put("action", action);
        p.put("customer_id", customer[0]);
        p.put("token", customer[1]);
        return p;
    }

    private static void addToCart(Activity activity, String[] customer, String productId, int qty) throws Exception {
        // The quantity is sent as text, and the result only has to arrive.
        final Map<String, String> p = params("add_tocart", customer);
        p.put("product_id", productId);
        p.put("qty", String.valueOf(qty));
        TestStore.<CartCountResponse>request(activity, (api, cb) -> api.addToCart(p, cb));
    }

    private static CartDetails cart(Activity activity) throws Exception {
        // Reads the customer's cart straight from the store, for checks that the screens alone
        // can't show.
        final Map<String, String> p = params("cart_list", me(activity));
        return TestStore.<CartResponse>request(activity, (api, cb) -> api.getCartInfo(p, cb)).cart;
    }

    /** Registers Sam Lee, with no address, through the app's register request. */
    private static CustomerInfo register(Activity activity) throws Exception {
        // No customer exists yet, so the id and token are empty. The request's result carries the
        // new customer's id and token.
        final Map<String, String> p = params("customer_register", new String[] {"", ""});
        p.put("email", "sam.lee@example.com");
        p.put("login_signature", "secret123");
        p.put("firstname", "Sam");
        p.put("lastname", "Lee");
        return TestStore.<CustomerResponse>request(activity, (api, cb) -> api.getProfile(p, cb)).result;
    }

    /** Adds a London address, not as the default, through the app's address request; returns its id. */
    private static String addAddress(Activity activity, String[] customer) throws Exception {
        // Great Britain has no state list, so the region is sent empty. The response lists all the
        // customer's addresses, and the last one is taken as the one just added.
        final Map<String, String> p = params("address_add", customer);
        p.put("firstname", "Sam");
        p.put("lastname", "Lee");
        p.put("street", "1 Baker Street");
        p.put("city", "London");
        p.put("postcode", "NW1 6XE");
        p.put("telephone", "020794600");
        p.put("region", "");
        p.put("country_id", "GB");
        AddressListResponse r = TestStore.<AddressListResponse>request(activity,
                (api, cb) -> api.manageAddress(p, cb));
        return r.addresses.get(r.addresses.size() - 1).getEntityId();
    }

    /** Orders the cart to an address by flat rate and check, through the app's checkout requests. */
    private static void placeOrder(Activity activity, String[] customer, String addressId) throws Exception {
        // The address has to be attached to the cart first. Only then is the order placed, with
        // the flat rate method and Check / Money order.
        final Map<String, String> a = params("add_address_tocart", customer);
        a.put("billing_address_id", addressId);
        a.put("shipping_address_id", addressId);
        TestStore.<CheckoutMethodsResponse>request(activity, (api, cb) -> api.addAddressCart(a, cb));
        final Map<String, String> p = params("place_order", customer);
        p.put("shipping_method", "flatrate_flatrate");
        p.put("payment_method", "checkmo");
        TestStore.<OrderPlacedResponse>request(activity, (api, cb) -> api.placeOrder(p, cb));
    }
}
