/*
 * Drives the sign-in screens end to end under Robolectric: login, forgot password, registration,
 * Facebook and Google log-in, and session expiry. Each is checked by its field errors, toasts, the
 * stored login and the activity started next. Most tests start from Home, tap Sign in in its
 * drawer and build the Authentication activity Home started; small helpers then find fragments by
 * class, set text and read views. The social sign-in state is static and set by the tests
 * themselves, so it is cleared after every test.
 */
package com.seldanix.ecommerce;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.plus.Plus;
import com.zalderio.mcomm.fragments.LoginFragment;
import com.zalderio.mcomm.fragments.RegisterFragment;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.utils.GooglePlusSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in jobs: log in, forgot password, register, Facebook and Google log-in, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void forgetSignIns() {
        // The Plus, LoginButton, AccessToken and GooglePlusSession values are static and outlive a
        // test, so each is reset here; without this, a user or a half-finished Google flow from
        // one test would carry into the next.
        Plus.setSignedInAccount(null, null, null, null);
        LoginButton.setSignedInUser(null);
        AccessToken.setCurrentAccessToken(null);
        GooglePlusSession.connectionResult = null;
        GooglePlusSession.intentInProgress = false;
        GooglePlusSession.signInClicked = false;
    }

    @Test
    public void logInFromTheDrawerGreetsTheCustomerAndShowsTheCartCount() throws Exception {
        Home home = TestStore.openHome();
        // Jane's cart gets one item while logged in, and then the app is logged out again, so the
        // count of 1 checked below is the store's count for her account after this login.
        putInJanesCart(home);
        Authentication auth = openSignIn(home);
        View login = fragment(auth, LoginFragment.class).getView();
        type(login, R.id.email_addresses, "jane.doe@example.com");
        type(login, R.id.passwords, "secret123");
        login.findViewById(R.id.sign_in_button).performClick();
        // Waiting on isFinishing rather than on the toast makes sure the whole login step has run
        // before anything is read.
        assertTrue(TestStore.await(auth::isFinishing));
        assertEquals("Welcome Jane!", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming Home mimics returning from the login screen; the drawer and the
        // cart badge are checked only after this return.
        backTo(home);
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals("Jane!", text(drawer, R.id.msg_welcome_name));
        assertEquals(View.GONE, drawer.findViewById(R.id.signin).getVisibility());
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.cartCount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cartCount).getVisibility());
    }

    @Test
    public void loginChecksItsFieldsInOrderAndShowsTheStoresRefusal() throws Exception {
        Authentication auth = openSignIn(TestStore.openHome());
        View login = fragment(auth, LoginFragment.class).getView();
        // Each row holds email, password, the TextInputLayout id name and the expected error; rows
        // run in order on the same form, so each row passes the checks before it. Rows four and
        // five bracket the 6 to 15 range: 5 and 16 characters both fail.
        String[][] cases = {
                {"", "secret123", "email_login_layout", "Please enter your email address"},
                {"jane.doe@", "", "email_login_layout", "Please enter a valid email address"},
                {"jane.doe@example.com", "", "password_input_layout", "Please enter your password"},
                {"jane.doe@example.com", "12345", "password_input_layout", "Password must be 6 to 15 characters long"},
                {"jane.doe@example.com", "1234567890123456", "password_input_layout", "Password must be 6 to 15 characters long"},
        };
        for (String[] c : cases) {
            type(login, R.id.email_addresses, c[0]);
            type(login, R.id.passwords, c[1]);
            login.findViewById(R.id.sign_in_button).performClick();
            // The layout id is resolved from its name at run time, which lets the table hold it as
            // a string.
            int layout = auth.getResources().getIdentifier(c[2], "id", auth.getPackageName());
            assertEquals(c[3], String.valueOf(((TextInputLayout) login.findViewById(layout)).getError()));
        }
        // The last valid email is still typed, so the 10-character password passes every local
        // check and reaches the store, which refuses it; the screen stays open and nobody is
        // logged in.
        type(login, R.id.passwords, "wrong-pass");
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(TestStore.await(() -> "Invalid login or password.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(auth.isFinishing());
        assertFalse(McommApplication.isLoggedIn(auth));
    }

    @Test
    public void forgotPasswordChecksTheAddressAndShowsTheStoresAnswer() throws Exception {
        Authentication auth = openSignIn(TestStore.openHome());
        fragment(auth, LoginFragment.class).getView().findViewById(R.id.forgot_password).performClick();
        // The same dialog is submitted several times, so a failed check must leave it open for the
        // next try.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout layout = (TextInputLayout) dialog.findViewById(R.id.email_input_layout);
        EditText email = (EditText) dialog.findViewById(R.id.email_addr);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter your email address", String.valueOf(layout.getError()));
        email.setText("jane.doe");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid email address", String.valueOf(layout.getError()));

        // A well-formed address that the store doesn't know gets the store's refusal as a toast
        // and keeps the dialog open.
        email.setText("nobody@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestStore.await(() -> "There is no account with this e-mail address.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());

        email.setText("jane.doe@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only a known address closes the dialog, and the toast then names that address.
        assertTrue(TestStore.await(() -> !dialog.isShowing()));
        assertEquals("A link to reset your password has been sent to jane.doe@example.com.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksItsFieldsInOrderThenCreatesAndLogsInTheCustomer() throws Exception {
        Authentication auth = openSignIn(TestStore.openHome());
        // The tab strip's first child holds the tab views; clicking the second one switches to the
        // register form.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) auth.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View form = fragment(auth, RegisterFragment.class).getView();
        // Each step types one field by its id name and then submits; the error lands on the next
        // missing or invalid field, so the order is first name, last name, email, password, date
        // of birth. Earlier values stay typed, so "Sam" is still in firstname when the last-name
        // error is checked.
        String[][] steps = {
                {"firstname", "", "first_name_layout", "Please enter your first name"},
                {"firstname", "Sam", "last_name_layout", "Please enter your last name"},
                {"lastname", "Lee", "email_layout", "Please enter your email address"},
                {"email", "sam.lee", "email_layout", "Please enter a valid email address"},
                {"email", "sam.lee@example.com", "password_layout", "Please enter a password"},
                {"password", "12345", "password_layout", "Password must be 6 to 15 characters long"},
                {"password", "sam-secret", "dob_layout", "Please select your date of birth"},
        };
        for (String[] s : steps) {
            type(form, id(auth, s[0]), s[1]);
            form.findViewById(R.id.registerButton).performClick();
            assertEquals(s[3], String.valueOf(((TextInputLayout) form.findViewById(id(auth, s[2]))).getError()));
        }
        assertFalse(McommApplication.isLoggedIn(auth));

        form.findViewById(R.id.dateOfBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 3 is April: the field then reads "Apr 07, 1990"
        // and the stored dob becomes "1990-04-07 00:00:00".
        picker.updateDate(1990, 3, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestStore.await(() -> true);
        assertEquals("Apr 07, 1990", text(form, R.id.dateOfBirth));
        form.findViewById(R.id.registerButton).performClick();
        assertTrue(TestStore.await(auth::isFinishing));
        assertEquals("Welcome Sam!", ShadowToast.getTextOfLatestToast());
        assertTrue(McommApplication.isLoggedIn(auth));
        assertEquals("sam.lee@example.com", McommApplication.getLoginObject(auth).getEmail());
        assertEquals("1990-04-07 00:00:00", McommApplication.getLoginObject(auth).getDob());
    }

    @Test
    public void facebookLogsTheSignedInUserInThroughSocialLogin() throws Exception {
        Authentication auth = openSignIn(TestStore.openHome());
        View login = fragment(auth, LoginFragment.class).getView();
        // With no signed-in Facebook user, the click logs nobody in; idling the main looper runs
        // whatever it queued before the check.
        login.findViewById(R.id.facebook_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(McommApplication.isLoggedIn(auth));

        // A Facebook user without an email is refused with a toast, and no login is made.
        LoginButton.setSignedInUser(new JSONObject().put("first_name", "Sam").put("last_name", "Lee"));
        login.findViewById(R.id.facebook_login).performClick();
        assertTrue(TestStore.await(() -> "Your Facebook account did not give an email address".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(McommApplication.isLoggedIn(auth));

        // A birthday in month/day/year form ends up as the same stored dob as in the Google and
        // registration flows.
        LoginButton.setSignedInUser(new JSONObject().put("first_name", "Sam").put("last_name", "Lee")
                .put("email", "sam.lee@example.com").put("birthday", "04/07/1990"));
        login.findViewById(R.id.facebook_login).performClick();
        assertTrue(TestStore.await(auth::isFinishing));
        assertEquals("Welcome Sam!", ShadowToast.getTextOfLatestToast());
        assertEquals("sam.lee@example.com", McommApplication.getLoginObject(auth).getEmail());
        assertEquals("1990-04-07 00:00:00", McommApplication.getLoginObject(auth).getDob());
    }

    @Test
    public void googleLogsThePickedAccountInThroughSocialLogin() throws Exception {
        // The account is set before Authentication is built, because building it without an
        // account already shows an error, as the next test shows.
        Plus.setSignedInAccount("sam.lee@example.com", "Sam", "Lee", "1990-04-07");
        Authentication auth = openSignIn(TestStore.openHome());
        fragment(auth, LoginFragment.class).getView().findViewById(R.id.googleplus_login).performClick();
        // The user picks the account on the sign-in screen, which answers the login screen.
        assertEquals(0, shadowOf(auth).getLastIntentSenderRequest().requestCode);
        // Request code 0 matches the sign-in request just sent, and RESULT_OK with no data is the
        // answer that lets login go on.
        shadowOf(auth).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(TestStore.await(auth::isFinishing));
        assertEquals("Welcome Sam!", ShadowToast.getTextOfLatestToast());
        assertEquals("sam.lee@example.com", McommApplication.getLoginObject(auth).getEmail());
        assertEquals("1990-04-07 00:00:00", McommApplication.getLoginObject(auth).getDob());
    }

    @Test
    public void googleWithoutAnAccountShowsTheErrorAndLogsNobodyIn() throws Exception {
        Authentication auth = openSignIn(TestStore.openHome());
        // With no Google account set, building Authentication already shows this error dialog, and
        // the later click sends no sign-in request.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Google Play services error 17", shadowOf((android.app.AlertDialog) error).getMessage().toString());
        fragment(auth, LoginFragment.class).getView().findViewById(R.id.googleplus_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null request means no intent-sender request was ever made.
        assertNull(shadowOf(auth).getLastIntentSenderRequest());
        assertFalse(McommApplication.isLoggedIn(auth));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensTheLoginScreen() throws Exception {
        Home home = TestStore.openHome();
        // The app keeps the token from logIn, so the wishlist call below reaches the store with a
        // session it no longer knows.
        TestStore.logIn(home);
        TestStore.start(); // the store forgets its sessions
        backTo(home);
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.findViewById(R.id.userAccount).performClick();
        // The account screen is built after the tap, so the wishlist entry is polled for before it
        // is clicked.
        assertTrue(TestStore.await(() -> home.findViewById(R.id.view_mywishlist) != null));
        home.findViewById(R.id.view_mywishlist).performClick();
        assertTrue(TestStore.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Authentication.class.getName(), next.getComponent().getClassName());
        // On the rejection the app clears its login, shows the expiry toast and starts
        // Authentication.
        assertEquals("Your session has expired. Please sign in again", ShadowToast.getTextOfLatestToast());
        assertFalse(McommApplication.isLoggedIn(home));
    }

    /** Taps "Sign in" in Home's drawer and opens the login screen it starts. */
    private static Authentication openSignIn(Home home) throws Exception {
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.findViewById(R.id.signin).performClick();
        assertTrue(TestStore.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Authentication.class.getName(), next.getComponent().getClassName());
        // Authentication is built from Home's own started intent, so anything Home put in it
        // carries through; the await after it is a settle step before fragments are looked up.
        Authentication auth = Robolectric.buildActivity(Authentication.class, next).setup().get();
        TestStore.await(() -> true);
        return auth;
    }

    /** Puts one product in jane's cart on the store, leaving the app logged out. */
    private static void putInJanesCart(Activity activity) throws Exception {
        // logIn provides the customer id and token that the add-to-cart request needs; both are
        // read back from McommApplication just below.
        TestStore.logIn(activity);
        final Map<String, String> params = new HashMap<>();
        params.put("action", "add_tocart");
        params.put("product_id", "121");
        params.put("qty", "1");
        params.put("customer_id", McommApplication.getCustomerId(activity));
        params.put("token", McommApplication.getCustomerToken(activity));
        // The add-to-cart call goes through TestStore.request with the api and callback it
        // supplies.
        TestStore.<CartCountResponse>request(activity, (api, cb) -> api.addToCart(params, cb));
        // Clearing the login preferences logs the app out while the item stays in the cart on the
        // store.
        McommApplication.clearLoginPreferences(activity);
    }

    /** The user comes back to the activity from another screen. */
    private static void backTo(Activity activity) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and then resume through Instrumentation runs the activity's own callbacks without
        // starting another screen.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        TestStore.await(() -> true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Authentication auth, Class<T> type) {
        // Returns the first fragment of the class among the manager's current ones; failing with
        // an AssertionError points straight at a missing screen instead of a later null.
        for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int id(Activity activity, String name) {
        // getIdentifier gives 0 for an unknown name, so a misspelt name in a table makes the
        // following view lookup find nothing.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * The view is cast without a check, so the id must name an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        // The view is cast without a check, so the id must name a TextView or one of its
        // subclasses.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
