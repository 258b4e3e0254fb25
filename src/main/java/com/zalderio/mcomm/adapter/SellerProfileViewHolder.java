/*
 * Holds the seller header's widgets and turns taps on them into actions. The location button opens
 * a map for the adapter's location string, the phone and email fields start a call or an email,
 * and each social icon opens the matching link from the seller info. The write-review button
 * instead gets the adapter's writeReviewListener directly. Each action reads the owning
 * SellerProfileAdapter's context, seller and location at tap time, so it reflects the latest bound
 * data.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalderio.mcomm.utils.AppUtils;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

public class SellerProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	ImageView cover;

	ImageView profileImage;

	TextView name;

	TextView location;

	TextView ratings;

	TextView phone;

	TextView email;

	/**
	 * Only the constructor uses these and the social icons, to wire clicks; the adapter never
	 * binds them.
	 */
	private Button viewLocationButton;

	private Button writeReviewButton;

	private ImageView facebook;

	private ImageView google;

	private ImageView linkedin;

	private ImageView twitter;

	RatingBar ratingBar;

	TextView reviewsLabel;

	final SellerProfileAdapter owner;

	public SellerProfileViewHolder(SellerProfileAdapter adapter, View view) {
		super(view);
		owner = adapter;
		cover = (ImageView) view.findViewById(R.id.seller_cover);
		profileImage = (ImageView) view.findViewById(R.id.seller_profile);
		name = (TextView) view.findViewById(R.id.seller_profile_name);
		location = (TextView) view.findViewById(R.id.seller_location);
		ratings = (TextView) view.findViewById(R.id.ratings);
		phone = (TextView) view.findViewById(R.id.seller_phone_no);
		email = (TextView) view.findViewById(R.id.seller_email_id);
		viewLocationButton = (Button) view.findViewById(R.id.view_location);
		writeReviewButton = (Button) view.findViewById(R.id.write_review);
		facebook = (ImageView) view.findViewById(R.id.seller_fb);
		google = (ImageView) view.findViewById(R.id.seller_google);
		linkedin = (ImageView) view.findViewById(R.id.seller_in);
		twitter = (ImageView) view.findViewById(R.id.seller_twitter);
		ratingBar = (RatingBar) view.findViewById(R.id.seller_rating);
		reviewsLabel = (TextView) view.findViewById(R.id.seller_reviews_label);
		facebook.setOnClickListener(this);
		google.setOnClickListener(this);
		linkedin.setOnClickListener(this);
		twitter.setOnClickListener(this);
		viewLocationButton.setOnClickListener(this);
		phone.setOnClickListener(this);
		email.setOnClickListener(this);
		// Copied once here; a listener set on the adapter after this holder exists does not reach
		// the button.
		writeReviewButton.setOnClickListener(owner.writeReviewListener);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; ids without a case do nothing.
		switch (v.getId()) {
		case R.id.view_location:
			// Passes "0" for both coordinates, so the map has only the location text built in
			// bindProfile.
			McommApplication.openMap(owner.context, "0", "0", owner.location);
			break;
		case R.id.seller_phone_no:
			AppUtils.callPhone(owner.context, owner.seller.getSellerInfo().getContact());
			break;
		case R.id.seller_email_id:
			AppUtils.sendEmail(owner.context, owner.seller.getSellerInfo().getEmail());
			break;
		case R.id.seller_fb:
			McommApplication.openUrl(owner.context, owner.seller.getSellerInfo().getFacebookId());
			break;
		case R.id.seller_in:
			McommApplication.openUrl(owner.context, owner.seller.getSellerInfo().getLinkedId());
			break;
		case R.id.seller_google:
			McommApplication.openUrl(owner.context, owner.seller.getSellerInfo().getGoogleId());
			break;
		case R.id.seller_twitter:
			McommApplication.openUrl(owner.context, owner.seller.getSellerInfo().getTwitterId());
			break;
		default:
			break;
		}
	}
}
