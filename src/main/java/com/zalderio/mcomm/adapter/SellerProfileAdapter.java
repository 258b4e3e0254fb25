/*
 * Lays out a seller page in one RecyclerView: a profile header at position 0, one row per review
 * after it, and a footer with a view-all-reviews link and a horizontal strip of the seller's
 * products. getItemViewType picks the row kind from the position, onCreateViewHolder maps that
 * kind to a layout and holder, and onBindViewHolder dispatches on the holder class. The holders
 * read the adapter's context, seller, location and listener fields directly instead of receiving
 * copies.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalderio.mcomm.model.ReviewEntry;
import com.zalderio.mcomm.model.SellerDetailsResponse;
import com.zalderio.mcomm.model.SellerInfo;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * Adapter class used to set view for seller profile items.
 */
public class SellerProfileAdapter extends RecyclerView.Adapter {

	final Context context;

	/**
	 * Review entries shown between header and footer; when a seller is set, the list index is the
	 * adapter position minus one.
	 */
	private List reviews;

	/**
	 * Written by bindProfile as "state, country" and read by SellerProfileViewHolder when the
	 * location button opens the map.
	 */
	String location;

	private LayoutInflater inflater = null;

	SellerDetailsResponse seller;

	OnReviewClickListener reviewClickListener;

	/**
	 * Both differ from the default type 0 that super.getItemViewType returns, which marks review
	 * rows.
	 */
	private static int TYPE_PROFILE = 1;

	private static int TYPE_FOOTER = 2;

	View.OnClickListener writeReviewListener;

