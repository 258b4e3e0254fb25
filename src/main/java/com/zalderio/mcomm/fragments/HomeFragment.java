/*
 * Builds the home screen from locally stored data: a self-scrolling offer pager, a grid of the
 * root category's children, a horizontal new-arrivals strip and a recently-viewed strip. When
 * created with request true and the network is up, it also fetches the home page through the event
 * bus and passes the reply to a DataTask. When the task calls onComplete, every section is
 * reloaded. Taps on any section are forwarded through onHomeAction to the host's
 * HomeFragmentListener. The auto-scroll timer starts with the view, is cancelled in onPause and is
 * restarted in onResume.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.CategoryAdapter;
import com.zalderio.mcomm.adapter.CategoryType;
import com.zalderio.mcomm.adapter.ProductViewType;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.database.CategoryManager;
import com.zalderio.mcomm.database.ProductService;
import com.zalderio.mcomm.database.RecentViewService;
import com.viewpagerindicator.CirclePageIndicator;
import com.zalderio.mcomm.model.BannerConfig;
import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.HomeData;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.DataTask;
import com.zalderio.mcomm.service.RequestType;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.service.TaskCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.CustomGridView;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Timer;

/**
 * 
 * This fragment shows the newarrivals categories and recent products listing
 *
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, com.zalderio.mcomm.adapter.OnItemClickListener, TaskCallback {

    private RecyclerView newArrivalsList;

    private RecyclerView recentList;

    private com.zalderio.mcomm.adapter.ProductListAdapter newArrivalsAdapter;

    private com.zalderio.mcomm.adapter.ProductListAdapter recentAdapter;

    private HomeFragmentListener listener;

    /**
     * Runs the offer auto-scroll; null while the fragment is paused.
     */
    protected Timer autoScrollTimer;

    private List<Category> categories;

    private List<ProductSummary> newArrivals;

    private List<ProductSummary> recentProducts;

    private int rootCategoryId;

    Activity activity;

    private String productTypeName;

    private TextView productTypeLabel;

    private RelativeLayout recentLayout;

    /**
     * Read from the request argument. loadAll fetches the home page only when this is true.
     */
    private boolean request;

    private ViewPager offerPager;

    CirclePageIndicator circlePager;

    com.zalderio.mcomm.adapter.OffersPagerAdapter offerAdapter;

    private CustomGridView categoryGrid;

    private com.zalderio.mcomm.adapter.CategoryAdapter categoryAdapter;

    /**
     * Index of the offer page the next tick shows. HomePageChangeListener also sets it whenever a
     * page is selected.
     */
    int currentOffer = 0;

    /**
     * Upper bound on how many offers the auto-scroll cycles through, even when the adapter holds
     * more.
     */
    private int maxOffers = 3;

    ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);

    /**
     * With no BannerConfig, rootCategoryId and productTypeName keep their current values. An empty
     * root id falls back to 2.
     */
    private void loadUserSettings() {
        BannerConfig config = McommApplication.getDefaultObject(activity);
        if (config != null) {
            rootCategoryId = TextUtils.isEmpty(config.getRootCategoryId()) ? 2 : Integer.parseInt(config.getRootCategoryId());
            productTypeName = config.getProductType();
        }
    }

    /**
     * Offers are products of type 2. They sit in newArrivals until loadNewArrivals replaces that
     * list with type 3 products, so new-arrival clicks index the type 3 list. With no such
     * products, the pager gets no adapter.
     */
    private void loadOffers() {
        newArrivals = new ProductService(activity).getProductsByType(2);
        if (!newArrivals.isEmpty()) {
            offerAdapter = new com.zalderio.mcomm.adapter.OffersPagerAdapter(activity, newArrivals, listener, R.id.offer_pager);
            offerPager.setAdapter(offerAdapter);
            circlePager.setViewPager(offerPager);
        }
    }

    /**
     * Shows only children of rootCategoryId, so loadUserSettings must run first.
     */
    private void loadCategories() {
        CategoryManager manager = new CategoryManager(activity);
        categories = manager.getCategoriesByParent(rootCategoryId);
        if (!categories.isEmpty()) {
            categoryAdapter = new CategoryAdapter(activity, categories, CategoryType.MAIN_CATEGORY);
            categoryGrid.setAdapter(categoryAdapter);
            categoryGrid.setOnItemClickListener(this);
        }
    }

    private void loadNewArrivals() {
        newArrivals = new ProductService(activity).getProductsByType(3);
        if (!newArrivals.isEmpty()) {
            newArrivalsAdapter = new com.zalderio.mcomm.adapter.ProductListAdapter(activity, newArrivals, ProductViewType.NEW_PRODUCT);
            newArrivalsList.setAdapter(newArrivalsAdapter);
            newArrivalsAdapter.setOnItemClickListener(this);
            // A one-row horizontal staggered layout turns the list into a sideways strip. Its
            // height is then fixed from the new_arrivals_height dimension.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            newArrivalsList.setHasFixedSize(true);
            newArrivalsList.setLayoutManager(layoutManager);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newArrivalsList.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.new_arrivals_height);
            newArrivalsList.setLayoutParams(layoutParams);
        }
    }

    /**
     * The first tick comes after 500 ms and then one every 3000 ms. Each call creates a new Timer
     * and overwrites the field, so onResume calls it only after onPause has cleared the field.
     */
    private void startAutoScroll() {
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new AutoScrollTask(this), 500, 3000);
        if (offerPager != null) {
            offerPager.setOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Shows currentOffer, then advances it, wrapping to 0 at maxOffers or at the adapter's page
     * count, whichever comes first. With five offers the pages cycle 0, 1, 2, 0; with two offers
     * they cycle 0, 1, 0.
     */
    final void scrollToNextOffer() {
        if (currentOffer == maxOffers) {
            currentOffer = 0;
        }
        if (offerAdapter != null && currentOffer >= offerAdapter.getCount()) {
            currentOffer = 0;
        }
        offerPager.setCurrentItem(currentOffer++);

    }

    public static HomeFragment newInstance(int sectionNumber, boolean fromLaunch) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putBoolean("request", fromLaunch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Settings load before categories. The local sections fill before the request, so stored data
     * is on screen while the fetch runs.
     */
    private void loadAll() {
        loadUserSettings();
        loadOffers();
        loadCategories();
        loadNewArrivals();
        startAutoScroll();
        if (AppUtils.isNetworkAvailable(activity) && request) {
            // Registered just before the request. Both dataReceived handlers unregister once a
            // reply or an error message arrives.
            EventBusHolder.getBus().register(this);
            new ApiClient(activity).getInstance().getApi().getHomePage(McommApplication.getStoreIdOrDefault(activity), "1", "homepage", "700",
                    new ResponseCallback<HomeData>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        offerPager = (ViewPager) rootView.findViewById(R.id.offer_pager);
        circlePager = (CirclePageIndicator) rootView.findViewById(R.id.circle_pager);
        RelativeLayout newArrivalsLayout = (RelativeLayout) rootView.findViewById(R.id.new_arrivals);
        newArrivalsList = (RecyclerView) newArrivalsLayout.findViewById(R.id.recycle_list);
        // This local is the recent list's container. The recentLayout field is a different view,
        // recent_layout, which loadRecentProducts shows or hides.
        RelativeLayout recentLayout = (RelativeLayout) rootView.findViewById(R.id.recent_list);
        recentList = (RecyclerView) recentLayout.findViewById(R.id.recycle_list);
        categoryGrid = (CustomGridView) rootView.findViewById(R.id.category_view);
        productTypeLabel = (TextView) rootView.findViewById(R.id.product_type_label);
        this.recentLayout = (RelativeLayout) rootView.findViewById(R.id.recent_layout);
        categoryGrid.setExpanded(true);
        // activity must be set before loadAll, since every loader uses it. The label is set
        // afterwards so that productTypeName has already been read.
        activity = getActivity();
        loadAll();
        productTypeLabel.setText(productTypeName);
        return rootView;
    }

    @Override
    public void onComplete() {
        loadUserSettings();
        loadOffers();
        loadCategories();
        loadNewArrivals();
        loadRecentProducts();
        productTypeLabel.setText(productTypeName);
        if (listener != null) {
            listener.onHomeAction(300, null);
        }
    }

    /**
     * Every tap passes through here. It is dropped when the listener is gone or when checkAccess
     * refuses.
     */
    public void onHomeAction(final int action, final Object data) {
        if (listener != null) {
            if (McommApplication.checkAccess(activity, 1000)) {
                listener.onHomeAction(action, data);
            }
        }
    }

    /**
     * If the host activity does not implement HomeFragmentListener, the cast fails and a
     * ClassCastException is thrown. A context that is not an activity leaves listener null, and
     * onHomeAction then forwards nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (HomeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the argument bundle set by newInstance; without it, getArguments returns null and
        // this line throws.
        request = getArguments().getBoolean("request");
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked item's grandparent is taken as the section container. Its id picks the list
        // that position indexes: recent_list for recentProducts, new_arrivals for newArrivals.
        int id = ((View) view.getParent().getParent()).getId();
        switch (id) {
            case R.id.recent_list:
                onHomeAction(id, recentProducts.get(position));
                break;
            case R.id.new_arrivals:
                onHomeAction(id, newArrivals.get(position));
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(String message) {
        Logger.log("Exception:", String.valueOf(message));

    }

    /**
     * With no history, the whole recent section is hidden. Otherwise it gets the same one-row
     * horizontal strip and fixed height as new arrivals, and is then shown.
     */
    public void loadRecentProducts() {
        recentProducts = new RecentViewService(activity).getRecentViews();
        if (recentProducts.isEmpty()) {
            recentLayout.setVisibility(View.GONE);
        } else {
            recentAdapter = new com.zalderio.mcomm.adapter.ProductListAdapter(activity, recentProducts, ProductViewType.NEW_PRODUCT);
            recentList.setAdapter(recentAdapter);
            recentAdapter.setOnItemClickListener(this);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            recentList.setHasFixedSize(true);
            recentList.setLayoutManager(layoutManager);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recentList.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.new_arrivals_height);
            recentList.setLayoutParams(layoutParams);
            recentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * The reply goes to a DataTask with this fragment as the callback, so onComplete or onError
     * follows; exceptions while starting it are only logged. The fragment unregisters afterwards,
     * so later replies are ignored.
     */
    @Subscribe
    public void dataReceived(HomeData data) {
        try {
            DataTask dataTask = new DataTask(activity, data, RequestType.HOME);
            dataTask.setCallback(this);
            dataTask.start();
        } catch (Exception e) {
            Logger.log("Exception:", e.getMessage());
        }
        EventBusHolder.getBus().unregister(this);
    }

    @Subscribe
    public void dataReceived(String errorMessage) {
        // Error reply to the same request. It is shown as a long toast, then the registration
        // ends.
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        switch (parentId) {
            case R.id.category_view:
                onHomeAction(parentId, categories.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer started with the view is running; one cancelled on pause starts again.
        if (autoScrollTimer == null) {
            startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        // Cancelling stops any further ticks. Setting the field to null is the signal onResume
        // checks before starting a new timer.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        super.onPause();
    }
}
