package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.CartAdapter;
import com.zalderio.mcomm.database.CartManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.model.CartResponse;
import com.zalderio.mcomm.model.CartTotals;
import com.zalderio.mcomm.model.CartTotalsResponse;
import com.zalderio.mcomm.model.CartTotalsWithCountResponse;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class renders the cart view.
 *
 */
public class CartFragment extends Fragment implements View.OnClickListener, DialogClickListener {

    /**
     * Variable to hold the log tag for the class.
     */
    private static final String TAG = Logger.getTag(CartFragment.class);

    /**
     * Variable to hold the button instance for continue
     */
    private Button continueButton;
    /**
     * Variable to hold the button instance for update
     */
    private Button updateButton;
    /**
     * Variable to hold the textview instance for cart total amount
     */
    private TextView cartAmountView, totalItemsView;
    /**
     * Variable to hold the dialog instance for loading.
     */
    private Dialog loadingDialog;

    /**
     * Variable to hold the context of the class in order to perform UI updates.
     */
    private Context context;

    /**
     * Variable to hold the String instance for Currency Code
     */
    private String currencyCode;

    /**
     * Variable to hold the instance for listener
     */
    private CartSelectionListener listener;
    /**
     * Variable to hold the instance for selected position
     */
    private int selectedPosition;

    /**
     * Variable to hold the instance for selected item
     */
    private CartItem selectedItem;

    /**
     * Variable to hold the instance for list of items
     */
    List<CartItem> cartItems;

    /**
     * Variable to hold the instance for list of items from server
     */
    private List<CartItem> serverItems;

    /**
     * Variable to hold the true if the operation is deleting from cart
     */
    private boolean deleteMode = false;

    /**
     * Variable to hold the true if the operation is updating cart data
     */
    private boolean updateMode = false;

    /**
     * Variable to hold the instance of cart fetched from server
     */
    private CartDetails cart;

    /**
     * Variable to hold the instance of RelativeLayout for cart list view
     */
    private RelativeLayout cartListView;

    private RelativeLayout cartLayout;
    /**
     * Flag set when a cart item is out of stock or exceeds the available stock
     */
    private boolean stockError = false;

    /**
     * Variable to hold the instance of linearlayout for cart
     */
    private LinearLayout cartItemsLayout;
    /**
     * Variable to hold the instance of adapter for the cart.
     */
    private CartAdapter cartAdapter;
    /**
     * Variable to hold the instance of emptyview.
     */
    private TextView emptyView;
    /**
     * Variable to hold the cart database manager.
     */
    CartManager cartDatabase;
    /**
     * Quantity last picked in a row's number picker
     */
    float quantity;

    boolean isQuantityChanged;

    /**
     * SpannableString for total items
     */
    private SpannableString itemsText;
    /**
     * Recycler view for cart items
     */
    private RecyclerView recyclerView;
    /**
     * Variable to hold instance of dialog fragment
     */
    private ConfirmDialogFragment confirmDialog;
    /**
     * Variable to hold instance arguments value
     */
    private Bundle actionArgs;

