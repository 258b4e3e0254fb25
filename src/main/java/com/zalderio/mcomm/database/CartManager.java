/*
 * Keeps cart selections keyed by a position string. updateCart inserts or updates the rows for a
 * position, removeAtPosition deletes them, and the IsUpdate queries report flagged rows. Writes
 * run in transactions through CartUpdateTask and CartDeleteTask, which reach cartItemDao directly.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.model.CartItem;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

public class CartManager {

    final CartItemDao cartItemDao;

    private final DaoSession daoSession;

    public CartManager(Context context) {
        McommApplication application = (McommApplication) context.getApplicationContext();
        daoSession = application.getDatabase();
        cartItemDao = daoSession.getCartItemDao();
    }

    /**
     * Matches the Position column as text, so callers pass an int position converted with
     * String.valueOf.
     */
    private List<CartItem> queryByPosition(String position) {
        de.greenrobot.dao.query.QueryBuilder<CartItem> query = cartItemDao.queryBuilder().
                where(CartItemDao.Properties.Position.eq(String.valueOf(position)));
        List<CartItem> records = query.list();
        return records;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    public void removeAtPosition(int position) {
        List<CartItem> entry = queryByPosition(String.valueOf(position));
        // No transaction is opened when nothing matches.
        if (!entry.isEmpty()) {
            daoSession.runInTx(new CartDeleteTask(this, entry));
        }
    }

    /**
     * The position is the key for the lookup and for the task.
     */
    public void updateCart(String productId, String position, boolean selected) {
        // Rows are read before the transaction starts; CartUpdateTask inserts a new item when the
        // list is empty and updates every match otherwise.
        List<CartItem> records = queryByPosition(position);
        daoSession.runInTx(new CartUpdateTask(this, records, productId, position, selected));
    }

    public void clearCaches() {
        cartItemDao.deleteAll();
        clearSession();
    }

    public boolean hasUpdates() {
        de.greenrobot.dao.query.QueryBuilder<CartItem> query = cartItemDao.queryBuilder().
                where(CartItemDao.Properties.IsUpdate.eq(true));
        List<CartItem> records = query.list();
        // The list is fully read before the caches are cleared, so the result is unaffected.
        clearSession();
        return !records.isEmpty();
    }

    /**
     * clearSession runs before query.list(), so the results are read after the caches are cleared.
     */
    public List<CartItem> getUpdates() {
        de.greenrobot.dao.query.QueryBuilder<CartItem> query = cartItemDao.queryBuilder().where(
                CartItemDao.Properties.IsUpdate.eq(true));
        clearSession();
        return query.list();
    }
}
