package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.seldanix.ecommerce.McommApplication;

/**
 * The Class WishlistItemClickListener.
 */
class WishlistItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The wishlist fragment.
     */
    final WishlistFragment owner;

    /**
     * Instantiates a new wishlist item click listener.
     *
     * @param wf the wishlist fragment showing the list
     */
    WishlistItemClickListener(final WishlistFragment wf) {
        owner = wf;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int location, long id) {
        if (McommApplication.checkAccess(owner.context, 1000)) {
            // The position comes straight from the list, so it matches wishlistItems only while
            // the adapter shows that same list.
            owner.notifyItemSelected("ProductList",owner.wishlistItems.get(location));
        }
    }

}
