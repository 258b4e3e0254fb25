/*
 * Shows one product's detail screen. onCreate resolves the product id from the arguments or from a
 * passed summary, onCreateView inflates the layout and fills in any summary data, and
 * onViewCreated requests the full details. Otto delivers each reply to the @Subscribe dataReceived
 * method matching its type. bindProduct binds the details reply to the views, sets up the image
 * strip, the option pager for configurable products and the seller data, and records a recent
 * view. Wishlist and cart replies update the icon, the local wishlist database and the saved cart
 * count; each handler dismisses the loading dialog and unregisters from the bus.
 */
package com.zalderio.mcomm.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.ProductListAdapter;
import com.zalderio.mcomm.adapter.ProductViewType;
import com.zalderio.mcomm.database.AttributeManager;
import com.zalderio.mcomm.database.RecentViewService;
import com.zalderio.mcomm.database.SellerInfoManager;
import com.zalderio.mcomm.database.WishlistManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.externallibraries.PagerSlidingTabStrip;
import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.model.CartCountResponse;
import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.ProductDetailResponse;
import com.zalderio.mcomm.model.ProductListResponse;
import com.zalderio.mcomm.model.ProductRecord;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * The type Product detail fragment.
 * 
 * @see AbstractProductDetailFragment
 */
public class ProductDetailFragment extends AbstractProductDetailFragment {

	/**
	 * Created in onCreate before any view work, so showSellerInfo and setSellers can rely on it
	 * being set.
	 */
	private SellerInfoManager sellerDatabase;


	/**
	 * Init views.
	 */
	private void initViews() {

		// Binds every view field from rootView, so it must run after inflation in onCreateView.
		cartCountView = (TextView) rootView.findViewById(R.id.cartCount);
		productNameView = (TextView) rootView.findViewById(R.id.productName);
		offerPriceView = (TextView) rootView.findViewById(R.id.offer_price);
		actualPriceView = (TextView) rootView.findViewById(R.id.actual_price);
		descriptionView = (TextView) rootView.findViewById(R.id.product_description);
		ratingsView = (TextView) rootView.findViewById(R.id.ratings);
		viewReviewView = (TextView) rootView.findViewById(R.id.view_review);
		ratingBar = (RatingBar) rootView.findViewById(R.id.reviewallrating);
		offerView = (TextView) rootView.findViewById(R.id.offer);
		productImageView = (ImageView) rootView.findViewById(R.id.product_main_image);
		stockTextView = (TextView) rootView.findViewById(R.id.stock_text);
		readMoreView = (TextView) rootView.findViewById(R.id.read_more);
		shareIcon = (ImageView) rootView.findViewById(R.id.product_share_icon);
		descriptionLayout = (RelativeLayout) rootView.findViewById(R.id.product_description_layout);
		deleteOptionsView = (TextView) rootView.findViewById(R.id.delete_options);
		wishlistIcon = (ImageView) rootView.findViewById(R.id.product_wishlist);
		buyNowButton = (Button) rootView.findViewById(R.id.buy_now_button);
		cartHolder = (LinearLayout) rootView.findViewById(R.id.cart_holder);
		buyNowHolder = (LinearLayout) rootView.findViewById(R.id.buynow_holder);
		imagesLayout = (RelativeLayout) rootView.findViewById(R.id.product_images);
		addCartButton = (Button) rootView.findViewById(R.id.add_cart);
		sellerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.seller_info);
		sellerNameView = (TextView) rootView.findViewById(R.id.seller_name);
		sellerLocationView = (TextView) rootView.findViewById(R.id.seller_location);
		sellerRatingBar = (RatingBar) rootView.findViewById(R.id.seller_rating);
		sellerRatingCountView = (TextView) rootView.findViewById(R.id.seller_rating_count);
		moreSellersView = (TextView) rootView.findViewById(R.id.no_of_sellers);

		// A summary passed through newInstance lets the name, prices, discount and image show
		// before the details request returns; newInstanceById leaves product null and skips this.
		if (null != product) {
			productNameView.setText(product.getName());

			showPrices("", product.getRegularPriceWithTax(), product.getFinalPriceWithTax());

			showDiscount(product.getRegularPriceWithTax(), product.getFinalPriceWithTax());

			loadImage(product.getImageUrl());
		}

