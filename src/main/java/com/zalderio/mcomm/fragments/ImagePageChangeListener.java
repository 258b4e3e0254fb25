/*
 * Keeps ProductImagesFragment's thumbnail strip in step with its image pager. It reacts only to
 * page selection, through the fragment's package-private adapter fields.
 */
package com.zalderio.mcomm.fragments;

import android.support.v4.view.ViewPager;

/**
 * 
 * Simple listener to synchronize the views.
 * 
 * 
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ProductImagesFragment owner;

    ImagePageChangeListener(final ProductImagesFragment productImagesFragment) {
        owner = productImagesFragment;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    // Moves the thumbnail selection along with the pager.
    @Override
    public void onPageSelected(final int position) {
        // The pager adapter reports every item as changed, so this notify rebuilds the visible
        // pages.
        owner.pagerAdapter.notifyDataSetChanged();
        owner.adapter.setSelectedPosition(position);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

}
