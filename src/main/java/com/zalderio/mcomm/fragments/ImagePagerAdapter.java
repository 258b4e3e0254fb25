package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.zalderio.mcomm.externallibraries.TouchImageView;
import com.zalderio.mcomm.service.ImageLoader;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * 
 * Adapter for view pager intantiating {@link TouchImageView} and loading images.
 * linking the container with ViewPager.
 * 
 * 
 */
class ImagePagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Activity activity;
    private SparseArray<TouchImageView> views = new SparseArray<TouchImageView>();

    final ProductImagesFragment owner;

    /**
     * Constructor
     * 
     * @param productImagesFragment Owning fragment.
     * @param activity Activity context.
     * @param imgUrls List of images urls.
     */
    public ImagePagerAdapter(final ProductImagesFragment productImagesFragment,
            final Activity activity,
            final List imgUrls) {
        owner = productImagesFragment;
        this.imageUrls = imgUrls;
        this.activity = activity;
    }

    /**
     * No state is saved.
     * 
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Always reports the item as changed so the pages are recreated.
     * 
     */
    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }

    /**
     * Number of images.
     * 
     * @return number of image urls.
     */
    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Inflates a page with a {@link TouchImageView} and loads the image into
     * it.
     * 
     * @param container Pager container.
     * @param mPosition Current pager's position.
     * @return Instantiated view.
     */
    @Override
    public Object instantiateItem(final View container, final int mPosition) {
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.image_viewpager_row, null);
        TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageViews);
        final String url = imageUrls.get(mPosition);
        ImageLoader.load(owner.getActivity(), url, imageView);
        // Adds view to ViewPager
        ((ViewPager) container).addView(itemView, 0);
        views.put(mPosition, imageView);
        return itemView;
    }

    /**
     * Destroy the item from the ViewPager.
     */
    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        View imageView = (View) object;
        ((ViewPager) container).removeView(imageView);
        views.remove(position);
    }

    /**
     * Check if same object as item.
     * 
     * @return true if container and item are same.
     */
    @Override
    public boolean isViewFromObject(final View container, final Object object) {
        return container == object;
    }
}
