/*
 * Stored as a sort row's tag so getSortView can reuse its text and indicator views.
 */
package com.zalderio.mcomm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SortViewHolder {

	TextView valueText;

	ImageView selectionIndicator;
	final SortAdapter owner;

	public SortViewHolder(SortAdapter owner) {
		this.owner = owner;
	}
}
