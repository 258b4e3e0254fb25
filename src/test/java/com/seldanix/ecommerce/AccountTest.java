/*
 * Robolectric tests that drive the Home activity through the account screens by tapping views and
 * reading back text, toasts, dialogs and started intents. Most tests open Home, log in through
 * TestStore and tap the drawer's account area to reach My account, and go on from there to the
 * profile; the private helpers share that path. Screen changes and store replies are checked by
 * asserting on TestStore.await with a condition, and the current screen is read as the fragment in
 * the container view. One test stops TestStore so the profile cannot load, and starts it again in
 * a finally block so the store runs for the other tests.
 */
package com.seldanix.ecommerce;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalderio.mcomm.fragments.MyAccountFragment;
import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.ProfileFragment;
import com.zalderio.mcomm.fragments.WishlistFragment;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.ProductListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: My account and its links, the profile, change password, the wishlist, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void myAccountGreetsTheCustomerAndOpensItsSections() throws Exception {
        Home home = openMyAccount();
        assertEquals("Jane", text(home, R.id.txt_user_name));

        // Orders and addresses open as new activities and are told apart by the navType extra each
        // intent carries; profile and wishlist replace the fragment inside Home instead.
        home.findViewById(R.id.view_myorders).performClick();
        assertEquals(6, shadowOf(home).getNextStartedActivity().getIntExtra("navType", 0));
        home.findViewById(R.id.view_myaddress).performClick();
        Intent addresses = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), addresses.getComponent().getClassName());
        assertEquals(7, addresses.getIntExtra("navType", 0));
        home.findViewById(R.id.view_myprofile).performClick();
        assertTrue(TestStore.await(() -> screen(home) instanceof ProfileFragment));
        // Back from the profile is expected to land on My account again before the wishlist link
        // is tried.
        home.onBackPressed();
        assertTrue(TestStore.await(() -> screen(home) instanceof MyAccountFragment));
        home.findViewById(R.id.view_mywishlist).performClick();
        assertTrue(TestStore.await(() -> screen(home) instanceof WishlistFragment));
    }

    @Test
    public void profileIsShownReadOnlyThenEditedCheckedAndSaved() throws Exception {
        // openProfile already waited for the first name to read Jane, so the other fields are
        // filled by now.
        Home home = openProfile();
        assertEquals("Doe", text(home, R.id.edit_last_name));
        assertEquals("jane.doe@example.com", text(home, R.id.edit_emailid));
        assertEquals("Apr 07, 1990", text(home, R.id.edit_dob));
        assertTrue(((CheckBox) home.findViewById(R.id.edit_news_letter)).isChecked());
        // Before Edit is tapped the fields are disabled and Save is hidden.
        assertFalse(home.findViewById(R.id.edit_first_name).isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.btSave).getVisibility());

        home.findViewById(R.id.btEdit).performClick();
        assertTrue(home.findViewById(R.id.edit_first_name).isEnabled());
        // Last name and email are cleared first, so each row of checks below fills one field and
        // exposes the next missing one.
        type(home, R.id.edit_last_name, "");
        type(home, R.id.edit_emailid, "");
        // Each row is the id name of a field, the text typed into it, the id name of the layout
        // expected to hold the error, and that error. The rows build on each other: an empty first
        // name gives its error; typing Janet moves the error to the still-empty last name; Doe
        // moves it to the empty email; janet@ keeps it on email but as an invalid address.
        String[][] checks = {
                {"edit_first_name", "", "edit_first_layout", "Please enter your first name"},
                {"edit_first_name", "Janet", "edit_last_layout", "Please enter your last name"},
                {"edit_last_name", "Doe", "edit_email_layout", "Please enter your email address"},
                {"edit_emailid", "janet@", "edit_email_layout", "Please enter a valid email address"},
        };
        for (String[] c : checks) {
            type(home, id(home, c[0]), c[1]);
            home.findViewById(R.id.btSave).performClick();
            // String.valueOf turns a missing error into "null", so the assertion fails on a plain
            // mismatch instead of a NullPointerException.
            assertEquals(c[3], String.valueOf(((TextInputLayout) home.findViewById(id(home, c[2]))).getError()));
        }
        type(home, R.id.edit_emailid, "janet.doe@example.com");
        home.findViewById(R.id.edit_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 1991, 4, 8 is 8 May 1991, which the profile shows
        // afterwards as May 08, 1991.
        picker.updateDate(1991, 4, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An await on an always-true condition sits between picking the date and saving, as it
        // does after other taps in this class.
        TestStore.await(() -> true);
        home.findViewById(R.id.btSave).performClick();
        // Saving is confirmed by the store's toast; after it the fields show the saved values and
        // are read-only again.
        assertTrue(TestStore.await(() -> "The account information has been saved.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("May 08, 1991", text(home, R.id.edit_dob));
        assertEquals("janet.doe@example.com", text(home, R.id.edit_emailid));
        assertFalse(home.findViewById(R.id.edit_first_name).isEnabled());

        // Back on My account, both the name and the welcome line show the saved first name, Janet.
        home.onBackPressed();
        assertTrue(TestStore.await(() -> screen(home) instanceof MyAccountFragment));
        assertEquals("Janet", text(home, R.id.txt_user_name));
        assertEquals("Janet!", text(home, R.id.msg_welcome_name));
    }

    @Test
    public void profileOfACustomerWithoutADateOfBirthShowsAnEmptyDate() throws Exception {
        Home home = openProfile();
        // The store sends null for a date of birth it does not have.
        ((ProfileFragment) screen(home)).populateProfile(new Gson().fromJson(
                "{\"firstname\":\"Jane\",\"lastname\":\"Doe\",\"email\":\"jane.doe@example.com\",\"dob\":null}",
                CustomerInfo.class));
        assertEquals("", text(home, R.id.edit_dob));
    }

    @Test
    public void profileThatCannotLoadStaysReadOnly() throws Exception {
        Home home = openMyAccount();
        TestStore.stop();
        try {
            home.findViewById(R.id.view_myprofile).performClick();
            // The profile screen is still reached although its data cannot load; once the latest
            // dialog is no longer showing, the form is expected to stay locked.
            assertTrue(TestStore.await(() -> screen(home) instanceof ProfileFragment
                    && !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(home.findViewById(R.id.edit_first_name).isEnabled());
            assertFalse(home.findViewById(R.id.edit_news_letter).isClickable());
        } finally {
            // start runs in finally so the store comes back even when an assertion above fails.
            TestStore.start();
        }
    }

    @Test
    public void changePasswordChecksBothPasswordsThenShowsTheStoresAnswer() throws Exception {
        Home home = openProfile();
        home.findViewById(R.id.btChngPwd).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rows are the old password, the new password, the id name of the layout expected to show
        // the error, and the error; 12345 has 5 characters, one short of the lower bound of 6.
        String[][] checks = {
                {"", "newpass1", "old_layout", "Please enter your password"},
                {"secret123", "", "new_layout", "Please enter your password"},
                {"12345", "newpass1", "old_layout", "Password must be 6 to 15 characters long"},
                {"secret123", "12345", "new_layout", "Password must be 6 to 15 characters long"},
        };
        for (String[] c : checks) {
            ((EditText) dialog.findViewById(R.id.old_password)).setText(c[0]);
            ((EditText) dialog.findViewById(R.id.new_password)).setText(c[1]);
            // Every row reuses the same dialog, so a failed check must leave it open for the next
            // tap.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextInputLayout layout = (TextInputLayout) dialog.findViewById(id(home, c[2]));
            assertEquals(c[3], String.valueOf(layout.getError()));
        }
        ((EditText) dialog.findViewById(R.id.old_password)).setText("secret123");
        ((EditText) dialog.findViewById(R.id.new_password)).setText("SECRET123");
        // The two passwords differ only in case and the test expects them refused as the same,
        // through a toast instead of a field error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The new password must differ from the old one", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.old_password)).setText("secret999");
        ((EditText) dialog.findViewById(R.id.new_password)).setText("newpass1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestStore.await(() -> "The current password is not correct.".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong current password is rejected by the store and the dialog stays open so it can be
        // corrected.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.old_password)).setText("secret123");
        // With the right current password and newpass1 still in the new field, the change goes
        // through and the dialog closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestStore.await(() -> !dialog.isShowing()));
        assertEquals("The password has been changed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wishlistListsOpensAndDeletesItsProductsDownToTheEmptyView() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        // The products are put on the wishlist through the store's API before the screen opens, so
        // the list starts with two rows.
        addToWishlist(home, "101");
        addToWishlist(home, "121");
        openMyAccount(home);
        home.findViewById(R.id.view_mywishlist).performClick();
        ListView list = (ListView) awaitView(home, R.id.listview);
        assertTrue(TestStore.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // populateItems has Robolectric lay out the rows so getChildAt can return them.
        shadowOf(list).populateItems();
        // The first row's title is kept for the removal toast checked below; only the second row's
        // title is fixed by the test.
        String newest = text(list.getChildAt(0), R.id.txt_product_title);
        assertEquals("Classic Oxford Shirt", text(list.getChildAt(1), R.id.txt_product_title));

        // Opening a row shows the product detail, and a non-empty stock text shows its own data
        // arrived.
        shadowOf(list).performItemClick(0);
        // The product's own details arrive, not lost to a wishlist reload.
        assertTrue(TestStore.await(() -> screen(home) instanceof ProductDetailFragment && screen(home).getView() != null
                && ((TextView) screen(home).getView().findViewById(R.id.stock_text)).length() > 0));
        home.onBackPressed();
        assertTrue(TestStore.await(() -> screen(home) instanceof WishlistFragment));
        ListView again = (ListView) awaitView(home, R.id.listview);
        assertTrue(TestStore.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2));

        // left is the row count expected after each delete: the top row is deleted twice, leaving
        // 1 then 0, and the toast is checked only on the first pass, while the top row is still
        // the one whose title was kept.
        for (int left = 1; left >= 0; left--) {
            // Rows are laid out again on each pass because the adapter has changed.
            shadowOf(again).populateItems();
            again.getChildAt(0).findViewById(R.id.img_wish_delete).performClick();
            TestStore.await(() -> true);
            // Deleting asks for confirmation first; the positive button confirms it.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // count is a final copy of left so the lambda below may capture it.
            final int count = left;
            assertTrue(TestStore.await(() -> again.getAdapter().getCount() == count));
            if (left == 1) {
                assertEquals(newest + " has been removed from your wishlist.", ShadowToast.getTextOfLatestToast());
            }
        }
        // With no rows left the empty view is shown and the list is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());
        assertEquals("Your wishlist is empty", text(home, R.id.emptyView));
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsHome() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        McommApplication.logout(home);
        assertEquals("You have been logged out", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a mask because other flags may be set alongside it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Logout also clears the login state and the stored token, and finishes the current
        // activity.
        assertFalse(McommApplication.isLoggedIn(home));
        assertEquals("", McommApplication.getCustomerToken(home));
        assertTrue(home.isFinishing());
    }

    /**
     * Opens Home, logs in and goes to My account, returning Home for further taps.
     */
    private static Home openMyAccount() throws Exception {
        Home home = TestStore.openHome();
        TestStore.logIn(home);
        openMyAccount(home);
        return home;
    }

    /**
     * Opens Home with its drawer closed. The drawer's close animation never settles under
     * Robolectric, so it is closed at once, as it is for a user once the animation ends.
     */
    /** Taps the account area in Home's drawer. */
    private static void openMyAccount(Home home) throws Exception {
        // The drawer is the fragment in navigation_drawer, and its account area is tapped
        // directly.
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.findViewById(R.id.userAccount).performClick();
        assertTrue(TestStore.await(() -> screen(home) instanceof MyAccountFragment));
    }

    private static Home openProfile() throws Exception {
        Home home = openMyAccount();
        home.findViewById(R.id.view_myprofile).performClick();
        // The profile counts as ready once the first-name field exists and shows Jane, the
        // logged-in customer's name.
        assertTrue(TestStore.await(() -> home.findViewById(R.id.edit_first_name) != null
                && "Jane".equals(text(home, R.id.edit_first_name))));
        return home;
    }

    private static View awaitView(Activity activity, int id) throws Exception {
        // The view is looked up again after the wait because the condition only yields a boolean.
        assertTrue(TestStore.await(() -> activity.findViewById(id) != null));
        return activity.findViewById(id);
    }

    /** Adds a product to the logged-in customer's wishlist on the store. */
    private static void addToWishlist(Activity activity, String productId) throws Exception {
        // The request carries the add_wishlist action with the customer id and token, so the
        // customer must be logged in first.
        final Map<String, String> params = new HashMap<>();
        params.put("action", "add_wishlist");
        params.put("product_id", productId);
        params.put("customer_id", McommApplication.getCustomerId(activity));
        params.put("token", McommApplication.getCustomerToken(activity));
        TestStore.<ProductListResponse>request(activity, (api, cb) -> api.addWishlist(params, cb));
    }

    private static Fragment screen(Home home) {
        // The current screen is whichever fragment sits in the container view.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int id(Activity activity, String name) {
        // Turns an id name into an id so the check tables can hold names; getIdentifier gives 0
        // for an unknown name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView's text within the activity; the View overload below does the same inside a
     * list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
