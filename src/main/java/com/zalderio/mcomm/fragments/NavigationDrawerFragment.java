/*
 * Runs the app's side navigation drawer: it lists the child categories of a root category, shows a
 * guest or signed-in greeting, and passes the user's picks to the host activity. onAttach requires
 * the host to implement ResultCallback. onViewCreated finds the views and loads the menu, and the
 * host must then call setUp with its DrawerLayout and Toolbar before any open or close call. Every
 * pick goes through selectItem, which records the position, checks the row, closes the drawer and
 * posts a ResultNotifier to run 300 ms later. Default shared preferences keep a
 * "navigation_drawer_learned" flag, so the drawer opens by itself only until that flag is stored.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderio.mcomm.adapter.CategoryAdapter;
import com.zalderio.mcomm.adapter.CategoryType;
import com.zalderio.mcomm.database.CategoryManager;
import com.zalderio.mcomm.model.BannerConfig;
import com.zalderio.mcomm.model.Category;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.List;

public class NavigationDrawerFragment extends Fragment implements OnClickListener {

	ResultCallback callbacks;

	List<Category> menuItems;

	ActionBarDrawerToggle drawerToggle;

	/**
	 * Read from preferences in onCreate; while false, setUp opens the drawer once and stores true.
	 */
	private boolean drawerLearned;

	private DrawerLayout drawerLayout;

	private View drawerView;

	private ListView navigationList;

	private CategoryAdapter adapter;

	private Context context;

	private TextView homeText;

	private TextView signInText;

	private TextView welcomeText;

	/**
	 * Parent id whose child categories form the menu; onViewCreated sets it to 2 when there is no
	 * banner config or its root id is empty.
	 */
	private int rootCategoryId;

	private TextView welcomeNameText;

	private RelativeLayout userAccountLayout;

	/**
	 * The last position given to selectItem; -1, -2 and -3 mean the home, sign-in and account
	 * views rather than list rows.
	 */
	private int currentPosition = 0;

	boolean homeClicked;

	protected McommApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
	}

	public void loadMenuItems() {
		// Lists the categories whose parent is rootCategoryId, so that must be set before this
		// runs.
		menuItems = (new CategoryManager(context)).getCategoriesByParent(rootCategoryId);

		adapter = new CategoryAdapter(context, menuItems, CategoryType.NAVIGATION);
		navigationList.setAdapter(adapter);
	}

	/**
	 * getActionBarCompat casts the host to AppCompatActivity, so setUp fails for any other host;
	 * fragmentId is looked up in the activity to find the drawer view.
	 */
	public void setUp(int fragmentId, Toolbar toolbar, DrawerLayout drawerLayout) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		ActionBar actionBar = getActionBarCompat();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		drawerToggle = new NavigationDrawerToggle(this, getActivity(), this.drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// First run only: the drawer opens and the flag is saved, so later launches leave it
		// closed.
		if (!drawerLearned) {
			this.drawerLayout.openDrawer(this.drawerView);
			drawerLearned = true;
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
					.putBoolean("navigation_drawer_learned", drawerLearned).apply();
		}
		// Queues a DeferredTask on the drawer layout's message queue, so it runs after setUp
		// returns.
		this.drawerLayout.post(new DeferredTask(this));
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	private ActionBar getActionBarCompat() {

		return ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}

		// If the context is not an Activity, activity stays null and casting null succeeds,
		// leaving callbacks null with no exception.
		try {
			callbacks = (ResultCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);

		// No list or drawer exists yet, so this only sets currentPosition to -1 and posts the home
		// result.
		selectItem(-1, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View view2 = getView();

		if (view2 != null) {
			signInText = (TextView) view2.findViewById(R.id.signin);
			homeText = (TextView) view2.findViewById(R.id.txt_home);
			welcomeText = (TextView) view2.findViewById(R.id.msg_welcome);
			welcomeNameText = (TextView) view2.findViewById(R.id.msg_welcome_name);
			userAccountLayout = (RelativeLayout) view2.findViewById(R.id.userAccount);
			navigationList = (ListView) view2.findViewById(R.id.navigation_list);
		}

		navigationList.setOnItemClickListener(new DrawerItemClickListener(this));
		// Example: a root id of "15" gives 15, while "" gives 2; text that is not a number throws
		// NumberFormatException.
		BannerConfig bannerObject = McommApplication.getDefaultObject(context);
		if (bannerObject != null) {
			rootCategoryId = TextUtils.isEmpty(bannerObject.getRootCategoryId()) ? 2 : Integer.parseInt(bannerObject
					.getRootCategoryId());
		} else {
			rootCategoryId = 2;
		}

		loadMenuItems();
		// Runs after loadMenuItems so the adapter exists; currentPosition is -1 here unless a
		// click came first.
		navigationList.setItemChecked(currentPosition, true);

		signInText.setOnClickListener(this);
		homeText.setOnClickListener(this);
		userAccountLayout.setOnClickListener(this);
		updateWelcomeText();
	}

	/**
	 * Returns false before setUp instead of failing on a null layout.
	 */
	public boolean isDrawerOpen() {
		return (drawerLayout != null) && drawerLayout.isDrawerOpen(drawerView);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(drawerView);
	}

	public void toggleDrawer() {
		// Like closeDrawer, this needs setUp to have run first.
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			drawerLayout.openDrawer(drawerView);
		}
	}

	/**
	 * Rereads the greeting and the category list.
	 */
	public void refresh() {
		updateWelcomeText();
		loadMenuItems();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;

	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);

		setHasOptionsMenu(true);
	}

	/**
	 * Null checks let this run before the views or setUp exist; position and item are passed on to
	 * ResultNotifier unchanged.
	 */
	void selectItem(int position, Object item) {

		currentPosition = position;
		if (navigationList != null) {
			navigationList.setItemChecked(position, true);
		}

		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		// A Handler created this way uses the calling thread's looper, so this must run on a
		// looper thread such as the main thread; the result arrives 300 ms after the drawer starts
		// closing.
		Handler handler = new Handler();
		handler.postDelayed(new ResultNotifier(this, position, item), 300);

	}

	/**
	 * Returns early once detached, since getActivity would then be null; the flag is written only
	 * on its first change, but the options menu is invalidated on every call.
	 */
	final void markDrawerLearned() {
		if (!isAdded())
			return;
		if (!drawerLearned) {
			drawerLearned = true;

			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
					.putBoolean("navigation_drawer_learned", drawerLearned).apply();
		}
		getActivity().supportInvalidateOptionsMenu();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// drawerToggle is null until setUp has run.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.signin:
				selectItem(-2, null);
				break;

			case R.id.txt_home:
				homeClicked = true;
				selectItem(-1, null);
				break;

			case R.id.userAccount:
				selectItem(-3, null);
				break;
				
			default:
				break;
		}
		
	}
	
	/**
	 * Uses the text views found in onViewCreated, so it must not run before that; the signed-in
	 * branch depends on checkAccess passing for 1003.
	 */
	public void updateWelcomeText() {

		application = new McommApplication();
		if (McommApplication.checkAccess(context, 1003)) {
			signInText.setVisibility(View.GONE);
			welcomeText.setText("Welcome");
			welcomeNameText.setVisibility(View.VISIBLE);
			// The greeting appends "!" to the stored first name.
			welcomeNameText.setText(McommApplication.getLoginObject(context).getFirstname() + "!");
			welcomeNameText.setTextColor(getResources().getColor(R.color.span_color));
		} else {
			signInText.setVisibility(View.VISIBLE);
			welcomeText.setText(getString(R.string.txt_welcome_guest));
			welcomeNameText.setVisibility(View.GONE);

		}
	}

}
