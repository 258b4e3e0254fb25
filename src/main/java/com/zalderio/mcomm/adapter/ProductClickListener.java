package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * Holders call it with the clicked row view and their getAdapterPosition() value.
 */
public interface ProductClickListener {
    public void onItemClick(View view, int position);
}
