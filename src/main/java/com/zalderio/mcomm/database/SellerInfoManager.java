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
     * Always returns 1, whatever the size of the list.
     */
    public long insertSellers(List<SellerProfile> sellers) {
        daoSession.a(new SellerInsertTask(this, sellers));

        return 1;
    }

    public void clearCaches() {
        sellerInfoDao.e();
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
        // Finds every seller row with a matching Seller_id, then updates all of them in a session
        // task.
        de.a.a.c.f<SellerProfile> query = sellerInfoDao.f().a(
                SellerInfoDao$Properties.Seller_id.a((Object) sellerId), new de.a.a.c.g[0]);
        List<SellerProfile> sellerList= query.b();
        daoSession.a(new SellerUpdateTask(this, sellerList, summaryRating, ratings));
        clearSession();
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    /**
     * Returns the first row flagged current_seller = "1", or null when there is none. The caches
     * are cleared only on the empty path.
     */
    public SellerProfile getCurrentSeller() {
        List<SellerProfile> sellerInfos = null;
        de.a.a.c.f<SellerProfile> query = sellerInfoDao.f()
                .a(SellerInfoDao$Properties.Current_seller.a((Object) "1"), new de.a.a.c.g[0]);
        sellerInfos = query.b();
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
     * Returns null rather than an empty list when no seller has show_profile = "1", so callers
     * must check for null.
     */
    public List<SellerProfile> getProfileSellers() {
        List<SellerProfile> sellerInfos = null;
        de.a.a.c.f<SellerProfile> query = sellerInfoDao.f()
                .a(SellerInfoDao$Properties.Show_profile.a((Object) "1"), new de.a.a.c.g[0]);
        sellerInfos = query.b();
        if (sellerInfos.isEmpty()) {
            clearSession();
            sellerInfos = null;
        }
        return sellerInfos;
    }
}
