package com.zalderio.mcomm.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.seldanix.ecommerce.R;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Class AppUtils.<br>
 * <br>
 * Static helpers shared by the screens: messages, preferences, prices, dates, keyboard, network
 * and intents.
 */
public final class AppUtils {

    /**
     * Dates as the server sends them, e.g. "2016-04-07" or "2016-04-07 10:20:30".
     */
    private static final String SERVER_DATE = "yyyy-MM-dd";
    /**
     * Both server patterns share the date prefix. Parsing tries the longer one first so the time
     * is not dropped.
     */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Dates as they are shown, e.g. "Apr 07, 2016" and "Apr 07, 2016 10:20 AM". ProfileFragment
     * reads the date of birth back with the first pattern.
     */
    private static final String DISPLAY_DATE = "MMM dd, yyyy";
    /**
     * hh with a gives 12-hour time with AM or PM.
     */
    private static final String DISPLAY_DATE_TIME = "MMM dd, yyyy hh:mm a";

    /**
     * Request code of the call permission; Home hands the grant back to the seller screen.
     */
    public static final int CALL_PERMISSION_REQUEST = 4000;

    /**
     * Source of notification ids, unique while the process lives.
     */
    private static final AtomicInteger notificationId =
            new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    /**
     * Private so the class cannot be instantiated.
     */
    private AppUtils() {
    }

