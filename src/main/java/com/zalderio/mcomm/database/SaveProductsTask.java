/*
 * Transaction body that inserts each product of the list in order, after setting its quantity to
 * the given productType, then clears the session caches once.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.ProductSummary;

import java.util.List;

final class SaveProductsTask implements Runnable {

    private final List products;
    private final int productType;
    private final ProductService owner;


    SaveProductsTask ( final ProductService owner,
            final List products, final int productType) {
        this.owner = owner;
        this.products = products;
        this.productType = productType;
    }

    @Override
    public void run() {
        final int size = products.size();
        for (int i = 0; i < size; i++) {
            final ProductSummary product =  (ProductSummary) products.get(i);
            // Every item gets the same value: a list of three saved with productType 2 stores
            // quantity 2 on all three.
            product.setQuantity(productType);
            owner.productDao.insert(product);
        }
        owner.clearSession();
    }
}
