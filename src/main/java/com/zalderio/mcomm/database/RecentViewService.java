/*
 * Keeps a short list of recently viewed products through the recent-view DAO of the application's
 * DaoSession. saveRecentView deletes the oldest row when exactly ten exist, then runs
 * SaveRecentViewTask, which inserts a new row or re-stamps the existing rows for the same product.
 * getRecentViews reads the newest ten and wraps each one as a ProductSummary.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.model.ProductRecord;
import com.zalderio.mcomm.model.ProductSummary;
import com.seldanix.ecommerce.McommApplication;

import java.util.ArrayList;
import java.util.List;

public class RecentViewService {

    private final DaoSession database;
    final RecentViewDao recentViewDao;


    public RecentViewService(final Context context) {
        database = ((McommApplication) context.getApplicationContext()).getDatabase();
        recentViewDao = database.getRecentViewDao();
    }

    /**
     * Returns 1 whether a row was inserted or updated. The date is taken once, so every row the
     * task touches gets the same value.
     */
    public long saveRecentView(final ProductRecord recentView, final int productId) {
        trimRecentViews();
        final String createdDate = AppUtils.getCurrentDate();
        database.runInTx(new SaveRecentViewTask(this, productId, recentView, createdDate));
        return 1L;
    }

    public void clearCache() {
        database.clearAllCaches();
    }

    /**
     * limit(10) together with orderDesc gives the ten newest rows by CreatedDate, newest first.
     */
    public List<ProductSummary> getRecentViews() {
        final List<ProductSummary> products = new ArrayList<ProductSummary>();
        final List<ProductRecord> recents = recentViewDao.queryBuilder()
                .limit(10)
                .orderDesc(RecentViewDao.Properties.CreatedDate).list();
        final int size = recents.size();
        for (int i = 0; i < size; i++) {
              products.add(new ProductSummary(recents.get(i)));
        }
        clearCache();
        return products;
    }

    /**
     * Sorted oldest first so TrimRecentViewsTask can delete element 0; with fewer than ten rows
     * nothing is removed.
     */
    public void trimRecentViews() {
        final List<ProductRecord> recents = recentViewDao.queryBuilder()
                .orderAsc(RecentViewDao.Properties.CreatedDate).list();
        if (!recents.isEmpty() && recents.size() == 10) {
            database.runInTx(new TrimRecentViewsTask (this, recents));
        }
    }
}
