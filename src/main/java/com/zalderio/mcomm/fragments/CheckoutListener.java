package com.zalderio.mcomm.fragments;

/**
 * This interface holds the abstract method definitions,
 * which handles the activities performed in both PaymentFragment
 * and the PaymentRedirectFragment
 */
public interface CheckoutListener {

    /**
     * PaymentFragment calls this whenever the returned url is not the empty string.
     */
    void onCheckoutComplete(String orderId, String url, String paymentMethod);

    /**
     * PaymentRedirectFragment passes "fail" as orderId for a cancelled payment and when the error
     * dialog is confirmed.
     */
    void onPaymentResult(String orderId, boolean success);
}
