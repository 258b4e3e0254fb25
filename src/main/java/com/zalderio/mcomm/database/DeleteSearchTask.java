/*
 * Transaction body that deletes every search-history row in the list by its id, then clears the
 * session caches.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.EntityRef;

import java.util.List;

final class DeleteSearchTask implements Runnable {

    private final List searches;
    private final SearchHistoryService owner;

    DeleteSearchTask(final SearchHistoryService owner, final List searches) {
        this.owner = owner;
        this.searches = searches;
    }

    @Override
    public void run() {
        final int size = searches.size();
        for (int i = 0; i < size; i++) {
            final EntityRef search = (EntityRef) searches.get(i);
            owner.searchHistoryDao.deleteByKey(search.getId());
        }
        // Caches are cleared once after the loop, not once per deleted row.
        owner.clearCache();
    }
}
