/*
 * Shows the cart's address summary, then sends the chosen billing and shipping address ids to the
 * server before payment, and reports results to the host through CheckoutInteractionListener. The
 * cart comes from newInstance, or from its JSON argument in onCreate when the system recreates the
 * fragment. onViewCreated wires the proceed button and fills the address list with a
 * CheckoutAdapter. Proceed runs validateAndProceed and then submitAddresses, which registers on
 * the Otto bus. On success the handlers store the checkout methods and call onCheckoutReady, while
 * the edit buttons ask the host to edit addresses and record which side toggleDefaultAddress
 * changes next.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.CheckoutAdapter;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CheckoutMethods;
import com.zalderio.mcomm.model.CheckoutMethodsResponse;
import com.zalderio.mcomm.model.OrderAddresses;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Checkout Fragment.
 * 
 * 
 */
public class CheckoutFragment extends Fragment implements View.OnClickListener {

    protected static final String logTag = Logger.getTag(CheckoutFragment.class);
    private Context context;
    private Button proceedButton;
    private View summaryView;
    private RelativeLayout summaryLayout;
    /**
     * Cart being checked out. newInstance sets it before onCreate, or onCreate rebuilds it from
     * the arguments.
     */
    private CartDetails cart;
    /**
     * Read from the cart in initViews.
     */
    private String quoteId;
    private String shippingAddressId;
    private String billingAddressId;
    private RecyclerView addressList;
    private CheckoutAdapter addressAdapter;
    private CheckoutInteractionListener listener;
    private Dialog loadingDialog;
    /**
     * Chooses which address toggleDefaultAddress updates: true for shipping, false for billing.
     * The edit and select clicks set it.
     */
    private boolean editingShipping = true;
    /**
     * Filled from an accepted response and passed to onCheckoutReady. It stays null until then.
     */
    private CheckoutMethods checkoutMethods;

    /**
     * The cart is kept in a field and also in the arguments, which the system gives back when it
     * recreates the fragment.
     */
    public static CheckoutFragment newInstance(final CartDetails cart) {
        CheckoutFragment fragment = new CheckoutFragment();
        fragment.setCart(cart);
        Bundle args = new Bundle();
        args.putString("cart", new Gson().toJson(cart));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the billing and shipping address ids from the cart and submits
     * them, or shows a message when no address is set.
     * 
     * @param summaryView summary view.
     */
    private void validateAndProceed(final View summaryView) {
        // With enabled set, both ids come from secondaryText. Otherwise billing uses primaryText
        // and shipping uses secondaryText. Example: with enabled false, primaryText "12" and
        // secondaryText "15", billing 12 and shipping 15 are submitted.
        if (cart.enabled) {
            billingAddressId = cart.secondaryText;
            shippingAddressId = cart.secondaryText;
        } else {
            billingAddressId = cart.primaryText;
            shippingAddressId = cart.secondaryText;
        }
        // The request is skipped only when both ids are empty. A single empty id is still
        // submitted.
        if (TextUtils.isEmpty(shippingAddressId)
                && TextUtils.isEmpty(billingAddressId)) {
            AppUtils.showToast(context,
                    getString(R.string.no_address),
                    Toast.LENGTH_LONG);
        } else {
            submitAddresses();
        }
    }

    /**
     * This function initializes the views and the address list.
     */
    private void initViews() {
        try {
            summaryView = getView();
            // cart must already be set here. A null cart throws, and the catch below only logs it,
            // leaving the screen without its list.
            quoteId = cart.getQuoteId();
            if (summaryView != null) {
                proceedButton = (Button) summaryView.findViewById(R.id.proceed_payment_btn);
                proceedButton.setOnClickListener(this);
                summaryLayout = (RelativeLayout) summaryView.findViewById(R.id.summary_view_layout);
            }
            setupAddressList();
        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        }
    }

    private void setCart(final CartDetails cart) {
        this.cart = cart;
    }

    private void setupAddressList() {
        // summaryLayout is set only when getView() returned a view. Otherwise this throws, and initViews
        // catches it.
        addressList = (RecyclerView) summaryLayout.findViewById(R.id.recycle_list);
        addressList.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(context);
        addressList.setLayoutManager(llm);
        addressAdapter =
                new CheckoutAdapter(context, cart);
        addressList.setAdapter(addressAdapter);
        // The adapter reports its clicks to onClick, which routes them by view id.
        addressAdapter.setClickListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkout, null);
    }

