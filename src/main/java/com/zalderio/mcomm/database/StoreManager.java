/*
 * Keeps the list of stores: insertStores replaces all rows and getStore looks one up by id. The
 * context is package-visible for StoreInsertTask's settings reload.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.StoreInfo;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class StoreManager {
    final Context context;
    final StoreDao storeDao;

    private final DaoSession daoSession;

    public StoreManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        this.context = context;
        daoSession = application.getDatabase();
        storeDao = daoSession.getStoreDao();
    }

    private void clearCaches() {
        storeDao.deleteAll();

        clearSession();
    }

    public long insertStores(List<StoreInfo> stores) {
        // The delete runs before and outside the transaction, so if an insert then fails, the
        // rollback leaves the table empty instead of restoring the old stores.
        clearCaches();

        daoSession.runInTx(new StoreInsertTask(this, stores));

        return 1;
    }

    /**
     * Returns the first store whose StoreId equals storeId, or null if none matches; the session
     * is cleared only when nothing matched.
     */
    public StoreInfo getStore(String storeId) {
        List<StoreInfo> storeInfos = null;
        de.greenrobot.dao.query.QueryBuilder<StoreInfo> query = storeDao.queryBuilder()
                .where(StoreDao.Properties.StoreId.eq(storeId));
        storeInfos = query.list();

        StoreInfo mStoreInfo;

        if (!storeInfos.isEmpty()) {
            mStoreInfo = storeInfos.get(0);
        } else {
            mStoreInfo = null;
            clearSession();
        }

        return mStoreInfo;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }
}
