package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * The ShipAddressCheckListener class for handling the address check view.
 */
class ShipAddressCheckListener implements View.OnClickListener {
    
    /**
     * {@link CheckoutHeaderHolder}
     */
    final CheckoutHeaderHolder holder;
    
    /**
     * {@link CheckoutAdapter}
     */
    final CheckoutAdapter adapter;

    /**
     * Constructor to store the header holder and adapter.
     */
    ShipAddressCheckListener(CheckoutHeaderHolder holder, CheckoutAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // The flag mirrors the checkbox state after the click.
        if (holder.shipAddressCheckbox.isChecked()) {
            holder.adapter.billingSameAsShipping = true;
        } else {
            holder.adapter.billingSameAsShipping = false;
        }

        // The whole adapter is refreshed so the header is rebound with the new flag.
        holder.adapter.notifyDataSetChanged();
    }

}
