/*
 * Transaction body that deletes the first record of the list, using its local id as the key. When
 * called from trimRecentViews, that record is the oldest by CreatedDate.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.ProductRecord;

import java.util.List;

final class TrimRecentViewsTask implements Runnable {

    private final List recentViews;
    private final RecentViewService owner;


    TrimRecentViewsTask ( final RecentViewService owner, final List recentViews) {
        this.owner = owner;
        this.recentViews = recentViews;
    }

    @Override
    public void run() {
        // An empty list would throw here; trimRecentViews passes a list only when it holds exactly
        // ten records.
        final ProductRecord recentView = (ProductRecord) recentViews.get(0);
        owner.recentViewDao.deleteByKey(recentView.getLocalId());
        owner.clearCache();
    }
}