	public SellerProfileAdapter(Context context, List items, SellerDetailsResponse seller) {
		this.context = context;
		this.reviews = items;
		this.seller = seller;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindProfile(SellerProfileViewHolder vh) {
		final SellerInfo sellerInfo = seller.getSellerInfo();
		vh.name.setText(sellerInfo.getStoreTitle());
		location = sellerInfo.getState() + ", " + sellerInfo.getCountry();
		vh.location.setText(location);
		vh.ratings.setText(sellerInfo.getSummaryRating() + " " + context.getString(R.string.seller_ratings));
		vh.phone.setText(sellerInfo.getContact());
		vh.email.setText(sellerInfo.getEmail());
		vh.ratingBar.setRating(Float.parseFloat(sellerInfo.getRatings()));
		AppUtils.styleRatingBar(context.getResources(), vh.ratingBar);
		// Checks the response's own review list, not the adapter's reviews, to decide whether the
		// heading shows.
		if (seller.getReviews().isEmpty()) {
			vh.reviewsLabel.setVisibility(View.GONE);
		} else {
			vh.reviewsLabel.setVisibility(View.VISIBLE);
		}

		// The same placeholder drawable shows while loading, after a failed load and when the logo
		// URL is null; dontAnimate shows the result without a transition.
		Glide.with(context).load(sellerInfo.getStoreLogo()).error(R.drawable.seller_profile_placeholder)
				.fallback(R.drawable.seller_profile_placeholder).placeholder(R.drawable.seller_profile_placeholder).dontAnimate()
				.into(vh.profileImage);

		Glide.with(context).load(sellerInfo.getStoreBanner()).error(R.drawable.seller_banner_placeholder)
				.fallback(R.drawable.seller_banner_placeholder).centerCrop().placeholder(R.drawable.seller_banner_placeholder).dontAnimate()
				.into(vh.cover);

	}

	private void bindFooter(SellerFooterViewHolder vh) {
		final List products = seller.getSellerProducts();
		// The summary rating is read as a count: "7" shows the link and wires it to
		// writeReviewListener, while "5" or less hides it.
		final int count = AppUtils.toInt(this.seller.getSellerInfo().getSummaryRating());
		Logger.log("value", count + " value");
		if (count > 5) {
			vh.viewAllReviews.setVisibility(View.VISIBLE);
			vh.viewAllReviews.setOnClickListener(this.writeReviewListener);
		} else {
			vh.viewAllReviews.setVisibility(View.GONE);
		}
		if (!products.isEmpty()) {
			vh.productsHolder.setVisibility(View.VISIBLE);
			// A single horizontal row of product cards. A new ProductListAdapter is built on each
			// bind, and its clicks go through ProductClickForwarder to reviewClickListener.
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
					StaggeredGridLayoutManager.HORIZONTAL);
			vh.productsList.setHasFixedSize(true);
			vh.productsList.setLayoutManager(layoutManager);
			ProductListAdapter adapter = new ProductListAdapter(this.context, products, ProductViewType.NEW_PRODUCT);
			vh.productsList.setAdapter(adapter);
			adapter.setOnItemClickListener(new ProductClickForwarder(this));
			// The cast relies on the list's parent, productsLayout, being a RelativeLayout; the
			// height comes from the new_arrivals_height dimension.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.productsList.getLayoutParams();
			layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.new_arrivals_height);
			vh.productsList.setLayoutParams(layoutParams);
		} else {
			vh.productsHolder.setVisibility(View.GONE);
		}
	}

	private void bindReview(ReviewViewHolder vh, int i) {
		ReviewEntry reviewEntry = (ReviewEntry) reviews.get(i);
		// The reviewer line reads as the formatted date, the localized "by" word and the customer
		// name; the title is always hidden.
		vh.reviewer.setText(AppUtils.formatDate(reviewEntry.getDate(), false) + " "
				+ this.context.getString(R.string.by) + " " + reviewEntry.getCustomerName());
		vh.title.setVisibility(View.GONE);
		vh.description.setText(reviewEntry.getFeedback());
		vh.ratingBar.setRating(Float.parseFloat(reviewEntry.getRating()));
		AppUtils.styleRatingBar(context.getResources(), vh.ratingBar);
	}

	/**
	 * Return the number of reviews, plus the profile header and footer when a
	 * seller is set.
	 */
	@Override
	public int getItemCount() {
		// Example: three reviews with a seller give five rows: 0 profile, 1 to 3 reviews, 4
		// footer. Without a seller the count is just the reviews.
		int count = reviews.size();
		count = seller != null ? count + 2 : count;
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer sits at reviews.size() + 1, the slot after the last review when the header
		// holds position 0.
		if (position == 0 && seller != null) {
			return TYPE_PROFILE;
		} else if (position == reviews.size() + 1) {
			return TYPE_FOOTER;
		} else {
			return super.getItemViewType(position);
		}
	}

	/**
	 * Create the view
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		RecyclerView.ViewHolder vh;
		if (i == TYPE_PROFILE) {
			View v = inflater.inflate(R.layout.seller_profile, viewgroup, false);
			vh = new SellerProfileViewHolder(this, v);
		} else if (i == TYPE_FOOTER) {
			View v = inflater.inflate(R.layout.seller_profile_footer, viewgroup, false);
			vh = new SellerFooterViewHolder(this, v);
		} else {
			View v = inflater.inflate(R.layout.row_review_item, viewgroup, false);
			vh = new ReviewViewHolder(this, v);
		}

		return vh;
	}

	/**
	 * Set the item
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		if (viewholder instanceof ReviewViewHolder) {
			// Shifts past the header: position 2 binds reviews.get(1).
			i = this.seller != null ? i - 1 : i;
			bindReview((ReviewViewHolder) viewholder, i);
		} else if (viewholder instanceof SellerProfileViewHolder) {
			bindProfile((SellerProfileViewHolder) viewholder);
		} else if (viewholder instanceof SellerFooterViewHolder) {
			bindFooter((SellerFooterViewHolder) viewholder);
		}

	}

	/**
	 * Set this before rows are created. The profile holder copies it onto its button in its
	 * constructor, and bindFooter attaches it when the link is shown.
	 */
	public void setWriteReviewListener(View.OnClickListener writeReviewListener) {
		this.writeReviewListener = writeReviewListener;
	}

	public void setReviewClickListener(OnReviewClickListener reviewClickListener) {
		this.reviewClickListener = reviewClickListener;
	}

	/**
	 * Changes the seller info in place and redraws every row; seller must be non-null.
	 */
	public void updateSellerInfo(String ratings, String summaryRating) {
		seller.getSellerInfo().setRatings(ratings);
		seller.getSellerInfo().setSummaryRating(summaryRating);
		notifyDataSetChanged();
	}
}