    public void submitAddresses() {
        // The dialog is created and shown before checkAccess. If access is refused, it is closed
        // again, as no request will dismiss it.
        loadingDialog = (new LoadingDialogHelper(context)).createLoadingDialog();
        loadingDialog.show();
        if (McommApplication.checkAccess(context, 1000)) {
            EventBusHolder.getBus().register(this);
            Map<String, String> addressApiParams =
                    new HashMap<>();
            addressApiParams.put("store_id", McommApplication.getStoreIdOrDefault(context));
            addressApiParams.put("website_id", "1");
            addressApiParams.put("action", "add_address_tocart");
            addressApiParams.put("token", McommApplication.getCustomerToken(context));
            addressApiParams.put("customer_id", McommApplication.getCustomerId(context));
            addressApiParams.put("quote_id", McommApplication.getCartQuoteId(context));
            addressApiParams.put("billing_address_id", billingAddressId);
            addressApiParams.put("shipping_address_id", shippingAddressId);
            new ApiClient(context).getInstance().getApi()
                    .addAddressCart(addressApiParams, new ResponseCallback<CheckoutMethodsResponse>());
        } else {
            loadingDialog.cancel();
        }
    }

    /**
     * Throws a ClassCastException when the host activity does not implement
     * CheckoutInteractionListener.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (CheckoutInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system recreated the fragment without newInstance. The
        // cart is then rebuilt with Gson from the JSON stored in the arguments.
        if (cart == null && getArguments() != null) {
            setCart(new Gson().fromJson(getArguments().getString("cart"), CartDetails.class));
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The views are looked up from getView() here, because getView() has a value only after the layout was
        // created.
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initViews();
    }

    /**
     * Marks the address as default for the side chosen by editingShipping, stores it on the cart's
     * order addresses, then redraws the list.
     */
    public void toggleDefaultAddress(final Address address) {
        OrderAddresses orderAddress =
                cart.getAddress();
        if (editingShipping) {
            address.setDefaultShipping(true);
            orderAddress.setShipping(address);
        } else {
            address.setDefaultBilling(true);
            orderAddress.setBilling(address);
        }
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * Passes control to the listener: 0 when checkout is ready, any other
     * value to edit the addresses.
     */
    public void proceedTo(final int action) {
        if (listener != null) {
            if (action == 0) {
                // Passes the cart's grand total string together with checkoutMethods.
                listener.onCheckoutReady(cart.getGrandTotal(), checkoutMethods);
            } else {
                listener.onAddressEditRequested(cart);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @com.squareup.otto.Subscribe
    public void dataReceived(final CheckoutMethodsResponse response) {
        // Unregistering here ends this request's subscription. Later bus events of these types are
        // not delivered until submitAddresses registers again.
        EventBusHolder.getBus().unregister(this);
        loadingDialog.cancel();
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            // The response passed isAllowed but success is not one, so the server's message is
            // shown instead of proceeding.
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                checkoutMethods = response.getCheckout();
                proceedTo(0);
            } else {
                AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            // A rejected response only logs its message, and the user stays on this screen.
            Logger.log(logTag, response.getMessage());
        }
    }

    @com.squareup.otto.Subscribe
    public void dataReceived(final String errorresponse) {
        EventBusHolder.getBus().unregister(this);
        loadingDialog.cancel();
        // An unauthorized error, in any letter case, is handed to the application. Other errors
        // are shown as a toast.
        if (errorresponse.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, errorresponse, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.proceed_payment_btn:
            View summaryLayout = (View) view.getParent().getParent();
            validateAndProceed(summaryLayout);
            break;
        case R.id.bill_edit:
        case R.id.select_bill_address:
            // The billing buttons clear editingShipping, so the next toggleDefaultAddress sets the
            // billing address.
            proceedTo(1);
            editingShipping = false;
            break;
        case R.id.select_ship_address:
        case R.id.address_ship_edit:
            // The shipping buttons set the flag again, so the next toggleDefaultAddress sets the
            // shipping address.
            proceedTo(1);
            editingShipping = true;
            break;
        }
    }
}
