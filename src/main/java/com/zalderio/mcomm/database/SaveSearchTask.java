/*
 * Transaction body that saves a search text unless a stored search already starts with it.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.EntityRef;

final class SaveSearchTask implements Runnable {

    private final String searchText;
    private final SearchHistoryService owner;


    SaveSearchTask(final SearchHistoryService owner, final String searchText) {
        this.owner = owner;
        this.searchText = searchText;
    }

    @Override
    public void run() {
        // The check uses the trimmed text as a LIKE prefix, while the untrimmed text is what gets
        // stored. For example, with "shoes" already saved, saving "shoe" inserts nothing.
        if (owner.getSearchSuggestions(searchText.trim()).isEmpty()) {
            owner.searchHistoryDao.insert(new EntityRef(searchText));
            owner.clearCache();
        }
    }
}
