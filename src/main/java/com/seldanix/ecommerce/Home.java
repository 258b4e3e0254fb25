/*
 * Home is the main shopping screen: it hosts one fragment at a time in R.id.container and turns
 * each fragment callback into the next screen by building a fragment and passing it to
 * loadFragment. Back-stack changes are coalesced through a posted Runnable into
 * updateForShownFragment, which sets the toolbar's navigation, the icon and badge state, and
 * per-screen reloads. On a back step, handleFragmentChange also refreshes the revealed screen,
 * based on flags set by setLoading, markRefreshOnResume and markRefreshPending. Intent extras read
 * in onCreate record a launch target, which handleResult opens once on top of the first base
 * screen and then clears. onCreate takes one reference on the shared database and onDestroy closes
 * it.
 */
package com.seldanix.ecommerce;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderio.mcomm.database.NotificationService;
import com.zalderio.mcomm.fragments.CategoryFragment;
import com.zalderio.mcomm.fragments.CategoryInteractionListener;
import com.zalderio.mcomm.fragments.FilterFragment;
import com.zalderio.mcomm.fragments.FilterFragmentListener;
import com.zalderio.mcomm.fragments.FragmentInteractionListener;
import com.zalderio.mcomm.fragments.HomeFragment;
import com.zalderio.mcomm.fragments.HomeFragmentListener;
import com.zalderio.mcomm.fragments.MyAccountFragment;
import com.zalderio.mcomm.fragments.MyAccountListener;
import com.zalderio.mcomm.fragments.NavigationDrawerFragment;
import com.zalderio.mcomm.fragments.NotificationListFragment;
import com.zalderio.mcomm.fragments.OnNotificationListener;
import com.zalderio.mcomm.fragments.ProductDetailFragment;
import com.zalderio.mcomm.fragments.ProductFragmentListener;
import com.zalderio.mcomm.fragments.ProductListFragment;
import com.zalderio.mcomm.fragments.ProductSelectionListener;
import com.zalderio.mcomm.fragments.OptionSelectionListener;
import com.zalderio.mcomm.fragments.ProductSellersFragment;
import com.zalderio.mcomm.fragments.ProfileFragment;
import com.zalderio.mcomm.fragments.ResultCallback;
import com.zalderio.mcomm.fragments.ReviewFragment;
import com.zalderio.mcomm.fragments.SearchQueryListener;
import com.zalderio.mcomm.fragments.SellerReviewFragment;
import com.zalderio.mcomm.fragments.SellerReviewsFragment;
import com.zalderio.mcomm.fragments.SellerSelectionListener;
import com.zalderio.mcomm.fragments.WishlistFragment;
import com.zalderio.mcomm.fragments.WishlistFragmentListener;
import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.BannerConfig;
import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.model.Notification;
import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.SellerDetailsResponse;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.utils.AppUtils;

import java.util.List;

/**
 * Each listener interface is served by one or more of the methods below, which map a fragment
 * event to a new screen, an activity or a flag change.
 */
