package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * Item click listener.
 */
public interface ItemClickListener {

    /**
     * Item click value.
     *
     * @param v current view.
     * @param position view position.
     */
    void onItemClick(View v, int position);
}