    /**
     * View - onCreateView method.
     *
     * @param inflater Instance of LayoutInflater
     * @param container Instance of ViewGroup
     * @param savedInstanceState Instance of Bundle
     * @return Instance of View
     * @see Bundle
     * @see View
     * @see ViewGroup
     * @see LayoutInflater
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, null);
    }

    /**
     * View - post onCreateView method.
     *
     * @param view Instance of View
     * @param savedInstanceState Instance of Bundle
     * @see Bundle
     * @see View
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        bindViews();
        loadingDialog = new LoadingDialogHelper(context).createLoadingDialog();
        currencyCode = McommApplication.getCurrencySymbol(context);
        cartDatabase = new CartManager(context);
        // Pending quantity edits from a previous visit are cleared, so the stored positions match
        // the list that fetchCart will load.
        cartDatabase.clearCaches();

    }

    /**
     * View - onAttach method
     *
     * @param context Instance of Context
     * @see View
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (CartSelectionListener) activity;
        } catch (ClassCastException e) {
            // This is not reached when the context is not an Activity: activity then stays null,
            // and the null cast succeeds, leaving listener null.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * View - onDetach method.
     *
     * @see View
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * View - data Received method.
     *
     * @param response Instance of CartResponse
     * @see CartResponse
     */
    @Subscribe
    public void dataReceived(CartResponse response) {
        // Each request registers this fragment on the bus just before sending. Unregistering on
        // the first response means a later post of the same type is not delivered to this
        // fragment.
        EventBusHolder.getBus().unregister(this);
        loadingDialog.cancel();
        // The success value arrives as a string and is parsed with Integer.valueOf, which throws
        // on a non-numeric value.
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                cart = response.cart;
                AppUtils.savePreference(getActivity(), "cart_item_count", cart.getItemCount());
                AppUtils.savePreference(getActivity(), "cart_qoute_id", cart.getQuoteId());
                // In update mode the server list is kept apart from cartItems, so updateCartView
                // can copy only the changed rows into the existing list. The other modes replace
                // cartItems outright.
                if (updateMode) {
                    AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_LONG);
                    serverItems = response.cart.getItems();

                } else {
                    cartItems = response.cart.getItems();
                }


                // This reads cartItems, not the response list. In update mode it is the list from
                // an earlier load, which must already be non-null.
                if (!cartItems.isEmpty()) {
                    showTotals(cart);
                }


