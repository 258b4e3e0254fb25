package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.AccountListAdapter;
import com.zalderio.mcomm.adapter.AdapterType;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.ProductItem;
import com.zalderio.mcomm.model.ProductListResponse;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.DataTask;
import com.zalderio.mcomm.service.RequestType;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.service.TaskCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.ConfirmDialogFragment;
import com.zalderio.mcomm.views.DialogClickListener;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the {@link WishlistFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class WishlistFragment extends Fragment implements View.OnClickListener, TaskCallback , DialogClickListener  {

/** The LOG_TAG to represent the log information. */
    private static final String LOG_TAG = Logger.getTag(WishlistFragment.class);
    /** AlertDialog for displaying Loading Progress */
    private Dialog progressDialog;

    /** Text shown when the wishlist is empty. */
    private TextView emptyView;


 /** List view of the wishlist items. */
    private ListView listView;

    /** The context of the fragment. */
    Context context;

    /** The activity fragment listener. */
    private WishlistFragmentListener callbacks;
/** Object of ProductItem, has products details */
    List<ProductItem> wishlistItems;

/** Helper that shows and dismisses the loading dialog */
    private LoadingDialogHelper progressDialogHelper;

/** ConfirmDialog Instance */
    private ConfirmDialogFragment confirmDialog;
    /** The position of the item selected by the user. */
    private int selectedPosition;
/** AccountListAdapter Object for show wishlist products details */
    private AccountListAdapter adapter;

/** boolean value for delete action */
    private boolean deleteMode = false ;

/**
 * Hides the list view and shows empty view message.
 */
private void showEmptyView() {
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyView.setText(getResources().getString(R.string.no_results_wishlist));
}

 /**
 * Shows the list view and hides the empty view.
 */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

/**
 * Shows the result in list or shows empty view accordingly.
 */
private void refreshList() {
    // After a delete, only the local row is removed; the server list is not fetched again.
    if (deleteMode) {
        deleteMode = false ;
        wishlistItems.remove(selectedPosition);
        adapter.notifyDataSetChanged();
    } else if (!wishlistItems.isEmpty()) {
        showList();
        adapter = new AccountListAdapter(context, wishlistItems, AdapterType.WISHLIST);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        listView.setOnItemClickListener(new WishlistItemClickListener(this));
    }
    // Runs after either branch, so removing the last item also switches to the empty message.
    if (wishlistItems.isEmpty()) {
     showEmptyView();
    }
}

   /**
    * Binds views to the fragment.
    */
   private void bindViews() {
       View view = getView();
       if (view != null) {
           emptyView = (TextView) view.findViewById(R.id.emptyView);
           listView = (ListView) view.findViewById(R.id.listview);
       }
   }

    /**
     * Hides the progress bar once the response is received from the server.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialogHelper.dismissDialog(progressDialog);
        }
    }

/**
     * Shows the progress bar while waiting for a server response.
     */
    private void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = progressDialogHelper.createLoadingDialog();
        }
    }

/** Show the confirmation dialog to delete an item from the wishlist. */
private void showDeleteConfirm() {
    Bundle args = new Bundle();
    // Code 2002 tags this confirmation; onPositiveClick acts only on that code.
    args.putInt("key", 2002);
    confirmDialog = new ConfirmDialogFragment();
    confirmDialog.setArguments(args);
    // The target fragment lets the dialog report its clicks back to this fragment.
    confirmDialog.setTargetFragment(this, 0);
    confirmDialog.show(getFragmentManager(), "dialog");
}

/**
     * Instantiates a new wishlist fragment.
     */
    public WishlistFragment() {
    }

/**
     * The factory method to
     * create an instance of this fragment.
     *
     * @return A new instance of fragment  A WishlistFragment.
     */
    public static WishlistFragment newInstance() {
        return new WishlistFragment();
    }

    /**
     * Deletes an item from the wishlist on the server.
     * @param position position of the item in the wishlist
     */
    private void deleteItem(final int position) {
        if (McommApplication.checkAccess(context, 1000)) {
            showProgress();

            EventBusHolder.getBus().register(this);
            new ApiClient(context).getInstance().getApi().deleteWishlist(
                    McommApplication.getStoreIdOrDefault(context),
                    "1", McommApplication.getCustomerId(context),
                    McommApplication.getCustomerToken(context),
                    wishlistItems.get(position).getEntityId(), "delete_wishlist",
                    new ResponseCallback<>());
        }
    }

