/*
 * Holds one review row's title, reviewer line, feedback text and rating bar. They are looked up
 * once when the row is created, so SellerProfileAdapter.bindReview can fill them on every bind.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

public class ReviewViewHolder extends RecyclerView.ViewHolder {

	TextView title;

	TextView reviewer;

	TextView description;

	RatingBar ratingBar;

	final SellerProfileAdapter owner;

	public ReviewViewHolder(SellerProfileAdapter adapter, View view) {
		super(view);
		owner = adapter;
		title = (TextView) view.findViewById(R.id.reviewTitle);
		reviewer = (TextView) view.findViewById(R.id.reviewBy);
		description = (TextView) view.findViewById(R.id.reviewDescription);
		ratingBar = (RatingBar) view.findViewById(R.id.reviewRating);
	}

}