                updateCartView();
            } else if (updateMode) {
                AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_LONG);
            }
        } else {
            showEmptyCart();
            Logger.log(TAG, response.getMessage());
        }
    }

    /* View - data received for cart total response with item count.
    *   @param response Instance of CartTotalsWithCountResponse
    *   @see CartTotalsWithCountResponse
    */
    @Subscribe
    public void dataReceived(CartTotalsWithCountResponse response) {
        EventBusHolder.getBus().unregister(this);
        loadingDialog.cancel();
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_LONG);
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {

                CartTotals totals = response.totals;
                AppUtils.savePreference(getActivity(), "cart_item_count", totals.getItemCount());
                AppUtils.savePreference(getActivity(), "cart_qoute_id", totals.getQuoteId());
                showTotals(response.totals);
                updateCartView();
            }
        } else {
            Logger.log(TAG, response.getMessage());
        }
    }

    /* View - data received for cart total response.
    *   @param response Instance of CartTotalsResponse
    *   @see CartTotalsResponse
    */
    @Subscribe
    public void dataReceived(CartTotalsResponse response) {
        EventBusHolder.getBus().unregister(this);
        loadingDialog.cancel();
        String message = response.getMessage();
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            AppUtils.showToast(context, message, Toast.LENGTH_LONG);
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                showTotals(response.getTotals());
                cartAdapter.notifyDataSetChanged();
            }
        } else {
            Logger.log(TAG, message);
        }
    }

    /**
     * View - data Received method.
     *
     * @param message Instance of Response
     */
    @Subscribe
    public void dataReceived(String message) {
        loadingDialog.cancel();
        Logger.log(TAG, message);
        EventBusHolder.getBus().unregister(this);
        // The literal "unauthorized" message is routed to the application handler. Any other
        // message is shown and the parent is told to clear its selection.
        if (message.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
            listener.onSelectionCleared();
        }
    }

    /**
     * View - onClick method.
     *
     * @param view Instance of View
     * @see View
     */
    @Override
    public void onClick(View view) {
        // Only continue sets the tag to true below, so a dialog opened by any other click does not
        // proceed with the cart when declined.
        continueButton.setTag(false);
        switch (view.getId()) {
            case R.id.btn_continue:
                AppUtils.hideKeyboard(context);
                // When no updates are pending, the cart goes straight to the listener. Otherwise
                // the tag is set to true and the case falls through into the update confirmation
                // on purpose.
                if (updateButton.getVisibility() == View.GONE) {
                    notifyCartChanged(cart);
                    continueButton.setTag(false);
                    break;
                }
                // A true tag tells onNegativeClick that the dialog came from continue. Declining
                // the update then still proceeds with the cart.
                continueButton.setTag(true);
                // pending updates: ask for the update confirmation first

            case R.id.update:
                actionArgs = new Bundle();
                // 2001 marks the update confirmation and 2000 the delete confirmation.
                // onPositiveClick switches on these same values.
                actionArgs.putInt("key", 2001);
                showActionDialog(actionArgs);
                break;

            case R.id.cart_delete:
                // The position must be read from the row tag before the dialog opens, because
                // onPositiveClick deletes selectedItem.
                selectItem(view);
                actionArgs = new Bundle();
                actionArgs.putInt("key", 2000);
                showActionDialog(actionArgs);
                break;

            default:
                break;
        }
    }

    /**
     * Method to notify the reselection.
     *
     * @param request The instance of CartDetails
     * @see CartDetails
     */
    public void notifyCartChanged(CartDetails request) {
        if (listener != null) {
            listener.onItemSelected(request);
        }
    }

    /**
     * Method to do coupon button results.
     *
     * @param couponValue The instance of String
     */
    public void handleCouponResult(String couponValue, String errorValue) {
        // An error value of exactly "1" cancels the coupon. Any other value, including null,
        // applies couponValue.
        if ("1".equals(errorValue)) {
            cancelCoupon();
        } else {
            applyCoupon(couponValue);
        }
    }

    /**
     * Method - Interface for Dialog Click Listener.
     *
     * @param type The instance of type
     * @see int
     */
    @Override
    public void onPositiveClick(int type) {
        confirmDialog.dismiss();
        switch (type) {
            case 2000:
                // The mode flags tell the shared CartResponse handler how to apply the server
                // reply.
                deleteMode = true;
                deleteItem(selectedItem);
                break;

            case 2001:
                // A delete that was refused or never sent must not be applied in its place.
                deleteMode = false;
                updateMode = true;
                bulkUpdateCart();
                break;
            default:
                break;
        }

    }

    /**
     * Method - Interface for Dialog Click Listener.
     *
     * @param type The instance of type
     * @see int
     */
    @Override
    public void onNegativeClick(int type) {
        // getTag() is compared with Boolean true. bindViews sets the tag to false first, so it is
        // never null here.
        if (continueButton.getTag().equals(true)) {
            notifyCartChanged(cart);
            updateButton.setVisibility(View.GONE);
            continueButton.setTag(false);
        }
        confirmDialog.dismiss();
    }

    /**
     * Method to handle coupon button results.
     */
    private void applyCoupon(String couponValue) {

        if (McommApplication.checkAccess(context, 1000)) {
            loadingDialog.show();
            EventBusHolder.getBus().register(this);
            Map<String, String> params = new HashMap<>();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "apply_coupon");
            params.put("token", McommApplication.getCustomerToken(context));
            params.put("customer_id", McommApplication.getCustomerId(context));
            params.put("quote_id", McommApplication.getCartQuoteId(context));
            params.put("coupon_code", couponValue);
            new ApiClient(context).getInstance().getApi().coupon(params, new ResponseCallback<>());
        }

    }

    /**
     * Method to handle coupon button results.
     */
    private void cancelCoupon() {
        if (McommApplication.checkAccess(context, 1000)) {
            loadingDialog.show();
            EventBusHolder.getBus().register(this);
            Map<String, String> params = new HashMap<>();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "cancel_coupon");
            params.put("token", McommApplication.getCustomerToken(context));
            params.put("customer_id", McommApplication.getCustomerId(context));
            params.put("quote_id", McommApplication.getCartQuoteId(context));
            new ApiClient(context).getInstance().getApi().coupon(params, new ResponseCallback<>());
        }
    }

    /**
     * Method to bind views
     */
    private void bindViews() {
        View view = getView();
        if (view != null) {
            cartLayout = (RelativeLayout) view.findViewById(R.id.cart_layout);
            cartListView = (RelativeLayout) view.findViewById(R.id.cart_list_view);
            cartAmountView = (TextView) view.findViewById(R.id.cart_amount);
            emptyView = (TextView) view.findViewById(R.id.cartEmptyView);
            cartItemsLayout = (LinearLayout) view.findViewById(R.id.cart_items_layout);
            totalItemsView = (TextView) view.findViewById(R.id.total_cart_items);

            continueButton = (Button) view.findViewById(R.id.btn_continue);
            updateButton = (Button) view.findViewById(R.id.update);
        }
        // These calls run outside the null check. If the view is missing, the buttons stay unset
        // and these lines throw.
        updateButton.setVisibility(View.GONE);
        continueButton.setOnClickListener(this);
        continueButton.setTag(false);
        updateButton.setOnClickListener(this);
    }

    /**
     * Method for updating cart view
     */
    private void updateCartView() {
        if (deleteMode) {
            // Removes the row at selectedPosition from both the in-memory list and the cart
            // database. The two must stay index-aligned, because positions stored in the database
            // are later used as indexes into cartItems.
            cartItems.remove(selectedPosition);
            cartDatabase.removeAtPosition(selectedPosition);

            cartAdapter.notifyDataSetChanged();
            deleteMode = false;
            setButtonsVisibility(false);
        } else if (updateMode) {
            List<CartItem> updates = cartDatabase.getUpdates();
            for (int i = 0; i < updates.size(); i++) {
                // Each pending update stores its list position as the title string. For example, a
                // title of "3" means the fourth row of cartItems. A non-numeric title throws
                // NumberFormatException.
                int position = Integer.parseInt(updates.get(i).getTitle());
                // The local item is removed and reinserted at the same index, so the list keeps
                // its order while its stock, quantity and stock flag are taken from the server
                // copy at that index. This assumes serverItems has the same order and length as
                // cartItems.
                CartItem item = cartItems.remove(position);
                CartItem serverItem = serverItems.get(position);
                item.setStockQty(serverItem.getStockQty());
                item.setQty(serverItem.getQty());
                item.setInStock(serverItem.getInStock());
                // Clearing the selection stops the row from still showing as edited once the
                // server has accepted the change.
                item.setSelected(false);
                cartItems.add(position, item);
                cart.setItems(cartItems);
                cartAdapter.setCart(cart);
            }
            cartAdapter.notifyDataSetChanged();
            // The pending updates are cleared only after they have been applied. Clearing them
            // earlier would leave the loop above with nothing to copy.
            cartDatabase.clearCaches();
            updateMode = false;
            setButtonsVisibility(false);
        } else {
            if (!cartItems.isEmpty()) {
                recyclerView = (RecyclerView) cartListView.findViewById(R.id.recycle_list);
                cartItemsLayout.setVisibility(View.VISIBLE);
                cartAdapter = new CartAdapter(getActivity(), cart);
                recyclerView.setAdapter(cartAdapter);
                cartAdapter.setDeleteClickListener(this);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                cartAdapter.setQuantityChangeListener(new QuantityChangeListener(this));
            }
        }

        // The stock check runs in all three branches, so the continue button reflects the cart
        // after a delete, an update or a fresh load.
        checkItemStock();

        // After a delete removes the last item, the cart switches to the empty view.
        if (cartItems.isEmpty()) {
            showEmptyCart();
        }
    }

    /**
     * Checks whether any cart item is out of stock or exceeds the available stock
     */
    private void checkItemStock() {
        if (cart != null) {
            List<CartItem> items = cart.getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                CartItem item = items.get(i);
                // One out-of-stock item is enough to block continuing, so the loop stops there.
                // Otherwise the flag accumulates over every item whose quantity exceeds its stock.
                if (!item.getInStock()) {
                    stockError = true;
                    break;
                }
                stockError = stockError || isQuantityExceeded(item.getQty(), item.getStockQty());
            }
        }
        updateContinueVisibility();
    }

    /**
     * Checks for the exceeded qty
     *
     * @param qty      recieved qty
     * @param stockQty available qty
     * @return error true / false
     */
    private boolean isQuantityExceeded(String qty, String stockQty) {
        // The stock is truncated to a whole number before comparing. For example, qty "3" against
        // stock "2.9" compares 3 > 2, which is exceeded, while qty "2" against "2.9" is not.
        // Either string failing to parse throws NumberFormatException.
        return Float.parseFloat(qty) > (int) Float.parseFloat(stockQty);
    }

    /**
     * Updates continue visibility
     */
    private void updateContinueVisibility() {
        if (stockError) {
            String message = getString(R.string.cart_error_msg);
            Snackbar snackbar = Snackbar.make(cartLayout, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
            continueButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
        // The flag is reset after each use, so the next checkItemStock starts from false and an
        // earlier error does not hide the button again.
        stockError = false;
    }

    /**
     * Show the empty view.
     */
    private void showEmptyCart() {
        continueButton.setVisibility(View.GONE);
        cartListView.findViewById(R.id.recycle_list).setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        cartItemsLayout.setVisibility(View.GONE);
        emptyView.setText(getResources().getString(R.string.no_results_cart));
    }

    /**
     * Multiplies a price by the picked quantity and formats it
     *
     * @param price price value
     * @return formatted price
     */
    String convertPrice(String price) {
        // For example, quantity 2 and "10" give 20.0 before formatting.
        return AppUtils.formatAmount(Float.valueOf(quantity * Float.parseFloat(price)));
    }

    /**
     * Method to select item to delete or update
     *
     * @param view clicked view
     */
    private void selectItem(View view) {
        selectedPosition = Integer.parseInt(view.getTag().toString());
        selectedItem = cartItems.get(selectedPosition);
    }

    /**
     * Method for deleting cart item
     *
     * @param item selected item
     */
    private void deleteItem(CartItem item) {
        if (McommApplication.checkAccess(context, 1000)) {
            loadingDialog.show();
            EventBusHolder.getBus().register(this);

            // Only configurable products send their super attribute. All other types send an empty
            // string.
            String attributes = "";
            if (item.getTypeId().equalsIgnoreCase("configurable")) {
                attributes = item.getConfig().getBuyRequest().getFirst().toString();
            }

            new ApiClient(context).getInstance().getApi().deleteCart(
                    McommApplication.getStoreIdOrDefault(context),
                    "1",
                    McommApplication.getCustomerId(context),
                    McommApplication.getCustomerToken(context),
                    item.getEntityId(),
                    McommApplication.getCartQuoteId(context),
                    attributes, "",
                    "deletefromcart", new ResponseCallback<>());

        }
    }

    /**
     * Method for getting cart from server
     */
    public void fetchCart() {
        // A fresh load replaces the list, so a delete or update that was refused or never sent is
        // not applied to it.
        deleteMode = false;
        updateMode = false;
        if (McommApplication.checkAccess(context, 1000)) {
            loadingDialog.show();
            EventBusHolder.getBus().register(this);

            Map<String, String> params = new HashMap<>();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "cart_list");
            params.put("token", McommApplication.getCustomerToken(context));
            params.put("customer_id", McommApplication.getCustomerId(context));
            params.put("image_size", "700");
            new ApiClient(context).getInstance().getApi().getCartInfo(params, new ResponseCallback<>());
        }
    }

    /**
     * Method to build cart JsonArray
     *
     * @return JSONArray
     */
    private JSONArray buildCartJson() {
        List<CartItem> updates = cartDatabase.getUpdates();
        JSONArray cartArray = new JSONArray();
        int size = updates.size();
        for (int i = 0; i < size; i++) {
            // This uses the same position-in-title convention as updateCartView. The quantity sent
            // is the item's note value, not getQty.
            int position = Integer.parseInt(updates.get(i).getTitle());
            CartItem item = cartItems.get(position);
            JSONObject cartObj = new JSONObject();
            try {
                cartObj.put("product_id", item.getEntityId());
                cartObj.put("qty", item.getNote());
                if (item.getTypeId().equalsIgnoreCase("configurable")) {
                    cartObj.put("super_attribute", item.getConfig().getBuyRequest().getFirst().toString());
                }

                cartArray.put(cartObj);
            } catch (Exception ex) {
                Logger.logError("Exception:", ex.getMessage());
            }
        }
        return cartArray;
    }

    /**
     * Method to perform bulk cart update operation
     */
    private void bulkUpdateCart() {
        if (McommApplication.checkAccess(context, 1000)) {
            loadingDialog.show();
            EventBusHolder.getBus().register(this);

            Map<String, String> params = new HashMap<>();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "bulk_update_cart");
            params.put("token", McommApplication.getCustomerToken(context));
            params.put("customer_id", McommApplication.getCustomerId(context));

            params.put("quote_id", McommApplication.getCartQuoteId(context));
            params.put("detail", buildCartJson().toString());
            new ApiClient(context).getInstance().getApi().updateCart(params, new ResponseCallback<>());


        }

    }

    /**
     * Method to show confirmation alert
     *
     * @param args arguments
     */
    private void showActionDialog(Bundle args) {

        confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setArguments(args);
        confirmDialog.setTargetFragment(this, 0);
        confirmDialog.show(getFragmentManager(), "dialog");


    }


    /**
     * Method to show the cart totals
     *
     * @param totals instance of cart totals
     */

    private void showTotals(CartTotals totals) {

        Resources res = getResources();
        // One bold span object is set on two different spannables below.
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        Spannable text = new SpannableString(res.getString(R.string.cart_txt_total));
        text.setSpan(new ForegroundColorSpan(res.getColor(R.color.text_primary)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cartAmountView.setText(text);
        String amount = " " + AppUtils.formatPrice(currencyCode, totals.getGrandTotal());
        Spannable spannable = new SpannableString(amount);
        spannable.setSpan(boldSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.text_primary)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cartAmountView.append(spannable);

        itemsText = new SpannableString(res.getString(R.string.cart_txt_items));
        itemsText.setSpan(new ForegroundColorSpan(res.getColor(R.color.text_primary)), 0, itemsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalItemsView.setText(itemsText);
        String amounts = " " + totals.getItemCount();
        Spannable spannableItems = new SpannableString(amounts);
        spannableItems.setSpan(boldSpan, 0, spannableItems.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableItems.setSpan(new ForegroundColorSpan(res.getColor(R.color.text_primary)), 0, spannableItems.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Counts below 2, including 0, replace the label with the singular string before the count
        // is appended. For example, a count of "1" shows the singular label followed by " 1". A
        // non-numeric count throws NumberFormatException.
        if (Integer.parseInt(totals.getItemCount()) < 2) {
            itemsText = new SpannableString(res.getString(R.string.cart_txt_item));
            totalItemsView.setText(itemsText);
        }

        totalItemsView.append(spannableItems);

        // The shown totals are also copied into cart, so cart is passed on later with the same
        // figures the user sees.
        applyTotals(totals);
    }

    /**
     * Method to set the update button and the total
     *
     * @param quantityChanged value true or false
     */
    void setButtonsVisibility(boolean quantityChanged) {
        // The total is hidden whenever the update button may show. It only reappears when the
        // database holds no pending updates.
        updateButton.setVisibility(View.GONE);
        cartAmountView.setVisibility(View.GONE);
        if (quantityChanged) {

            updateButton.setVisibility(View.VISIBLE);

        } else {
            if (cartDatabase.hasUpdates()) {
                updateButton.setVisibility(View.VISIBLE);
            } else {
                updateButton.setVisibility(View.GONE);
                cartAmountView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Method for changes total model in cartDetails
     *
     * @param totals instance of cart details
     */
    private void applyTotals(CartTotals totals) {
        cart.setShippingAmount(totals.getShippingAmount());
        cart.setItemsQty(totals.getItemsQty());
        cart.setTax(totals.getTax());
        cart.setQuoteId(totals.getQuoteId());
        cart.setGrandTotal(totals.getGrandTotal());
        cart.setCouponCode(totals.getCouponCode());
        cart.setSubtotal(totals.getSubtotal());
        cart.setItemCount(totals.getItemCount());
        cart.setDiscount(totals.getDiscount());
    }

    /**
     * Method for adding deleted item in list
     *
     * @param item     selected item
     * @param position item position
     */
    void insertItem(CartItem item, int position) {
        cartItems.add(position, item);
        cart.setItems(cartItems);
        cartAdapter.notifyDataSetChanged();
    }

}
