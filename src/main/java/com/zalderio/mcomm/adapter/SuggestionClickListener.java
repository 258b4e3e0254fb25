package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * Copies the tag of the tapped suggestion icon into the search box.
 */
final class SuggestionClickListener implements View.OnClickListener {

	final SearchAdapter owner;

	SuggestionClickListener(final SearchAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.searchText.setText(v.getTag().toString());
		// Puts the cursor at the end of the text that was just put in.
		this.owner.searchText.setSelection(this.owner.searchText.getText().toString().length());

	}
}
