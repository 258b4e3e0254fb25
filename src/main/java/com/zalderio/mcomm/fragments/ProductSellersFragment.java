/*
 * Shows one product with a row for each seller offering it, and lets the user open a seller or add
 * that seller's offer to the cart. The product is set through newInstance before the view exists.
 * onCreateView replaces its seller list with the sellers held by SellerInfoManager and fills the
 * header, and onViewCreated then builds the rows. Each row and its cart icon carry the row index
 * as a tag, which AddToCartClickListener and SellerDetailClickListener use to find the seller
 * again in the product's list. Adding to the cart registers the fragment on the Otto bus, and both
 * dataReceived handlers unregister it when the response or error arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.database.SellerInfoManager;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ImageLoader;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.Home;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSellersFragment extends Fragment {

    /**
     * Shared with the click listeners, which read its seller list by row index; it must be set
     * before onCreateView reads it.
     */
    ProductDetail product;

    LinearLayout sellersList;

    TextView ratingCountView;

    TextView productNameView;

    ImageView productImage;

    private Context context;

    /**
     * Set in onViewCreated; addSellerRows needs it, so rows cannot be built before that point.
     */
    LayoutInflater inflater;

    /**
     * The host activity, cast in onAttach and cleared in onDetach; seller picks are forwarded only
     * while it is set.
     */
    private SellerSelectionListener listener;

    private RatingBar overallRating;

    private SellerInfoManager database;

    private LoadingDialogHelper loader;

    /**
     * Loading dialog for the current add-to-cart request, dismissed by either dataReceived
     * handler.
     */
    private Dialog dialog;

    /**
     * Create a new instance of the fragment.
     *
     * @param product
     *            The product object.
     * @return {@link ProductSellersFragment}
     */
    public static ProductSellersFragment newInstance(ProductDetail product) {
        ProductSellersFragment fragment = new ProductSellersFragment();
        fragment.setProduct(product);
        return fragment;
    }

    /**
     * Add the seller info rows into the list.
     * 
     * @param sellers
     *            The seller list.
     */
    private void addSellerRows(List<SellerProfile> sellers) {
        // The loop count comes from the argument, but each row reads its seller from the product's
        // own list at the same index; both callers pass that same list.
        int size = sellers.size();
        for (int index = 0; index < size; index++) {
            SellerProfile info = product.getSellerInfo().get(index);
            // Each row is wrapped in its own LinearLayout before it goes into sellersList.
            LinearLayout outerView = new LinearLayout(getActivity());
            // Inflated with a null parent, so the layout params on the row's root element are not
            // applied.
            View sellerRow = inflater.inflate(R.layout.row_sellers_info, null);
            TextView nameView = (TextView) sellerRow.findViewById(R.id.seller_name);
            TextView locationView = (TextView) sellerRow.findViewById(R.id.seller_location);
            TextView ratingCountView = (TextView) sellerRow.findViewById(R.id.seller_rating_count);
            TextView priceView = (TextView) sellerRow.findViewById(R.id.product_price);
            RatingBar ratingBar = (RatingBar) sellerRow.findViewById(R.id.seller_rating);
            ImageView addToCart = (ImageView) sellerRow.findViewById(R.id.cart);
            nameView.setText(info.getStoreTitle());
            // A state of "Ohio" and a country of "US" give "Ohio, US".
            locationView.setText(info.getState() + ", " + info.getCountry());
            ratingCountView.setText("(" + info.getRatings() + ")");
            // The summary rating arrives as text, and a value that is not a number makes
            // parseFloat throw NumberFormatException.
            ratingBar.setRating(Float.parseFloat(info.getSummaryRating()));
            AppUtils.styleRatingBar(getResources(), ratingBar);
            // The price text is the currency symbol followed by the tax-inclusive price, so "$"
            // and "12.50" give "$12.50".
            priceView.setText(McommApplication.getCurrencySymbol(getActivity()) + info.getFinalPriceWithTax());
            // The same index goes on the row and on its cart icon, so both listeners resolve the
            // same seller.
            sellerRow.setTag(index);
            addToCart.setTag(index);
            addToCart.setOnClickListener(new AddToCartClickListener(this));
            sellerRow.setOnClickListener(new SellerDetailClickListener(this));
            outerView.addView(sellerRow);
            sellersList.addView(outerView);
        }
    }

    private void dismissDialog() {
        // Skips a dialog that was never created or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is kept because addToCart and the bus handlers use it after the view is
        // built.
        context = getActivity();
        database = new SellerInfoManager(context);
        // Seller rows come from the local store and replace whatever list the product carried in.
        product.setSellerInfo(database.getProfileSellers());
        View view = inflater.inflate(R.layout.seller_list, container, false);
        productImage = (ImageView) view.findViewById(R.id.product_main_image);
        productNameView = (TextView) view.findViewById(R.id.productName);
        ratingCountView = (TextView) view.findViewById(R.id.ratings);
        sellersList = (LinearLayout) view.findViewById(R.id.sellers_list);
        overallRating = (RatingBar) view.findViewById(R.id.reviewallrating);
        // Uses the same parse rule as the seller rows, so a non-numeric summary rating throws
        // here.
        overallRating.setRating(Float.parseFloat(product.getSummaryRating()));
        AppUtils.styleRatingBar(getResources(), overallRating);
        loadImage(product.getImageUrl());
        productNameView.setText(product.getName());
        // Shows the total review count in parentheses, so 14 gives "(14)".
        ratingCountView.setText("(" + product.getTotalReviewsCount() + ")");

        return view;
    }

    /**
     * Remove and reload the seller list.
     */
    public void refreshSellers() {
        // Reads the store again, then clears the old rows before adding the new ones, so no row
        // appears twice.
        product.setSellerInfo(database.getProfileSellers());
        sellersList.removeAllViews();
        addSellerRows(product.getSellerInfo());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SellerSelectionListener fails here with a
            // ClassCastException when the fragment is attached.
            this.listener = (SellerSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMyAccountInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflater must be set before addSellerRows runs below.
        inflater = LayoutInflater.from(getActivity());
        addSellerRows(product.getSellerInfo());
    }

    /**
     * Notifies the host activity about the user action.
     *
     * @param seller
     *            The selected seller.
     */
    public void notifySellerSelected(SellerProfile seller, String productId) {
        // Nothing happens after onDetach has cleared the listener.
        if (listener != null) {
            listener.onSellerSelected(seller, productId);
        }
    }

    /**
     * Load the product image.
     *
     * @param url
     *            The image url.
     */
    protected void loadImage(String url) {

        // A null or empty URL leaves the image view untouched.
        if (url != null && !url.isEmpty()) {
            ImageLoader.load(getActivity(), url, productImage);
        }
    }

    /**
     * Sets the product object for the detail view.
     *
     * @param product
     *            {@link ProductDetail}
     */
    public void setProduct(ProductDetail product) {
        this.product = product;
    }

    protected void addToCart(String entityId) {
        // A new helper is made for each request, but dialog only gets a value when access is
        // granted.
        loader = new LoadingDialogHelper(context);
        Map<String, String> params = new HashMap<>();
        // Without access, no request is sent and the fragment is not registered on the bus.
        if (McommApplication.checkAccess(context, 1004)) {
            dialog = loader.createLoadingDialog();
            // Registering before the call lets the response event reach dataReceived. Each handler
            // unregisters again, so a later tap can register anew.
            EventBusHolder.getBus().register(this);
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "add_tocart");
            params.put("token", McommApplication.getCustomerToken(context));
            params.put("product_id", String.valueOf(entityId));
            params.put("customer_id", McommApplication.getCustomerId(context));
            // Each tap adds one unit.
            params.put("qty", "1");
            params.put("currencyCode", McommApplication.getCurrencyCode(context));
            new ApiClient(context).getInstance().getApi()
                    .addToCart(params, new ResponseCallback<CartCountResponse>());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        // unregisterIfRegistered is used because the fragment may detach with or without a request
        // still pending.
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * Retrofit success call back will be handled by this method.
     *
     * @param event
     *            the cart count response.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void dataReceived(CartCountResponse event) {
        // The dialog is closed and the bus registration dropped before the response is read,
        // whatever the outcome.
        dismissDialog();
        EventBusHolder.getBus().unregister(this);
        String message = event.getMessage();
        // A toast is shown whenever isAllowed passes, but the stored cart count changes only when
        // success is also one.
        if (McommApplication.isAllowed(event.getError(), event.getSuccess())) {
            AppUtils.showToast(context, message, Toast.LENGTH_LONG);
            if (McommApplication.isOne(event.getSuccess())) {
                String cartCount = event.getItemCount();
                // The new count is saved under "cart_item_count", and the host, which must be Home
                // for the cast below, redraws its cart count.
                AppUtils.savePreference(this.getActivity(), "cart_item_count", cartCount);
                ((Home) getActivity()).updateCartCount();
            }
        } else {
            // A rejected response is only logged under the app name, and the user sees nothing.
            Logger.log(context.getResources().getString(R.string.app_name), message);
        }
    }

    /**
     * Handles the api call failure.
     * 
     * @param errorMsg
     *            The failure message.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void dataReceived(String errorMsg) {
        dismissDialog();
        EventBusHolder.getBus().unregister(this);
        // "unauthorized" in any letter case goes to handleUnauthorized instead of being shown as a
        // toast.
        if (errorMsg.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, errorMsg, Toast.LENGTH_SHORT);
        }
    }
}
