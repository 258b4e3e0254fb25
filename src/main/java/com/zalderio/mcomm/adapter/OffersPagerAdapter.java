/*
 * Feeds a ViewPager with one banner page per ProductSummary in the offers list. Each page is
 * inflated from offers_item, and its image is stretched to a height taken from the screen width.
 * The image loads only when a URL exists, and a click on the page reports the adapter's fixed
 * position and that page's offer to the HomeFragmentListener. Pages are keyed by their own root
 * view, so adding and removing them from the container is all the bookkeeping needed.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalderio.mcomm.fragments.HomeFragmentListener;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.service.ImageLoader;
import com.seldanix.ecommerce.R;

import java.util.List;

public class OffersPagerAdapter extends PagerAdapter {

	private final List offers;

	/**
	 * Fixed at construction and passed unchanged with every click; it is not the page index, which
	 * instantiateItem receives separately.
	 */
	int position;

	final HomeFragmentListener listener;

	/**
	 * Static, so all instances share one inflater, reassigned by each constructor.
	 */
	private static LayoutInflater inflater = null;

	private int sliderHeight;

	private Context context;

	public OffersPagerAdapter(Context context, List offers, HomeFragmentListener listener, int position) {
		this.offers = offers;
		this.listener = listener;
		this.position = position;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sliderHeight = computeSliderHeight();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ProductSummary offer = (ProductSummary) this.offers.get(position);
		View itemView = inflater.inflate(R.layout.offers_item, container, false);
		ImageView offerImage = (ImageView) itemView.findViewById(R.id.slider_image);
		offerImage.getLayoutParams().height = sliderHeight;
		offerImage.requestLayout();
		String url = offer.getImageUrl();
		if (url != null && !url.isEmpty()) {
			ImageLoader.load(this.context, url, offerImage);
		}
		itemView.setOnClickListener(new OfferClickListener(this, offer));
		container.addView(itemView, 0);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of offers_item to be a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public int getCount() {
		return this.offers.size();
	}

	public int computeSliderHeight() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Example: a display 1080 pixels wide gives round(1080 × 0.66) = 713 pixels of banner
		// height.
		return Math.round(width * 0.66f);
	}

}
