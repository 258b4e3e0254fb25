package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.ConfigurableAttribute;

/**
 * 
 * Listener to dispatch the selection callbacks of various callbacks.
 * 
 * 
 */
public interface OptionSelectionListener {
    /**
     * Dispatched when user selects an item.
     * 
     * @param position The option tab the selection was made on.
     * @param option Selected item.
     */
    public void onOptionSelected(int position, ConfigurableAttribute option);
}
