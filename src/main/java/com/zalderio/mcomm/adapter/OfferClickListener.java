package com.zalderio.mcomm.adapter;

import android.view.View;

import com.zalderio.mcomm.model.ProductSummary;

/**
 * Binds one offer to its page, so each click reports that page's offer.
 */
final class OfferClickListener implements View.OnClickListener {

	final ProductSummary offer;

	final OffersPagerAdapter owner;

	OfferClickListener(final OffersPagerAdapter adapter, final ProductSummary summary) {
		this.owner = adapter;
		this.offer = summary;
	}

	/**
	 * This method notifies the listener that the offer banner has been clicked.
	 * 
	 * @param v
	 *            View of the widget associated.
	 */
	@Override
	public void onClick(View v) {
		// Sends the adapter's position, set in the constructor, not the index of the page clicked.
		this.owner.listener.onHomeAction(this.owner.position, this.offer);
	}
}
