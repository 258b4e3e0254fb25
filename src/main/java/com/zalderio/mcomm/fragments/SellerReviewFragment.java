/*
 * Shows one seller's details and reviews, and lets the user write a review. When access allows,
 * onCreateView requests the seller detail at once, so setSellerInfo, called through newInstance,
 * must run first. The response fills sellerDetails, sellerProducts and reviews and builds the
 * list. The write-review dialog collects a rating and a comment; submitReview checks them and
 * postReview sends them. An accepted answer adds a local review entry at the top and passes the
 * new rating totals on. Each request registers the fragment on the Otto bus, and each dataReceived
 * handler unregisters it.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.OnItemClickListener;
import com.zalderio.mcomm.adapter.OnReviewClickListener;
import com.zalderio.mcomm.adapter.SellerProfileAdapter;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.database.SellerInfoManager;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.SellerReviewResponse;
import com.zalderio.mcomm.model.ReviewEntry;
import com.zalderio.mcomm.model.SellerDetailsResponse;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.grid.GridMeasureLayoutManager;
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

public class SellerReviewFragment extends Fragment
        implements View.OnClickListener, OnItemClickListener, OnReviewClickListener {

    private static final String logTag = Logger.getTag(SellerReviewFragment.class);

    private RecyclerView reviewsList;

    /**
     * Created in setupReviewList and updated in place after a review is posted.
     */
    private SellerProfileAdapter reviewAdapter;

    /**
     * The whole detail response, handed to the adapter and to onViewAllReviews; it is null until
     * that response arrives.
     */
    private SellerDetailsResponse sellerDetails;

    private List<ProductSummary> sellerProducts;

    private Dialog loadingDialog;

    private FragmentInteractionListener listener;

    private Context context;

    private RelativeLayout reviewsHolder;

    /**
     * Shared with the adapter; a posted review is inserted at index 0 of this list.
     */
    private List<ReviewEntry> reviews;

    private SellerProfile seller;

    /**
     * Inputs of the write-review dialog, replaced each time the dialog is built.
     */
    private EditText commentInput;

    private RatingBar ratingInput;

    private TextInputLayout commentLayout;

    /**
     * reviewText holds the trimmed comment from the last submit; productId comes from newInstance
     * and is sent with the review.
     */
    private String reviewText, productId;

    /**
     * Package-visible so that ReviewDialogClickListener can dismiss it.
     */
    AlertDialog writeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_seller_properties, container, false);
        reviewsHolder = (RelativeLayout) view.findViewById(R.id.seller_reviews_holder);
        reviewsList = (RecyclerView) reviewsHolder.findViewById(R.id.recycle_list);
        // The request needs seller to be set already, since it sends the seller id.
        loadSellerDetail();
        return view;
    }

    /**
     * Show the write review dialog.
     */
    private void showWriteReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.seller_write_review, null);
        builder.setView(view);
        commentInput = (EditText) view.findViewById(R.id.comment);
        ratingInput = (RatingBar) view.findViewById(R.id.seller_rating);
        AppUtils.styleRatingBar(getResources(), ratingInput);
        commentLayout = (TextInputLayout) view.findViewById(R.id.comment_layout);
        // Both buttons get null listeners here; their real listeners are set after show().
        builder.setPositiveButton(getResources().getString(R.string.submit), null);
        builder.setNegativeButton(getResources().getString(R.string.forgot_cancel), null);
        writeDialog = builder.create();
        // getButton returns the buttons only once the dialog is shown, so the listener setup below
        // must follow show().
        writeDialog.show();
        Button posButton = writeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The tag is the constant that ReviewDialogClickListener switches on.
        posButton.setTag(DialogInterface.BUTTON_POSITIVE);
        // Replacing the button's own click handling keeps the dialog open on click, so a failed
        // check in submitReview leaves it on screen. It closes on a review response or on cancel.
        posButton.setOnClickListener(new ReviewDialogClickListener(this, writeDialog));
        posButton.setBackgroundResource(R.drawable.btn_background_pressed);
        Button negButton = writeDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negButton.setTag(DialogInterface.BUTTON_NEGATIVE);
        negButton.setOnClickListener(new ReviewDialogClickListener(this, writeDialog));
    }

    /**
     * Resets the list with new set of reviews.
     */
    private void setupReviewList() {
        // The holder becomes visible only after a successful detail response.
        reviewsHolder.setVisibility(View.VISIBLE);
        // Both the reviews and the full detail response go to the adapter, and the fragment itself
        // is handed over as the write-review and review-click listener.
        reviewAdapter = new SellerProfileAdapter(context, reviews, sellerDetails);
        reviewAdapter.setWriteReviewListener(this);
        reviewsList.setAdapter(reviewAdapter);
        reviewAdapter.setReviewClickListener(this);
        // One column, so the reviews stack in a single list.
        GridMeasureLayoutManager layoutManager = new GridMeasureLayoutManager(context, 1);
        reviewsList.setHasFixedSize(true);
        reviewsList.setLayoutManager(layoutManager);
    }

    /**
     * Create the SellerReviewFragment instance.
     *
     * @param profile
     *            The {@link SellerProfile} object.
     * @param id
     *            The product id.
     * @return {@link SellerReviewFragment}.
     */
    public static SellerReviewFragment newInstance(SellerProfile profile, String id) {
        SellerReviewFragment fragment = new SellerReviewFragment();
        fragment.setSellerInfo(profile, id);
        return fragment;
    }

    /**
     * Validate the entered rating and comment, then post the review.
     */
    final void submitReview() {
        // Old errors are cleared first, so a corrected field does not keep its previous message.
        commentInput.setError(null);
        reviewText = commentInput.getText().toString().trim();
        commentLayout.setErrorEnabled(false);
        // The rating is checked before the comment. A rating of 0 only shows a toast, while a
        // rating of 3 with the comment "  " trims to empty and marks the comment field instead.
        if (ratingInput.getRating() > 0) {
            if (!TextUtils.isEmpty(reviewText)) {
                postReview();
            } else {
                commentInput.requestFocus();
                commentLayout.setErrorEnabled(true);
                commentLayout.setError(getString(R.string.comment_error));
            }
        } else {
            AppUtils.showToast(context, getString(R.string.rating_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Send the request to the server for fetching the seller reviews.
     */
    private void loadSellerDetail() {
        // Without access nothing is requested, no loading dialog is made and the list stays
        // hidden.
        if (McommApplication.checkAccess(context, 1000)) {
            // This dialog is kept and shown again by postReview.
            loadingDialog = new LoadingDialogHelper(context).createLoadingDialog();
            // Registered before the call so that the response event reaches dataReceived.
            EventBusHolder.getBus().register(this);
            new ApiClient(context).getInstance().getApi().getSellerDetail(McommApplication.getStoreIdOrDefault(context), "1",
                    "seller_info", seller.getSellerId(),
                    new ResponseCallback<SellerDetailsResponse>());
        }
    }

    public void callSeller() {
        // Hands the seller's contact value, with the host activity, to AppUtils.openContact.
        AppUtils.openContact(getActivity(), seller.getContact());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement FragmentInteractionListener fails here with a
            // ClassCastException.
            listener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Notify the event listener about user action.
     *
     * @param id
     *            Identifier of view which initiated user action
     * @param data
     *            Data to be passed to the event listener
     */
    public void notifyListener(int id, Object data) {
        // The action is forwarded only while the fragment is attached and the access check for
        // 1000 passes.
        if (listener != null && McommApplication.checkAccess(context, 1000)) {
            listener.onFragmentAction(id, data);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's parent decides the case. Only a click inside recycle_list is
        // forwarded, with the product at that position; other parents are ignored.
        int viewId = ((View) view.getParent()).getId();
        switch (viewId) {
            case R.id.recycle_list:
                // sellerProducts holds the seller's products; it is null until the detail response
                // arrives.
                notifyListener(viewId, sellerProducts.get(position));
                break;
        }
    }

    /**
     * Submit the given rating and feedback to the server, react according to
     * the response.
     */
    public void postReview() {
        // Uses the same access check as loading. Without it the review is not sent and the write
        // dialog stays open.
        if (McommApplication.checkAccess(context, 1000)) {
            // Reuses the loading dialog created by loadSellerDetail.
            loadingDialog.show();
            EventBusHolder.getBus().register(this);
            Map<String, String> params = new HashMap<>();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "sellerreview");
            params.put("customer_id", McommApplication.getCustomerId(context));
            params.put("seller_id", String.valueOf(seller.getSellerId()));
            // submitReview has already trimmed reviewText and checked that it is non-empty.
            params.put("feedback", reviewText);
            params.put("product_id", productId);
            // The float rating is sent as text, so 4 stars become "4.0".
            params.put("ratings", String.valueOf(ratingInput.getRating()));
            new ApiClient(context).getInstance().getApi().writeSellerReview(params, new ResponseCallback<SellerReviewResponse>());
        }
    }

    /**
     * newInstance calls this before the fragment is attached, and onCreateView and postReview
     * depend on both values.
     */
    public void setSellerInfo(SellerProfile seller, String id) {
        this.seller = seller;
        productId = id;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Uses unregisterIfRegistered because a request may or may not be pending when the
        // fragment detaches.
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * Success handle method for ApiClient.getSellerDetail() call.
     *
     * @param response
     *            the {@link SellerDetailsResponse} json object.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void dataReceived(SellerDetailsResponse response) {
        // Unregistering first lets a later request register again. loadingDialog exists here
        // because loadSellerDetail created it before sending the request.
        EventBusHolder.getBus().unregister(this);
        String message = response.getMessage();
        loadingDialog.dismiss();
        // On failure only the message is logged, and the review list stays hidden.
        if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
            sellerDetails = response;
            sellerProducts = response.getSellerProducts();
            reviews = response.getReviews();
            // Runs after the three fields are set, because the adapter takes both reviews and
            // sellerDetails.
            setupReviewList();
        } else {
            Logger.log(logTag, message);
        }
    }

    /**
     * Success handle method for ApiClient.writeSellerReview() call.
     *
     * @param response
     *            the {@link SellerReviewResponse} json object.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void dataReceived(SellerReviewResponse response) {
        // Both dialogs close on any response, accepted or not.
        EventBusHolder.getBus().unregister(this);
        loadingDialog.dismiss();
        writeDialog.dismiss();
        String message = response.getMessage();
        if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
            AppUtils.showToast(context, message, Toast.LENGTH_LONG);
            // A toast shows whenever isAllowed passes, but the list and the stored rating change
            // only when success is also one.
            if (McommApplication.isOne(response.getSuccess())) {
                // The new review is built locally from the submitted values and the signed-in
                // customer's first and last name, joined by one space, instead of being fetched
                // again.
                ReviewEntry review = new ReviewEntry();
                CustomerInfo profile = McommApplication.getLoginObject(context);
                review.setCustomerName(profile.getFirstname() + " " + profile.getLastname());
                review.setFeedback(reviewText);
                review.setProductId(productId);
                review.setDate(AppUtils.getCurrentDate());
                review.setRating(String.valueOf(ratingInput.getRating()));
                SellerInfoManager database = new SellerInfoManager(context);
                // Passes the response's summary rating and ratings to the local seller store for
                // this seller id.
                database.updateSeller(seller.getSellerId(), response.getSummaryRating(), response.getRatings());
                ((Home) getActivity()).markRefreshOnResume();
                // Index 0 puts the new review at the top of the shared list before the adapter is
                // given the new totals.
                reviews.add(0, review);
                reviewAdapter.updateSellerInfo(response.getRatings(), response.getSummaryRating());
            }
        } else {
            Logger.log(logTag, message);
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
        // Both requests share this handler because Otto routes every String event here. On failure
        // the write dialog is left open, and only the loading dialog closes.
        EventBusHolder.getBus().unregister(this);
        loadingDialog.dismiss();
        // "unauthorized" in any letter case goes to handleUnauthorized; any other message shows as
        // a short toast.
        if (errorMsg.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, errorMsg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View view) {
        // Writing a review needs the access check for 1004. Viewing all reviews passes
        // sellerDetails, which stays null until the detail response arrives.
        switch (view.getId()) {
            case R.id.write_review:
                if (McommApplication.checkAccess(context, 1004)) {
                    showWriteReviewDialog();
                }
                break;
            case R.id.view_all_reviews:
                if (listener != null) {
                    listener.onViewAllReviews(sellerDetails);
                }
                break;
        }
    }
}
