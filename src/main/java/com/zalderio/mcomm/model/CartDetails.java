/*
 * The cart carried under a reply's result key: the totals inherited from CartTotals plus the list
 * of cart lines and the billing and shipping addresses.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDetails extends CartTotals {
    /**
     * Hold items in list
     */
    @SerializedName("items")
    private List<CartItem> items;

    /**
     * These three fields have no SerializedName, so Gson matches them to JSON keys spelled exactly
     * like the field names.
     */
    public boolean enabled;

    public String primaryText;

    public String secondaryText;

    /**
     * hold base cart address
     */
    @SerializedName("address")
    private OrderAddresses address;

    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    /**
     * @return the address
     */
    public OrderAddresses getAddress() {
        return address;
    }

    /**
     * @return the items
     */
    public List<CartItem> getItems() {
        return items;
    }
}