		// An empty placeholder until dataReceived replaces it with the server's result.
		productDetail = new ProductDetail();
	}

	/**
	 * Every listener is this fragment. The method is private and only bindProduct calls it, so
	 * these views ignore taps until the details have loaded.
	 */
	private void bindClickListeners() {

		viewReviewView.setOnClickListener(this);
		productImageView.setOnClickListener(this);
		readMoreView.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		deleteOptionsView.setOnClickListener(this);
		wishlistIcon.setOnClickListener(this);
		buyNowHolder.setOnClickListener(this);
		cartHolder.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		moreSellersView.setOnClickListener(this);
		sellerNameView.setOnClickListener(this);

	}

	private void setupImagesRecycler() {
		// The adapter gets the image URLs and the starting imageIndex and reports item taps back
		// to this fragment.
		imagesAdapter = new ProductListAdapter(getActivity(), imageUrls, imageIndex, ProductViewType.IMAGES_LIST);
		imagesAdapter.setOnItemClickListener(this);
		imagesRecycler.setAdapter(imagesAdapter);


		// A single span with horizontal orientation gives one row that scrolls sideways.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

		imagesRecycler.setHasFixedSize(true);
		imagesRecycler.setLayoutManager(staggeredGridLayoutManager);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imagesRecycler.getLayoutParams();

		// The height comes from the product_image_height dimension, overriding the layout's value.
		params.height = getResources().getDimensionPixelSize(R.dimen.product_image_height);

		imagesRecycler.setLayoutParams(params);
	}

	/**
	 * Sets the static tab width of PagerSlidingTabStrip to half the screen width: a display 1080
	 * pixels wide gives 540.
	 */
	private void setTabStripWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		PagerSlidingTabStrip.tabWidth = size.x / 2;
	}

	private void dismissProgress() {

		// The dialog exists only once a request has been started, hence the null check.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Reads the seller last stored by setSellers. The card is filled only when that seller has an
	 * id and its show-profile flag is "1"; otherwise the holder is hidden. The summary rating
	 * string must parse as a float.
	 */
	private void showSellerInfo() {

		sellerInfo = sellerDatabase.getCurrentSeller();

		if (null != sellerInfo.getSellerId() && "1".equals(sellerInfo.getShowProfile())) {
			sellerInfoLayout.setVisibility(View.VISIBLE);
			sellerNameView.setText(sellerInfo.getStoreTitle());
			sellerRatingBar.setRating(Float.parseFloat(sellerInfo.getSummaryRating()));
			AppUtils.styleRatingBar(getResources(), sellerRatingBar);
			sellerLocationView.setText(sellerInfo.getState() + ", " + sellerInfo.getCountry());
			sellerRatingCountView.setText("(" + sellerInfo.getRatings() + ")");

			// The holder becomes clickable only when a seller is shown.
			rootView.findViewById(R.id.seller_info_holder).setOnClickListener(this);

		} else {
			rootView.findViewById(R.id.seller_info_holder).setVisibility(View.GONE);
		}

	}


	/**
	 * New instance product detail fragment.
	 * 
	 * @param product
	 *            the product
	 * @return the product detail fragment
	 */
	public static ProductDetailFragment newInstance(ProductSummary product) {

		// The summary is kept in a field, not in the arguments, so onCreate uses its entity id
		// only when no arguments were set.
		ProductDetailFragment fragment = new ProductDetailFragment();

		fragment.setProduct(product);

		return fragment;
	}

	/**
	 * Fills the screen from the details reply. The image strip gets the main image when the images
	 * list is empty, and it is hidden when its only entry equals the main image ignoring case, as
	 * ["a.jpg"] against "A.JPG". Sellers are stored before showReviewSummary runs, because
	 * showSellerInfo reads the current seller back from SellerInfoManager. Last, the product is
	 * saved as a recent view under its entity id.
	 */
	private void bindProduct(ProductDetail product) {

		productNameView.setText(product.getName());

		showPrices("", productDetail.getRegularPrice(), productDetail.getFinalPrice());

		showDiscount(product.getRegularPrice(), product.getFinalPrice());

		String mediumImage = product.getImageUrl();

		loadImage(mediumImage);

		imageUrls = product.getImages();

		if (imageUrls.isEmpty()) {
			imageUrls.add(mediumImage);
		}

		imagesRecycler = (RecyclerView) imagesLayout.findViewById(R.id.recycle_list);

		if (imageUrls.size() < 2 && !imageUrls.isEmpty() && imageUrls.get(0).equalsIgnoreCase(mediumImage)) {
			imagesRecycler.setVisibility(View.GONE);
			imagesLayout.setVisibility(View.GONE);
		} else {
			imagesRecycler.setVisibility(View.VISIBLE);
			imagesLayout.setVisibility(View.VISIBLE);
			setupImagesRecycler();
		}

		// Only configurable products get the option pager; setConfigurableOptions builds it from
		// the product's options.
		if (product.getTypeId().equalsIgnoreCase("configurable")) {
			rootView.findViewById(R.id.config_holder).setVisibility(View.VISIBLE);
			setConfigurableOptions(product.getEntityId(), product.getOptions());
		} else {
			rootView.findViewById(R.id.config_holder).setVisibility(View.GONE);
		}
		updateWishlistIcon(product.isWishlisted());

		showDescription(product.getDescription(), product.getShortDescription());

		showStock(productDetail.isSaleable());

		bindClickListeners();

		if (!productDetail.getSellerInfo().isEmpty()) {
			setSellers(productDetail.getSellerInfo());
		}

		showReviewSummary();

		new RecentViewService(context).saveRecentView(new ProductRecord(product), product.getEntityId());
	}

	/**
	 * Picks the active or inactive wishlist drawable; the Boolean is unboxed, so it must be
	 * non-null.
	 */
	private void updateWishlistIcon(Boolean isWishlisted) {
		if (isWishlisted) {
			wishlistIcon.setImageResource(R.drawable.ic_wishlist_active);
		} else {
			wishlistIcon.setImageResource(R.drawable.ic_wishlist_inactive);
		}
	}

	/**
	 * New instance of the product detail fragment for a product id.
	 * 
	 * @param productId
	 *            the product id
	 * @return the product detail fragment
	 */
	public static ProductDetailFragment newInstanceById(int productId) {

		ProductDetailFragment fragment = new ProductDetailFragment();

		Bundle args = new Bundle();
		args.putInt("product_id", productId);

		// Read back in onCreate under the same "product_id" key.
		fragment.setArguments(args);
		return fragment;
	}

	private void setProduct(ProductSummary product) {
		this.product = product;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The static tab width is updated before the layout and its tab strip are inflated.
		setTabStripWidth();

		rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);

		initViews();

		return rootView;
	}

	/**
	 * Shows the review rating and count, and the seller info if any.
	 */
	public void showReviewSummary() {

		// The summary rating string must parse as a float.
		ratingBar.setRating(Float.parseFloat(productDetail.getSummaryRating()));
		AppUtils.styleRatingBar(getResources(), ratingBar);
		ratingsView.setText("(" + productDetail.getTotalReviewsCount() + ")");

		// A count of exactly "0" invites the first review; any other value, null included, offers
		// to show the reviews.
		if ("0".equals(productDetail.getTotalReviewsCount())) {
			viewReviewView.setText(getResources().getString(R.string.first_review));
		} else {
			viewReviewView.setText(getResources().getString(R.string.see_reviews));
		}

		if (!productDetail.getSellerInfo().isEmpty()) {
			showSellerInfo();
		}

	}

	/**
	 * Sets option value.
	 * 
	 * @param position
	 *            the position
	 * @param variant
	 *            the variant
	 */
	public void setOptionValue(int position, ConfigurableAttribute variant) {

		String label = variant.getLabel();

		// Records the chosen config id in the slot for this tab; buildSuperAttributes later reads
		// every slot.
		selectedOptions[position] = variant.getConfigId();

		// Tab titles use at most two characters of the label: "Medium" becomes "Me" and "XL" stays
		// "XL".
		if (label.trim().length() > 2) {
			selectedOptionLabels[position] = label.substring(0, 2);
		} else {
			selectedOptionLabels[position] = label;
		}

		// Both the adapter and the strip are notified so the tab titles show the new labels.
		pagerAdapter.notifyDataSetChanged();
		tabStrip.notifyDataSetChanged();

		deleteOptionsView.setVisibility(View.VISIBLE);

		// Prices are rebuilt from the base prices plus this variant's price, not from the price
		// last shown, so changing an option does not add prices twice.
		showPrices(variant.getPrice(), productDetail.getRegularPrice(), productDetail.getFinalPrice());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host activity serves as the context for the managers and requests; all three
		// managers are created here, before any view or request needs them.
		context = getActivity();

		wishlistDatabase = new WishlistManager(context);

		variantDatabase = new AttributeManager(context);

		sellerDatabase = new SellerInfoManager(context);

		currencyCode = McommApplication.getCurrencySymbol(context);

		// Arguments from newInstanceById take priority. Otherwise the summary's entity id is used,
		// and with neither, productId stays 0.
		if (null != getArguments()) {
			productId = getArguments().getInt("product_id");
		} else if (null != product) {
			productId = product.getEntityId();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The request goes out only after initViews has bound the views that the reply handlers
		// write to.
		loadProductDetails(productId);
	}

	/**
	 * Sets sellers.
	 * 
	 * @param sellers
	 *            the sellers
	 */
	public void setSellers(List<SellerProfile> sellers) {

		// Clearing first leaves only this product's sellers stored. When there is more than one
		// profile seller, the link counts the rest: three sellers give "View 2 more sellers".
		// Otherwise the more-sellers holder is hidden.
		sellerDatabase.clearCaches();
		sellerDatabase.insertSellers(sellers);

		List<SellerProfile> profileSellers = sellerDatabase.getProfileSellers();

		if (null != profileSellers && profileSellers.size() > 1) {
			sellerInfoLayout.setVisibility(View.VISIBLE);
			moreSellersView.setText("View " + (profileSellers.size() - 1) + " more sellers");
		} else {
			rootView.findViewById(R.id.more_sellers_holder).setVisibility(View.GONE);
		}

	}

	public void reloadWishlistState() {

		// Rereads the wishlist flag from the local database by entity id, applies it to the model
		// and the icon, then asks the host to set its loading state.
		Boolean wishlisted = wishlistDatabase.isWishlisted(productDetail.getEntityId());

		productDetail.setWishlisted(wishlisted);

		updateWishlistIcon(wishlisted);

		if (null != listener) {
			listener.setLoading(true);
		}
	}

	/**
	 * Data received.
	 * 
	 * @param response
	 *            the response
	 */
	@com.squareup.otto.Subscribe
	public void dataReceived(ProductDetailResponse response) {
		// Dismissing the dialog and unregistering come first; loadProductDetails registers again
		// if a retry is sent.
		dismissProgress();
		EventBusHolder.getBus().unregister(this);

		if ( McommApplication.isAllowed(response.getError(),response.getSuccess())) {

			if (McommApplication.isOne(response.getSuccess())) {
				productDetail = response.result;

				bindProduct(productDetail);

			} else {
				// An allowed reply whose success is not one is retried once. After that retryCount
				// stays above 0, so later failures of this kind lead to nothing more.
				if (0 == retryCount) {
					loadProductDetails(productId);
					retryCount++;
				}
			}
		} else {
			Logger.logError(TAG, response.getMessage());
		}
	}

	/**
	 * Data received.
	 * 
	 * @param response
	 *            the response
	 */
	@com.squareup.otto.Subscribe
	public void dataReceived(ProductListResponse response) {
		dismissProgress();
		EventBusHolder.getBus().unregister(this);

		if (McommApplication.isAllowed(response.getError(),response.getSuccess())) {
			AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
			// A reply without an error whose success is not one changed nothing on the server.
			if (!McommApplication.isOne(response.getSuccess())) {
				return;
			}
			// The flag is toggled from its current value, since this one handler serves both
			// adding and removing.
			if (productDetail.isWishlisted()) {
				productDetail.setWishlisted(false);
				wishlistIcon.setImageResource(R.drawable.ic_wishlist_inactive);
			} else {
				productDetail.setWishlisted(true);
				wishlistIcon.setImageResource(R.drawable.ic_wishlist_active);
			}
			// Keeps the local database in line with the new state so reloadWishlistState reads it back
			// correctly.
			wishlistDatabase.setWishlisted(String.valueOf(productDetail.getEntityId()), productDetail.isWishlisted());

			if (null != listener) {
				// The host is told to set its loading state; a detached fragment has no listener
				// and skips this.
				listener.setLoading(true);
			}

		} else {
			Logger.logError(TAG, response.getMessage());
		}

	}

	/**
	 * Data received.
	 * 
	 * @param response
	 *            the response
	 */
	@com.squareup.otto.Subscribe
	public void dataReceived(CartCountResponse response) {
		dismissProgress();
		EventBusHolder.getBus().unregister(this);

		if (McommApplication.isAllowed(response.getError(),response.getSuccess())) {
			AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_LONG);
			if (McommApplication.isOne(response.getSuccess())) {

				// The new item count is saved under cart_item_count before the host is told the
				// cart changed.
				String cartCount = response.getItemCount();

				AppUtils.savePreference(getActivity(), "cart_item_count", cartCount);

				if (null != listener) {
					listener.onCartUpdated();
				}
			}
		} else {
			Logger.logError(TAG, response.getMessage());
		}

		// Runs whatever the reply's outcome and opens NavigationActivity with navType 2 when
		// shouldOpenCart is set.
		if (shouldOpenCart) {
			Intent intent = new Intent(context, NavigationActivity.class);
			intent.putExtra("navType", 2);
			startActivity(intent);
		}

	}

	@com.squareup.otto.Subscribe
	public void dataReceived(String error) {
		dismissProgress();
        Logger.logError(TAG, error);
        EventBusHolder.getBus().unregister(this);
		if (error.equalsIgnoreCase("unauthorized")) {
			  McommApplication.handleUnauthorized(context);
		} else {
			AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
		}
	}

}
