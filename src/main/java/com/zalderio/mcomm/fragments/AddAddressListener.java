package com.zalderio.mcomm.fragments;

/**
 * This class is used to notify Add Address Listener when Address is saved.
 */
public interface AddAddressListener {
  void onAddressSaved();
}
