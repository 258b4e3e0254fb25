package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Cart totals. Every amount and count is a String as received, and nothing here recalculates them.
 * For example, the grand total is not derived from subtotal, tax, shipping and discount.
 */
public class CartTotals {
    @SerializedName("shipping_amount")
    private String shippingAmount;
    /**
     * items_qty and item_count are separate keys and are not reconciled with each other.
     */
    @SerializedName("items_qty")
    private String itemsQty;
    @SerializedName("tax")
    private String tax;
    @SerializedName("quote_id")
    private String quoteId;
    @SerializedName("grand_total")
    private String grandTotal;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("subtotal")
    private String subtotal;
    /**
     * CartCountResponse also reads a top-level "item_count". The value here is the one inside the
     * totals object.
     */
    @SerializedName("item_count")
    private String itemCount;
    /**
     * Kept as sent, whatever its sign; no arithmetic is applied.
     */
    @SerializedName("discount")
    private String discount;

    /**
     * @return the shippingAmount
     */
    public String getShippingAmount() {
        // May be null when the quote has no shipping amount.
        return shippingAmount;
    }

    /**
     * @param shippingAmount the shippingAmount to set
     */
    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    /**
     * @return the itemsQty
     */
    public String getItemsQty() {
        return itemsQty;
    }

    /**
     * @param itemsQty the itemsQty to set
     */
    public void setItemsQty(String itemsQty) {
        this.itemsQty = itemsQty;
    }

    /**
     * @return the tax
     */
    public String getTax() {
        return tax;
    }

    /**
     * @param tax the tax to set
     */
    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * @return the quoteId
     */
    public String getQuoteId() {
        return quoteId;
    }

    /**
     * @param quoteId the quoteId to set
     */
    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    /**
     * @return the grandTotal
     */
    public String getGrandTotal() {
        // Not checked against the other amounts.
        return grandTotal;
    }

    /**
     * @param grandTotal the grandTotal to set
     */
    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    /**
     * @return the couponCode
     */
    public String getCouponCode() {
        // Null when no coupon is applied or the key is absent.
        return couponCode;
    }

    /**
     * @param couponCode the couponCode to set
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * @return the subtotal
     */
    public String getSubtotal() {
        return subtotal;
    }

    /**
     * @param subtotal the subtotal to set
     */
    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * @return the itemCount
     */
    public String getItemCount() {
        return itemCount;
    }

    /**
     * @param itemCount the itemCount to set
     */
    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * @return the discount
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * @param discount the discount to set
     */
    public void setDiscount(String discount) {
        // Setters overwrite the values with no consistency checks between totals.
        this.discount = discount;
    }

}
