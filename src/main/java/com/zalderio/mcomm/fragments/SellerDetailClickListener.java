/*
 * Handles a tap on a seller row. The row's tag index picks that seller from the product's list,
 * and the fragment forwards it with the product's entity id as a string.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;

import com.zalderio.mcomm.model.SellerProfile;

class SellerDetailClickListener implements View.OnClickListener {

    final ProductSellersFragment fragment;

    SellerDetailClickListener(ProductSellersFragment productSellersFragment) {
        fragment = productSellersFragment;
    }

    @Override public void onClick(View v) {
        int index = Integer.parseInt(v.getTag().toString());
        SellerProfile info1 = fragment.product.getSellerInfo().get(index);
        fragment.notifySellerSelected(info1, String.valueOf(fragment.product.getEntityId()));
    }
}
