/*
 * Stores seller profiles and reads back the current seller and the sellers flagged for profile
 * display. Inserts and rating updates run in transactions via SellerInsertTask and
 * SellerUpdateTask. The context is kept because the insert task reloads store settings with it
 * after writing.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.SellerProfile;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class SellerInfoManager {

    final SellerInfoDao sellerInfoDao;
    final Context context;

    private final DaoSession daoSession;

    public SellerInfoManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        this.context = context;
        daoSession = application.getDatabase();
        sellerInfoDao = daoSession.getSellerInfoDao();
    }

    /**
     * Existing rows are kept; clearCaches is the way to empty the table. Always returns 1.
     */
    public long insertSellers(List<SellerProfile> sellers) {
        daoSession.runInTx(new SellerInsertTask(this, sellers));

        return 1;
    }

    public void clearCaches() {
        sellerInfoDao.deleteAll();
        clearSession();
    }

    /**
     * Update list of seller.
     *
     * @param sellerId id of the seller to update
     * @param summaryRating String value of ratings
     * @param ratings String value of summary rating
     */
    public void updateSeller(String sellerId, String summaryRating, String ratings) {
        // Matches by Seller_id; if nothing matches, the task's loop body never runs and nothing is
        // written.
        de.greenrobot.dao.query.QueryBuilder<SellerProfile> query = sellerInfoDao.queryBuilder().where(
                SellerInfoDao.Properties.Seller_id.eq(sellerId));
        List<SellerProfile> sellerList= query.list();
        daoSession.runInTx(new SellerUpdateTask(this, sellerList, summaryRating, ratings));
        clearSession();
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    /**
     * Returns the first row whose Current_seller is "1", or null when there is none; the session
     * is cleared only on the null path.
     */
    public SellerProfile getCurrentSeller() {
        List<SellerProfile> sellerInfos = null;
        de.greenrobot.dao.query.QueryBuilder<SellerProfile> query = sellerInfoDao.queryBuilder()
                .where(SellerInfoDao.Properties.Current_seller.eq("1"));
        sellerInfos = query.list();
        SellerProfile profile;

        if (!sellerInfos.isEmpty()) {
            profile = sellerInfos.get(0);
        } else {
            profile = null;
            clearSession();
        }

        return profile;
    }

    /**
     * Returns null, not an empty list, when no seller has Show_profile set to "1", so callers must
     * check for null.
     */
    public List<SellerProfile> getProfileSellers() {
        List<SellerProfile> sellerInfos = null;
        de.greenrobot.dao.query.QueryBuilder<SellerProfile> query = sellerInfoDao.queryBuilder()
                .where(SellerInfoDao.Properties.Show_profile.eq("1"));
        sellerInfos = query.list();
        if (sellerInfos.isEmpty()) {
            clearSession();
            sellerInfos = null;
        }
        return sellerInfos;
    }
}
