/*
 * Robolectric tests for push notifications. push() passes a bundle of msg, id and type straight to
 * MyGcmListenerService.onMessageReceived, and the results are read back from the
 * NotificationManager's active notifications. The saved intent of each notification's
 * PendingIntent is then launched by hand to see where a tap leads. Token registration is checked
 * by replacing ApiClient's static api field with a reflective proxy that records getProfile
 * parameters; the original is restored in finally. The order test places an order by posting forms
 * to the server named by the mcomm.endpoint system property. nextSecond keeps pushes apart when
 * their stored dates would fall in the same second.
 */
package com.seldanix.ecommerce;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalderio.mcomm.database.NotificationService;
import com.zalderio.mcomm.fragments.NotificationListFragment;
import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.ProductListFragment;
import com.zalderio.mcomm.model.Notification;
import com.zalderio.mcomm.pushnotification.MyGcmListenerService;
import com.zalderio.mcomm.pushnotification.RegistrationIntentService;
import com.zalderio.mcomm.service.API;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications: token registration, receiving a push, opening it from the
 * status bar or the in-app list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void launchRegistersTokenThatRegisterAndLoginSend() throws Exception {
        Home home = TestStore.openHome();
        // Opening Home starts RegistrationIntentService. Robolectric only records the started
        // service, so its intent is fetched and handled here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).handleIntent();
        String token = McommApplication.getStoredToken();
        assertFalse(token.isEmpty());

        // With the token sent, the next launch does not register again.
        Robolectric.buildActivity(Splash.class).setup();
        // Once a token has been stored, a further Splash launch starts no registration service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        List<Map<String, String>> sent = new ArrayList<>();
        API original = spyOnProfileCalls(home, sent);
        try {
            Authentication register = Robolectric.buildActivity(Authentication.class).setup().get();
            TestStore.await(() -> register.findViewById(R.id.registerButton) != null);
            type(register, R.id.firstname, "Sam");
            type(register, R.id.lastname, "Lee");
            type(register, R.id.email, "sam.lee@example.com");
            type(register, R.id.password, "secret456");
            type(register, R.id.dateOfBirth, "1990-07-04");
            register.findViewById(R.id.registerButton).performClick();
            // The Authentication activity finishing is taken as the sign that registration
            // succeeded.
            assertTrue(TestStore.await(register::isFinishing));

            Authentication login = Robolectric.buildActivity(Authentication.class).setup().get();
            TestStore.await(() -> login.findViewById(R.id.sign_in_button) != null);
            type(login, R.id.email_addresses, "jane.doe@example.com");
            type(login, R.id.passwords, "secret123");
            login.findViewById(R.id.sign_in_button).performClick();
            assertTrue(TestStore.await(login::isFinishing));
        } finally {
            // The recorder is removed even when an assertion fails, so later tests use the app's
            // own API again.
            setApi(original);
        }
        // Register comes first and login second, and both getProfile calls carry the stored device
        // token.
        assertEquals("customer_register", sent.get(0).get("action"));
        assertEquals(token, sent.get(0).get("device_token"));
        assertEquals("login", sent.get(1).get("action"));
        assertEquals(token, sent.get(1).get("device_token"));
    }

    @Test
    public void pushesArePostedCountedAndTheNewestTenKept() throws Exception {
        TestStore.start();
        push("product", "101", "Oldest offer");
        // The wait moves the later pushes to a later second, so the oldest stays distinguishable
        // by its stored date.
        nextSecond();
        for (int i = 1; i <= 10; i++) {
            push("product", "101", "Offer " + i);
        }
        // Each push is posted under its own id, so all 11 stay in the status bar even though fewer
        // are stored.
        assertEquals(11, statusBar().length);
        Bundle shown = latestNotification().getNotification().extras;
        assertEquals("Offer 10", shown.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shown.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());

        Home home = TestStore.openHome();
        TextView badge = (TextView) home.findViewById(R.id.notifyCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge caps at "9+" once the unread count passes nine.
        assertEquals("9+", badge.getText().toString());
        home.findViewById(R.id.notification).performClick();
        TestStore.await(() -> true);
        ListView list = (ListView) home.findViewById(R.id.listview);
        // Only the newest ten of the eleven pushes are stored, so "Oldest offer" must not appear
        // among the list items.
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            assertFalse("Oldest offer".equals(((Notification) list.getAdapter().getItem(i)).getMessage()));
        }
    }

    @Test
    public void productPushOpensItsDetailInHome() throws Exception {
        TestStore.openHome();
        push("product", "101", "Oxford shirts are back");
        // The notification's content intent is read from the PendingIntent and launched by hand,
        // as if the notification were tapped.
        Intent open = shadowOf(latestNotification().getNotification().contentIntent).getSavedIntent();
        Home home = Robolectric.buildActivity(Home.class, open).setup().get();
        // Product id 101 opens the Classic Oxford Shirt detail.
        assertTrue(TestStore.await(() -> productShown(home).equals("Classic Oxford Shirt")));
        // Opening a notification marks it read, which brings the unread count text to "0".
        assertEquals("0", new NotificationService(home).getUnreadCountText());
    }

    @Test
    public void listPushBeforeFirstLaunchOpensOfferListThroughSplash() throws Exception {
        TestStore.start();
        push("list", "121", "Summer offers");
        Intent open = shadowOf(latestNotification().getNotification().contentIntent).getSavedIntent();
        // Without an earlier launch in this test, a list push routes through Splash, which then
        // starts Home with the offer list.
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, open).setup().get();
        assertTrue(TestStore.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Home home = Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Offer list 121 shows 7 products.
        assertTrue(TestStore.await(() -> offerProductsShown(home) == 7));
    }

    @Test
    public void orderPushOpensItsDetailOnceLoggedIn() throws Exception {
        Home home = TestStore.openHome();
        push("order", "100000001", "Your order has shipped");
        Intent open = shadowOf(latestNotification().getNotification().contentIntent).getSavedIntent();
        NavigationActivity guest = Robolectric.buildActivity(NavigationActivity.class, open).setup().get();
        // A guest opening an order notification gets a should-login toast, and NavigationActivity
        // finishes at once and starts Authentication.
        assertTrue(guest.isFinishing());
        assertEquals(home.getString(R.string.should_login), ShadowToast.getTextOfLatestToast());
        assertEquals(Authentication.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestStore.logIn(home);
        // The order is placed directly on the server so that the push refers to an order id that
        // belongs to the logged-in customer.
        String orderId = placeOrder(home);
        push("order", orderId, "Your order has shipped");
        open = shadowOf(latestNotification().getNotification().contentIntent).getSavedIntent();
        NavigationActivity order = Robolectric.buildActivity(NavigationActivity.class, open).setup().get();
        assertTrue(TestStore.await(() -> order.findViewById(R.id.ordr_id_num) != null
                && orderId.equals(((TextView) order.findViewById(R.id.ordr_id_num)).getText().toString())));
        assertEquals("0", new NotificationService(home).getUnreadCountText());
    }

    @Test
    public void notificationListShowsNewestFirstReadsThemAndOpensEachKind() throws Exception {
        Home home = TestStore.openHome();
        home.findViewById(R.id.notification).performClick();
        TestStore.await(() -> true);
        assertTrue(shown(home) instanceof NotificationListFragment);
        TextView empty = (TextView) home.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no notifications stored, the list shows its empty view and no_results_notification
        // text.
        assertEquals(home.getString(R.string.no_results_notification), empty.getText().toString());
        home.onBackPressed();
        TestStore.await(() -> true);

        push("order", "100000001", "Your order has shipped");
        nextSecond();
        push("product", "101", "Oxford shirts are back");
        nextSecond();
        push("list", "121", "Summer offers");
        // A guest sees no order notifications; the rest come newest first and are read once shown.
        ListView list = openList(home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Summer offers", ((Notification) list.getAdapter().getItem(0)).getMessage());
        assertEquals("Oxford shirts are back", ((Notification) list.getAdapter().getItem(1)).getMessage());
        // Opening the list marks everything read, which hides the badge and clears all
        // notifications from the status bar.
        assertEquals(View.GONE, home.findViewById(R.id.notifyCount).getVisibility());
        assertEquals(0, statusBar().length);

        // Row 1 is the product push; the list is opened again before each tap because the previous
        // tap moved Home to another screen.
        list.performItemClick(null, 1, 1);
        assertTrue(TestStore.await(() -> productShown(home).equals("Classic Oxford Shirt")));
        list = openList(home);
        list.performItemClick(null, 0, 0);
        assertTrue(TestStore.await(() -> offerProductsShown(home) == 7));

        TestStore.logIn(home);
        list = openList(home);
        assertEquals(3, list.getAdapter().getCount());
        // After login the order push appears as the oldest, at row 2, and opens NavigationActivity
        // with navType 10 and its order_id.
        list.performItemClick(null, 2, 2);
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(10, order.getIntExtra("navType", 0));
        assertEquals("100000001", order.getStringExtra("order_id"));
    }

    private static void push(String type, String id, String msg) {
        Bundle data = new Bundle();
        data.putString("msg", msg);
        data.putString("id", id);
        data.putString("type", type);
        // Each call sets up a fresh service instance and delivers the message straight to
        // onMessageReceived.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("sender", data);
    }

    private static StatusBarNotification latestNotification() {
        StatusBarNotification latest = null;
        for (StatusBarNotification n : statusBar()) {
            // The highest id is taken as the most recent posting.
            if (latest == null || n.getId() > latest.getId()) {
                latest = n;
            }
        }
        assertNotNull(latest);
        return latest;
    }

    private static StatusBarNotification[] statusBar() {
        return ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /** Waits until the stored dates, which count whole seconds, move on. */
    private static void nextSecond() throws Exception {
        String now = AppUtils.getCurrentDate();
        TestStore.await(() -> !now.equals(AppUtils.getCurrentDate()));
    }

    private static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String productShown(Home home) {
        Fragment f = shown(home);
        if (!(f instanceof ProductDetailFragment) || f.getView() == null) {
            // An empty string instead of null lets await conditions call equals on the result
            // safely.
            return "";
        }
        return ((TextView) f.getView().findViewById(R.id.productName)).getText().toString();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static ListView openList(Home home) throws Exception {
        home.findViewById(R.id.notification).performClick();
        // The condition is already true, so this only gives the click's screen change a turn
        // before the list is looked up.
        TestStore.await(() -> true);
        return (ListView) home.findViewById(R.id.listview);
    }

    /** The number of products on the offer list shown in Home, or -1. */
    private static int offerProductsShown(Home home) {
        Fragment f = shown(home);
        // A screen counts only if it is a product list whose "page" argument is "offer", and -1 is
        // also returned until its adapter is set.
        if (!(f instanceof ProductListFragment) || !"offer".equals(f.getArguments().getString("page"))) {
            return -1;
        }
        RecyclerView products = (RecyclerView) f.getView().findViewById(R.id.recycle_list);
        return products.getAdapter() == null ? -1 : products.getAdapter().getItemCount();
    }

    /** Places an order of one pair of earbuds for the logged-in customer, as checkout would. */
    private static String placeOrder(Context context) throws Exception {
        // Every request carries store 1, website 1 and the customer's id and token as form fields.
        String login = "store_id=1&website_id=1&customer_id=" + McommApplication.getCustomerId(context)
                + "&token=" + McommApplication.getCustomerToken(context);
        // One unit of product 122 is added to the cart, addresses with id 1 are set for billing
        // and shipping, and the order is placed with checkmo payment and flatrate shipping.
        post(login + "&action=add_tocart&product_id=122&qty=1");
        post(login + "&action=add_address_tocart&billing_address_id=1&shipping_address_id=1");
        String reply = post(login + "&action=place_order&payment_method=checkmo&shipping_method=flatrate_flatrate");
        // The order id is read from the order_id field of the reply's JSON object.
        return new JsonParser().parse(reply).getAsJsonObject().get("order_id").getAsString();
    }

    private static String post(String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("mcomm.endpoint") + "/api").openConnection();
        // Enabling output makes the connection send the form as a POST body.
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole reply as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Puts a recorder in front of the app's API that keeps the parameters of each getProfile call. */
    private static API spyOnProfileCalls(Context context, List<Map<String, String>> sent) throws Exception {
        final API original = new ApiClient(context).getApi();
        // Every call is forwarded to the original API, and getProfile's first argument, its
        // parameter map, is recorded first.
        setApi((API) Proxy.newProxyInstance(API.class.getClassLoader(), new Class<?>[] {API.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getProfile")) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> params = (Map<String, String>) args[0];
                        sent.add(params);
                    }
                    return method.invoke(original, args);
                }));
        return original;
    }

    private static void setApi(API api) throws Exception {
        Field field = ApiClient.class.getDeclaredField("api");
        field.setAccessible(true);
        // Passing null as the target works because the api field is static, so the swap applies to
        // every ApiClient.
        field.set(null, api);
    }
}
