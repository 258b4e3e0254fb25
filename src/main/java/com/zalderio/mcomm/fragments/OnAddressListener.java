package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.Address;

/**
 * Callback for address selection and address actions.
 */
public interface OnAddressListener {
    /**
     * Called with the address the user picked in selection mode.
     */
    public void onAddressSelected(Address address);
    /**
     * action is either "add_update" for editing or "add_address" for adding.
     */
    public void onAddressAction(Address selectedAddress, String action);
}
