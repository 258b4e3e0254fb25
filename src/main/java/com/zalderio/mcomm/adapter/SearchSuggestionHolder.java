/*
 * Holder for a suggestion row's two text views and icon, tied to its SearchAdapter.
 */
package com.zalderio.mcomm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SearchSuggestionHolder {

	TextView primaryText;

	TextView secondaryText;

	ImageView icon;

	final SearchAdapter owner;

	public SearchSuggestionHolder(SearchAdapter owner) {
		this.owner = owner;
	}

}
