/*
 * Writes a filter checkbox's new state, read with isChecked after the toggle, into the adapter
 * slot for the position captured when the row was bound.
 */
package com.zalderio.mcomm.adapter;

import android.view.View;
import android.widget.CheckBox;

class FilterClickListener implements View.OnClickListener {
    
    final int position;
    
    final FilterAdapter adapter;
    
    FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        
        adapter.setSelected(position, cb.isChecked());
    }
    
}
