/*
 * Drives the search screen under Robolectric against the test store. Each test opens Home through
 * TestStore, taps the search icon, waits for SearchFragment, and then works with the screen's text
 * box and its two lists: saved history and store suggestions. Suggestions arrive only after a
 * pause in typing, so typeAndPause sleeps in real time and each check of the suggestion list polls
 * with TestStore.await. History checks rely on the queries the same test has submitted. Screen and
 * result lookups come from BrowseTest.
 */
package com.seldanix.ecommerce;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalderio.mcomm.fragments.HomeFragment;
import com.zalderio.mcomm.fragments.NotificationListFragment;
import com.zalderio.mcomm.fragments.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.seldanix.ecommerce.BrowseTest.awaitProductName;
import static com.seldanix.ecommerce.BrowseTest.awaitProducts;
import static com.seldanix.ecommerce.BrowseTest.awaitScreen;
import static com.seldanix.ecommerce.BrowseTest.rowAt;
import static com.seldanix.ecommerce.BrowseTest.tapListRow;
import static com.seldanix.ecommerce.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching from Home: history, suggestions from the store, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchWithSuggestionsResultsAndHistory() throws Exception {
        Home home = TestStore.openHome();
        home.findViewById(R.id.searchView).performClick();
        View search = awaitScreen(home, SearchFragment.class).getView();
        EditText box = (EditText) search.findViewById(R.id.searchview);
        // Each list is reached through its own container because both hold a view with the id
        // listview, and findViewById on the whole screen returns only the first match.
        final ListView history = (ListView) search.findViewById(R.id.his_listview).findViewById(R.id.listview);
        final ListView suggestions = (ListView) search.findViewById(R.id.pre_listview).findViewById(R.id.listview);
        // History is empty at this point, so later counts come only from the two queries this test
        // submits.
        assertEquals(0, history.getAdapter().getCount());

        // Once typing stops, the store suggests products.
        typeAndPause(box, "headphones");
        // Suggestions arrive asynchronously, so the test polls until the list is shown and has an
        // adapter before it counts rows.
        assertTrue(TestStore.await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null));
        assertEquals(3, suggestions.getAdapter().getCount());
        assertEquals("Wireless Over-Ear Headphones", text(rowAt(suggestions, 0), R.id.textViewItem));

        // Submitting shows the results and saves the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(3, awaitProducts(home).getItemCount());
        // After this call, history holds two entries: "headphones" and "dress".
        submitAgain(home, "dress");

        // Back at search, the box keeps the query; the history narrows as the text changes.
        search = awaitScreen(home, SearchFragment.class).getView();
        box = (EditText) search.findViewById(R.id.searchview);
        final ListView rows = (ListView) search.findViewById(R.id.his_listview).findViewById(R.id.listview);
        assertEquals("dress", box.getText().toString());
        // History is filtered by the box text: "dress" leaves one row, "h" leaves only
        // "headphones", and an empty box shows both entries.
        assertEquals(1, rows.getAdapter().getCount());
        box.setText("h");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("headphones", text(row(rows, 0), R.id.textViewItem));
        box.setText("");
        assertEquals(2, rows.getAdapter().getCount());

        // A row's arrow puts that row's query in the box.
        View first = row(rows, 0);
        row(rows, 1);
        first.findViewById(R.id.searchPick).performClick();
        assertEquals("headphones", box.getText().toString());

        // Deleting one entry.
        box.setText("");
        // With the box empty, row 0 is "headphones" (its arrow filled the box above) and row 1 is
        // "dress", so deleting row 1 leaves only "headphones".
        row(rows, 1).findViewById(R.id.delete).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("headphones", text(row(rows, 0), R.id.textViewItem));

        // Clearing empties the box.
        box.setText("he");
        search.findViewById(R.id.clear_all).performClick();
        assertEquals("", box.getText().toString());

        // A suggestion opens its product.
        typeAndPause(box, "kids");
        final ListView products = (ListView) search.findViewById(R.id.pre_listview).findViewById(R.id.listview);
        assertTrue(TestStore.await(() -> products.getVisibility() == View.VISIBLE && products.getAdapter() != null
                && products.getAdapter().getCount() == 1));
        // "kids" yields exactly one suggestion, and tapping it opens that product's detail screen.
        tapListRow(products, 0);
        assertEquals("Kids Headphones", awaitProductName(home));
    }

    @Test
    public void deletingTheTextShowsTheHistoryAndTheGoKeyDoesNoHarm() throws Exception {
        Home home = TestStore.openHome();
        home.findViewById(R.id.searchView).performClick();
        View search = awaitScreen(home, SearchFragment.class).getView();
        EditText box = (EditText) search.findViewById(R.id.searchview);
        ListView history = (ListView) search.findViewById(R.id.his_listview).findViewById(R.id.listview);
        final ListView suggestions = (ListView) search.findViewById(R.id.pre_listview).findViewById(R.id.listview);
        typeAndPause(box, "headphones");
        assertTrue(TestStore.await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null));

        // Emptying the box switches the lists at once: history is shown and suggestions are
        // hidden, with no wait before the check.
        box.setText("");
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());

        // A keyboard action other than search comes without a key event.
        box.setText("dress");
        // IME_ACTION_GO is not the search action; the test checks only that the box text is
        // unchanged and that nothing throws.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("dress", box.getText().toString());
    }

    @Test
    public void suggestionsComeAfterARequestThatFailed() throws Exception {
        Home home = TestStore.openHome();
        home.findViewById(R.id.searchView).performClick();
        View search = awaitScreen(home, SearchFragment.class).getView();
        EditText box = (EditText) search.findViewById(R.id.searchview);
        final ListView suggestions = (ListView) search.findViewById(R.id.pre_listview).findViewById(R.id.listview);
        // With the store stopped, the suggestion request fails. The finally block restarts the
        // store even if a step throws, so the next request can succeed.
        TestStore.stop();
        try {
            typeAndPause(box, "head");
            // The request goes out, and fails at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TestStore.start();
        }
        // Three suggestions for a new query show that the earlier failure did not stop later
        // requests.
        typeAndPause(box, "headphones");
        assertTrue(TestStore.await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null));
        assertEquals(3, suggestions.getAdapter().getCount());
    }

    @Test
    public void homeIconsOpenSearchAndNotificationsAndTheArrowGoesBack() throws Exception {
        Home home = TestStore.openHome();
        home.findViewById(R.id.notification).performClick();
        awaitScreen(home, NotificationListFragment.class);
        home.findViewById(R.id.searchView).performClick();
        awaitScreen(home, SearchFragment.class);
        // The arrow steps back one screen per tap: from search to notifications, then from
        // notifications to Home.
        navigationButton(home).performClick();
        awaitScreen(home, NotificationListFragment.class);
        navigationButton(home).performClick();
        awaitScreen(home, HomeFragment.class);
    }

    /**
     * Types the text and stops: the app asks for suggestions 300 ms (of the looper's clock) after
     * the last keystroke, when at least 300 ms of the wall clock have passed since it.
     */
    private static void typeAndPause(EditText box, String text) throws InterruptedException {
        box.setText(text);
        Thread.sleep(300);
    }

    /** A history row as its list binds it. */
    private static View row(ListView rows, int position) {
        // Passes no convertView, so each call binds a new view that is not attached to the list;
        // clicks on it run the listeners the adapter set while binding.
        return rows.getAdapter().getView(position, null, rows);
    }

    /** From the results, back to search and submit another query. */
    private static void submitAgain(Home home, String query) throws Exception {
        // The first back press leaves the results for search; the last one leaves the second
        // results screen, so the caller finds search again.
        home.onBackPressed();
        EditText box = (EditText) awaitScreen(home, SearchFragment.class).getView().findViewById(R.id.searchview);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for the results before going back makes sure the submitted query has been
        // handled and saved to history.
        awaitProducts(home);
        home.onBackPressed();
    }

    /** The toolbar's back arrow. */
    private static View navigationButton(Home home) {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The navigation arrow is taken to be the first ImageButton child of the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Fails the test when the toolbar has no ImageButton, for example when no navigation icon
        // is shown.
        throw new AssertionError("no back arrow");
    }
}
