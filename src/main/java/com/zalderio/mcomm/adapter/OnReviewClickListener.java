/*
 * Same shape as OnItemClickListener: the tapped view and its adapter position.
 */
package com.zalderio.mcomm.adapter;

import android.view.View;

public interface OnReviewClickListener {
	public void onItemClick(View v, int position);
}
