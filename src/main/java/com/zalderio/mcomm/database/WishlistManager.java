/*
 * Tracks per-product wishlist flags in WISHLISTDB, where the product id sits in the PRODUCT_ID
 * column as the entity's level field. Bulk inserts go through WishlistInsertTask and single
 * toggles through WishlistToggleTask, each in a transaction. Every read clears the session caches
 * afterwards.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.StatusRecord;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class WishlistManager {

    final WishlistdbDao wishlistDao;

    private final DaoSession daoSession;

    public WishlistManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        daoSession = application.getDatabase();
        wishlistDao = daoSession.getWishlistdbDao();
    }

    public long insertWishlist(List<ProductSummary> products) {
        // Appends rows without removing older ones, so a product can end up with several rows.
        // Always returns 1.
        daoSession.runInTx(new WishlistInsertTask(this, products));
        return 1;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    /**
     * Looks up by the string id; the toggle task inserts a row if none exists, and otherwise sets
     * every matching row to the new flag.
     */
    public void setWishlisted(String productId, boolean wishlisted) {
        List<StatusRecord> wishlistRecords = wishlistDao.queryBuilder().where(
                WishlistdbDao.Properties.ProductId.eq(productId)).list();
        daoSession.runInTx(new WishlistToggleTask(this, wishlistRecords, wishlisted, productId));
        clearSession();
    }

    public boolean isWishlisted(int productId) {
        List<StatusRecord> wishlistRecords = wishlistDao.queryBuilder().where(
                WishlistdbDao.Properties.ProductId.eq(productId)).list();
        boolean wishlisted = false;
        // When there are duplicates, only the first returned row counts; no row means not
        // wishlisted.
        if (!wishlistRecords.isEmpty()) {
            wishlisted = wishlistRecords.get(0).getEnabled();
        }
        clearSession();
        return wishlisted;
    }

    public void clearCaches() {
        wishlistDao.deleteAll();
        clearSession();
    }

    public List<StatusRecord> getWishlist() {
        List<StatusRecord> wishlistRecords = wishlistDao.queryBuilder().list();
        clearSession();
        return wishlistRecords;
    }
}
