/*
 * Handles a tap on a pre-search result by saving the current query to history, then passing the
 * picked product's entity id on when access is granted and a listener exists.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.seldanix.ecommerce.McommApplication;

class PreSearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    PreSearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // History is saved before the access check, so the query is recorded even when the pick is
        // not passed on.
        fragment.historyDb.saveSearch(fragment.query);
        if (McommApplication.checkAccess(fragment.context, 1000) && fragment.listener != null) {
            fragment.searchInput.setFocusable(false);
            fragment.searchInput.setFocusableInTouchMode(true);
            fragment.listener.onProductPicked(fragment.products.get(position).getEntityId());
        }
    }
}
