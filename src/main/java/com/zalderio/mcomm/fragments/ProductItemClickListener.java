/*
 * Passes a tap on a list item to the fragment's host as a "ProductList" selection of the product
 * at that position, but only when checkAccess allows code 1000.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;

import com.zalderio.mcomm.adapter.ProductClickListener;
import com.seldanix.ecommerce.McommApplication;

class ProductItemClickListener implements ProductClickListener {
    final ProductListFragment fragment;

    ProductItemClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onItemClick(View v, int position) {
        if (McommApplication.checkAccess(fragment.context, 1000))
            fragment.notifyProductSelected("ProductList", null, fragment.products.get(position));
    }
}
