package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.ProductSummary;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

/**
 * Every read ends with clearAllCaches on the shared session.
 */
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
     * Always returns 1, whether or not any rows were saved.
     */
    public long saveProducts(final List<ProductSummary> products, final int productType) {

        database.a(new  SaveProductsTask (this, products, productType));
        return 1L;
    }

    public List<ProductSummary> getProductsByType(final int productType) {
        final List<ProductSummary> Products = productDao.f()
        .a(ProductDao.Properties.ProductType.a(productType))
        .a(ProductDao.Properties.ProductId)
        .b();
        clearSession();
        return Products;
    }

    public void deleteAllProducts() {
        productDao.e();
        clearSession();
    }

    /**
     * Matching rows are loaded first and then passed as a list in one call.
     */
    public void deleteProductsByType(final int productType) {
        final de.a.a.c.f<ProductSummary> qb = productDao.f();
        qb.a(ProductDao.Properties.ProductType
                .a(productType));
        final List<ProductSummary> Products = qb.b();
        productDao.a(Products);
        clearSession();
    }

    /**
     * Loads every row just to test whether the table is empty.
     */
    public boolean hasProducts() {
        final List<ProductSummary> products = productDao.f()
                .a(ProductDao.Properties.ProductId).b();
        final boolean hasProducts = !products.isEmpty();
        clearSession();
        return hasProducts;
    }
}
