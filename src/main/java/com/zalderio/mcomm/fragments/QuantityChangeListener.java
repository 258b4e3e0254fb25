/*
 * Reacts to a quantity picker change by rewriting the cart item at that position in the owning
 * cart fragment. It also saves whether the new quantity differs from the stored one.
 */
package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.views.NumberPicker;
import com.zalderio.mcomm.views.OnChangeListener;

/**
 * This listener class implements the onValueChanged method
 * when the value from the quantity item is changed.
 *
 */
class QuantityChangeListener implements OnChangeListener {

    final CartFragment owner;

    QuantityChangeListener(CartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onValueChanged(NumberPicker picker, Float selectedIndex, Float selectedItem, int position) {
        owner.quantity = picker.getCurrent();
        CartItem item = owner.cartItems.remove(position);

        // Float comparison with a tolerance: stored qty "2" with picker 3 gives true, and with
        // picker 2.0 gives false; the flag drives selection, the database update and button
        // visibility.
        owner.isQuantityChanged = !(Math.abs(owner.quantity - Float.parseFloat(item.getQty())) < 1e-07);
        item.setSelected(owner.isQuantityChanged);

        item.setNote(String.valueOf(owner.quantity));
        item.setRowTotal(owner.convertPrice(item.getPrice()));
        owner.insertItem(item, position);

        owner.cartDatabase.updateCart(item.getEntityId(), String.valueOf(position), owner.isQuantityChanged);
        owner.setButtonsVisibility(owner.isQuantityChanged);
    }
}
