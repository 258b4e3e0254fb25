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
     * Cart rows are keyed by the Position column, compared as a string.
     */
    private List<CartItem> queryByPosition(String position) {
        de.a.a.c.f<CartItem> query = cartItemDao.f().
                a(CartItemDao$Properties.Position.a((Object) String.valueOf(position)),
                        new de.a.a.c.g[0]);
        List<CartItem> records = query.b();
        return records;
    }

    public void clearSession() {
        daoSession.clearAllCaches();
    }

    /**
     * Removes every cart row at the given position. Nothing is queued when there is none.
     */
    public void removeAtPosition(int position) {
        List<CartItem> entry = queryByPosition(String.valueOf(position));
        if (!entry.isEmpty()) {
            daoSession.a(new CartDeleteTask(this, entry));
        }
    }

    /**
     * The color argument is used as the position key for the lookup and for the task.
     */
    public void updateCart(String productId, String color, boolean state) {
        List<CartItem> records = queryByPosition(color);
        daoSession.a(new CartUpdateTask(this, records, productId, color, state));
    }

    public void clearCaches() {
        cartItemDao.e();
        clearSession();
    }

    public boolean hasUpdates() {
        de.a.a.c.f<CartItem> query = cartItemDao.f().
                a(CartItemDao$Properties.IsUpdate.a(Boolean.valueOf(true)), new de.a.a.c.g[0]);
        List<CartItem> records = query.b();
        clearSession();
        return !records.isEmpty();
    }

    /**
     * clearSession runs before query.b(), so the results are read after the caches are cleared.
     */
    public List<CartItem> getUpdates() {
        de.a.a.c.f<CartItem> query = cartItemDao.f().a(
                CartItemDao$Properties.IsUpdate.a(Boolean.valueOf(true)), new de.a.a.c.g[0]);
        clearSession();
        return query.b();
    }
}
