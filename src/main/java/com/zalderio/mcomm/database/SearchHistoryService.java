/*
 * Stores and queries past search texts through the search-history DAO of the application's
 * DaoSession. saveSearch runs SaveSearchTask in a transaction, and that task calls back into
 * getSearchSuggestions to skip texts that prefix an existing entry. deleteSearch removes rows
 * through DeleteSearchTask.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.EntityRef;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class SearchHistoryService {

    private final DaoSession database;
    final SearchHistoryDao searchHistoryDao;


    public SearchHistoryService(final Context context) {
        database = ((McommApplication) context.getApplicationContext()).getDatabase();
        searchHistoryDao = database.getSearchHistoryDao();
    }

    public long saveSearch(final String searchText) {
        database.runInTx(new SaveSearchTask(this, searchText));
        return 1L;
    }

    public void clearCache() {
        database.clearAllCaches();
    }

    /**
     * Returns every row in the DAO's default order, with no limit.
     */
    public List<EntityRef> getSearchHistory() {
        final List<EntityRef> search = searchHistoryDao.queryBuilder()
                .list();
        clearCache();
        return search;
    }

    /**
     * Matches rows whose text begins with searchText; an empty string matches every row.
     */
    public List<EntityRef> getSearchSuggestions(final String searchText) {
        final List<EntityRef> search = searchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.Searchtext.like(searchText + "%")).list();
        clearCache();
        return search;
    }

    /**
     * Skips the transaction when no row has that id.
     */
    public void deleteSearch(final String searchId) {
        final List<EntityRef> search = searchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.Id.eq(searchId)).list();
        if (!search.isEmpty()) {
            database.runInTx(
                 new DeleteSearchTask(this, search));
        }
    }
}
