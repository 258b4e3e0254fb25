package com.seldanix.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalderio.mcomm.database.DaoMaster;
import com.zalderio.mcomm.database.DaoSession;
import com.zalderio.mcomm.database.DatabaseHelper;
import com.zalderio.mcomm.database.StoreManager;
import com.zalderio.mcomm.model.BannerConfig;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.StoreInfo;
import com.zalderio.mcomm.pushnotification.RegistrationIntentService;
import com.zalderio.mcomm.utils.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Application subclass that holds the app-wide context, the database session and cached store
 * settings shared through static members.
 */
public class McommApplication extends android.app.Application {

    private DaoSession database;
    private static Context appContext;
    /**
     * Store looked up by loadStoreSettings; getStoreIdOrDefault falls back to the same value "1"
     * when nothing is cached.
     */
    private static String defaultStoreId = "1";
    /**
     * Cached by loadStoreSettings; empty or null means not loaded yet, so each getter retries the
     * load.
     */
    private static String currencyCode;
    private static String currencySymbol;
    private static String storeId;
    private static String localeCode;

    /**
     * Method to round the value to the given number of decimal places.
     * @param value (input)
     * @param places (limiting of places)
     * @return  * return the rounded value
     */
    public static double roundDouble(double value, int places) {
        // A negative scale would be accepted by setScale but rounds to tens, hundreds and so on,
        // so it is refused here.
        if (places < 0) throw new IllegalArgumentException();

        // valueOf goes through the double's shortest decimal string, so 2.675 stays 2.675 and
        // rounds to 2.68 at two places rather than to 2.67.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Getter for default store Id.
     * @return return store Id.
     */
    public static String getDefaultStoreId() {
        return defaultStoreId;
    }

    /**
     * To add product to a wishlist.
     * @param context (context)
     * @param productId (id of the product)
     * @return * return the map of a parameters.
     */
    public static Map<String, String> buildWishlistParams(final Context context, final String productId) {
        final Map<String, String> params = new HashMap<>();
        // Store id comes from cached settings, while website_id is fixed at "1" whatever store is
        // chosen.
        params.put("store_id", McommApplication.getStoreIdOrDefault(context));
        params.put("website_id", "1");
        params.put("action", "add_wishlist");
        // Empty strings are sent for customer and token when nobody is logged in.
        params.put("customer_id", McommApplication.getCustomerId(context));
        params.put("token", McommApplication.getCustomerToken(context));
        params.put("product_id", productId);
        return params;
    }

    /**
     * To save the user information.
     * @param activity (context)
     * @param customerInfo (customerDetail)
     */
    public static void saveLoginPreferences(final Activity activity, final CustomerInfo customerInfo) {
        AppUtils.savePreference(activity, "pre_customer_id", customerInfo.getCustomerId());
        AppUtils.savePreference(activity, "pre_token", customerInfo.getToken());
        // isLoggedIn checks this flag only, so it must be "1" for the session to count as logged
        // in.
        AppUtils.savePreference(activity, "pre_is_login", "1");
        AppUtils.savePreference(activity, "cart_item_count", customerInfo.getCartCount());
        // The whole customer is kept as JSON so getLoginObject can rebuild it later.
        AppUtils.savePreference(activity, "pre_login_object", new Gson().toJson(customerInfo));
    }

    /**
     * To save the object to a preference.
     * @param mContext (context)
     * @param mDefault (cach object)
     */
    public static void saveDefaultObject(final Context mContext, final BannerConfig mDefault) {
        AppUtils.savePreference(mContext, "pre_default_object", new Gson().toJson(mDefault));
    }

    /**
     * Hook for notifying a custom action; it does nothing.
     */
    public static void notifyEvent(final Context context, final String string,HitBuilders.EventBuilder lang) {

    }

    // Intent Actions and it's redirections

    /**
     * For sharing message.
     * @param context (context)
     * @param subject (subject to share)
     * @param message (message to share)
     */
    public static void shareText(final Context context, final String subject, final String message) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * For opening map .
     * @param context (context)
     * @param latitude (location latitude)
     * @param longitude (location longitude)
     * @param markerLabel (text of the marker)
     */
    public static void openMap(final Context context, final String latitude, final String longitude, final String markerLabel) {
        // Marker text is encoded, so a comma, "&" or "#" in it stays part of the query.
        String geoUri = "geo:" + latitude + "," + longitude + "?q=" + Uri.encode(markerLabel);
        Uri gmmIntentUri = Uri.parse(geoUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Tied to the Google Maps package; startActivity throws if that app is not installed.
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
    }

    /**
     * To check user is logged in or not.
     * @param context (context)
     * @return * result if already login or not
     */
    public static boolean isLoggedIn(final Context context) {
        // Anything other than "1", including a missing value that defaults to "0", means logged
        // out.
        return "1".equalsIgnoreCase(AppUtils.getPreference(context, "pre_is_login", "0"));
    }

    /**
     * Method to check whether the View to be seen as per it's Login status.
     * @param context (context)
     * @return * result it user have an access or not
     */
    public static boolean checkAccess(final Context context, final int access) {
        // 1000 to 1002 involve the network check; any other value goes to checkLoginAccess, and
        // unknown values there return false.
        switch (access) {
            case 1000:
                return checkNetworkAvailable(context);
            case 1001:
                return checkLoginWithNetwork(context);
            case 1002:
                return checkLoginWithNetworkRedirect(context);
            default:
                return checkLoginAccess(context, access);
        }
    }

    /**
     * To check the restriction.
     * @param value (resticted value)
     * @return * result if restiction applied or not
     */
    public static boolean isOne(Integer value) {
        // Unboxing a null Integer throws NullPointerException.
        return value == 1;
    }

    /**
     * To check a reply: allowed when it reports no error, or reports success 1 with its error.
     * @param error (the reply's error flag)
     * @param success (the reply's success value)
     * @return * return whether the reply is allowed
     */
    public static boolean isAllowed(boolean error, Integer success) {
        // Without an error the success value is never read, so a null there only throws when error
        // is true.
        return !error || success == 1;
    }

    /**
     * Getter for app context.
     * @return return application context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Method for User Logout.
     * @param context (context)
     */
    public static void logout(Context context) {
        // The home screen is started before preferences are cleared, so the new screen may still
        // read the old login state.
        Toast.makeText(context, context.getString(R.string.logout_success), Toast.LENGTH_LONG).show();
        Intent logoutIntent = new Intent(context, Home.class);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(logoutIntent);
        // Saved login object and selection are kept; only the flag, cart count, customer id and
        // token are removed.
        clearLoginPreferences(context);
        ((McommApplication) appContext.getApplicationContext()).getDatabase().clearTransientCaches();
        ((Activity) context).finish();
    }

    /**
     * Going to order page.
     * @param context (context)
     * @param orderId (order id)
     */
    public static void openOrderPage(final Context context, String orderId) {
        // Clears the stack down to Home first, then puts the order detail screen on top, so back
        // returns to Home.
        Intent intent = new Intent(context, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        Intent orderDetail = new Intent(context, NavigationActivity.class);
        // navType 10 makes NavigationActivity open the order detail screen.
        orderDetail.putExtra("navType", 10);
        orderDetail.putExtra("order_id", orderId);
        context.startActivity(orderDetail);
    }

    /**
     * Method to restrict the user.
     * @param context (context)
     * @param access (user access value)
     * @return * result if user login or loginWithNetwork else false
     */
    private static boolean checkLoginAccess(Context context, int access) {
        switch (access) {
            case 1003:
                return isLoggedIn(context);
            case 1004:
                return checkLoginRedirect(context);
            case 1005:
                return checkLoginOrAuthenticate(context);
            default:
                return false;
        }
    }

    /**
     * To get the token which stored locally.
     * @return * return the token if it's has or else return empty String
     */
    public static String getStoredToken() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(appContext);
        // Token is returned only once it has been marked as sent to the server; before that the
        // result is empty.
        boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
        String token = sharedPreferences.getString("setToken", "");
        return sentToken && !"".equalsIgnoreCase(token) ? token : "";
    }

    /**
     * Clear User Login Preferences.
     * @param context (context)
     */
    public static void clearLoginPreferences(Context context) {
        // The login object and the cart quote id remain in preferences after this.
        AppUtils.removePreference(context, "pre_is_login");
        AppUtils.removePreference(context, "cart_item_count");
        AppUtils.removePreference(context, "pre_customer_id");
        AppUtils.removePreference(context, "pre_token");
    }

    /**
     * Open a url specified.
     * @param context (context)
     * @param url (url specified)
     */
    public static void openUrl(Context context, String url) {
        // A null url throws here.
        url = url.trim();
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * To get the user token. Not named getToken: Context has a hidden static getToken(Context)
     * returning an IBinder, which a static method here may not hide.
     * @param context (context)
     * @return return token
     */
    public static String getCustomerToken(Context context) {
        return AppUtils.getPreference(context, "pre_token", "");
    }

    /**
     * Hook for notifying the displayed view; it does nothing.
     * @param context (context)
     * @param string (view name)
     */
    public static void notifyAction(Context context, String string) {

    }

    /**
     * Method to get the customer Id.
     * @param context (context)
     * @return return customerId
     */
    public static String getCustomerId(Context context) {
        return AppUtils.getPreference(context, "pre_customer_id", "");
    }

    /**
     * Method for initialising the database.
     */
    private void initDatabase() {
        // Opens or creates the database "mcom"; getWritableDatabase runs on the calling thread
        // during onCreate.
        DatabaseHelper helper = new DatabaseHelper(this, "mcom", null);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        database = daoMaster.newSession();
    }

    /**
     * Method for getting a cart qoute Id.
     * @param context  (context)
     * @return  * return cart quoteId
     */
    public static String getCartQuoteId(Context context) {
        return AppUtils.getPreference(context, "cart_qoute_id", "");
    }

    /**
     * Method for getting cart item count.
     * @param context (context)
     * @return * return cart item count label
     */
    public static String getCartItemCountLabel(Context context) {
        String cartCount = AppUtils.getPreference(context, "cart_item_count", "");
        // A non-numeric stored count throws NumberFormatException. Counts of 10 or more show as
        // "9+", and an unset count shows as "0".
        if (!"".equals(cartCount) && Integer.parseInt(cartCount) >= 10) {
            cartCount = "9+";
        }
        return "".equals(cartCount) ? "0" : cartCount;
    }

    /**
     * To get the loggedIn customer information.
     * @param context (context)
     * @return * return customerInfo
     */
    public static CustomerInfo getLoginObject(Context context) {
        // Gson returns null for an empty string, so this is null before any login has been saved.
        return new Gson().fromJson(
                AppUtils.getPreference(context, "pre_login_object", ""),
                CustomerInfo.class);
    }

    /**
     * If Internet not available displays a toast.
     * @param context (context)
     */
    public static void showNoInternet(final Context context) {
        AppUtils.showToast(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    /**
     * Method for getting the first name of the logged-in customer.
     * @param context (context)
     * @return return customer first name
     */
    public static String getLoginFirstName(Context context) {
        // Throws if no login object is saved.
        return getLoginObject(context).getFirstname();

    }

    /**
     * If the user not logged in redirect to the login page.
     * @param context (context)
     */
    public static void redirectToLogin(Context context) {
        showShouldLoginToast(context);
        context.startActivity(new Intent(context, Authentication.class));
    }

    /**
     * Displays a toast message if the user need to logged in.
     * @param context (context)
     */
    public static void showShouldLoginToast(final Context context) {
        AppUtils.showToast(context, context.getString(R.string.should_login), Toast.LENGTH_LONG);
    }

    /**
     * Method to get a currency code.
     * @param context  context
     * @return * return the currency code.
     */
    public static String getCurrencyCode(Context context) {
        if (TextUtils.isEmpty(currencyCode)) {
            loadStoreSettings(context);
        }
        // Falls back to "USD" when no store row exists; getCurrencySymbol and getStoreIdOrDefault
        // fall back the same way.
        return TextUtils.isEmpty(currencyCode) ? "USD" : currencyCode;
    }
    /**
     * Method to get a currency symbol.
     * @param context context
     * @return * return a currency symbol.
     */
    public static String getCurrencySymbol(Context context) {
        if (TextUtils.isEmpty(currencySymbol)) {
            loadStoreSettings(context);
        }
        return TextUtils.isEmpty(currencySymbol) ? "$" : currencySymbol;
    }

    /**
     * Getter for a store Id.
     * @param context (context)
     * @return * return store Id
     */
    public static String getStoreIdOrDefault(Context context) {
        if (TextUtils.isEmpty(storeId)) {
            loadStoreSettings(context);
        }
        return TextUtils.isEmpty(storeId) ? "1" : storeId;
    }

    /**
     * Method to Load the store settings.
     * @param context (context)
     */
    public static void loadStoreSettings(Context context) {
        StoreManager storeManager = new StoreManager(context);
        // Always reads the default store row, and fields stay unset when it is missing.
        StoreInfo storeInfo = storeManager.getStore(getDefaultStoreId());
        if (storeInfo != null) {
            currencyCode = storeInfo.getCurrencyCode();
            currencySymbol = storeInfo.getCurrencySymbol();
            storeId = storeInfo.getStoreId();
            // localeCode is filled from the store's name.
            localeCode = storeInfo.getName();
        }
    }

    /**
     * Method to handle the Unauthorised access.
     * @param context (context)
     */
    public static void handleUnauthorized(final Context context) {
        AppUtils.showToast(context, context.getString(R.string.unauthorized), Toast.LENGTH_SHORT);
        clearLoginPreferences(context);
        Intent intent = new Intent(context, Authentication.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Getter for a selection flag.
     * @param context (context)
     * @return * return selection flag
     */
    public static boolean getSelectionFlag(Context context) {
        // Only "0" and "1" are accepted; any other stored value throws, so writers must keep to
        // these two.
        String selected = AppUtils.getPreference(context, "selection", "0");
        if ("1".equals(selected)) {
            return true;
        } else if ("0".equals(selected)) {
            return false;
        } else {
            throw new IllegalArgumentException(selected + " is not a bool. Only 1 and 0 are.");
        }
    }

    /**
     * Method to get a default object.
     * @param context  (context)
     * @return  * return the default banner configuration.
     */
    public static BannerConfig getDefaultObject(Context context) {
        // Gson returns null when nothing has been saved.
        return new Gson().fromJson(
                AppUtils.getPreference(context, "pre_default_object", ""),
                BannerConfig.class);
    }
    /**
     * Method for registering token if needed.
     * @param context  (context)
     */
    public static void registerTokenIfNeeded(Context context) {
        boolean sentTokenToServer = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("sentTokenToServer", false);
        // Registration runs only until the sent flag is set, and only when Play services are
        // present.
        if (!sentTokenToServer && isPlayServicesAvailable(context)) {
            context.startService(new Intent(context, RegistrationIntentService.class));
        }
    }



    /**
     * Method to check the login or authenticate .
     * @param context (context)
     * @return * return checkLoginOrAuthenticate
     */
    private static boolean checkLoginOrAuthenticate(Context context) {
        if (isLoggedIn(context)) {
            // The network result is ignored; a logged-in user gets true even when offline and only
            // sees the toast.
            checkNetworkAvailable(context);
            return true;
        } else {
            // Unlike redirectToLogin, no toast is shown before opening the login screen.
            context.startActivity(new Intent(context, Authentication.class));
        }
        return false;
    }

    /**
     * Method to check for the login redirection.
     * @param context (context)
     * @return * return checkLoginRedirect
     */
    private static boolean checkLoginRedirect(Context context) {
        if (isLoggedIn(context)) {
            return true;
        } else {
            redirectToLogin(context);
            return false;
        }
    }

    /**
     * Method for checking whether network available.
     * @param context (context)
     * @return * return checkNetworkAvailable
     */
    private static boolean checkNetworkAvailable(Context context) {
        if (AppUtils.isNetworkAvailable(context)) {
            return true;
        } else {
            showNoInternet(context);
        }
        return false;
    }

    /**
     * Method for check login details and the network connectivity.
     * @param context (context)
     * @return * result of a checkLoginWithNetwork
     */
    private static boolean checkLoginWithNetwork(Context context) {
        if (AppUtils.isNetworkAvailable(context)) {
            if (isLoggedIn(context)) {
                return true;
            } else {
                showShouldLoginToast(context);
            }
        } else {
            showNoInternet(context);
        }
        return false;
    }

    /**
     * Method for checking login and the page redirection.
     * @param context (context)
     * @return * result of a checkLoginWithNetwork
     */
    private static boolean checkLoginWithNetworkRedirect(Context context) {
        if (AppUtils.isNetworkAvailable(context)) {
            if (isLoggedIn(context)) {
                return true;
            } else {
                redirectToLogin(context);
            }
        } else {
            showNoInternet(context);
        }
        return false;
    }

    /**
     * Method to check whether Google Play services are available.
     * @param context (context)
     * @return  * return isPlayServicesAvailable
     */
    private static boolean isPlayServicesAvailable(Context context) {
        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any result other than 0 counts as unavailable; the second call only decides which
        // message to log.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Log.i("Exception:", resultCode + "Download google play service.");
            } else {
                Log.i("Exception:", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Getter for the dB.
     * @return * return the dB.
     */
    public DaoSession getDatabase() {
        return database;
    }

    // Application Lifecycle Functions
    // Use this method for Initializing

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any static helper that reads appContext, such as getStoredToken or
        // logout.
        appContext = this.getApplicationContext();
        // To initialize database
        initDatabase();
    }

}
