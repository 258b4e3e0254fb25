package com.zalderio.mcomm.adapter;

/**
 * Interface to provide the callbacks for Cart activity
 *
 */
public interface CartCallback {
    /**
     * Apply coupon code.
     *
     * @param couponCode valid coupon code from user.
     * @param action coupon code action (delete coupon or apply coupon)
     */
    void applyCoupon(String couponCode, String action);
}
