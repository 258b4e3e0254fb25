/*
 * Replaces all categories: it deletes every stored row via CategoryManager.clearCaches, then
 * inserts the given list in order. Both steps run within insertCategories' transaction, so a
 * failed insert also rolls back the delete.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.Category;

import java.util.List;

class CategoryInsertTask implements Runnable {
    final CategoryManager manager;
    final List categories;

    CategoryInsertTask(CategoryManager manager, List categories) {
        this.manager = manager;
        this.categories = categories;
    }

    public void run() {
        manager.clearCaches();

        int count = categories.size();

        for (int i = 0; i < count; i++) {
            manager.categoryDao.insert((Category) categories.get(i));
        }

        manager.clearSession();
    }
}
