/*
 * Transaction body that records a product view by looking up rows with the given productId. It
 * either inserts the passed record or updates the date on the existing rows, so viewing a product
 * again does not add another row.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.ProductRecord;

import java.util.List;

final class SaveRecentViewTask implements Runnable {

    private final int productId;
    private final ProductRecord recentView;
    private final String createdDate;
    private final RecentViewService owner;


    SaveRecentViewTask (final RecentViewService owner, final int productId,
            final ProductRecord recentView, final String createdDate) {
        this.owner = owner;
        this.productId = productId;
        this.recentView = recentView;
        this.createdDate = createdDate;
    }

    @Override
    public void run() {
        final List<ProductRecord> recentViews = owner.recentViewDao.queryBuilder()
        .where(RecentViewDao.Properties.ProductId.eq(productId)).list();
        // The lookup uses the productId argument, not a value read from recentView. For a product
        // seen before, every matching row gets the new date, which moves it to the top of
        // getRecentViews, and the passed record is not stored.
        if (recentViews.isEmpty()) {
            recentView.setCreatedDate(createdDate);
            owner.recentViewDao.insert(recentView);
        } else {
            for (final ProductRecord existingView : recentViews) {
                existingView.setCreatedDate(createdDate);
                owner.recentViewDao.update(existingView);
            }
        }
        owner.clearCache();
    }
}