    /**
     * Shows a toast.
     *
     * @param context the context
     * @param message the message
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Shows a snack bar on the given view.
     *
     * @param context the context
     * @param view the view to find the snack bar's parent from
     * @param message the message
     */
    public static void showSnackBar(Context context, View view, String message) {
        // Snackbar.make throws when it cannot find a suitable parent from the view.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Formats a price: the currency followed by the amount to 2 decimals, e.g. "$" and "19.5"
     * give "$19.50". An amount that is not a number is shown as it is after the currency.
     *
     * @param currency the currency symbol or code, may be null
     * @param amount the amount as the server sends it
     * @return the formatted price
     */
    public static String formatPrice(String currency, String amount) {
        // A null currency gives no prefix.
        String prefix = currency == null ? "" : currency;
        try {
            // BigDecimal parses the text exactly, with no float rounding. For example, "19.995"
            // gives "20.00", and toPlainString turns "1E+3" into "1000.00".
            BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
            return prefix + value.toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            // A null amount gives the prefix alone.
            return prefix + (amount == null ? "" : amount);
        }
    }

    /**
     * Formats an amount to 2 decimals with a point, e.g. 105 gives "105.00".
     *
     * @param amount the amount
     * @return the formatted amount
     */
    public static String formatPrice(float amount) {
        // Locale.US keeps a decimal point in locales that use a comma, e.g. 2.5f gives "2.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Formats an amount to 2 decimals with a point.
     *
     * @param amount the amount
     * @return the formatted amount
     */
    public static String formatAmount(Float amount) {
        // amount must not be null, since unboxing it throws.
        return formatPrice(amount.floatValue());
    }

    /**
     * Tells whether an amount is empty or zero, e.g. null, "", "0" or "0.0000".
     *
     * @param amount the amount
     * @return true for a missing or zero amount; false for any other number or text
     */
    public static boolean isZeroAmount(String amount) {
        if (amount == null || amount.trim().length() == 0) {
            return true;
        }
        try {
            // "-0" and "0.0000" count as zero, while "abc" gives false.
            return Float.parseFloat(amount.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Compares two floats.
     *
     * @param first the first value
     * @param second the second value
     * @return a positive number when first is greater, 0 when equal, a negative number otherwise
     */
    public static int compareFloats(float first, float second) {
        // Unlike the == and < operators, Float.compare puts NaN above every other value and -0.0
        // below 0.0.
        return Float.compare(first, second);
    }

    /**
     * Works out the discount in percent, rounded to the nearest whole number, e.g. 200 and 150
     * give 25.
     *
     * @param regularPrice the regular price
     * @param finalPrice the price paid
     * @return the discount in percent; 0 when the regular price is not above 0
     */
    public static int getDiscountPercent(float regularPrice, float finalPrice) {
        // Guards against dividing by zero.
        if (regularPrice <= 0) {
            return 0;
        }
        // Computed in double. A final price above the regular one gives a negative result, e.g.
        // 100 and 120 give -20.
        return (int) Math.round((regularPrice - finalPrice) * 100.0 / regularPrice);
    }

    /**
     * Reads a string from the app's default shared preferences.
     *
     * @param context the context
     * @param key the key
     * @param defaultValue the value when the key is not set
     * @return the stored value
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        // A key stored with another type makes getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Writes a string to the app's default shared preferences.
     *
     * @param context the context
     * @param key the key
     * @param value the value
     */
    public static void savePreference(Context context, String key, String value) {
        // apply writes to disk in the background, but an immediate getPreference already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Removes a key from the app's default shared preferences.
     *
     * @param context the context
     * @param key the key
     */
    public static void removePreference(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * Tells whether a network connection is up.
     *
     * @param context the context
     * @return true when connected
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard of the activity behind the context.
     *
     * @param context the activity, or a context wrapping it
     */
    public static void hideKeyboard(Context context) {
        // Unwraps wrappers such as a themed context until an Activity appears. The application
        // context never reaches one, and the method returns quietly.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives the current date and time in the server's form, which sorts as text, e.g.
     * "2016-04-07 10:20:30".
     *
     * @return the current date and time
     */
    public static String getCurrentDate() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).format(new Date());
    }

    /**
     * Tells how long ago a server date was, e.g. "5 minutes ago"; under a minute it is
     * "0 minutes ago".
     *
     * @param date the date in the server's form, with or without the time
     * @return the relative time; the date itself when it does not parse
     */
    public static CharSequence getRelativeTime(String date) {
        if (date == null) {
            return "";
        }
        // The date-only pattern would also accept "2016-04-07 10:20:30" but drop the time, so the
        // full pattern goes first.
        Date parsed = parseDate(date, SERVER_DATE_TIME);
        if (parsed == null) {
            parsed = parseDate(date, SERVER_DATE);
        }
        if (parsed == null) {
            return date;
        }
        // Minutes are the smallest unit shown.
        return DateUtils.getRelativeTimeSpanString(parsed.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Formats a server date for display, e.g. "2016-04-07 10:20:30" gives "Apr 07, 2016", or
     * "Apr 07, 2016 10:20 AM" with the time.
     *
     * @param date the date in the server's form
     * @param withTime whether to show the time; a date without a time is shown without one
     * @return the display date; the date itself when it does not parse
     */
    public static String formatDate(String date, boolean withTime) {
        if (date == null) {
            return "";
        }
        // Without withTime, a value that has a time still shows only the date.
        if (withTime) {
            Date parsed = parseDate(date, SERVER_DATE_TIME);
            if (parsed != null) {
                return new SimpleDateFormat(DISPLAY_DATE_TIME, Locale.ENGLISH).format(parsed);
            }
        }
        Date parsed = parseDate(date, SERVER_DATE);
        return parsed == null ? date
                : new SimpleDateFormat(DISPLAY_DATE, Locale.ENGLISH).format(parsed);
    }

    /**
     * Parses a date.
     *
     * @param date the text
     * @param pattern the SimpleDateFormat pattern; text after a match is ignored
     * @return the date; null when the text does not parse
     */
    private static Date parseDate(String date, String pattern) {
        try {
            // Parsing uses the device time zone. Text with no matching start gives ParseException,
            // and date must not be null.
            return new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds a date in the server's form from the date picker's values.
     *
     * @param year the year
     * @param month the month, 0-based as the DatePicker gives it
     * @param day the day of the month
     * @return the date, e.g. 1990, 3, 7 give "1990-04-07"
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * Shows a date picker. Before any date is picked (year 0) it opens on today.
     *
     * @param context the activity
     * @param listener gets the picked date
     * @param day the day of the month
     * @param month the month, 0-based
     * @param year the year
     */
    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener,
            int day, int month, int year) {
        // Year 0 marks an unset date.
        if (year == 0) {
            Calendar today = Calendar.getInstance();
            day = today.get(Calendar.DAY_OF_MONTH);
            month = today.get(Calendar.MONTH);
            year = today.get(Calendar.YEAR);
        }
        // DatePickerDialog takes the month 0-based, just as it is passed in here.
        new DatePickerDialog(context, listener, year, month, day).show();
    }

    /**
     * Reads the trimmed text of an input field.
     *
     * @param editText the field
     * @return the trimmed text
     */
    public static String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Checks an e-mail address.
     *
     * @param email the address
     * @return true when it is a well-formed address
     */
    public static boolean isValidEmail(String email) {
        // Null or empty is false before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Converts density-independent pixels to pixels.
     *
     * @param context the context
     * @param dp the size in dp
     * @return the size in pixels
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 1.5 gives 24.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Decodes a bitmap resource.
     *
     * @param context the context
     * @param resId the id of a bitmap (PNG or JPG) drawable
     * @return the drawable
     */
    public static BitmapDrawable getBitmapDrawable(Context context, int resId) {
        Resources resources = context.getResources();
        // decodeResource returns null for resources that are not bitmaps, such as XML drawables.
        return new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId));
    }

    /**
     * Tints the filled stars of a rating bar with the theme colour.
     *
     * @param resources the resources
     * @param ratingBar the rating bar
     */
    public static void styleRatingBar(Resources resources, RatingBar ratingBar) {
        int color = resources.getColor(R.color.theme_color);
        // mutate keeps the tint off other rating bars that share the drawable's state.
        Drawable drawable = ratingBar.getProgressDrawable().mutate();
        if (drawable instanceof LayerDrawable) {
            Drawable stars =
                    ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress);
            // Without a progress layer the whole drawable is tinted.
            if (stars != null) {
                drawable = stars;
            }
        }
        // SRC_ATOP paints the colour only where the star shapes are opaque.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Parses a whole number, e.g. "3" or "3.0000" give 3.
     *
     * @param value the text
     * @return the number; 0 when the text is not a number
     */
    public static int toInt(String value) {
        try {
            // The cast truncates toward zero and saturates. For example, "3.9" gives 3, "-2.5"
            // gives -2, and "1e10" gives 2147483647.
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Joins strings with a separator; empty strings keep their place, e.g. "a", "" and "b" give
     * "a,,b".
     *
     * @param separator the separator
     * @param items the strings
     * @return the joined text
     */
    public static String join(String separator, String[] items) {
        // An empty array gives an empty string.
        return TextUtils.join(separator, items);
    }

    /**
     * Copies strings into a JSON array.
     *
     * @param items the strings
     * @return the array; null when items is null
     */
    public static JSONArray toJsonArray(String[] items) {
        if (items == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String item : items) {
            array.put(item);
        }
        return array;
    }

    /**
     * Builds "label value" with the label in the primary text colour.
     *
     * @param context the context
     * @param label the label, with its own separator at the end
     * @param value the value
     * @return the styled text
     */
    public static CharSequence getStyledLabel(Context context, String label, String value) {
        String labelText = label == null ? "" : label;
        SpannableString styled = new SpannableString(labelText + (value == null ? "" : value));
        int color = context.getResources().getColor(R.color.text_primary);
        // The span covers the label only. An empty label gives a zero-length span.
        styled.setSpan(new ForegroundColorSpan(color), 0, labelText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /**
     * Drops the trailing zeros of a quantity, e.g. "2.0000" gives "2" and "1.5000" gives "1.5".
     *
     * @param quantity the quantity
     * @return the short form; the quantity itself when it is not a number
     */
    public static String formatQuantity(String quantity) {
        try {
            // toPlainString keeps a whole number from being written in exponent form, e.g.
            // "100.0000" gives "100", not "1E+2".
            return new BigDecimal(quantity.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return quantity == null ? "" : quantity;
        }
    }

    /**
     * Gives a new notification id.
     *
     * @return an id no earlier call has returned
     */
    public static int getNotificationId() {
        // Atomic, so callers on different threads never get the same id. The seed comes from the
        // clock, between 0 and 99999, and the first id is the seed plus one.
        return notificationId.incrementAndGet();
    }

    /**
     * Calls a phone number. Without the call permission it asks for it first (request 4000, which
     * Home hands back to the seller screen) and the call is made once it is granted.
     *
     * @param context the activity
     * @param number the phone number
     */
    public static void callPhone(Context context, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            openContact(context, number);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
        }
    }

    /**
     * Opens the mail app on a new message to an address.
     *
     * @param context the context
     * @param email the address
     */
    public static void sendEmail(Context context, String email) {
        // The address is appended to "mailto:" as it is.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        context.startActivity(intent);
    }

    /**
     * Calls a phone number; the call permission must have been granted.
     *
     * @param context the context
     * @param number the phone number
     */
    public static void openContact(Context context, String number) {
        // ACTION_CALL needs CALL_PHONE. Without it, startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
