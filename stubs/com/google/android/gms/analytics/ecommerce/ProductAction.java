// Stand-in for Google Analytics' ProductAction (play-services-analytics, not served): a purchase the
// app reports with an event.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

    private final String action;
    private String transactionId;
    private double transactionRevenue;

    /** @param action e.g. "purchase". */
    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        this.transactionRevenue = revenue;
        return this;
    }
}
