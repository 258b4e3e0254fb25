/*
 * Callback for a tapped row, receiving the row's view and its adapter position.
 */
package com.zalderio.mcomm.adapter;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(View v, int position);
}
