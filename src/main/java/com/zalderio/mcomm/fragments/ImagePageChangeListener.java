package com.zalderio.mcomm.fragments;

import android.support.v4.view.dq;

/**
 * 
 * Simple listener to synchronize the views.
 * 
 * 
 */
class ImagePageChangeListener implements dq {

    /**
     * The pager adapter and the thumbnail adapter are read through this fragment.
     */
    final ProductImagesFragment owner;

    ImagePageChangeListener(final ProductImagesFragment productImagesFragment) {
        owner = productImagesFragment;
    }

    @Override
    public void a(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    // Moves the thumbnail selection along with the pager.
    @Override
    public void a(final int position) {
        owner.pagerAdapter.c();
        owner.adapter.setSelectedPosition(position);
        owner.adapter.c();
    }

    @Override
    public void b(final int state) {
    }

}
