/*
 * Fetches one order by the id given to newInstance and shows it as a list. The list's header holds
 * the shipping address, methods, status, date and totals, and its rows hold the ordered items.
 * onCreate reads the id and the currency symbol. onViewCreated inflates the header and sends the
 * request, and the Otto subscriber binds the reply. bindOrder and bindTax depend on the order
 * field and on the header views found in initViews.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.AccountListAdapter;
import com.zalderio.mcomm.adapter.AdapterType;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.OrderDetail;
import com.zalderio.mcomm.model.OrderDetailResponse;
import com.zalderio.mcomm.model.OrderItem;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailFragment extends Fragment {

    private static final String TAG = Logger.getTag(OrderDetailFragment.class);
    private Context context;
    private TextView orderIdText;
    private TextView firstNameText;
    private TextView lastNameText;
    private String[] streetLines;
    private TextView streetText;
    private TextView cityText;
    private TextView countryText;
    private TextView stateText;
    private TextView postcodeText;
    private TextView phoneText;
    private TextView shipMethodText;
    private TextView paymentText;
    private TextView subTotalText;
    private TextView statusText;
    private TextView dateText;
    private TextView shippingChargeText;
    private TextView grandTotalText;
    private ListView itemsList;
    /**
     * Set in onCreate from the order_id argument; it is null when the arguments bundle is empty.
     */
    private String orderId;
    private List<OrderItem> items;
    private Dialog progressDialog;
    private LoadingDialogHelper progressHelper;
    /**
     * Set from a successful reply before bindOrder and bindTax read it.
     */
    private OrderDetail order;
    /**
     * Currency symbol from McommApplication, passed to every formatPrice call in this class.
     */
    private String currencyCode;
    /**
     * Extra views that are shown and hidden together with the discount and tax rows.
     */
    private View discountView, taxView;
    private LinearLayout discountLayout, taxLayout;
    private TextView discountText, taxText;

    /*
    Bind order response to view element.
    * */
    private void bindOrder() {
        orderIdText.setText(order.getOrderId());
        firstNameText.setText(order.getShippingAddress().getFirstname());
        lastNameText.setText(order.getShippingAddress().getLastname());
        streetLines = order.getShippingAddress().getStreet();
        for (String street : streetLines)
            streetText.setText(street);
        cityText.setText(order.getShippingAddress().getCity());
        countryText.setText(order.getShippingAddress().getCountryName());
        stateText.setText(order.getShippingAddress().getRegion());
        postcodeText.setText(order.getShippingAddress().getPostcode());
        phoneText.setText("T: " + order.getShippingAddress().getTelephone());
        statusText.setText(order.getStatus());
        dateText.setText(AppUtils.formatDate(order.getOrderDate(), true));
        subTotalText.setText(AppUtils.formatPrice(currencyCode, order.getSubAmount()));
        grandTotalText.setText(AppUtils.formatPrice(currencyCode, order.getGrandTotal()));
        shipMethodText.setText(order.getShippingMethod());
        paymentText.setText(order.getPaymentMethod());

        // A shipping amount that AppUtils.isZeroAmount treats as zero shows the free shipping
        // string instead of a price.
        String shipping = order.getShippingAmount();
        if (AppUtils.isZeroAmount(shipping))
            shippingChargeText.setText(getResources().getString(
                    R.string.free_shipping));
        else
            shippingChargeText.setText(AppUtils.formatPrice(currencyCode, shipping));

        String discount = order.getDiscountAmount();
        // The discount row appears only for a non-zero amount; both the layout and its companion
        // view are toggled so that neither is left visible alone.
        if (AppUtils.isZeroAmount(discount)) {

            discountView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);

        } else {
            discountView.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(AppUtils.formatPrice(currencyCode, discount));
        }

        // Tax follows the same rule, where zero hides the row, inside bindTax.
        bindTax();
        items = order.getItems();

        // Items are bound after the header fields, and the header stays above them as the list's
        // header view.
        itemsList.setAdapter(new AccountListAdapter(context,
                items,
                AdapterType.ORDER_ITEMS));
    }

    private void hideProgress() {

        progressHelper.dismissDialog(progressDialog);
    }

    /**
     * Stores the id as a string argument so that it survives fragment recreation; onCreate reads
     * it back.
     */
    public static OrderDetailFragment newInstance(String order_id) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("order_id", order_id);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {

        View rootView = getView();
        if (rootView != null) {
            itemsList = (ListView) rootView
                    .findViewById(R.id.listview);
        }

        // The header layout is inflated separately, with no parent, because it is attached to the
        // list below rather than to the fragment's root view.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.fragment_myorder_details, null);

        orderIdText = (TextView) header.findViewById(R.id.ordr_id_num);
        firstNameText = (TextView) header.findViewById(R.id.ordr_del_fname);
        lastNameText = (TextView) header.findViewById(R.id.ord_del_lname);
        streetText = (TextView) header.findViewById(R.id.ordr_del_st);
        cityText = (TextView) header.findViewById(R.id.ordr_del_city);
        countryText = (TextView) header.findViewById(R.id.ordr_del_ctry);
        stateText = (TextView) header.findViewById(R.id.ordr_del_state);
        postcodeText = (TextView) header.findViewById(R.id.ordr_del_post);
        phoneText = (TextView) header.findViewById(R.id.ordr_del_ph);
        shipMethodText = (TextView) header.findViewById(R.id.txt_ship_method);
        paymentText = (TextView) header.findViewById(R.id.txt_payment);
        subTotalText = (TextView) header.findViewById(R.id.txt_sub_tot);
        statusText = (TextView) header.findViewById(R.id.txt_status);
        dateText = (TextView) header.findViewById(R.id.txt_ordr_date);
        shippingChargeText = (TextView) header
                .findViewById(R.id.txt_shipping_charge);
        grandTotalText = (TextView) header.findViewById(R.id.txt_grand_total);
        discountLayout = (LinearLayout) header
                .findViewById(R.id.discount_layout);
        discountView = header.findViewById(R.id.view_discount);
        discountText = (TextView) header
                .findViewById(R.id.discount);
        taxLayout = (LinearLayout) header
                .findViewById(R.id.tax_layout);
        taxView = header.findViewById(R.id.view_tax);
        taxText = (TextView) header.findViewById(R.id.tax);
        // Added before bindOrder sets any adapter; on Android versions before KitKat, ListView
        // requires header views to be added before setAdapter.
        itemsList.addHeaderView(header);

    }

    /*Call  fetchOrderDetail api call.*/
    private void fetchOrderDetail() {
        // Without access, nothing is sent, the bus stays unregistered and the header fields stay
        // empty.
        if (McommApplication.checkAccess(context, 1000)) {

            progressDialog = progressHelper.createLoadingDialog();
            // Registered before the request so that the reply event reaches dataReceived.
            EventBusHolder.getBus().register(OrderDetailFragment.this);
            Map<String, String> body = new HashMap<>();
            body.put("store_id", McommApplication.getStoreIdOrDefault(context));
            body.put("website_id", "1");
            body.put("action", "myorder_detail");
            body.put("order_id", orderId);
            body.put("customer_id", McommApplication.getCustomerId(context));
            body.put("token", McommApplication.getCustomerToken(context));
            body.put("image_size", "700");
            new ApiClient(context).getInstance().getApi().getOrderDetail(body, new ResponseCallback<OrderDetailResponse>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview, container, false);
    }


    public void bindTax() {
        // A zero tax hides both the tax row and its companion view; otherwise the formatted tax is
        // shown.
        String tax = order.getTaxAmount();
        if (AppUtils.isZeroAmount(tax)) {

            taxLayout.setVisibility(View.GONE);
            taxView.setVisibility(View.GONE);
        } else {
            taxLayout.setVisibility(View.VISIBLE);
            taxView.setVisibility(View.VISIBLE);
            taxText.setText(AppUtils.formatPrice(currencyCode, tax));
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty bundle is taken to hold order_id, which newInstance always puts there.
        if (!getArguments().isEmpty()) {
            orderId = getArguments().getString("order_id");
        } else {
            orderId = null;
        }


        context = getActivity();
        // Read once here and reused by bindOrder and bindTax for all price formatting.
        currencyCode = McommApplication.getCurrencySymbol(context);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is taken again from the current activity before the helper and views that need
        // it are built.
        this.context = getActivity();

        progressHelper = new LoadingDialogHelper(context);
        initViews();
        // initViews runs first so that the header exists before a reply can be bound into it.
        fetchOrderDetail();


    }

    @Subscribe
    public void dataReceived(OrderDetailResponse response) {
        hideProgress();
        EventBusHolder.getBus().unregister(OrderDetailFragment.this);

        // An allowed isOne reply binds the order. An allowed reply that is not isOne shows the
        // server message and asks the host, which must be a NavigationActivity, to go back.
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                order = response.result;
                bindOrder();
            } else {
                AppUtils.showToast(context, response.getMessage(),
                        Toast.LENGTH_SHORT);
                ((NavigationActivity) getActivity()).handleBack();
            }

        }
        // The message is logged for every reply, including refused ones.
        Logger.log(TAG, response.getMessage());
    }


    @Subscribe
    public void dataReceived(String error) {
        hideProgress();
        Logger.log(TAG, error);

        EventBusHolder.getBus().unregister(OrderDetailFragment.this);

        if (error.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {

            AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
        }
    }
}
