package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.SellerProfile;

/**
 * Callbacks to the host of a product detail fragment.
 */
public interface ProductFragmentListener {

    public void onProductLoaded(ProductDetail product);

    public void onSellerSelected2(SellerProfile sellerInfo, String currentSellerId);

    /**
     * Called with true after wishlist changes.
     */
    public void setLoading(boolean loading);

    public void onProductRefreshed(ProductDetail product);

    void onCartUpdated();
}
