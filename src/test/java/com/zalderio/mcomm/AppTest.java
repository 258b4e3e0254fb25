/*
 * Tests McommApplication's static access checks and its cached store settings, then
 * ProductDeserializer's handling of buy requests and how ResponseCallback turns each kind of
 * Retrofit failure into one message on the event bus. Every test uses the application that
 * Robolectric creates. setUp clears three static fields by reflection first, because their values
 * would otherwise carry over from an earlier test. The access tests build a bare Activity and read
 * the toasts it showed and the intents it started from its shadow. The failure test subscribes to
 * the event bus and records every String that is posted.
 */
package com.zalderio.mcomm;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.seldanix.ecommerce.Authentication;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;
import com.zalderio.mcomm.database.StoreDao;
import com.zalderio.mcomm.database.StoreManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.BuyRequest;
import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.model.StoreInfo;
import com.zalderio.mcomm.service.ProductDeserializer;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * McommApplication's access checks and cached store settings, and the service layer's JSON and
 * error handling.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private McommApplication app;

    @Before
    public void setUp() throws Exception {
        // The cast works only because Robolectric creates the app's own McommApplication.
        app = (McommApplication) RuntimeEnvironment.getApplication();
        // The settings cache is static and outlives each test's application.
        for (String name : new String[] {"currencyCode", "currencySymbol", "storeId"}) {
            // getDeclaredField throws if one of these fields is renamed, which fails every test
            // here in setUp. set(null, null) is valid because the fields are static.
            Field field = McommApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Each call consumes the next started intent, so it reports only what was started since the
     * previous call, or null when nothing was.
     */
    private static String started(ShadowActivity activity) {
        Intent intent = activity.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void guestsPassOnlyTheNetworkCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric's default network is connected, so code 1000, which needs only the network,
        // passes for a guest.
        assertTrue(McommApplication.checkAccess(activity, 1000));
        // Code 1001 is refused with the should_login toast and opens no screen.
        assertFalse(McommApplication.checkAccess(activity, 1001));
        assertEquals(app.getString(R.string.should_login), ShadowToast.getTextOfLatestToast());
        assertNull(started(shadow));
        // Code 1003 is also refused for a guest, and it shows nothing and starts nothing.
        assertFalse(McommApplication.checkAccess(activity, 1003));
        assertNull(started(shadow));
        for (int access : new int[] {1002, 1004, 1005}) {
            // Toasts are reset each round, so the toast count below reflects only this one call.
            ShadowToast.reset();
            assertFalse(McommApplication.checkAccess(activity, access));
            assertEquals(Authentication.class.getName(), started(shadow));
            // Only 1005 opens the login screen without the "sign in" toast.
            assertEquals(access != 1005, ShadowToast.shownToastCount() > 0);
        }
        // Codes just outside 1000 to 1005 are refused.
        assertFalse(McommApplication.checkAccess(activity, 999));
        assertFalse(McommApplication.checkAccess(activity, 1006));
    }

    @Test
    public void signedInUsersPassAndOnlyTheNetworkCodesNeedTheNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storing "1" under pre_is_login is what marks the user as signed in for checkAccess.
        AppUtils.savePreference(activity, "pre_is_login", "1");
        for (int access = 1000; access <= 1005; access++) {
            assertTrue(String.valueOf(access), McommApplication.checkAccess(activity, access));
        }
        assertNull(started(shadowOf(activity)));

        // Clearing the active network info makes the device look offline.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Without a network, codes 1000 to 1002 are refused with the no_internet toast.
        for (int access = 1000; access <= 1002; access++) {
            ShadowToast.reset();
            assertFalse(String.valueOf(access), McommApplication.checkAccess(activity, access));
            assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        }
        // Codes 1003 to 1005 still pass while offline.
        for (int access = 1003; access <= 1005; access++) {
            assertTrue(String.valueOf(access), McommApplication.checkAccess(activity, access));
        }
        assertNull(started(shadowOf(activity)));
    }

    @Test
    public void restrictionsAllowOnlyTheValueOne() {
        assertTrue(McommApplication.isOne(1));
        assertFalse(McommApplication.isOne(0));
        // When the restriction is off, the value is never read, so even null passes; when it is
        // on, only 1 passes.
        assertTrue(McommApplication.isAllowed(false, null));
        assertTrue(McommApplication.isAllowed(true, 1));
        assertFalse(McommApplication.isAllowed(true, 0));
    }

    @Test
    public void storeSettingsComeFromTheDefaultStoreRowAndAreReadOnce() {
        // These values come back while no store "1" row exists. Since 371 later reads EUR, these
        // fallbacks are evidently not cached.
        assertEquals("USD", McommApplication.getCurrencyCode(app));
        assertEquals("$", McommApplication.getCurrencySymbol(app));
        assertEquals("1", McommApplication.getStoreIdOrDefault(app));

        StoreDao dao = app.getDatabase().getStoreDao();
        // A row for another store id does not affect the settings.
        dao.insert(new StoreInfo(null, "2", "Other", "GBP", "L"));
        assertEquals("USD", McommApplication.getCurrencyCode(app));
        StoreInfo main = new StoreInfo(null, "1", "Main", "EUR", "E");
        dao.insert(main);
        // The first read that finds a store "1" row caches its code and symbol.
        assertEquals("EUR", McommApplication.getCurrencyCode(app));
        assertEquals("E", McommApplication.getCurrencySymbol(app));

        // An update made directly through the DAO skips the cache, so the old EUR and E values
        // remain.
        dao.update(new StoreInfo(main.getId(), "1", "Main", "INR", "R"));
        assertEquals("EUR", McommApplication.getCurrencyCode(app));
        assertEquals("E", McommApplication.getCurrencySymbol(app));

        // A new store list replaces the rows and reloads the settings.
        new StoreManager(app).insertStores(Collections.singletonList(new StoreInfo(null, "1", "Main", "CHF", "F")));
        assertEquals("CHF", McommApplication.getCurrencyCode(app));
        assertEquals("F", McommApplication.getCurrencySymbol(app));
        assertNull(new StoreManager(app).getStore("2"));
    }

    @Test
    public void buyRequestKeepsTheSuperAttributeAsJsonText() {
        // The Gson uses ProductDeserializer for BuyRequest and underscore field naming.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(BuyRequest.class, new ProductDeserializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        // Single quotes keep the literal readable and are turned into double quotes before
        // parsing. The first item carries super_attribute and options; the second item has only a
        // quantity.
        List<CartItem> items = gson.fromJson(("[{'entity_id':'5','type_id':'configurable','config':{'info_buyRequest':"
                + "{'qty':1,'super_attribute':{'92':'5'},'options':{'3':'a'}}}},"
                + "{'entity_id':'6','type_id':'simple','config':{'info_buyRequest':{'qty':1}}}]").replace('\'', '"'),
                new TypeToken<List<CartItem>>() { }.getType());
        BuyRequest request = items.get(0).getConfig().getBuyRequest();
        // super_attribute is kept as compact JSON text, not as a parsed map.
        assertEquals("{\"92\":\"5\"}", request.getFirst().toString());
        // A plain Gson reads "second" back as a string, which shows that options is stored as text
        // as well.
        assertEquals("{\"3\":\"a\"}", new Gson().toJsonTree(request).getAsJsonObject().get("second").getAsString());
        // The second item, which has no super_attribute, still parses.
        assertEquals("6", items.get(1).getEntityId());
    }

    @Test
    public void failuresPostOneMessagePerKind() {
        final List<Object> posted = new ArrayList<>();
        Object subscriber = new Object() {
            // Otto delivers every String posted on the bus to this method.
            @Subscribe
            public void on(String message) {
                posted.add(message);
            }
        };
        // This URL is never contacted; both responses are built in memory.
        String url = "http://127.0.0.1:9/rest";
        GsonConverter converter = new GsonConverter(new Gson());
        Response json = new Response(url, 400, "Bad Request", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", "{\"message\":\"Out of stock\"}".getBytes()));
        Response html = new Response(url, 500, "Server Error", Collections.<Header>emptyList(),
                new TypedByteArray("text/html", "<html></html>".getBytes()));
        ResponseCallback<String> callback = new ResponseCallback<>();
        EventBusHolder.getBus().register(subscriber);
        try {
            // A JSON error body yields its message text. An HTML body, on the next line, yields
            // the status code and reason instead, "500 Server Error".
            callback.failure(RetrofitError.httpError(url, json, converter, String.class));
            callback.failure(RetrofitError.httpError(url, html, converter, String.class));
            // Network, conversion and unexpected errors each map to their own string resource,
            // listed in that order below.
            callback.failure(RetrofitError.networkError(url, new IOException("refused")));
            callback.failure(RetrofitError.conversionError(url, json, converter, String.class,
                    new ConversionException("bad")));
            callback.failure(RetrofitError.unexpectedError(url, new IllegalStateException("boom")));
            // On success, the result itself is posted.
            callback.success("done", json);
        } finally {
            // The bus comes from the static EventBusHolder, so the subscriber is removed even when
            // a call throws, or it would keep receiving posts in later tests.
            EventBusHolder.getBus().unregister(subscriber);
        }
        // Six calls produce exactly six posts in call order, so each failure posts once.
        assertEquals(Arrays.<Object>asList("Out of stock", "500 Server Error",
                app.getString(R.string.error_connecting_error), app.getString(R.string.error_passing_data),
                app.getString(R.string.error_unexpected), "done"), posted);
    }
}