public class Home extends BaseActivity
        implements FragmentManager.OnBackStackChangedListener,
        OnNotificationListener, WishlistFragmentListener,
        ResultCallback, ProductFragmentListener,
        ProductSelectionListener, SearchQueryListener,
        SellerSelectionListener, FragmentInteractionListener,
        CategoryInteractionListener, OptionSelectionListener,
        FilterFragmentListener, HomeFragmentListener,MyAccountListener {
    private NavigationDrawerFragment drawerFragment;
    private ImageView searchIcon;
    private TextView cartCountView;
    private TextView notifyCountView;
    private RelativeLayout notificationLayout;
    private Toolbar toolbar;
    private ImageView cartIcon;
    private NotificationService notificationDatabase;
    /**
     * Set from the notification or product_details extras; handlePendingNavigation uses it as a
     * product id, or as the offer id of a list.
     */
    private int targetProductId;
    /**
     * Set after a back step reloads the product detail wishlist, so that the next back step onto
     * ProductListFragment refreshes its products.
     */
    private boolean searchPending;
    /**
     * True only from handleBack until the next handled back-stack change; handleFragmentChange
     * does nothing while it is false.
     */
    private boolean handlingBack;
    /**
     * Chooses the launch destination in handlePendingNavigation: "product" or "product_details",
     * "list" or "login", compared ignoring case.
     */
    private String notificationType;
    /**
     * Set by markRefreshPending and cleared the next time MyAccountFragment is shown, after its
     * user name and the drawer are refreshed.
     */
    private boolean pendingRefresh;
    /**
     * Gates handlePendingNavigation; handleResult clears it after one use, so a launch target
     * opens at most once.
     */
    private boolean hasNotificationTarget;
    /**
     * Set through setLoading; on a back step it makes a revealed ProductDetailFragment reload its
     * wishlist state, or a revealed ProductListFragment refresh.
     */
    private boolean suppressFragmentUpdate;
    /**
     * Id of the last leaf category opened from openCategoryItem.
     */
    private int selectedCategoryId;
    
    /**
     * Set by markRefreshOnResume; consumed by the first back step onto ProductDetailFragment
     * (pager rebuilt) or ProductSellersFragment (sellers refreshed).
     */
    private boolean refreshOnResume;

    /**
     * Only these two flags are set here; the other flags and ids start from Java's defaults of
     * false and zero.
     */
    public Home() {
        pendingRefresh = false;
        suppressFragmentUpdate = false;
    }

    // Handle fragment-specific refresh when back stack changes
    private void handleFragmentChange(Fragment fragment) {
        // Only the first matching branch runs, so a back step refreshes at most one screen.
        // Example: after setLoading(true), going back onto ProductDetailFragment reloads its
        // wishlist state, clears the flag and sets searchPending, so a further back step onto
        // ProductListFragment refreshes the products.
        if (handlingBack) {
            String tag = fragment.getTag();
            // Screens are told apart by comparing the fragment tag with the fragment class name,
            // ignoring case.
            if (suppressFragmentUpdate && tag.equalsIgnoreCase(ProductDetailFragment.class.getName())) {
                ProductDetailFragment productDetailFragment = (ProductDetailFragment) fragment;
                productDetailFragment.reloadWishlistState();
                suppressFragmentUpdate = false;
                searchPending = true;
            } else if (refreshOnResume && tag.equalsIgnoreCase(ProductDetailFragment.class.getName())) {
                ProductDetailFragment productDetailFragment = (ProductDetailFragment) fragment;
                productDetailFragment.setupPager();
                refreshOnResume = false;
            } else if (refreshOnResume && tag.equalsIgnoreCase(ProductSellersFragment.class.getName())) {
                ProductSellersFragment sellersFragment = (ProductSellersFragment) fragment;
                sellersFragment.refreshSellers();
                refreshOnResume = false;
            } else if ((searchPending && tag.equalsIgnoreCase(ProductListFragment.class.getName())) || (suppressFragmentUpdate && tag.equalsIgnoreCase(ProductListFragment.class.getName()))) {
                ProductListFragment productListFragment = (ProductListFragment) fragment;
                productListFragment.refreshProducts();
                suppressFragmentUpdate = false;
                searchPending = false;
            }
            // Cleared whether or not a branch ran, so forward navigation that follows never
            // triggers these refreshes.
            handlingBack = false;
            // The shown screen is reported by its simple class name after each back step.
            McommApplication.notifyAction(getApplicationContext(), fragment.getClass().getSimpleName());
        }
    }

    // Handle category selection
   	private void openCategoryItem(Category category) {
        int categoryId = category.getCategoryId();
        // A category with children opens another category level; a leaf category opens its product
        // list.
        if (category.getChild()) {
            Bundle args = new Bundle();
            // The id and name travel as strings under "selected_id" and "selected_name".
            args.putString("selected_id", String.valueOf(categoryId));
            args.putString("selected_name", category.getName());
            loadFragment(CategoryFragment.newInstance(args) , false);
        } else {
            selectedCategoryId = category.getCategoryId();
            openCategory(selectedCategoryId);
        }
    }

    private void openCategory(int categoryId) {
        // Category mode with no filters; onFilterChanged opens the same screen with a filter list.
        ProductListFragment csf = ProductListFragment.newInstance(String.valueOf(categoryId), "category", null);
        loadFragment(csf, true);
    }

    /**
     * Only ever shows the search icon; updateForShownFragment hides it first, so it ends up
     * visible only on the product list, home and category screens.
     */
    private void updateViewVisibility(Fragment f) {
        if (f.getTag().equalsIgnoreCase(ProductListFragment.class.getName())) {
            searchIcon.setVisibility(View.VISIBLE);
        }
        if (f.getTag().equalsIgnoreCase(HomeFragment.class.getName())) {
            searchIcon.setVisibility(View.VISIBLE);
        }
        if (f.getTag().equalsIgnoreCase(CategoryFragment.class.getName())) {
            searchIcon.setVisibility(View.VISIBLE);
        }
        // The notification bell is hidden while the notification list itself is shown and visible
        // on every other screen.
        if (f.getTag().equalsIgnoreCase(NotificationListFragment.class.getName())) {
            notificationLayout.setVisibility(View.INVISIBLE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for every fragment except HomeFragment, which is the root
     * screen with the drawer toggle.
     */
    private boolean isNotHomeFragment(String fragmentTag) {
        return !fragmentTag.equalsIgnoreCase(HomeFragment.class.getName());
    }

    // Read intent extras
 private void readIntentExtras() {
        // The three extras are checked in order and only the first one present is used; with none,
        // the target fields keep their current values.
        Bundle extras = getIntent().getExtras();
        // The database is created on every launch, extras or not, because the notification badge
        // reads its unread count.
        notificationDatabase = new NotificationService(this);
        if (extras != null && extras.containsKey("notification_data")) {
            Bundle notify = extras.getBundle("notification_data");
            // The notification stores the id as a string, so it is parsed to int here; a
            // non-numeric id throws NumberFormatException.
            targetProductId = Integer.parseInt(notify.getString("id"));
            notificationType = notify.getString("type");
            hasNotificationTarget = true;
            // The opened notification is removed from the local store by its notify_id, which
            // defaults to 0 when absent.
            notificationDatabase.deleteNotification(Long.valueOf(notify.getLong("notify_id", 0L)));
        } else if (extras != null && extras.containsKey("product_details")) {
            Bundle notify = extras.getBundle("product_details");
            String productId = notify.getString("product_id");
            // An empty product id leaves no launch target, so only the base screen opens.
            if (!"".equalsIgnoreCase(productId)) {
                targetProductId = Integer.parseInt(productId);
                notificationType = notify.getString("product_type");
                hasNotificationTarget = true;
            } else {
                hasNotificationTarget = false;
            }
        } else if (extras != null && extras.containsKey("login_page")) {
            // The value of login_page becomes the type itself, so a value of "login" routes to the
            // Authentication activity.
            notificationType = extras.getString("login_page");
            hasNotificationTarget = true;
        }
    }

    // Handle pending navigation
   	private void handlePendingNavigation() {
        // At most one destination opens; notificationType picks a product detail, an offer list or
        // the login activity.
        if (hasNotificationTarget && isProductTarget()) {
            loadFragment(ProductDetailFragment.newInstanceById(targetProductId), true);
        } else if (hasNotificationTarget && isListTarget()) {
            // The target id is used here as the offer id of a product list.
            ProductListFragment productListFragment = ProductListFragment.newInstance(String.valueOf(targetProductId), "offer", null);
            loadFragment(productListFragment, true);
        } else if (hasNotificationTarget && isLoginTarget()) {
            Intent intent = new Intent(this, Authentication.class);
            startActivity(intent);
        }
    }

    /**
     * Calling equalsIgnoreCase on the constant gives false for a null type instead of throwing.
     */
    private boolean isLoginTarget() {
        return "login".equalsIgnoreCase(notificationType);
    }

    private boolean isListTarget() {
        return notificationType.equalsIgnoreCase("list");
    }

    private boolean isProductTarget() {
        // Both notification launches ("product") and product_details launches ("product_details")
        // open the product detail screen.
        return notificationType.equalsIgnoreCase("product") || notificationType.equalsIgnoreCase("product_details");
    }

    // Load views and objects
   private void initViews() {
        // These lookups need the layout, so initViews runs after setContentView in onCreate.
        searchIcon = (ImageView) findViewById(R.id.searchView);
        cartIcon = (ImageView) findViewById(R.id.cartImage);
        cartCountView = (TextView) findViewById(R.id.cartCount);
        notifyCountView = (TextView) findViewById(R.id.notifyCount);
        notificationLayout = (RelativeLayout) findViewById(R.id.notification);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.header_logo);
        setSupportActionBar(toolbar);
        // The drawer toggle is wired to the toolbar here and wired again by updateForShownFragment
        // whenever the root screen is shown.
        drawerFragment.setUp(R.id.navigation_drawer,
                toolbar,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        cartIcon.setOnClickListener(new HomeCartListener(this));

        // After this call, every back-stack change reaches onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        searchIcon.setOnClickListener(new HomeSearchListener(this));
        notificationLayout.setOnClickListener(new HomeNotificationListener(this));
    }

    // Close the left navigation drawer
    final void closeDrawer() {
        // Calling closeDrawer only when the drawer is open leaves a closed drawer untouched.
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        }
    }

    // Handle back navigation
    final void handleBack() {
        // Set before any pop so that the change the pop causes is treated as a back step by
        // handleFragmentChange.
        handlingBack = true;
        // Close the drawer first when it is open
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
            // No screen changes, so the next change is not a back step.
            handlingBack = false;
        } else if (getActiveFragmentManager().getBackStackEntryCount() > 1) {
            // With more than one entry the top screen is popped; with one or none the activity
            // finishes instead of emptying the container. Example: Home then ProductList gives two
            // entries, so back returns to Home; a second back finishes.
            getActiveFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private void updateNotificationCount() {
        // The unread count comes back as text, and exactly "0" hides the badge.
        String notificationCount = notificationDatabase.getUnreadCountText();

        if ("0".equalsIgnoreCase(notificationCount)) {
            notifyCountView.setVisibility(View.GONE);
        } else {
            notifyCountView.setText(notificationCount);
            notifyCountView.setVisibility(View.VISIBLE);
        }
    }

    // Interface : Handle fragment transaction. A pushed screen is reported twice, the first time
    // before it is in place, so the change is handled once, after both reports.
    @Override
    public void onBackStackChanged() {
        // Removing before posting leaves at most one pending update, so the two reports of a
        // pushed screen collapse into a single run on a later pass of the main thread's message
        // loop.
        toolbar.removeCallbacks(backStackUpdate);
        toolbar.post(backStackUpdate);
    }

    /**
     * A single instance is kept so removeCallbacks can find and cancel an earlier post.
     */
    private final Runnable backStackUpdate = new Runnable() {
        @Override
        public void run() {
            updateForShownFragment();
        }
    };

    /**
     * The fragment now in R.id.container decides the toolbar, icons and per-screen reloads.
     */
    private void updateForShownFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            AppUtils.hideKeyboard(activity);
            Fragment fragment = fm.findFragmentById(R.id.container);
            // Hidden first on every change; updateViewVisibility shows it again only for the
            // screens that allow search.
            searchIcon.setVisibility(View.INVISIBLE);
            updateNotificationCount();
            // If not a root fragment
            if (fragment != null && isNotHomeFragment(fragment.getTag())) {
                // Any screen other than HomeFragment gets a back arrow that goes through
                // HomeBackListener.
                toolbar.setNavigationIcon(R.drawable.ic_back);
                toolbar.setNavigationOnClickListener(new HomeBackListener(this));
            } else {
                drawerFragment.setUp(R.id.navigation_drawer,
                        toolbar,
                        (DrawerLayout) findViewById(R.id.drawer_layout));
            }
            if (fragment != null) {
                updateViewVisibility(fragment);
                String tag = fragment.getTag();
                // Home reloads recent products and Wishlist reloads its list each time they are
                // shown; MyAccount reloads only when pendingRefresh is set.
                if (tag.equalsIgnoreCase(HomeFragment.class.getName())) {
                    final HomeFragment homeFragment =
                            (HomeFragment) fragment;
                    homeFragment.loadRecentProducts();
                } else if (pendingRefresh && tag.equalsIgnoreCase(MyAccountFragment.class.getName())) {
                    final MyAccountFragment myAccountFragment =
                            (MyAccountFragment) fragment;
                    myAccountFragment.refreshUserName();
                    refreshDrawer();
                    pendingRefresh = false;
                } else if (tag.equalsIgnoreCase(WishlistFragment.class.getName())) {
                    final WishlistFragment wishlistFragment =
                            (WishlistFragment) fragment;
                    wishlistFragment.loadWishlist();
                }
                // Runs last, after the toolbar and icons are set, and acts only when this change
                // came from handleBack.
                handleFragmentChange(fragment);
            }
        }
    }

    // Interface : Open the products of a category
    @Override
    public void onCategorySelected(int categoryId) {
        openCategory(categoryId);
    }

    // Handle actions from the home screen sections
    @Override
    public void onHomeAction(int action, Object data) {
        // Action 300 toggles the drawer; the other cases are view ids of home sections, and any
        // other action is ignored.
        switch (action) {
            case 300:
                drawerFragment.toggleDrawer();
                break;
            case R.id.offer_pager:
                // The banner opens only when McommApplication.checkAccess allows code 1000.
                if (McommApplication.checkAccess(activity, 1000))  {
                    BannerConfig df = McommApplication.getDefaultObject(activity);
                    ProductSummary product = (ProductSummary) data;
                    // A banner type of "detail" opens the product itself; any other type opens the
                    // product's entity id as an offer list.
                    if (df.getBannerType().equalsIgnoreCase("detail")) {
                        ProductDetailFragment productDetailFragment= ProductDetailFragment.newInstance(product);
                        loadFragment(productDetailFragment, true);
                    } else {
                        ProductListFragment listFragment = ProductListFragment.newInstance(String.valueOf(product.getEntityId()), "offer", null);
                        loadFragment(listFragment, true);
                    }
                }
                break;
            case R.id.category_view:
                openCategoryItem((Category) data);
                break;
            case R.id.new_arrivals:
                if (McommApplication.checkAccess(activity, 1000)) {
                    ProductDetailFragment detailFragment = ProductDetailFragment.newInstance((ProductSummary) data);
                    loadFragment(detailFragment, true);
                }
                break;
            case R.id.recent_list:
                final ProductSummary productRecent =
                        (ProductSummary) data;
                // Recently viewed products open without the access check used by the other
                // sections.
                loadFragment(ProductDetailFragment.newInstance(productRecent), true);
                break;
        }
    }

    // Handle action from MyAccountFragment
    @Override
    public void onMyAccountNavigate(int action) {
        // Action 4 opens the profile and 5 the wishlist; any other value does nothing.
        switch (action) {
            case 4:
                ProfileFragment sectionFragment = ProfileFragment.newInstance();
                loadFragment(sectionFragment, true);
                break;
            case 5:
                WishlistFragment wf = WishlistFragment.newInstance();
                loadFragment(wf, true);
                break;
        }

    }
    
    // Interface : Handle action from WishlistFragment.
    @Override
    public void onResult(int mode, Object data, boolean refresh) {
    	handleResult(mode,data,refresh);
    }

    /**
     * Modes -3 and -2 open MyAccountFragment when checkAccess allows code 1005, -1 opens
     * HomeFragment, and any other mode treats data as a Category. Example: launched from a product
     * notification, handleResult(-1, ...) loads HomeFragment, then the product detail opens on
     * top.
     */
    public void handleResult(int mode, Object data, boolean refresh) {
        switch (mode) {
            case -3:
            case -2:
                if (McommApplication.checkAccess(activity, 1005)) {
                    loadFragment(new MyAccountFragment(), false);
                }
                break;
            case -1:
                loadFragment(HomeFragment.newInstance(mode, refresh), true);
                break;
            default:
                onHomeAction(R.id.category_view, data);
                break;
        }
        // Runs after the base screen is loaded so the launch target sits above it; clearing the
        // flag next stops later results from opening it again.
        handlePendingNavigation();
        hasNotificationTarget = false;
    }

    // Interface : Handle action from OnNotificationListener
    @Override
    public void onNotificationSelected(Notification notification) {
        String ntype = notification.getType();
        String nvalue = notification.getNotifyId();
        // Order notifications open NavigationActivity with navType 10 and the order id; list and
        // product notifications open screens here, and other types are ignored.
        if (ntype.equalsIgnoreCase("order")) {
            Intent noti = new Intent(this, NavigationActivity.class);
            noti.putExtra("navType", 10);
            noti.putExtra("order_id", nvalue);
            startActivity(noti);
        } else if (ntype.equalsIgnoreCase("list")) {
            final ProductListFragment csf = ProductListFragment.newInstance(String.valueOf(nvalue), "offer", null);
            loadFragment(csf, true);
        } else if (ntype.equalsIgnoreCase("product")) {
            // The notify id of a product notification is parsed as the product id.
            final ProductDetailFragment productDetailFragment = ProductDetailFragment.newInstanceById(Integer.parseInt(nvalue));
            loadFragment(productDetailFragment, true);
        }
    }

    // Interface : Open the reviews of a product.
    @Override
    public void onViewReviews(ProductDetail product) {
        final ReviewFragment reviewFragment =
                ReviewFragment.newInstance(product);
        loadFragment(reviewFragment, true);
    }

    // Interface : Open all reviews of a seller
    @Override
    public void onViewAllReviews(SellerDetailsResponse seller) {
        if (McommApplication.checkAccess(activity, 1000)) {
            final SellerReviewsFragment sellerReviewsFragment =
                    SellerReviewsFragment.newInstance(seller);
            loadFragment(sellerReviewsFragment, true);
        }
    }

    // Interface : Handle action from CategoryFragment
    @Override
    public void onSubCategorySelected(Category category) {
        openCategoryItem(category);
    }

    // Interface : Open a product by its id
    @Override
    public void onProductPicked(String pid) {
        // A non-numeric pid throws NumberFormatException before any screen loads.
        int productId = Integer.parseInt(pid);
        final ProductDetailFragment df =
                ProductDetailFragment.newInstanceById(productId);
        loadFragment(df, true);
    }

    // Interface : Open the details of a product
    @Override
    public void onItemSelected(String header, ProductSummary product) {
        loadFragment(ProductDetailFragment.newInstance(product), true);
    }

    // Interface : Open the filter screen or the details of a product
    @Override
    public void onProductSelected(String header, String id, ProductSummary product) {
        // A header of "Filter", in any case, opens the filter screen for the given id; any other
        // header opens the product.
        if ("Filter".equalsIgnoreCase(header)) {
            loadFragment(FilterFragment.newInstance(id), true);
        } else {
            loadFragment(ProductDetailFragment.newInstance(product), true);
        }
    }

    // Interface : Handle filter selection from FilterFragment
    @Override
    public void onFilterChanged(String categoryId, List<String[]> filters) {
        // The chosen filters go with the category id into a new category-mode product list.
        final ProductListFragment productListFragment =
                ProductListFragment.newInstance(categoryId, "category", filters);
        loadFragment(productListFragment, true);
    }

    // Interface : Set whether product screens refresh when shown again
    @Override
    public void setLoading(boolean loading) {
        // Only stores the flag; handleFragmentChange acts on it at the next back step.
        suppressFragmentUpdate = loading;
    }

    // Navigate to products on selecting the search icon
    @Override
    public void onQuerySubmitted(String query) {
        // The drawer is closed first so the results are not covered by it.
        closeDrawer();
        if (McommApplication.checkAccess(activity, 1000)) {
            ProductListFragment csf =
                    ProductListFragment.newInstance(query, "search", null);
            loadFragment(csf, true);
        }
    }

    @Override
    public void onNavigationClosed() {
        AppUtils.hideKeyboard(activity);
    }

    // Interface : Pass the selected option to the product detail screen
    @Override
    public void onOptionSelected(int position, ConfigurableAttribute attr) {
        // The option goes to the fragment now in the container, which is cast to
        // ProductDetailFragment.
        final ProductDetailFragment pdf = (ProductDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        pdf.setOptionValue(position, attr);
    }

    // Interface : Open the details of the selected product
    @Override
    public void onFragmentAction(int category, Object productObject) {
        if (McommApplication.checkAccess(activity, 1000)) {
            final ProductDetailFragment productDetailFragment =
                    ProductDetailFragment.newInstance((ProductSummary) productObject);
            loadFragment(productDetailFragment, true);
        }
    }

    // Interface : Open the sellers of a product
    @Override
    public void onViewSellers(ProductDetail product) {
        final ProductSellersFragment productSellersFragment =
                ProductSellersFragment.newInstance(product);
        loadFragment(productSellersFragment, true);
    }

    // Interface : Open the review screen of a seller
    @Override
    public void onSellerSelected(SellerProfile profile, String url) {
        final SellerReviewFragment sellerReviewFragment =
                SellerReviewFragment.newInstance(profile, url);
        loadFragment(sellerReviewFragment, true);
    }

    // Update cart item count
    @Override
    public void onCartUpdated() {
        updateCartCount();
    }

    public void updateCartCount() {
        // The count label comes back as text; exactly "0" hides the badge, and any other value is
        // shown as is.
        String quantity = McommApplication.getCartItemCountLabel(this);

        if ("0".equalsIgnoreCase(quantity)) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(quantity);
        }
        // The notification badge is refreshed together with the cart badge.
        updateNotificationCount();
    }

    public void refreshDrawer() {
        drawerFragment.refresh();
    }

    public void markRefreshOnResume() {
        // Consumed by handleFragmentChange on the next back step onto a product detail or sellers
        // screen.
        refreshOnResume = true;
    }

    public void markRefreshPending() {
        // Consumed the next time MyAccountFragment is shown.
        pendingRefresh = true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through handleBack so the drawer closes first and the last screen finishes the
        // activity.
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // activity is set before initViews and the later callbacks that pass it to checkAccess and
        // hideKeyboard.
        activity = this;
        app = new McommApplication();
        // The shared database stays open for the app; this screen holds one reference to it,
        // which onDestroy's close gives back.
        ((McommApplication) activity.getApplicationContext()).getDatabase().getDatabase().acquireReference();
        // Views come before extras; readIntentExtras only records the launch target, which
        // handleResult opens later.
        initViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        // Closing releases the reference this screen acquired in onCreate.
        super.onDestroy();
        ((McommApplication) activity.getApplicationContext()).getDatabase().getDatabase().close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call permission request is handled; on grant, the screen in the container is
        // cast to SellerReviewFragment and asked to call the seller.
        if (requestCode == AppUtils.CALL_PERMISSION_REQUEST) {
            // An empty result array, as for a cancelled request, is treated like a denial and does
            // nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FragmentManager fm = getSupportFragmentManager();

                if (fm != null) {
                    SellerReviewFragment df = (SellerReviewFragment)fm.findFragmentById(R.id.container);
                    df.callSeller();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The drawer and both badges are re-read on every resume, not only on first start.
        super.onResume();
        refreshDrawer();
        onCartUpdated();
    }
    
}
