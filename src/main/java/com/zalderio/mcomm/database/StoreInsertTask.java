/*
 * Inserts each store in list order, clears the session, then reloads store settings through
 * McommApplication.loadStoreSettings. It runs inside insertStores' transaction, so the reload
 * happens before commit.
 */
package com.zalderio.mcomm.database;

import com.seldanix.ecommerce.McommApplication;
import com.zalderio.mcomm.model.StoreInfo;

import java.util.List;

class StoreInsertTask implements Runnable {
    final StoreManager manager;
    final List stores;

    StoreInsertTask(StoreManager manager, List stores) {
        this.manager = manager;
        this.stores = stores;
    }

    public void run() {
        int count = stores.size();

        for (int i = 0; i < count; i++) {
            manager.storeDao.insert((StoreInfo) stores.get(i));
        }
        manager.clearSession();

        McommApplication.loadStoreSettings(manager.context);
    }
}
