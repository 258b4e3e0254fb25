/*
 * Callbacks the product detail screen's host activity must implement: show reviews or sellers, set
 * the loading state, and refresh the cart.
 */
package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.SellerProfile;

public interface ProductFragmentListener {

    public void onViewReviews(ProductDetail product);

    public void onSellerSelected(SellerProfile sellerInfo, String productId);

    public void setLoading(boolean loading);

    public void onViewSellers(ProductDetail product);

    void onCartUpdated();
}
