/*
 * Shows a product's rating breakdown and reviews, and lets the customer write a review in a
 * sliding panel. onCreateView finds the views and binds the product given to newInstance. Pulling
 * the refresh layout loads further pages of five reviews, and the submit button validates the form
 * and posts the review. Replies arrive through the shared event bus: each request registers the
 * fragment, and every @Subscribe handler unregisters it. The panel's expand and collapse callbacks
 * swap the floating review button for the submit button, using a translate animation and
 * ButtonAnimationListener.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.externallibraries.customrefresh.OnRefreshListener;
import com.zalderio.mcomm.externallibraries.customrefresh.SwipyRefreshLayout;
import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.RatingCount;
import com.zalderio.mcomm.model.RatingSummaryResponse;
import com.zalderio.mcomm.model.ReviewItem;
import com.zalderio.mcomm.model.ReviewListResponse;
import com.zalderio.mcomm.model.ReviewSummary;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.Home;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * Review Fragment Class.
 *
 */
public class ReviewFragment extends Fragment implements View.OnClickListener, OnRefreshListener,
        SlidingUpPanelLayout.PanelSlideListener {

    /** Defines the log tag for this class. */
    private static final String logTag = Logger.getTag(ReviewFragment.class);

    /** Defines the sliding panel. */
    SlidingUpPanelLayout slidingPanel;

    /** Defines the fragment context. */
    private Context context;

    /** Defines the refresh layout. */
    private SwipyRefreshLayout refreshLayout;

    /** Defines the review button. */
    Button reviewButton;

    /** Defines Layout Inflater. */
    private LayoutInflater inflater;

    /** Defines the root layout. */
    private View rootView;

    /** Defines the rating row layout. */
    private View ratingRowView;

    /** Defines the product review list layout. */
    private LinearLayout reviewListLayout;

    /** Defines the rating list layout. */
    private LinearLayout ratingListLayout;

    /** Defines the submit review button. */
    Button writeReviewButton;

    /** Defines the rating bar of the review being written. */
    private RatingBar ratingInput;

    /** Defines the product title. */
    private TextView productTitleView;

    /** Defines the product review title. */
    private TextView productReviewTitleView;

    /** Defines the offer price text view. */
    private TextView offerPriceView;

    /** Defines the original price textview. */
    private TextView originalPriceView;

    /** Defines the final price textview. */
    private TextView finalPriceView;

    /** Defines the review title textview. */
    private TextView reviewTitleView;

    /** Defines the review by textview. */
    private TextView reviewByView;

    /** Defines the review description textview. */
    private TextView reviewDescriptionView;

    /** Defines the reviews list. */
    private List<ReviewItem> reviews;

    /** Defines the review list item layout. */
    private View reviewItemView;

    /** Defines the review rating bar. */
    private RatingBar reviewRatingBar;

    /** Defines the review count view. */
    private TextView reviewCountView;

    /** Defines the rating count view. */
    private TextView ratingCountView;

    /** Defines the product detail. */
    private ProductDetail product;

    /** Defines the review title edittext. */
    private EditText titleInput;

    /** Defines the review edit text. */
    private EditText commentInput;

    /** Loading Dialog. */
    private Dialog loadingDialog;

    /** Defines the loading dialog helper. */
    private LoadingDialogHelper dialogBuilder;

    /** Defines the text input layout for title. */
    private TextInputLayout titleLayout;

    /** Defines the text input layout for comment textview. */
    private TextInputLayout commentLayout;

    /** Defines the currency symbol. */
    private String currencySymbol;

    /** Defines the review comment. */
    private String reviewDescription;

    /** Defines the review title. */
    private String reviewTitle;

    /** Defines the page. */
    private int page = 1;

    /** Defines the review count. */
    private int reviewCount = 0;

    /** Defines the review count string. */
    private String reviewCountText;

    /**
     * newInstance calls this and then sets the product, which every binding method below
     * dereferences.
     */
    public ReviewFragment() {

    }

    /**
     * Binds the product data.
     */
    private void bindProductData() {
        // The total arrives as a string and is kept twice: as text for the labels, and parsed into
        // reviewCount, which onRefresh compares with page * 5. A non-numeric value throws
        // NumberFormatException here.
        reviewCountText = product.getTotalReviewsCount();
        reviewCount = Integer.parseInt(reviewCountText);
        /**
         * Product Title.
         */
        productTitleView.setText(product.getName());
        productReviewTitleView.setText(product.getName());
        /**
         * Product price.
         */
        originalPriceView.setText(AppUtils.formatPrice(currencySymbol, product.getRegularPrice()));
        finalPriceView.setText(AppUtils.formatPrice(currencySymbol, product.getFinalPrice()));
        /**
         * Review and rating count.
         */
        reviewCountView.setText("(" + reviewCountText + ")");
        ratingCountView.setText(reviewCountText);
        /**
         * Pricing Discount.
         */
        applyDiscount(product.getRegularPrice(), product.getFinalPrice());
        /**
         * Existing reviews.
         */
        showExistingReviews();
        /**
         * Rating breakdown.
         */
        if (Integer.parseInt(product.getTotalReviewsCount()) == 0) {
            // With zero reviews there is no breakdown to draw. Instead ExpandPanelRunnable opens
            // and locks the panel 10 ms later on this thread's looper, so the form shows at once.
            new Handler().postDelayed(new ExpandPanelRunnable(ReviewFragment.this), 10);
        } else {
            // Otherwise the five star rows are drawn, with the same total as each bar's maximum.
            showRatingBreakdown(product.getRatings(), product.getTotalReviewsCount());
        }
    }

    /**
     * shows the existing reviews.
     */
    private void showExistingReviews() {
        reviews = product.getReviews();
        int resultCount = reviews.size();
        if (!reviews.isEmpty()) {
            for (int i = 0; i < resultCount; i++) {
                // Reviews that came with the product are appended in list order (isLocal false).
                addReviewView(reviews.get(i), false);
            }
        }
    }

    /**
     * Add new custom review.
     */
    private void submitReview() {

        // When access check 1004 fails, this returns before registering on the bus or creating a
        // dialog, so nothing is left to undo.
        if (!McommApplication.checkAccess(context, 1004)) {
            return;
        }

        // Registering lets the RatingSummaryResponse or String handler below receive the reply;
        // each of them unregisters again.
        EventBusHolder.getBus().register(this);

        // The dialog is kept in loadingDialog so hideLoadingDialog can dismiss it when either
        // reply arrives.
        dialogBuilder = new LoadingDialogHelper(context);
        loadingDialog = dialogBuilder.createLoadingDialog();

        String customerName = McommApplication.getLoginFirstName(context);
        String productId = String.valueOf(product.getEntityId());

        // Title and description are the trimmed values validateAndSubmit stored just before
        // calling this. The rating is sent as a float string, so four stars become "4.0".
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("store_id", McommApplication.getStoreIdOrDefault(context));
        requestMap.put("website_id", "1");
        requestMap.put("action", "add_review");
        requestMap.put("token", McommApplication.getCustomerToken(context));
        requestMap.put("customer_id", McommApplication.getCustomerId(context));
        requestMap.put("product_id", productId);
        requestMap.put("customer_name", customerName);
        requestMap.put("review_title", reviewTitle);
        requestMap.put("review_description", reviewDescription);
        requestMap.put("rating",
                String.valueOf(ratingInput.getRating()));
        requestMap.put("review_status", "1");

        new ApiClient(context).getInstance().getApi()
                .addReview(requestMap, new ResponseCallback<>());
    }

    /**
     * Add local review to current list.
     */
    private void addLocalReview() {
        // Builds an item from the form values just submitted, so it can be shown without fetching
        // the list again.
        ReviewItem review = new ReviewItem();
        review.setTitle(reviewTitle);
        review.setAuthor(McommApplication.getLoginFirstName(context));
        review.setRating(String.valueOf(ratingInput.getRating()));
        review.setDetail(reviewDescription);

        Date now = new Date();
        // Today's date is formatted as yyyy-MM-dd in the default locale, then passed through
        // AppUtils.formatDate in addReviewView like server dates.
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        review.setDate(dateString);

        List<ReviewItem> existing = product.getReviews();
        // Inserted at index 0, so the product's list has the same order as the views, where the
        // new row is also placed first.
        existing.add(0, review);
        product.setReviews(existing);

        addReviewView(review, true);
    }

    /**
     * after submitting the review the panel slides down.
     */
    private void resetReviewPanel() {
        // Empties the form and zeroes the rating, then toggles the panel between collapsed and
        // expanded. Other states, such as anchored or hidden, are left alone. Nothing moves when
        // slidingPanel is null or access check 1002 fails.
        titleInput.getText().clear();
        commentInput.getText().clear();
        ratingInput.setRating(0);
        titleInput.requestFocus();
        if (slidingPanel != null && McommApplication.checkAccess(context, 1002)) {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Validates the review fields.
     */
    private void validateAndSubmit() {
        // Old errors are cleared first, so only the first failing check below shows one; the
        // checks run in the order rating, title, description.
        titleInput.setError(null);
        commentInput.setError(null);
        // The trimmed values go into fields that submitReview and addLocalReview read later, so a
        // title of only spaces counts as empty.
        reviewTitle = titleInput.getText().toString().trim();
        reviewDescription = commentInput.getText().toString().trim();
        commentLayout.setErrorEnabled(false);
        titleLayout.setErrorEnabled(false);

        // A rating of 0, the value resetReviewPanel leaves, fails here and only a toast is shown.
        if (ratingInput.getRating() > 0.0F) {
            if (!TextUtils.isEmpty(reviewTitle)) {
                if (!TextUtils.isEmpty(reviewDescription)) {
                    submitReview();

                } else {
                    commentInput.requestFocus();
                    commentLayout.setErrorEnabled(true);
                    commentLayout.setError(getString(R.string.comment_error));
                }

            } else {
                titleInput.requestFocus();
                titleLayout.setErrorEnabled(true);
                titleLayout.setError(getString(R.string.title_error));
            }

        } else {
            AppUtils.showToast(context, getString(R.string.rating_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * hides the loading dialog.
     */
    private void hideLoadingDialog() {
        // Does nothing when no dialog was created, as on the review-list path, or when it is
        // already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fragment Creator.
     *
     * @param productPostDetail the Product Post Details object.
     *
     * @return Returns the fragment.
     */
    public static ReviewFragment newInstance(final ProductDetail productPostDetail) {
        // The product is set before the fragment is attached, because onCreateView binds it
        // straight away.
        ReviewFragment reviewFragment = new ReviewFragment();
        reviewFragment.setProduct(productPostDetail);
        return reviewFragment;
    }

    /**
     * Applies product updates.
     */
    private void applyProductUpdate(ReviewSummary review) {
        // Copies the server's new total and summary rating into the product, so later checks, such
        // as the zero-review test in onPanelExpanded, see the new count.
        String totalReviews = review.getTotalReviewsCount();
        product.setTotalReviewsCount(totalReviews);
        product.setSummaryRating(review.getSummaryRating());

        reviewCountView.setText("(" + totalReviews + ")");
        ratingCountView.setText(totalReviews);

        product.setRatings(review.getRatings());
        // Redraws all five rating rows, with the new total as each bar's maximum.
        showRatingBreakdown(review.getRatings(), totalReviews);
        ((Home) getActivity()).markRefreshOnResume();

        reviewCountView.setText("(" + totalReviews + ")");
        ratingCountView.setText(totalReviews);
        // Updating reviewCount moves the paging limit in onRefresh. With 5 reviews and one added,
        // a pull on page 1 checks 6 <= 5, which fails, so page 2 is requested.
        reviewCount = Integer.parseInt(totalReviews);
    }

    /**
     * Adds one review to the list.
     *
     * @param reviewItem the review item
     * @param isLocal true if newly created.
     */
    private void addReviewView(ReviewItem reviewItem, boolean isLocal) {
        // Each row is inflated without a parent, and the shared row fields are overwritten on
        // every call, so after a loop they point only at the last row added.
        reviewItemView = inflater.inflate(R.layout.row_review_item, null);

        reviewTitleView = (TextView) reviewItemView.findViewById(R.id.reviewTitle);

        reviewByView = (TextView) reviewItemView.findViewById(R.id.reviewBy);

        reviewDescriptionView = (TextView) reviewItemView.findViewById(R.id.reviewDescription);
        reviewRatingBar = (RatingBar) reviewItemView.findViewById(R.id.reviewRating);
        // The line reads: formatted date, the localized "by" text and the author, separated by
        // spaces.
        reviewByView.setText(
                AppUtils.formatDate(reviewItem.getDate(), false) + " " + getString(R.string.by) + " " + reviewItem
                        .getAuthor());
        reviewTitleView.setText(reviewItem.getTitle());
        reviewDescriptionView.setText(reviewItem.getDetail());
        // The rating string must parse as a float, such as "4.0" from addLocalReview; anything
        // else throws NumberFormatException.
        reviewRatingBar.setRating(Float.parseFloat(reviewItem.getRating()));
        AppUtils.styleRatingBar(getResources(), reviewRatingBar);

        // New local reviews go to the top of the list; reviews from the server are appended at the
        // end.
        if (isLocal) {
            reviewListLayout.addView(reviewItemView, 0);
        } else {
            reviewListLayout.addView(reviewItemView);
        }
    }

    /**
     * Updates the review list.
     *
     * @param reviews the review item list.
     */
    private void showReviews(List<ReviewItem> reviews) {
        // Appends one page of reviews from a list reply after those already shown.
        int resultCount = reviews.size();
        if (!reviews.isEmpty()) {
            for (int i = 0; i < resultCount; i++) {
                addReviewView(reviews.get(i), false);
            }
        }
    }

    /**
     * Updates the rating list.
     *
     * @param ratings the rating list.
     *
     * @param totalCount total count of the review.
     */
    private void showRatingBreakdown(List<RatingCount> ratings, String totalCount) {
        // Old rows are removed first, so later calls, such as after a new review, replace the
        // breakdown instead of adding to it.
        ratingListLayout.removeAllViews();
        // Walks indexes 4 down to 0, so the list must hold at least five entries, and the entry at
        // index 4 is drawn first, at the top.
        for (int i = 4; i >= 0; i--) {
            ratingRowView = inflater.inflate(R.layout.rating_progress, null);
            TextView ratingCountTextView = (TextView) ratingRowView.findViewById(R.id.ratingCount);
            TextView ratingText = (TextView) ratingRowView.findViewById(R.id.ratingText);
            ratingText.setText(ratings.get(i).getStar() + " " + getString(R.string.stars));
            ratingCountTextView.setText(ratings.get(i).getCount());

            SeekBar seekBar = (SeekBar) ratingRowView.findViewById(R.id.ratingBar);
            /**
             * disable dragging by consuming dragging events.
             */
            seekBar.setOnTouchListener(new ConsumeTouchListener(ReviewFragment.this));
            // The bar's maximum is the total count and its progress is this star's count. With 10
            // reviews and 4 at this star, the bar is 40% full. Both strings must be integers.
            seekBar.setMax(Integer.parseInt(totalCount));
            seekBar.setProgress(Integer.parseInt(ratings.get(i).getCount()));
            ratingListLayout.addView(ratingRowView);
        }
    }

    /**
     * Fetches the reviews for the product and page.
     */
    private void fetchReviews() {
        // Registers before checking access, so a refused request unregisters again, stops the
        // spinner and leaves the page to be asked for on the next pull.
        EventBusHolder.getBus().register(this);
        String productId = String.valueOf(product.getEntityId());
        if (McommApplication.checkAccess(context, 1000)) {
            // Asks for one page of 5 reviews at the current page number, the same page size
            // onRefresh uses in page * 5.
            new ApiClient(context).getInstance().getApi()
                    .getReview(McommApplication.getStoreIdOrDefault(context), "1",
                            "reviews_list", productId, page,
                            5, new ResponseCallback<>());
        } else {
            EventBusHolder.getBus().unregister(this);
            refreshLayout.setRefreshing(false);
            page = page - 1;
        }
    }

    /**
     *
     * Sets Product detail.
     *
     * @param product the products reference.
     */
    private void setProduct(ProductDetail product) {
        this.product = product;
    }

    /**
     * Converts dp to pixels 
     * @param dp dp unit
     * @return real pixel 
     */
    public int dpToPx(int dp) {
        // Multiplies dp by the screen's horizontal dots per inch over the 160 dpi baseline, then
        // rounds. At 320 xdpi, 56 dp gives 320 / 160 * 56 = 112 px.
        return Math.round(getActivity().getResources().getDisplayMetrics().xdpi/(DisplayMetrics.DENSITY_DEFAULT)*dp);        
    }
    
    /** Initializes the views.*/
    private void initViews() {
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        reviewCountView = (TextView) rootView.findViewById(R.id.reviewCount);
        productTitleView = (TextView) rootView.findViewById(R.id.productTitle);
        productReviewTitleView = (TextView) rootView.findViewById(R.id.productReviewTitle);
        offerPriceView = (TextView) rootView.findViewById(R.id.offerPrice);
        originalPriceView = (TextView) rootView.findViewById(R.id.originalPrice);
        finalPriceView = (TextView) rootView.findViewById(R.id.finalPrice);
        ratingCountView = (TextView) rootView.findViewById(R.id.ratingCount);

        ratingListLayout = (LinearLayout) rootView.findViewById(R.id.ratingListView);
        reviewListLayout = (LinearLayout) rootView.findViewById(R.id.reviewListView);

        slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);

        reviewButton = (Button) rootView.findViewById(R.id.reviewButton);
        // Both buttons share this fragment's onClick, which tells them apart by id.
        reviewButton.setOnClickListener(this);

        writeReviewButton = (Button) rootView.findViewById(R.id.write_review);
        writeReviewButton.setOnClickListener(this);
        titleInput = (EditText) rootView.findViewById(R.id.title);
        commentInput = (EditText) rootView.findViewById(R.id.comment);
        ratingInput = (RatingBar) rootView.findViewById(R.id.seller_rating);
        AppUtils.styleRatingBar(getResources(), ratingInput);

        titleLayout = (TextInputLayout) rootView.findViewById(R.id.title_layout);
        commentLayout = (TextInputLayout) rootView.findViewById(R.id.comment_layout);
        // The panel callbacks below drive the button animation and the form's visibility.
        slidingPanel.setPanelSlideListener(this);

        // hide the input fields until the panel is expanded
        titleInput.setVisibility(View.INVISIBLE);
        commentInput.setVisibility(View.INVISIBLE);

        // Binding runs last because it writes to the views found above and reads currencySymbol,
        // which onCreateView sets before calling this.
        bindProductData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context must be set before initViews, since access checks, price formatting and the
        // later bus replies use it.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_review, container, false);
        // A separate inflater from the activity is kept for the review and rating rows built
        // later, outside this method.
        this.inflater = LayoutInflater.from(context);

        currencySymbol = McommApplication.getCurrencySymbol(context);
        initViews();

        return rootView;
    }

    @Override
    public void onRefresh() {

        // Each pull loads the next page unless the loaded pages already cover the total. With 12
        // reviews, page 1 checks 12 <= 5 and fetches page 2, and page 2 checks 12 <= 10 and
        // fetches page 3. Page 3 checks 12 <= 15, so the toast shows and pulling is disabled.
        if (reviewCount <= (page * 5)) {
            AppUtils.showToast(context, getString(R.string.no_reviews), Toast.LENGTH_LONG);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);

        } else {
            // Incremented before the request, because fetchReviews sends this value as the page to
            // ask for.
            page = page + 1;
            fetchReviews();
        }
    }

    /** Called when the panel is collapsed. */
    @Override
    public void onPanelCollapsed(View panel) {
        // The form fields are hidden whenever the panel closes, the same state initViews sets.
        titleInput.setVisibility(View.INVISIBLE);
        commentInput.setVisibility(View.INVISIBLE);
        // An attached animation means onPanelExpanded ran. Clearing it undoes
        // ButtonAnimationListener's swap and lets the next expansion animate again, since
        // onPanelExpanded starts one only when none is attached.
        if (null != reviewButton.getAnimation()) {
            reviewButton.getAnimation().cancel();
            reviewButton.setAnimation(null);
            this.reviewButton.setBackgroundColor(getResources().getColor(R.color.theme_color));
            reviewButton.setText(getString(R.string.write_review));
            reviewButton.setVisibility(View.VISIBLE);
            writeReviewButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Only logs the offset; no view follows the slide.
        Log.i(logTag, "onPanelSlide, offset " + slideOffset);
    }

    /**
     * @param regularPrice - original price
     * @param finalPrice - discounted price
     */
    protected void applyDiscount(String regularPrice, String finalPrice) {
        // If either price string fails to parse, or anything else throws, the error is only logged
        // and the offer and price views stay as they were.
        try {
            int discountPercentage = AppUtils
                    .getDiscountPercent(Float.parseFloat(regularPrice), Float.parseFloat(finalPrice));

            // A positive discount shows the percent label and strikes through the regular price.
            // Zero or less hides both the label and the regular price, leaving only the final
            // price.
            if (discountPercentage > 0) {
                offerPriceView.setVisibility(View.VISIBLE);
                offerPriceView.setText(
                        String.valueOf(discountPercentage) + getString(R.string.percentage_off));
                originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                offerPriceView.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage());
        }
    }

    /** Called when the panel is expanded. */
    @Override
    public void onPanelExpanded(View panel) {
        // Shows the form. For a product with no reviews it also disables the panel, so it stays
        // open until a successful submission re-enables it in the rating reply handler.
        titleInput.setVisibility(View.VISIBLE);
        commentInput.setVisibility(View.VISIBLE);
        if(Integer.parseInt(product.getTotalReviewsCount())==0){
            slidingPanel.setEnabled(false);
        }
        // Starts the move only when no animation is attached, so repeated expand callbacks do not
        // restart it.
        if (null == reviewButton.getAnimation()) {
            // The offsets are the distance from the review button to the submit button, plus 56 dp
            // down. With submit at y 800, review at y 1200 and 56 dp = 112 px, 800 + 112 - 1200 =
            // -288, a move of 288 px up.
            TranslateAnimation transAnim = new TranslateAnimation(
                    0,
                    writeReviewButton.getX()-reviewButton.getX(),
                    0,
                    writeReviewButton.getY()+dpToPx(56) -reviewButton.getY());
            transAnim.setRepeatMode(TranslateAnimation.ABSOLUTE);
            transAnim.setDuration(1000);
            // Fill-after keeps the button at its end position after the one-second move; the
            // listener then hides it and shows the submit button.
            transAnim.setFillAfter(true);
            transAnim.setAnimationListener(new ButtonAnimationListener(ReviewFragment.this));
            reviewButton.startAnimation(transAnim);
        }

    }

    /** Called when the panel is anchored. */
    @Override
    public void onPanelAnchored(View panel) {
        // The anchored and hidden states only log; resetReviewPanel also leaves them unchanged.
        Log.i(logTag, "onPanelAnchored");
    }

    /** Called when the panel is hidden. */
    @Override
    public void onPanelHidden(View panel) {
        Log.i(logTag, "onPanelHidden");

    }

    @Subscribe
    public void dataReceived(ReviewListResponse response) {
        // Stops the pull spinner and unregisters before checking the result, so a rejected reply
        // still ends the request. success must be an integer string, or Integer.valueOf throws.
        refreshLayout.setRefreshing(false);
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                // The new page is appended after the reviews already shown.
                showReviews(response.result.getReviews());
            }
        } else {
            Logger.logError(logTag, response.getMessage());
        }
    }

    @Subscribe
    public void dataReceived(RatingSummaryResponse response) {
        // Hides the dialog made in submitReview. The server message is toasted whenever isAllowed
        // passes, even if success is not one.
        EventBusHolder.getBus().unregister(this);
        hideLoadingDialog();
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_LONG);
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                // Re-enables the panel, which onPanelExpanded disables for a product with no
                // reviews, and collapses it so onPanelCollapsed restores the review button.
                slidingPanel.setEnabled(true);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                // Only review status 1 is added to the list and counts at once; any other status
                // leaves both as they were.
                if (Integer.parseInt(response.result.getReviewStatus()) == 1) {
                    addLocalReview();
                    applyProductUpdate(response.result);
                }
            }
        } else {
            Logger.logError(logTag, response.getMessage());
        }
    }


    @SuppressWarnings("unused")
    @Subscribe
    public void dataReceived(String error) {
        // Handles error strings for both requests, so it resets the pull spinner and the loading
        // dialog whichever request failed.
        refreshLayout.setRefreshing(false);
        hideLoadingDialog();
        EventBusHolder.getBus().unregister(this);
        // The match ignores case; any other text is shown as a short toast.
        if (error.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reviewButton:
                // Toggles the panel only while the button is not INVISIBLE.
                // ButtonAnimationListener makes it INVISIBLE when the expand animation ends.
                if (reviewButton.getVisibility() != View.INVISIBLE) {
                    resetReviewPanel();
                }
                break;
            case R.id.write_review:
                validateAndSubmit();
                break;
        }
    }
}
