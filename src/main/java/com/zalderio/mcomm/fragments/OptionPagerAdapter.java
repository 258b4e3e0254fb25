package com.zalderio.mcomm.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Adapter with one page per entry of detailFragment.attributes; it also keeps
 * detailFragment.optionViews in step with the pages that currently exist.
 */
public class OptionPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * Reads attributes, selectedOptions, selectedOptionLabels and optionViews straight from this
     * fragment.
     */
    final ProductDetailBaseFragment detailFragment;
    public OptionPagerAdapter(ProductDetailBaseFragment detailFragment,FragmentManager fm) {
        super(fm);
        this.detailFragment=detailFragment;
        // The map is replaced whenever an adapter is built, so entries from an earlier adapter are
        // never kept.
        detailFragment.optionViews=  new SparseArray<OptionListFragment>();
    }

    // page fragment showing the variants of the attribute at this position
    @Override
    public Fragment getItem(int position) {
         // Each page gets the variants of its attribute, loaded with an empty second argument.
         return OptionListFragment.newInstance(position,detailFragment.loadVariants(detailFragment.attributes.get(position).getId(),""));
    }

    // keeps track of the created page fragments
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state without calling
        // getItem, so the map is filled here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Indexed by page position so that option clicks can reach the page fragment for the
        // selected index.
        detailFragment.optionViews.put(position, (OptionListFragment) fragment);
        return fragment;
    }

    // forgets the page fragment once it is removed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass detaches the fragment, so optionViews only
        // holds pages that are still attached.
        detailFragment.optionViews.remove(position);
        super.destroyItem(container, position, object);
    }

    // number of attribute pages
    @Override
    public int getCount() {
        // Must match the attributes list, since pages and titles index into it by position.
        return detailFragment.attributes.size();
    }

    // page title, prefixed with the selected option label if any
    @Override
    public CharSequence getPageTitle(int position) {
        // For example, label "Size" with option label "M" gives "[M] Size".
        String title= detailFragment.attributes.get(position).getLabel();
        // selectedOptions and selectedOptionLabels must be at least as long as attributes. An
        // empty or null option gives the plain title.
        if(!TextUtils.isEmpty(detailFragment.selectedOptions[position]))
            return "["+ detailFragment.selectedOptionLabels[position] +"] "+title;
        else
            return title;
    }
}
