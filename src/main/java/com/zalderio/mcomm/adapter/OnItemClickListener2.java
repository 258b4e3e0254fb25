package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * Callback for a click on an adapter row at a given position.
 */
public interface OnItemClickListener2 {
    
    void onItemClick(View view, int position);
}
