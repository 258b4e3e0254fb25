package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.SellerProfile;

/**
 * Implemented by the host activity of ProductSellersFragment, which casts it in onAttach.
 */
public interface SellerSelectionListener {
    /**
     * Seller selected action will be notified by this interface.
     *
     * @param seller
     *            The selected seller.
     * @param productId
     *            The product id.
     */
    void onSellerSelected(SellerProfile seller, String productId);
}
