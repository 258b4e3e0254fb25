/*
 * Shows the customer's addresses in a list and lets the user pick, edit, add or delete one,
 * reporting each choice to the host activity through OnAddressListener. onViewCreated builds the
 * views and starts a fetch. Each fetch or delete registers the fragment on the Otto bus and then
 * sends an API request. The matching dataReceived overload unregisters the fragment and updates
 * the list. The deleteMode flag and selectedPosition, set through the edit and delete icons,
 * decide whether updateList rebuilds the adapter or removes a single row.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.AccountListAdapter;
import com.zalderio.mcomm.adapter.AdapterType;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.AddressListResponse;
import com.zalderio.mcomm.model.GenericResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.ConfirmDialogFragment;
import com.zalderio.mcomm.views.DialogClickListener;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List all account addresses.
 */
public class AddressListFragment extends Fragment implements View.OnClickListener, DialogClickListener {
    private static final String TAG = Logger.getTag(AddressListFragment.class);
    private View rootView;
    private Context context;
    private ListView listView;
    private TextView emptyView;
    private OnAddressListener listener;
    private Button addAddressButton;
    private LinearLayout headerLayout;
    private Dialog progressDialog;
    private LoadingDialogHelper progressHelper;
    /**
     * Index into addresses of the row whose edit or delete icon was last tapped, parsed from that
     * icon's tag in selectPosition.
     */
    private int selectedPosition;
    private AccountListAdapter adapter;
    private Address selectedAddress;
    private ConfirmDialogFragment confirmDialog;
    /**
     * Set when a delete is confirmed, so that updateList removes the row at selectedPosition
     * instead of building a new adapter; it is reset when the delete reply is not allowed.
     */
    boolean deleteMode = false;

    public AddressListFragment() {
    }

    private void initViews() {

        rootView = getView();
        if (rootView != null) {
            listView = (ListView) rootView.findViewById(R.id.listview);
            emptyView = (TextView) rootView.findViewById(R.id.emptyView);
            addAddressButton = (Button) rootView.findViewById(R.id.btn_del_new_addr);
            headerLayout = (LinearLayout) rootView.findViewById(R.id.header_myaddr);
        }
        headerLayout.setVisibility(View.GONE);
        addAddressButton.setOnClickListener(this);
        // fetchAddresses needs context and progressHelper, which onViewCreated assigns before
        // calling this method.
        fetchAddresses();
    }

    /**
     * Replaced by each successful list reply; the item click listener and selectPosition index it
     * by row position.
     */
    List<Address> addresses;

    private void updateList() {
        // A delete reply carries no list, so the removed row is dropped locally and the existing
        // adapter is refreshed; for example, deleting row 2 of 5 leaves 4 rows on screen.
        if (deleteMode) {
            showList();
            addresses.remove(selectedPosition);
            adapter.notifyDataSetChanged();

        } else {
            if (!addresses.isEmpty()) {
                showList();
                // The selection flag decides whether tapping a row picks that address; without it,
                // only the edit and delete icons react.
                boolean selectMode = McommApplication.getSelectionFlag(context);
                adapter = new AccountListAdapter(context, addresses, AdapterType.ADDRESS);
                adapter.setSelectMode(selectMode);
                listView.setAdapter(adapter);
                if (selectMode) {
                    listView.setOnItemClickListener(new AddressItemClickListener(this));
                }
                // Hands the fragment, as a View.OnClickListener, to the adapter; onClick expects
                // ic_edit and ic_delete views whose tag holds their row position.
                adapter.setItemClickListener(this);
            }
        }

        // Checked after both branches, so deleting the last remaining address also switches to the
        // empty message.
        if (addresses.isEmpty()) {
            showEmpty();
        }
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /*
    Method call when an item selected
    * */
    void notifyAddressSelected(Address address) {
        // Dropped silently while no activity is attached, because onDetach clears listener.
        if (listener != null) {
            listener.onAddressSelected(address);
        }
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getResources().getString(R.string.no_results_addr));


    }

    private void notifyEdit() {

        if (listener != null) {
            // Sends the address chosen by the last selectPosition call, together with the action
            // string add_update.
            listener.onAddressAction(selectedAddress, "add_update");
        }
    }

    private void dismissProgress() {

        progressHelper.dismissDialog(progressDialog);
    }

