/*
 * Relays clicks from the seller footer's nested product list to the owning SellerProfileAdapter's
 * review click listener, and drops them while that listener is unset.
 */
package com.zalderio.mcomm.adapter;

import android.view.View;

final class ProductClickForwarder implements OnItemClickListener {

	final SellerProfileAdapter owner;

	ProductClickForwarder(final SellerProfileAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(
			final View view,
			final int position
	) {
		if (this.owner.reviewClickListener != null) {
			this.owner.reviewClickListener.onItemClick(view, position);
		}
	}
}
