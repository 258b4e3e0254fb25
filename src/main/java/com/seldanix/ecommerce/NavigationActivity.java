/*
 * Hosts a stack of fragments in R.id.container, choosing the first screen from the launching
 * intent's navType extra and pushing later screens as fragments call back through the address,
 * cart, checkout and payment listener interfaces. showFragment tags each fragment and names its
 * back-stack entry with the fragment's class name, and lookups by tag and name depend on that.
 * Back-stack changes are collapsed into one posted update that sets the toolbar icon, hands a
 * pending selected address to the checkout screen and refreshes the cart. onCreate must set
 * context before building the toolbar and reading navType, because the access checks and
 * preference writes use it.
 */
package com.seldanix.ecommerce;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.zalderio.mcomm.adapter.CartCallback;
import com.zalderio.mcomm.database.NotificationService;
import com.zalderio.mcomm.fragments.AddAddressFragment;
import com.zalderio.mcomm.fragments.AddAddressListener;
import com.zalderio.mcomm.fragments.AddressListFragment;
import com.zalderio.mcomm.fragments.CartFragment;
import com.zalderio.mcomm.fragments.CheckoutInteractionListener;
import com.zalderio.mcomm.fragments.CheckoutListener;
import com.zalderio.mcomm.fragments.DescriptionFragment;
import com.zalderio.mcomm.fragments.OnAddressListener;
import com.zalderio.mcomm.fragments.OrderDetailFragment;
import com.zalderio.mcomm.fragments.OrderListFragment;
import com.zalderio.mcomm.fragments.OrderSuccessFragment;
import com.zalderio.mcomm.fragments.PaymentFragment;
import com.zalderio.mcomm.fragments.PaymentRedirectFragment;
import com.zalderio.mcomm.fragments.ProductImagesFragment;
import com.zalderio.mcomm.fragments.ProfileFragment;
import com.zalderio.mcomm.fragments.CartSelectionListener;
import com.zalderio.mcomm.fragments.WishlistFragment;
import com.zalderio.mcomm.fragments.CheckoutFragment;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CheckoutMethods;
import com.zalderio.mcomm.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends AppCompatActivity
        implements FragmentManager.OnBackStackChangedListener, CartCallback,
        AddAddressListener,
        OnAddressListener,
        CheckoutListener,
        CartSelectionListener,
        CheckoutInteractionListener {

    /**
     * Static, so one value is shared by every instance; while false, back on a payment redirect
     * screen shows that fragment's error dialog instead of navigating.
     */
    private static boolean backHandlingDisabled;

    /**
     * Read from the "singleView" intent extra; when true the toolbar shows a close icon and
     * handleBack finishes the activity instead of popping.
     */
    boolean singleView;
    String title;
    Toolbar toolbar;
    Context context;

    private String orderId;
    /**
     * Address chosen in the address list, held until the checkout screen is back on top, then
     * applied once and cleared.
     */
    private Address pendingData;

    private List<String> imageUrls = new ArrayList<>();
    private int imagePosition = 0;

    /**
     * Set by onPaymentResult; once it is non-empty, onBackPressed stops calling handleBack.
     */
    private String placedOrderId = null;

    /**
     * Handles the navType values handleIntentNavType does not: 1 product images, 3 description, 10
     * order detail, 7 address list; any other value, including the default 0, shows nothing.
     */
    private void navigateByType(int type) {
        switch (type) {
            case 1:
                imageUrls = getIntent().getStringArrayListExtra("imgUrls");
                imagePosition = getIntent().getIntExtra("position", 0);
                showFragment(ProductImagesFragment.newInstance(imageUrls, imagePosition));
                break;
            case 3:
                showFragment(DescriptionFragment.newInstance(getIntent().
                        getStringExtra("description")));
                break;
            case 10:
                orderId = getIntent().getStringExtra("order_id");
                // Present when the order was opened from a notification; that stored notification
                // is deleted before the order detail is shown.
                if (getIntent().getExtras().containsKey("notify_id")) {
                    NotificationService notificationService = new NotificationService(this);
                    notificationService.deleteNotification(getIntent().getLongExtra("notify_id", 0L));
                }
                showLoggedInFragment(OrderDetailFragment.newInstance(orderId));
                break;
            case 7:
                // Resets the selection flag so the address list opens in its normal mode;
                // onAddressEditRequested sets it to "1".
                AppUtils.savePreference(context, "selection", "0");
                showLoggedInFragment(AddressListFragment.newInstance());
                break;
            default:
                break;
        }
    }

    private void setupToolbar(Toolbar toolbar) {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The icon follows singleView, which onCreate reads before this runs.
        if (singleView) {
            toolbar.setNavigationIcon(R.drawable.close_icon);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
    }

    public static void setBackHandlingDisabled(boolean backHandlingDisabled) {
        NavigationActivity.backHandlingDisabled = backHandlingDisabled;
    }

    /**
     * Access 1002 needs both network and login; when either is missing it shows a toast or opens
     * Authentication, and this activity finishes rather than staying with an empty container.
     */
    private void showLoggedInFragment(Fragment fragment) {
        if (McommApplication.checkAccess(context, 1002)) {
            showFragment(fragment);
        } else {
            finish();
        }
    }

    private void removeFragmentIfAllowed(Fragment fragment) {
        // 1004 needs login only; the fragment is removed from the manager, which does nothing for
        // a fragment that was never added.
        if (McommApplication.checkAccess(context, 1004)) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Example: HomeCartListener sends navType 2, so the cart opens after the login-and-network
     * check; a missing extra gives 0 and falls through to navigateByType, which shows nothing.
     */
    private void handleIntentNavType() {
        if (getIntent() != null) {
            int navType = getIntent().getIntExtra("navType", 0);

            switch (navType) {
                case 2:
                    showLoggedInFragment(new CartFragment());
                    break;
                case 4:
                    showLoggedInFragment(new ProfileFragment());
                    break;
                case 5:
                    showLoggedInFragment(new WishlistFragment());
                    break;
                case 6:
                    showLoggedInFragment(new OrderListFragment());
                    break;
                default:
                    navigateByType(navType);
                    break;
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.header_logo);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
    }

    private FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }


    /**
     * Scans the back stack from bottom to top and returns the first entry whose name equals the
     * given class name, or -1. Example: stack [Cart, Checkout, AddressList] searched for Checkout
     * returns 1.
     */
    public int findFragmentIndex(FragmentManager fragmentManager, String name) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (name.equals(fragmentManager.getBackStackEntryAt(i).getName()))
                return i;
        }
        return -1;
    }


    // Listeners. A pushed screen is reported twice, the first time before it is in place, so the
    // change is handled once, after both reports.
    @Override
    public void onBackStackChanged() {
        toolbar.removeCallbacks(backStackUpdate);
        toolbar.post(backStackUpdate);
    }

    /**
     * Kept as a single field so removeCallbacks in onBackStackChanged can cancel the earlier post;
     * a new Runnable on each change could not be removed.
     */
    private final Runnable backStackUpdate = new Runnable() {
        @Override
        public void run() {
            updateForShownFragment();
        }
    };

    /**
     * Works on whatever is on top of the container after the back stack has settled.
     */
    private void updateForShownFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
            if (currentFragment != null) {
                if (currentFragment.getTag().equals(CheckoutFragment.class.getName())) {
                    // Set by onAddressSelected just before its pop, so the checkout screen
                    // receives the chosen address once it is on top again.
                    if (pendingData != null) {
                        ((CheckoutFragment) currentFragment).toggleDefaultAddress(pendingData);
                        pendingData = null;
                    }
                }
                // Order success and payment redirect screens get no navigation icon, so the
                // toolbar offers no way back from them.
                if (currentFragment.getTag().equalsIgnoreCase(OrderSuccessFragment.class.getName())
                        || (currentFragment.getTag().equalsIgnoreCase(PaymentRedirectFragment.class.getName()))) {
                    toolbar.setNavigationIcon(null);
                } else if (currentFragment.getTag().equals(CartFragment.class.getName())) {
                    ((CartFragment) currentFragment).fetchCart();
                } else {
                    // Replaces the listener set in setupToolbar; the cart branch leaves the icon
                    // and listener as they were.
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
                }
                McommApplication.notifyAction(getApplicationContext(), currentFragment.getClass()
                        .getSimpleName());
            }
        }
    }

    /**
     * The pop is handled asynchronously, so the address is stored first and applied in
     * updateForShownFragment after the pop.
     */
    @Override
    public void onAddressSelected(Address address) {
        pendingData = address;
        fragmentManager().popBackStack();
    }

    @Override
    public void onAddressAction(final Address data, final String type) {
        showLoggedInFragment(AddAddressFragment.newInstance(data, type));
    }

    @Override
    public void onItemSelected(CartDetails object) {
        showFragment(CheckoutFragment.newInstance(object));
    }

    @Override
    public void onCheckoutReady(final String cartId, final CheckoutMethods checkoutMethods) {
        showFragment(PaymentFragment.newInstance(cartId, checkoutMethods));
    }

    /**
     * Forwarded only while the cart is on top; otherwise the coupon result is dropped.
     */
    @Override
    public void applyCoupon(String code, String status) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment.getTag().equals(CartFragment.class.getName())) {
                ((CartFragment) currentFragment).handleCouponResult(code, status);
            }
        }
    }

    @Override
    public void onCheckoutComplete(final String orderId, final String url, final String paymentMethod) {
        showFragment(PaymentRedirectFragment.newInstance(orderId, url, paymentMethod));
    }

    @Override
    public void onPaymentResult(final String orderId, final boolean success) {
        // Stored before the success screen is shown, so back is disabled from here on.
        this.placedOrderId = orderId;
        showFragment(OrderSuccessFragment.newInstance(orderId, success));
    }

    /**
     * If a fragment of the same class is already on the stack, pops back to and including its
     * entry, then adds the new one on top. Example: stack [Cart, Checkout, AddressList] with a new
     * Checkout gives [Cart, Checkout]. The pop is queued before this commit, so it runs first.
     */
    protected void showFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = fragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(targetFragment.getClass().getName()) != null) {
            int index = findFragmentIndex(fragmentManager, targetFragment.getClass().getName());
            if (index != -1) {
                // Pop back to the existing entry, including it.
                if (fragmentManager.getBackStackEntryCount() > index)
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        // Uses add, not replace, so fragments lower in the stack stay in the container beneath the
        // new one.
        transaction.add(R.id.container, targetFragment, targetFragment.getClass().getName());
        transaction.addToBackStack(targetFragment.getClass().getName());
        // Commits even after the activity state is saved; such a transaction can be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAddressEditRequested(CartDetails cartDetails) {
        // Sets the "selection" preference read by McommApplication.getSelectionFlag; opening
        // navType 7 resets it to "0".
        AppUtils.savePreference(context, "selection", "1");
        showFragment(AddressListFragment.newInstance());
    }

    @Override
    public void onSelectionCleared() {

    }

    // Adding address implementation
    @Override
    public void onAddressSaved() {
        removeFragmentIfAllowed(AddressListFragment.newInstance());
        showLoggedInFragment(AddressListFragment.newInstance());
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * With one entry left, popping would empty the container, so the keyboard is hidden and the
     * activity finishes instead. Example: count 2 pops to 1; count 1 finishes.
     */
    public void handleBack() {
        if (singleView) {
            finish();
        } else if (fragmentManager().getBackStackEntryCount() > 1) {
            fragmentManager().popBackStack();
        } else {
            AppUtils.hideKeyboard(context);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        boolean paymentRedirect = currentFragment.getTag().equals(PaymentRedirectFragment.class.getName());
        // Once an order id is set by onPaymentResult and the screen is not a payment redirect, back
        // does nothing.
        if (!backHandlingDisabled & paymentRedirect) {
            ((PaymentRedirectFragment) currentFragment).showErrorDialog();
        } else if (TextUtils.isEmpty(placedOrderId))
            handleBack();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Listen for back stack changes
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Must be read before initToolbar, which picks the close or back icon from it.
        singleView = getIntent().getBooleanExtra("singleView", false);
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        // Set before initToolbar and handleIntentNavType, whose access checks and preference
        // writes use this field.
        context = this;
        initToolbar();
        handleIntentNavType();
    }


}
