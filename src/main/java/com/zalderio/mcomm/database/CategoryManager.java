/*
 * Stores and reads the category tree through a DAO session. insertCategories replaces the whole
 * table in one transaction, and getCategoriesByParent lists one level.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.Category;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class CategoryManager {

    final CategoryDao categoryDao;

    private final DaoSession daoSession;

    public CategoryManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        daoSession = application.getDatabase();
        categoryDao = daoSession.getCategoryDao();
    }

    /**
     * Deletes every category row; it is package-private so CategoryInsertTask can call it inside
     * the transaction.
     */
    final void clearCaches() {
        categoryDao.deleteAll();
        clearSession();
    }

    public long insertCategories(List<Category> categories) {

        daoSession.runInTx(new CategoryInsertTask(this, categories));

        return 1;
    }

    /**
     * Returns the direct children of parentId sorted by Position ascending; an id with no children
     * yields an empty list.
     */
    public List<Category> getCategoriesByParent(int parentId) {
        de.greenrobot.dao.query.QueryBuilder<Category> query = categoryDao.queryBuilder().where(
                CategoryDao.Properties.ParentId.eq(parentId))
                .orderAsc(CategoryDao.Properties.Position);

        List<Category> categories = query.list();

        clearSession();

        return categories;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }
}
