/*
 * Writes a ratings string and a summary rating string onto each matched seller profile and saves
 * it with update, inside SellerInfoManager.updateSeller's transaction. An empty list writes
 * nothing. The task does not clear the session itself; updateSeller does so after runInTx returns.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.SellerProfile;

import java.util.List;

class SellerUpdateTask implements Runnable {
    final SellerInfoManager manager;
    final List profiles;
    final String ratings;
    final String summaryRating;

    SellerUpdateTask(SellerInfoManager manager, List profiles, String ratings,
            String summaryRating) {
        this.manager = manager;
        this.profiles = profiles;
        this.ratings = ratings;
        this.summaryRating = summaryRating;
    }

    public void run() {
        if (!profiles.isEmpty()) {
            for (Object record : profiles) {
                SellerProfile sellerProfile = (SellerProfile) record;
                sellerProfile.setRatings(ratings);
                sellerProfile.setSummaryRating(summaryRating);
                manager.sellerInfoDao.update(sellerProfile);
            }
        }
    }
}
