/*
 * Upserts the cart rows for one position. With no matching rows it inserts one item built from the
 * position, item id and selected flag; otherwise it sets the item id and flag on each matching row
 * and updates it. It runs inside CartManager.updateCart's transaction and clears the session at
 * the end.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.CartItem;

import java.util.List;

class CartUpdateTask implements Runnable {
    final CartManager manager;
    final List items;
    final String itemId;
    final String position;
    final boolean selected;

    CartUpdateTask(CartManager manager, List records, String itemId, String position,
            boolean selected) {
        this.manager = manager;
        this.items = records;
        this.itemId = itemId;
        this.position = position;
        this.selected = selected;
    }

    public void run() {
        if (items.isEmpty()) {
            CartItem cartItem = new CartItem(null, position, itemId, selected);
            manager.cartItemDao.insert(cartItem);
        } else {
            for (Object record : items) {
                CartItem cartItem = (CartItem) record;
                cartItem.setItemId(itemId);
                cartItem.setSelected(selected);
                manager.cartItemDao.update(cartItem);
            }
        }
        manager.clearSession();
    }
}