    /**
     * Show delete address dialog
     */
    private void showDeleteDialog() {
        Bundle bundle = new Bundle();
        // 2003 is the id that onPositiveClick compares against before it starts the delete.
        bundle.putInt("key", 2003);
        confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setArguments(bundle);
        confirmDialog.setTargetFragment(AddressListFragment.this, 0);
        confirmDialog.show(getFragmentManager(), "dialog");
    }

    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    /*
    * Fetch address list from Api
    * */
    private void fetchAddresses() {
        // When checkAccess refuses, nothing is sent and the bus is not registered.
        if (McommApplication.checkAccess(context, 1000)) {
            progressDialog = progressHelper.createLoadingDialog();
            // Registered before the request so that the reply event reaches dataReceived; each
            // handler unregisters when its reply arrives.
            EventBusHolder.getBus().register(AddressListFragment.this);
            Map<String, String> body = new HashMap<>();
            body.put("store_id", McommApplication.getStoreIdOrDefault(context));
            body.put("website_id", "1");
            body.put("action", "address_collection");
            body.put("customer_id", McommApplication.getCustomerId(context));
            body.put("token", McommApplication.getCustomerToken(context));

            new ApiClient(context).getInstance().getApi().getAddress(body, new ResponseCallback<AddressListResponse>());
        }
    }
/*
    Call delete address Api
 */
    private void deleteSelectedAddress() {
        if (McommApplication.checkAccess(context, 1000)) {
            progressDialog = progressHelper.createLoadingDialog();
            EventBusHolder.getBus().register(AddressListFragment.this);
            // selectedAddress was set by the delete icon's selectPosition call, made before the
            // confirm dialog was shown.
            String addressId = selectedAddress.getEntityId();
            new ApiClient(context).getInstance().getApi()
                    .deleteAddress(McommApplication.getStoreIdOrDefault(context), "1", McommApplication.getCustomerId(context),
                            McommApplication.getCustomerToken(context), addressId, "address_delete", new ResponseCallback<GenericResponse>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_address, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;
        try {
            // The host activity must implement OnAddressListener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            listener = (OnAddressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAddressListener");
        }
    }

    public void selectPosition(View view) {
        // The tapped view's tag must hold the row index as text. For example, tag "3" selects
        // addresses.get(3), while a non-numeric tag throws NumberFormatException.
        selectedPosition = Integer.parseInt(view.getTag()
                .toString());
        selectedAddress = addresses.get(selectedPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context and progressHelper are set before initViews because initViews fetches addresses
        // straight away.
        context = getActivity();
        progressHelper = new LoadingDialogHelper(context);
        initViews();
    }

    @Override
    public void onPositiveClick(int id) {
        // deleteMode is set before the request so that a successful reply makes updateList remove
        // the row rather than rebuild the list.
        if (id == 2003) {
            deleteMode = true;
            deleteSelectedAddress();
            confirmDialog.dismiss();

        }

    }

    @Override
    public void onNegativeClick(int id) {
        confirmDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Subscribe
    public void dataReceived(AddressListResponse response) {
        // A reply that is allowed but not isOne keeps the addresses already held and still calls
        // updateList.
        dismissProgress();
        EventBusHolder.getBus().unregister(AddressListFragment.this);
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                addresses = response.addresses;

            }
            updateList();
        }
        Logger.log(TAG, response.getMessage());

    }

    @Subscribe
    public void dataReceived(GenericResponse response) {
        EventBusHolder.getBus().unregister(AddressListFragment.this);
        dismissProgress();
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
            // The toast is shown for any allowed reply, but the row is removed only when isOne
            // accepts the success value.
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                updateList();
            }
        } else {
            deleteMode = false;
            Logger.log(TAG, response.getMessage());
        }
    }

    @Subscribe
    public void dataReceived(String error) {
        Logger.log(TAG, error);
        dismissProgress();
        EventBusHolder.getBus().unregister(AddressListFragment.this);
        // An unauthorized error is handed to the application; any other text is shown as a short
        // toast.
        if (error.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Adding passes whatever selectedAddress currently holds, which is the address an icon
            // last selected, or null if none was.
            case R.id.btn_del_new_addr:
                if (listener != null) {
                    listener.onAddressAction(selectedAddress, "add_address");
                }
                break;

            case R.id.ic_edit:

                selectPosition(view);
                notifyEdit();
                break;

            case R.id.ic_delete:

                selectPosition(view);
                showDeleteDialog();
                break;

        }

    }
}
