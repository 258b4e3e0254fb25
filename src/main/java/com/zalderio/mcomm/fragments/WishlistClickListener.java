/*
 * Toggles the wishlist state of the product whose position is stored in the clicked view's tag,
 * but only when checkAccess allows code 1002.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;

import com.seldanix.ecommerce.McommApplication;

class WishlistClickListener implements View.OnClickListener {
    final ProductListFragment fragment;

    WishlistClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (McommApplication.checkAccess(fragment.context, 1002)){
            // The tag must hold the integer position as text; keeping it in selectedPosition lets
            // toggleWishlist flip the right heart after a successful response.
            fragment.selectedPosition = Integer.parseInt(v.getTag().toString());
            if(fragment.wishlistDatabase.isWishlisted(fragment.products.get(fragment.selectedPosition).getEntityId())){
                fragment.removeProductFromWishlist(fragment.selectedPosition);

            }else {
                fragment.addProductToWishlist(fragment.selectedPosition);
            }
        }
    }
}
