package com.zalderio.mcomm.fragments;

/**
 * 
 * This interface is used to receive the interaction from the HomeFragment class
 *
 */
public interface HomeFragmentListener {
    /**
     * The action is either a view id or a status code such as 300; data is the item involved, or
     * null.
     */
    public void onHomeAction(final int action, final Object data);
}
