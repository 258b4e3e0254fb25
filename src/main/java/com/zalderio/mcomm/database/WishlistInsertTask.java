package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.StatusRecord;

import java.util.List;

class WishlistInsertTask implements Runnable {
    final WishlistManager manager;
    final List products;

    WishlistInsertTask(WishlistManager manager, List products) {
        this.manager = manager;
        this.products = products;
    }

    /**
     * Each product's entity id becomes the row's _id and productId is left unset, so lookups by
     * ProductId will not find these rows.
     */
    public void run() {
        int count = products.size();
        for (int i = 0; i < count; i++) {
            ProductSummary product = (ProductSummary) products.get(i);
            StatusRecord wishlist = new StatusRecord();
            wishlist.setEnabled(product.isWishlisted());
            wishlist.setId(product.getEntityId());
            manager.wishlistDao.b(wishlist);
        }
        manager.clearSession();
    }
}
