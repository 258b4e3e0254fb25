/*
 * Handles a tap on a seller row's cart icon by adding that row's seller entry from the product to
 * the cart.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;

import com.zalderio.mcomm.model.SellerProfile;

class AddToCartClickListener implements View.OnClickListener {

    final ProductSellersFragment fragment;

    AddToCartClickListener(ProductSellersFragment productSellersFragment) {
        fragment = productSellersFragment;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set by addSellerRows, so 2 becomes "2" and parses back to
        // 2.
        int index = Integer.parseInt(v.getTag().toString());
        SellerProfile info = fragment.product.getSellerInfo().get(index);
        fragment.addToCart(info.getEntityId());
    }
}
