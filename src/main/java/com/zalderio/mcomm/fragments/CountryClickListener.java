package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * This class is used to set the selected country details to the field.
 * {@link #onItemClick(AdapterView, View, int, long)}.
 */

class CountryClickListener implements AdapterView.OnItemClickListener {


    final AddAddressFragment fragment;

    CountryClickListener(AddAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.countryId = fragment.countries.get(position).getCountryId();
        fragment.countryField.setText(fragment.countries.get(position).getName());
        fragment.regionSpinner.setText("");
        fragment.countryAdapter.notifyDataSetChanged();
        fragment.loadStates(fragment.countryId);
        fragment.countryDialog.dismiss();
    }
}
