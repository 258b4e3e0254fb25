package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * Copies the tag of the current suggestion holder's icon into the search box.
 */
final class SuggestionClickListener implements View.OnClickListener {

	final SearchAdapter owner;

	SuggestionClickListener(final SearchAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.searchInput.setText(owner.suggestionHolder.icon.getTag().toString());
		// Puts the cursor at the end of the text that was just put in.
		this.owner.searchInput.setSelection(this.owner.searchInput.getText().toString().length());

	}
}
