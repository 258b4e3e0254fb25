/*
 * Forwards a tapped row of the address list to its fragment, which hands the address at that row's
 * position to the fragment's attached OnAddressListener.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for Address List Item .
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListFragment fragment;

    AddressItemClickListener(AddressListFragment addressListFragment) {
        fragment = addressListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {

        fragment.notifyAddressSelected(fragment.addresses.get(position));
    }
}
