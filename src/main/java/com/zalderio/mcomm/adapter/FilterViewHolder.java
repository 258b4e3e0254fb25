/*
 * Caches a filter row's title and checkbox in the row view's tag, so getView skips findViewById
 * for recycled rows.
 */
package com.zalderio.mcomm.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class FilterViewHolder {
    
    TextView title;
    
    CheckBox checkBox;
    
    final FilterAdapter adapter;
    
    public FilterViewHolder(FilterAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
}
