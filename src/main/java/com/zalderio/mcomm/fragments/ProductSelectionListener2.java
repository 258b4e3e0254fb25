package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.ConfigurableAttribute;

/**
 * 
 * Listener to dispatch the selection callbacks of various callbacks.
 * 
 * 
 */
public interface ProductSelectionListener2 {
    /**
     * Dispatched when user selects an item.
     * 
     * @param Tag The type of selection.
     * @param selectdAttributes2 Selected item.
     */
    public void onProductSelected(int Tag, ConfigurableAttribute selectdAttributes2);
}
