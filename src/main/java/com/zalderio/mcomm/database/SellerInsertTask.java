/*
 * Inserts each seller profile in list order, clears the session, then calls
 * McommApplication.loadStoreSettings with the manager's context. Because the task runs inside
 * runInTx, that call happens before the transaction commits.
 */
package com.zalderio.mcomm.database;

import com.seldanix.ecommerce.McommApplication;
import com.zalderio.mcomm.model.SellerProfile;

import java.util.List;

class SellerInsertTask implements Runnable {
    final SellerInfoManager manager;
    final List sellers;

    SellerInsertTask(SellerInfoManager manager, List sellers) {
        this.manager = manager;
        this.sellers = sellers;
    }

    public void run() {
        int count = sellers.size();

        for (int i = 0; i < count; i++) {
            manager.sellerInfoDao.insert((SellerProfile) sellers.get(i));
        }
        manager.clearSession();

        McommApplication.loadStoreSettings(manager.context);
    }
}
