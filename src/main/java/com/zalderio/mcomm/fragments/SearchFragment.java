package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderio.mcomm.adapter.SearchAdapter;
import com.zalderio.mcomm.adapter.SearchMode;
import com.zalderio.mcomm.database.SearchHistoryService;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.EntityRef;
import com.zalderio.mcomm.model.NamedEntity;
import com.zalderio.mcomm.model.NamedEntityListResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.textinput.TypingListener;
import com.zalderio.mcomm.textinput.TypingWatcher;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Class to search the product based on text entered.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, TypingListener {

	/**
	 * Logger TAG.
	 */
	private static final String TAG = Logger.getTag(SearchFragment.class);

	SearchQueryListener listener;

	/** List view for the search history. */
	ListView historyList;
	/** List view for pre-search area. */
	ListView preSearchList;
	/** The clear button. */
	private ImageView clearAllButton;

	/** The search text box. */
	EditText searchInput;

	/** The history adapter. */
	private SearchAdapter historyAdapter;

	/** The search history list. */
	private List<EntityRef> searchHistory;

	/** The pre search adapter. */
	private SearchAdapter preSearchAdapter;
	/** The pre search products. */
	List<NamedEntity> products;

	private TextView emptyView;
	/** The search history database. */
	SearchHistoryService historyDb;

	private Handler handler;

	private Runnable pendingSearch;

	Context context;

	String query;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	private void updateResultsView() {
		final String currentQuery = searchInput.getText().toString().trim();
		// Results are shown only if the text still matches the last submitted query; stale or
		// empty results hide both lists.
		if (products.isEmpty() || !currentQuery.equalsIgnoreCase(query)) {
			emptyView.setVisibility(View.GONE);
			emptyView.setText(getResources().getString(R.string.search_products));
			setListVisibility(View.GONE, View.GONE);
		} else {
			preSearchAdapter = new SearchAdapter(getActivity(), products, searchInput, SearchMode.PRE_SEARCH);
			preSearchList.setAdapter(preSearchAdapter);
			setListVisibility(View.GONE, View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

	}

	/**
	 * Clear the search history view.
	 */
	private void clearHistoryView() {
		// Clears the shared list in place so the adapter holding it sees the change.
		searchHistory.clear();
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
		setListVisibility(View.VISIBLE, View.GONE);
	}

	/**
	 * Clear results from pre-search view.
	 */
	final void clearResults() {
		products.clear();
		if (preSearchAdapter != null) {
			preSearchAdapter.notifyDataSetChanged();
		}
		setListVisibility(View.VISIBLE, View.GONE);
	}

	/**
	 * The Search fragment creator.
	 *
	 * @return the Search fragment.
	 */
	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	/**
	 * Sets the list visibility.
	 *
	 * @param history the visibility of the history list.
	 *
	 * @param search the visibility of the pre-search list.
	 */
	private void setListVisibility(final int history, final int search) {
		historyList.setVisibility(history);
		preSearchList.setVisibility(search);
	}

	/**
	 * Pre search request.
	 *
	 * @param query the search query.
	 */
	void requestPreSearch(final String query) {
		// Returns without registering on the bus when access code 1000 is refused.
		if (!McommApplication.checkAccess(context, 1000)) {
			return;
		}

		try {
			EventBusHolder.getBus().register(this);
		} catch (IllegalArgumentException e) {
			// Already registered: an earlier request has had no reply (a failed one never gets one).
		}

		new ApiClient(context).getInstance().getApi()
				.getPreSearch(McommApplication.getStoreIdOrDefault(context), "1",
						"pre_search", query, new ResponseCallback<>());
	}

	/**
	 * Display search history list.
	 *
	 * @param searchHistory the Search History.
	 */
	private void showSearchHistory(List<EntityRef> searchHistory) {

		// A new adapter is made on each call; the delete listener lets row delete buttons reach
		// onClick.
		historyAdapter = new SearchAdapter(getActivity(), searchHistory, searchInput, SearchMode.SEARCH_HISTORY);
		historyAdapter.setItemClickListener(this);
		historyList.setAdapter(historyAdapter);
		setListVisibility(View.VISIBLE, View.GONE);
	}

	/**
	 * Enter key event.
	 *
	 * @param keyEvent the key event
	 *
	 * @return the boolean to check enter key pressed or not.
	 */
	boolean isEnterKey(final KeyEvent keyEvent) {
		// Soft keyboard actions come without a key event.
		if (keyEvent == null) {
			return false;
		}
		return keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}

	/**
	 * Enable all listeners for views.
	 */
	private void setupListeners() {
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(SearchFragment.this));
		historyList.setOnItemClickListener(new SuggestionItemClickListener(SearchFragment.this));
		preSearchList.setOnItemClickListener(new PreSearchItemClickListener(SearchFragment.this));

		final TypingWatcher watcher = new TypingWatcher(getActivity());
		watcher.setListener(SearchFragment.this);
		searchInput.addTextChangedListener(watcher);

	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final View parentView = getView();

		historyDb = new SearchHistoryService(getActivity());

		// The views are set up only when the fragment has a view; otherwise the fields stay null
		// and later handlers would fail.
		if (parentView != null) {
			RelativeLayout searchSuggestView = (RelativeLayout) view.findViewById(R.id.his_listview);
			historyList = (ListView) searchSuggestView.findViewById(R.id.listview);

			RelativeLayout searchPreView = (RelativeLayout) view.findViewById(R.id.pre_listview);
			preSearchList = (ListView) searchPreView.findViewById(R.id.listview);
			emptyView = (TextView) view.findViewById(R.id.emptyView);
			searchInput = (EditText) view.findViewById(R.id.searchview);
			historyList.setDivider(null);
			historyList.setDividerHeight(0);
			preSearchList.setDivider(null);
			preSearchList.setDividerHeight(0);
			preSearchList.setVisibility(View.GONE);
			clearAllButton = (ImageView) view.findViewById(R.id.clear_all);
			clearAllButton.setVisibility(View.GONE);
			clearAllButton.setOnClickListener(SearchFragment.this);
			showSearchHistory(historyDb.getSearchHistory());
			setupListeners();
		}
	}

	@Override
	public void onTextCountChanged(final int textLength) {
		final String searchText = searchInput.getText().toString();
		if (searchText.length() > 0) {
			clearAllButton.setVisibility(View.VISIBLE);
		} else {
			clearAllButton.setVisibility(View.GONE);
		}
		// historyAdapter is set in onViewCreated, so this assumes text events only arrive after
		// the view exists.
		historyAdapter.notifyDataSetChanged();
		if (textLength > 0) {
			// Non-empty text shows matching suggestions; empty text shows the full history.
			searchHistory = historyDb.getSearchSuggestions(searchText);
		} else {
			searchHistory = historyDb.getSearchHistory();
		}
		showSearchHistory(searchHistory);
	}

	@Subscribe
	public void dataReceived(final NamedEntityListResponse response) {
		EventBusHolder.getBus().unregister(this);
		if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
			// Results are stored even when updateResultsView then hides them because the query
			// changed.
			products = response.results;
			updateResultsView();
		} else {
			Logger.logError(TAG, response.getMessage());
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.delete:
				historyDb.deleteSearch(view.getTag().toString().trim());
				showSearchHistory(historyDb.getSearchHistory());
				break;
			case R.id.clear_all:
				searchInput.setText(null);
				// Clears search results if any were fetched, otherwise clears the history list.
				if (products != null) {
					clearResults();
					showSearchHistory(historyDb.getSearchHistory());
				} else if (searchHistory != null) {
					clearHistoryView();
				}
				emptyView.setVisibility(View.GONE);
				break;
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A non-activity context gives null, which the cast accepts, so listener stays null
		// without an error.
		final Activity activity = (context instanceof Activity) ? (Activity) context : null;
		try {
			listener = (SearchQueryListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	/** Keeps the hosting activity as context. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/** Drops the listener reference. */
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
		EventBusHolder.unregisterIfRegistered(this);
	}

	@Override
	public void onTypingStopped(final long timestamp) {
		// The Handler is made once, so removeCallbacks drops the task posted for the previous
		// change, and only the last change searches.
		handler = (handler == null) ? new Handler() : handler;

		if (pendingSearch != null) {
			handler.removeCallbacks(pendingSearch);
		}

		if (TextUtils.isEmpty(searchInput.getText().toString()) && products != null) {
			clearResults();
		} else {
			pendingSearch = new SearchDebounceTask(this, timestamp);
			// The search runs 300 ms after typing stops.
			handler.postDelayed(pendingSearch, 300L);
		}
	}

	/**
	 * Saves the entered query and passes it to the listener.
	 */
	final void performSearch() {
		query = searchInput.getText().toString().trim();
		historyDb.saveSearch(query);

		// Removing focus then allowing touch focus again drops focus from the box while keeping it
		// tappable.
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(true);
		if (listener != null) {
			listener.onQuerySubmitted(query);
		}
		AppUtils.hideKeyboard(context);
	}

}
