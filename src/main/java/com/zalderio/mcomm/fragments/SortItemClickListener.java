/*
 * Applies a tapped sort option: stores it as the fragment's sortIndex, highlights it in the
 * dialog, reloads page 1 in the new order through sortProducts, then closes the dialog.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zalderio.mcomm.adapter.SortAdapter;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final ProductListFragment fragment;
    final SortAdapter adapter;

    SortItemClickListener(ProductListFragment fragment, SortAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view,
                            int index, long selectId) {
        fragment.wishlistDatabase.clearCaches();
        fragment.sortIndex = index;
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
        fragment.sortProducts(index);
        fragment.sortDialog.dismiss();
    }

}
