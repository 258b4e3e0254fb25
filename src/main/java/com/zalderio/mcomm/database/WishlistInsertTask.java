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
     * Each product's entity id is stored as the row's productId (level), so lookups by ProductId
     * find these rows.
     */
    public void run() {
        int count = products.size();
        for (int i = 0; i < count; i++) {
            ProductSummary product = (ProductSummary) products.get(i);
            StatusRecord wishlist = new StatusRecord();
            wishlist.setEnabled(product.isWishlisted());
            wishlist.setLevel(product.getEntityId());
            manager.wishlistDao.insert(wishlist);
        }
        manager.clearSession();
    }
}
