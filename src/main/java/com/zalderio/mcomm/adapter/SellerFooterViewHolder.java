/*
 * Holds the seller profile footer's widgets: the view-all-reviews link and the nested product list
 * with its two containers. SellerProfileAdapter.bindFooter shows, hides and fills them.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

public class SellerFooterViewHolder extends RecyclerView.ViewHolder {

	TextView viewAllReviews;

	RecyclerView productsList;

	RelativeLayout productsLayout;

	RelativeLayout productsHolder;

	final SellerProfileAdapter owner;

	public SellerFooterViewHolder(SellerProfileAdapter adapter, View view) {
		super(view);
		this.owner = adapter;
		productsLayout = (RelativeLayout) view.findViewById(R.id.seller_products);
		productsHolder = (RelativeLayout) view.findViewById(R.id.seller_products_holder);
		// The list is looked up inside productsLayout rather than in the whole footer view.
		productsList = (RecyclerView) productsLayout.findViewById(R.id.recycle_list);
		viewAllReviews = (TextView) view.findViewById(R.id.view_all_reviews);
	}

}
