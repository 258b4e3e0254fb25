/*
 * Handles a tap on a suggestion row by putting the row's trimmed text into the search field and
 * saving it to search history. The text is read from the row's textViewItem view, and the row
 * itself must be a RelativeLayout for the cast to succeed.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    SuggestionItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RelativeLayout layout = (RelativeLayout) view;
        TextView queryView = (TextView) layout.findViewById(R.id.textViewItem);
        String query = queryView.getText().toString().trim();
        fragment.searchInput.setText(query);
        fragment.historyDb.saveSearch(query);
    }
}