/**
     * Runs the wishlist update task for the item at the given position.
     * @param position position of the item in the wishlist
     */
    private void updateItem(final int position) {
        ProductItem product = wishlistItems.get(position);
        try {
            DataTask task = new DataTask(context, product.getEntityId(),
                    RequestType.WISHLIST_UPDATE);
            task.setCallback(this);
            task.start();

        } catch (Exception e) {
            hideProgress();
            Logger.log(LOG_TAG, e.getMessage());
        }
    }



/**
     * Loads the user's wishlist from the server.
     */
    public void loadWishlist() {
        if (McommApplication.checkAccess(context, 1000)) {
            showProgress();
            EventBusHolder.getBus().register(this);
            Map<String, String> postData = new HashMap<String, String>();
            postData.put("store_id", McommApplication.getStoreIdOrDefault(context));
            postData.put("website_id", "1");
            postData.put("action", "wishlist_list");
            postData.put("customer_id", McommApplication.getCustomerId(context));
            postData.put("token", McommApplication.getCustomerToken(context));
            new ApiClient(context).getInstance().getApi().getWishlist(
                    postData, new ResponseCallback<>());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    @Override
    public void onComplete() {
        hideProgress();
        showLoading();
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity myActivity = null;
        if (context instanceof Activity){
            myActivity = (Activity) context;
        }
        try {
            // A null or non-Activity context gives null callbacks, and every use of callbacks is
            // guarded by a null check.
            callbacks = (WishlistFragmentListener) myActivity;
        } catch (ClassCastException e) {
            // This is reached only when myActivity is not null, because casting null never throws.
            throw new ClassCastException(myActivity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        progressDialogHelper = new LoadingDialogHelper(context);
        bindViews();
    }

    @Override
    public void onError(String result) {
hideProgress();
    Logger.log("Exception:", result);
    }


    /**
     * Notifies the activity a wishlist item has been selected for navigation.
     *
     * @param fragmentToShow Identifies the fragment to be shown
     * @param value The selected wishlist item.
     */
    public void notifyItemSelected(String fragmentToShow, ProductItem value) {

        ProductSummary product = new ProductSummary(value);
        if (callbacks != null) {
            callbacks.onItemSelected(fragmentToShow, product);
        }
    }

    @Override
    public void onPositiveClick(int from) {
        if (from == 2002) {
            // deleteMode is set before the request so the reply is treated as a delete result.
            deleteMode = true;
            deleteItem(selectedPosition);
            confirmDialog.dismiss();
        }
    }

    /**
     * Tells the activity to show its loading state.
     */
    public void showLoading() {
        if (callbacks != null) {
            callbacks.setLoading(true);
        }
    }

    @Override
    public void onNegativeClick(int from) {
        deleteMode = false;
        confirmDialog.dismiss();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * Subscribes to the event when the server response has been received.
     *
     * @param response Holds product information received from the server.
     */
    @com.squareup.otto.Subscribe
    public void dataReceived(final ProductListResponse response) {
        EventBusHolder.getBus().unregister(this);
        hideProgress();

        if (McommApplication.isAllowed(response.getError(),
                response.getSuccess())) {
            // When deleteMode is false the full list from the server replaces the local one; the
            // final else can never run.
            if (!deleteMode) {
                wishlistItems = response.products;
                refreshList();
            } else if (deleteMode) {
                // After a delete the update task runs, and its onComplete removes the row at
                // selectedPosition; a reply whose success is not one deleted nothing.
                if (McommApplication.isOne(response.getSuccess())) {
                    updateItem(selectedPosition);
                }
                AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                refreshList();
            }
        } else {
            Logger.log(LOG_TAG, response.getMessage());
        }
    }

    /**
     * Catches server errors.
     *
     * @param response Holds status values.
     */
    @com.squareup.otto.Subscribe
    public void dataReceived(String response) {
        EventBusHolder.getBus().unregister(this);
        hideProgress();
        if (response.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, response, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_wish_delete) {
            if (McommApplication.checkAccess(context, 1003)) {
                // The delete icon's tag must hold the row position as text; a missing tag throws.
                selectedPosition = Integer.parseInt(v.getTag().toString());
                showDeleteConfirm();
            }
        }
    }
}
