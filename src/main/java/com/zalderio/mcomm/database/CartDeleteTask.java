/*
 * Deletes each given cart item and then clears the session caches; CartManager.removeAtPosition
 * runs it in a transaction so all the deletes commit together.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.CartItem;

import java.util.List;

class CartDeleteTask implements Runnable {
    final CartManager manager;
    final List items;

    CartDeleteTask(CartManager manager, List entry) {
        this.manager = manager;
        this.items = entry;
    }

    public void run() {
        for (Object entity : items) {
            CartItem cartItem = (CartItem) entity;
            manager.cartItemDao.delete(cartItem);
        }
        manager.clearSession();
    }
}
