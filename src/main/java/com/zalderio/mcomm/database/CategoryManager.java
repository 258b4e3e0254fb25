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
     * Deletes all category rows and clears the caches. CategoryInsertTask calls this before
     * inserting.
     */
    final void clearCaches() {
        categoryDao.e();
        clearSession();
    }

    public long insertCategories(List<Category> categories) {

        daoSession.a(new CategoryInsertTask(this, categories));

        return 1;
    }

    /**
     * Returns the children of parentId ordered by Position.
     */
    public List<Category> getCategoriesByParent(int parentId) {
        de.a.a.c.f<Category> query = categoryDao.f().a(
                CategoryDao$Properties.ParentId.a(Integer.valueOf(parentId)), new de.a.a.c.g[0])
                .a(new de.a.a.g[]{CategoryDao$Properties.Position});

        List<Category> categories = query.b();

        clearSession();

        return categories;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }
}
