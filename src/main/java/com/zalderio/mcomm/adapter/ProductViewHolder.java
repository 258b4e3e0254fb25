/*
 * Holds the widgets of one ProductListAdapter row, looking up only those its adapter's mode uses,
 * and turns a tap on the whole row into an itemClickListener callback.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	TextView title;

	ImageView image;

	TextView originalPrice;

	TextView finalPrice;

	ImageView galleryImage;

	TextView attributeText;

	View selectionIndicator;

	RelativeLayout holder;

	final ProductListAdapter adapter;

	public ProductViewHolder(ProductListAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		// Fields of the other modes stay null, so each bind method may touch only its own mode's
		// widgets.
		switch (this.adapter.viewType) {
		case NEW_PRODUCT:
			title = (TextView) view.findViewById(R.id.product_title);
			image = (ImageView) view.findViewById(R.id.product_image);
			originalPrice = (TextView) view.findViewById(R.id.original_price);
			finalPrice = (TextView) view.findViewById(R.id.final_price);
			break;
		case IMAGES_LIST:
			galleryImage = (ImageView) view.findViewById(R.id.product_gallery_image);
			holder = (RelativeLayout) view.findViewById(R.id.view_holder);
			break;
		case CUSTOM_VIEW:
			attributeText = (TextView) view.findViewById(R.id.attribute_item);
			selectionIndicator = view.findViewById(R.id.selection_indiacator);
			break;

		default:
			break;
		}
		// The holder itself handles taps anywhere on the row view.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after rows exist still receives clicks.
		// The position can be RecyclerView.NO_POSITION (-1) while the row is being removed.
		if (this.adapter.itemClickListener != null) {
			// The click is forwarded only when a listener is set. The position comes from getAdapterPosition().
			this.adapter.itemClickListener.onItemClick(v, getAdapterPosition());
		}
	}

}
