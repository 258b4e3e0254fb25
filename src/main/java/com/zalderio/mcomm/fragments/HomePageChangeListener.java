/*
 * Keeps the home fragment's offer state in step with its pager. When a page is selected,
 * currentOffer takes that index, the offer adapter is refreshed and the circle indicator moves to
 * the same page.
 */
package com.zalderio.mcomm.fragments;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentOffer = position;
        fragment.offerAdapter.notifyDataSetChanged();
        fragment.circlePager.setCurrentItem(position);

    }
}
