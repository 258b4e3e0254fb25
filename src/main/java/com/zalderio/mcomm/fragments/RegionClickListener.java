package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * This class is used to set the selected region details to the text field
 * {@link #onItemClick(AdapterView, View, int, long)}.
 */

class RegionClickListener implements AdapterView.OnItemClickListener {


    final AddAddressFragment fragment;

    RegionClickListener(AddAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.regionSpinner.setText(fragment.regions.get(position).getName());
        fragment.regionAdapter.notifyDataSetChanged();
        fragment.regionDialog.dismiss();
    }
}
