/*
 * Drives a RecyclerView whose rows all share one layout, chosen by the adapter-wide
 * ProductViewType: product cards (NEW_PRODUCT), gallery thumbnails (IMAGES_LIST) or configurable
 * attribute labels (CUSTOM_VIEW). The items list is untyped, and each bind method casts its
 * element to the type its mode expects, so the list's contents must match the mode.
 * ProductViewHolder looks up only that mode's widgets and forwards row clicks to
 * itemClickListener. selectedPosition is a row index for images but a configuration id for
 * attributes.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.service.ImageLoader;
import com.zalderio.mcomm.utils.AppUtils;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * This is the adapter class used to set view for new products, product images
 * and configurable attribute items.
 */

public class ProductListAdapter extends RecyclerView.Adapter {

	private final Context context;

	/**
	 * Element type depends on viewType: ProductSummary for NEW_PRODUCT, String URLs for
	 * IMAGES_LIST, ConfigurableAttribute for CUSTOM_VIEW.
	 */
	private List items;

	private String currency;
	/**
	 * Package-visible so ProductViewHolder can read it at click time; while it is null, clicks are
	 * ignored.
	 */
	OnItemClickListener itemClickListener;

	/**
	 * Each adapter inflates with the context it was made with.
	 */
	private LayoutInflater inflater = null;

	final ProductViewType viewType;

	private int selectedPosition;

	private BitmapDrawable placeholder;

	private int placeholderHeight;

	private int placeholderWidth;

	/**
	 * Leaves currency and the placeholder sizes unset, and only bindProductView reads them, so
	 * this form suits the image and attribute modes.
	 */
	public ProductListAdapter(Context context, List items, int selectedPosition, ProductViewType viewType) {
		this.context = context;
		this.items = items;
		this.selectedPosition = selectedPosition;
		this.viewType = viewType;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * The placeholder bitmap's pixel size becomes the fixed image size of every product card.
	 */
	public ProductListAdapter(Context context, List items, ProductViewType viewType) {
		this.context = context;
		this.items = items;
		this.viewType = viewType;
		currency = McommApplication.getCurrencySymbol(this.context);
		placeholder = AppUtils.getBitmapDrawable(this.context, R.drawable.place_holder);
		placeholderHeight = placeholder.getBitmap().getHeight();
		placeholderWidth = placeholder.getBitmap().getWidth();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	private void bindCustomView(ProductViewHolder holder, int position) {
		ConfigurableAttribute attribute = (ConfigurableAttribute) items.get(position);
		holder.attributeText.setVisibility(View.VISIBLE);
		holder.attributeText.setText(attribute.getLabel());
		// The selection is matched against the attribute's configuration id, not the row index:
		// selectedPosition 12 marks the row whose id is "12". A non-numeric id makes parseInt
		// throw.
		if (this.selectedPosition == Integer.parseInt(attribute.getConfigId())) {
			holder.selectionIndicator.setVisibility(View.VISIBLE);
		} else {
			holder.selectionIndicator.setVisibility(View.GONE);
		}
		// Both branches set alpha because holders are reused: an out-of-stock ("0") label is
		// dimmed to 40%, and any other value restores full opacity.
		if ("0".equals(attribute.getInStock())) {
			holder.attributeText.setAlpha(0.4f);
		} else {
			holder.attributeText.setAlpha(1f);
		}

	}

	private void bindImageView(ProductViewHolder holder, int position) {
		String url = (String) items.get(position);
		if (url != null && !url.isEmpty()) {
			ImageLoader.load(this.context, url, holder.galleryImage);
		} else {
			ImageLoader.load(this.context, null, holder.galleryImage);
		}
		// Here selectedPosition is a row index; the selected thumbnail gets the bg_outofstock
		// background and all others get custom_border.
		if (selectedPosition == position) {
			holder.holder.setBackgroundResource(R.drawable.bg_outofstock);
		} else {
			holder.holder.setBackgroundResource(R.drawable.custom_border);
		}
	}

	private void bindProductView(ProductViewHolder holder, int position) {
		final ProductSummary product = (ProductSummary) items.get(position);
		holder.title.setText(product.getName());
		String thumbnail = product.getImageUrl();
		if (thumbnail != null && !thumbnail.isEmpty()) {
			ImageLoader.load(this.context, thumbnail, holder.image);
		} else {
			// A null model shows the placeholder and drops the recycled row's image request.
			ImageLoader.load(this.context, null, holder.image);
		}
		// Forces the image to the placeholder's dimensions so every card keeps one size whatever
		// image loads.
		holder.image.getLayoutParams().height = placeholderHeight;
		holder.image.getLayoutParams().width = placeholderWidth;
		holder.image.requestLayout();
		holder.title.setText(product.getName());
		holder.finalPrice.setText(AppUtils.formatPrice(this.currency, product.getFinalPriceWithTax()));
		// The struck-through regular price shows only when it is greater than the final price.
		// Regular "20.00" with final "15.00" shows both; equal prices hide the regular one. Both
		// strings must parse as floats.
		if (AppUtils.compareFloats(Float.parseFloat(product.getRegularPriceWithTax()),
				Float.parseFloat(product.getFinalPriceWithTax())) > 0) {
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText(AppUtils.formatPrice(this.currency, product.getRegularPriceWithTax()));
			holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.originalPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * Return the number of items in the product list.
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Create the view depending on view type.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		View v = null;
		// The RecyclerView view type i is not used; the layout comes from the adapter-wide mode,
		// and only the three listed modes inflate one.
		switch (viewType) {
		case NEW_PRODUCT: {
			v = inflater.inflate(R.layout.row_newarivals_item, viewgroup, false);
			break;
		}
		case IMAGES_LIST: {
			v = inflater.inflate(R.layout.row_product_image_item, viewgroup, false);
			break;
		}
		case CUSTOM_VIEW: {
			v = inflater.inflate(R.layout.custom_tab_item, viewgroup, false);
			break;
		}
		default:
			break;
		}
		return new ProductViewHolder(this, v);
	}

	/**
	 * Set the view content.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		switch (viewType) {
		case NEW_PRODUCT: {
			bindProductView((ProductViewHolder) viewholder, i);
			break;
		}

		case IMAGES_LIST: {
			bindImageView((ProductViewHolder) viewholder, i);
			break;
		}
		case CUSTOM_VIEW: {
			bindCustomView((ProductViewHolder) viewholder, i);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * This will set the listener for item click event.
	 * 
	 * @param onItemClickListener
	 *            the listener notified when an item is clicked.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	/**
	 * Replaces the list without notifying the RecyclerView; the caller must request a refresh for
	 * rows to redraw.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
