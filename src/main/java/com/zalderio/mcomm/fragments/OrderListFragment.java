/*
 * Lists the customer's orders twenty per page and opens a tapped order in NavigationActivity.
 * onViewCreated shows a progress dialog and requests page 1. Pulling the SwipyRefreshLayout asks
 * for the next page until the server's total count is reached. Each reply is appended to orders.
 * updateList then either builds the adapter on page 1 or hands the grown list to the existing
 * adapter, and replies arrive through the Otto subscribers.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.AccountListAdapter;
import com.zalderio.mcomm.adapter.AdapterType;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.externallibraries.customrefresh.OnRefreshListener;
import com.zalderio.mcomm.externallibraries.customrefresh.SwipyRefreshLayout;
import com.zalderio.mcomm.model.OrderListResponse;
import com.zalderio.mcomm.model.OrderSummary;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends Fragment implements AdapterView.OnItemClickListener,
        OnRefreshListener {

    private static final String TAG = Logger.getTag(OrderListFragment.class);
    private View rootView;
    private Context context;
    private ListView listView;
    private TextView emptyView;
    private Intent detailIntent;
    /**
     * Created on page 1 only; later pages reuse it.
     */
    private AccountListAdapter adapter;
    /**
     * Accumulates every page received; it is created empty in onViewCreated before the first
     * fetch.
     */
    private List<OrderSummary> orders;
    private OrderSummary selectedOrder;
    private Dialog progressDialog;
    private LoadingDialogHelper progressHelper;
    /**
     * Page number of the latest request, starting at 1 and raised by onRefresh before each further
     * fetch.
     */
    private int page=1;
    /**
     * Total number of orders reported by the server; zero until the first successful reply.
     */
    private int totalCount;
    private SwipyRefreshLayout swipeLayout;

    public OrderListFragment() {

    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // Disabling the swipe layout stops any further page requests while there is nothing to
        // show.
        swipeLayout.setEnabled(false);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getResources().getString(R.string.no_results_orders));


    }

    private void updateList() {
        // Page 1 creates the adapter and sets the click listener; later pages pass the accumulated
        // orders to the existing adapter.
        if (page > 1) {
            adapter.setItems(orders);
            adapter.notifyDataSetChanged();
        } else {
            showList();
            adapter = new AccountListAdapter(context, orders, AdapterType.ORDERS);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        if (orders.isEmpty())
            showEmpty();
    }

    private void hideProgress() {

        progressHelper.dismissDialog(progressDialog);
    }

    private void initViews() {
        rootView = getView();
        if (rootView != null) {
            emptyView = (TextView) rootView.findViewById(R.id.emptyView);
            listView = (ListView) rootView.findViewById(R.id.listview);
            swipeLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_container);
        }
        swipeLayout.setOnRefreshListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    /*
    Fetch order list using api.
    */
    private void fetchOrders() {

        // When access fails no request is sent, so the progress dialog from onViewCreated and the
        // refresh indicator are closed here.
        if (McommApplication.checkAccess(context, 1000)) {
            EventBusHolder.getBus().register(OrderListFragment.this);
            Map<String, String> body = new HashMap<>();
            body.put("store_id", McommApplication.getStoreIdOrDefault(context));
            body.put("website_id", "1");
            body.put("action", "myorders_list");
            body.put("customer_id", McommApplication.getCustomerId(context));
            body.put("token", McommApplication.getCustomerToken(context));
            // The page number and the fixed limit of 20 must agree with the page * 20 check in
            // onRefresh.
            body.put("page", String.valueOf(page));
            body.put("limit", String.valueOf(20));
            new ApiClient(context).getInstance().getApi().getOrder(body, new ResponseCallback<OrderListResponse>());
        } else {
            hideProgress();
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_order, container, false);
    }

    /**
     * Load the next page when the list is pulled at its end
     */
    @Override
    public void onRefresh() {

        // There are no more pages once the count fits in the pages already loaded. For example,
        // with totalCount 45, page 2 gives 45 > 40, so page 3 is fetched; after that, 45 <= 60
        // shows the toast and disables pulling.
        if (totalCount <= page * 20) {

            AppUtils.showToast(context,
                    getString(R.string.no_more_order),
                    Toast.LENGTH_LONG);
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(false);

        } else {
            // On later pages the refresh indicator takes the place of the progress dialog, and the
            // reply handlers turn it off.
            swipeLayout.setRefreshing(true);
            page++;
            fetchOrders();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        progressHelper = new LoadingDialogHelper(context);
        // orders must exist before fetchOrders because replies append to it with addAll.
        orders = new ArrayList<OrderSummary>();
        initViews();
        // Only the first load shows the progress dialog, since fetchOrders does not create one.
        progressDialog = progressHelper.createLoadingDialog();
        fetchOrders();
    }

    /**Open order when an order item clicked from list*/
    public void openOrder(int position) {
        selectedOrder = orders.get(position);
        detailIntent = new Intent(context, NavigationActivity.class);
        // navType 10 and the order id are passed to NavigationActivity as intent extras.
        detailIntent.putExtra("navType", 10);
        detailIntent.putExtra("order_id", selectedOrder.getOrderId());
        startActivity(detailIntent);

    }

    @Subscribe
    public void dataReceived(OrderListResponse response) {
        hideProgress();
        EventBusHolder.getBus().unregister(OrderListFragment.this);
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            Logger.log(TAG, response.getMessage());
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                // totalCount is parsed from a string field, so a non-numeric value throws
                // NumberFormatException.
                totalCount = Integer.parseInt(response.totalCount);
                orders.addAll(response.orders);
            }
            // updateList also runs for an allowed reply that is not isOne, redrawing with the
            // orders already held.
            updateList();

        } else {
            Logger.log(TAG, response.getMessage());
        }
        // The refresh indicator is stopped whatever the reply was.
        swipeLayout.setRefreshing(false);

    }

    /**
     * Like the other fragments, this error path dismisses the progress dialog.
     */
    @Subscribe
    public void dataReceived(String error) {
        Logger.log(TAG, error);
        hideProgress();
        EventBusHolder.getBus().unregister(OrderListFragment.this);
        if (error.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
        }
        swipeLayout.setRefreshing(false);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        openOrder(position);
    }
}
