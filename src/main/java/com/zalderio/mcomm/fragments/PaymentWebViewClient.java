/*
 * Watches page loads in the payment web view and, only for the "paypal_standard" method, hands
 * each finished URL to the redirect fragment. The fragment then decides from that URL how to
 * handle the payment and back navigation.
 */
package com.zalderio.mcomm.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client that passes finished PayPal pages to the redirect fragment.
 */
class PaymentWebViewClient extends WebViewClient {
   final PaymentRedirectFragment owner;

    PaymentWebViewClient(PaymentRedirectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Returning false lets the web view load every link itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Compared ignoring case; pages for other methods are never passed on.
        if ("paypal_standard".equalsIgnoreCase(owner.paymentMethod)) {
            this.owner.handleRedirectUrl(url);
        }
    }
}
