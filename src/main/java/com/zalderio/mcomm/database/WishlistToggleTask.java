/*
 * Sets the wishlist flag for one product inside setWishlisted's transaction: it inserts a new
 * record when none matched, or updates each matched record. It clears no caches itself.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.StatusRecord;

import java.util.List;

class WishlistToggleTask implements Runnable {
    final WishlistManager manager;
    final List records;
    final boolean wishlisted;
    final String productId;

    WishlistToggleTask(WishlistManager manager, List records, boolean wishlisted,
            String productId) {
        this.manager = manager;
        this.records = records;
        this.wishlisted = wishlisted;
        this.productId = productId;
    }

    public void run() {
        if (records.isEmpty()) {
            StatusRecord wishlist = new StatusRecord();
            wishlist.setEnabled(wishlisted);
            // The id must parse as an int; otherwise NumberFormatException aborts the transaction
            // and reaches the caller.
            wishlist.setLevel(Integer.parseInt(productId));
            manager.wishlistDao.insert(wishlist);
        } else {
            for (Object record : records) {
                StatusRecord status = (StatusRecord) record;
                status.setEnabled(wishlisted);
                manager.wishlistDao.update(status);
            }
        }
    }
}
