/*
 * Saves, lists and deletes ProductSummary rows through the product DAO of the application's
 * DaoSession, grouping them by an integer product type. Inserts run in SaveProductsTask inside one
 * transaction, and each method clears all session caches when it finishes.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.ProductSummary;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class ProductService {

    private final DaoSession database;
    final ProductDao productDao;


    public ProductService(final Context context) {
        database = ((McommApplication) context.getApplicationContext()).getDatabase();
        productDao = database.getProductDao();
    }

    final void clearSession() {
        database.clearAllCaches();
    }

    /**
     * Always returns 1, whatever was inserted. An exception in the task leaves the transaction
     * uncommitted and propagates out of runInTx.
     */
    public long saveProducts(final List<ProductSummary> products, final int productType) {

        database.runInTx(new  SaveProductsTask (this, products, productType));
        return 1L;
    }

    /**
     * Returns the rows whose ProductType equals productType, ordered by ProductId ascending; an
     * unknown type gives an empty list.
     */
    public List<ProductSummary> getProductsByType(final int productType) {
        final List<ProductSummary> Products = productDao.queryBuilder()
        .where(ProductDao.Properties.ProductType.eq(productType))
        .orderAsc(ProductDao.Properties.ProductId)
        .list();
        clearSession();
        return Products;
    }

    public void deleteAllProducts() {
        productDao.deleteAll();
        clearSession();
    }

    /**
     * Loads the matching rows first, then deletes them in one batch transaction.
     */
    public void deleteProductsByType(final int productType) {
        final de.greenrobot.dao.query.QueryBuilder<ProductSummary> qb = productDao.queryBuilder();
        qb.where(ProductDao.Properties.ProductType
                .eq(productType));
        final List<ProductSummary> Products = qb.list();
        productDao.deleteInTx(Products);
        clearSession();
    }

    /**
     * Loads every row only to test for emptiness; returns true when at least one product is
     * stored.
     */
    public boolean hasProducts() {
        final List<ProductSummary> products = productDao.queryBuilder()
                .orderAsc(ProductDao.Properties.ProductId).list();
        final boolean hasProducts = !products.isEmpty();
        clearSession();
        return hasProducts;
    }
}
