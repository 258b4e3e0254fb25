/*
 * Lists all reviews of one seller ten at a time, loading more pages as the user scrolls.
 * onCreateView shows the store title and the count used for paging, then requests page 1. Each
 * response either replaces reviews (page 1) or appends to it, and showReviews attaches the adapter
 * and an InfiniteScrollListener on the first non-empty page. Through the ScrollListener callbacks,
 * onLoadMore shows the progress view, and onPageChanged hides it and loads the next page while
 * more remain. Each request registers the fragment on the bus, and each handler unregisters it.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.SellerProfileAdapter;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.ReviewEntry;
import com.zalderio.mcomm.model.ReviewsResponse;
import com.zalderio.mcomm.model.SellerDetailsResponse;
import com.zalderio.mcomm.model.SellerInfo;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.grid.GridMeasureLayoutManager;
import com.zalderio.mcomm.grid.InfiniteScrollListener;
import com.zalderio.mcomm.grid.ScrollListener;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SellerReviewsFragment extends Fragment implements ScrollListener {

    private static final String logTag = Logger.getTag(SellerReviewsFragment.class);

    private SellerDetailsResponse seller;

    LinearLayout progressView;

    /**
     * The 1-based number of the latest requested page, compared with totalReviews to stop paging.
     */
    private int pageNumber = 1;

    RecyclerView reviewList;

    List<ReviewEntry> reviews;

    private Dialog loadingDialog;

    Context context;

    TextView sellerNameView;

    TextView reviewCountView;

    /**
     * The upper bound for paging, parsed with AppUtils.toInt from the seller's summary rating
     * field.
     */
    int totalReviews;

    LoadingDialogHelper loader;

    /**
     * Create a new instance of the fragment.
     *
     * @param seller
     *            The seller details.
     * @return {@link SellerReviewsFragment}
     */
    public static SellerReviewsFragment newInstance(SellerDetailsResponse seller) {
        SellerReviewsFragment fragment = new SellerReviewsFragment();
        fragment.setSeller(seller);
        return fragment;
    }

    private void loadReviews() {
        // Registered for each request; both handlers unregister when their event arrives.
        EventBusHolder.getBus().register(this);
        // Only the first page gets a loading dialog; later pages rely on progressView.
        if (pageNumber == 1) {
            loadingDialog = loader.createLoadingDialog();
        }
        SellerInfo profile = seller.getSellerInfo();
        // Requests page pageNumber with 10 reviews per page, the same size that onPageChanged
        // multiplies by.
        new ApiClient(context).getInstance().getApi().getSellerReviews("sellerreview_list", profile.getSellerId(),
                McommApplication.getStoreIdOrDefault(context), "1", pageNumber,
                10, new ResponseCallback<ReviewsResponse>());
    }

    /**
     * Displays the given reviews in the list.
     *
     * @param sellerReviews
     *            The seller reviews list.
     */
    private void showReviews(List<ReviewEntry> sellerReviews) {
        // Once the list has its adapter, a later page is already in the list the adapter holds.
        // An empty first page leaves the list without one.
        if (reviewList.getAdapter() != null) {
            reviewList.getAdapter().notifyDataSetChanged();
        } else if (!sellerReviews.isEmpty()) {
            // The adapter and its one scroll listener are attached with the first page shown.
            SellerProfileAdapter adapter = new SellerProfileAdapter(context, sellerReviews, null);
            reviewList.setAdapter(adapter);
            final GridMeasureLayoutManager layoutManager = new GridMeasureLayoutManager(context, 1);
            reviewList.setHasFixedSize(true);
            reviewList.setLayoutManager(layoutManager);
            InfiniteScrollListener scrollListener = new InfiniteScrollListener(layoutManager, totalReviews);
            scrollListener.setLoadMoreListener(this);
            reviewList.addOnScrollListener(scrollListener);
        }
    }

    @Override public void onLoadMore() {
        // Only shows progress; the next request starts in onPageChanged.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_seller_reviews, container, false);
        reviewList = (RecyclerView) view.findViewById(R.id.recycle_list);
        sellerNameView = (TextView) view.findViewById(R.id.sellername);
        progressView = (LinearLayout) view.findViewById(R.id.progress_view);
        reviewCountView = (TextView) view.findViewById(R.id.seller_review_count);
        sellerNameView.setText(seller.getSellerInfo().getStoreTitle());
        totalReviews = AppUtils.toInt(seller.getSellerInfo().getSummaryRating());
        // A total of 23 shows "(23)".
        reviewCountView.setText("(" + totalReviews + ")");
        loader = new LoadingDialogHelper(context);
        loadReviews();
        return view;
    }

    @Override public void onPageChanged(int page) {
        // With 25 reviews: after page 1, 25 > 10 loads page 2; then 25 > 20 loads page 3; then 25
        // > 30 fails and paging stops.
        if (totalReviews > pageNumber * 10) {
            pageNumber++;
            progressView.setVisibility(View.GONE);
            loadReviews();
        }
    }

    public void setSeller(SellerDetailsResponse seller) {
        this.seller = seller;

    }

    @Override public void onFirstLoad() {
        progressView.setVisibility(View.GONE);
        AppUtils.showToast(context, getString(R.string.no_more_reviews), Toast.LENGTH_LONG);
    }

    /**
     * Success handle method for ApiClient.getSellerReviews() call.
     *
     * @param response
     *            the {@link ReviewsResponse} json object.
     */
    @Subscribe
    public void dataReceived(ReviewsResponse response) {
        EventBusHolder.getBus().unregister(this);
        // loadingDialog was created for page 1, and on later pages it is normally already closed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        String message = response.getMessage();
        if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
            if (McommApplication.isOne(response.getSuccess())) {
                // Page 1 takes the response list as reviews; later pages append to that same list,
                // which the adapter was given.
                if (pageNumber > 1) {
                    reviews.addAll(response.getReviews());
                } else {
                    reviews = response.getReviews();
                }
                showReviews(reviews);
            }
        } else {
            // A rejected response is only logged, and the list stays as it was.
            Logger.log(logTag, message);
        }
    }

    /**
     * Failure handle method for ApiClient.getSellerReviews() call.
     *
     * @param error
     *            The failure message.
     */
    @Subscribe
    public void dataReceived(String error) {
        EventBusHolder.getBus().unregister(this);
        // loader.dismissDialog gets the page-1 dialog. The progress view is hidden too, so a
        // failed later page does not leave it showing.
        loader.dismissDialog(loadingDialog);
        progressView.setVisibility(View.GONE);
        AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses unregisterIfRegistered because a request may still be pending when the fragment is
        // destroyed.
        EventBusHolder.unregisterIfRegistered(this);
    }
}
