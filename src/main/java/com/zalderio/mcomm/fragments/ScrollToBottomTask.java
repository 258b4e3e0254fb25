package com.zalderio.mcomm.fragments;

import android.widget.ScrollView;

/**
 * This Runnable class scrolls the payment page
 * to the bottom.
 *
 */
class ScrollToBottomTask implements Runnable {

    final PaymentFragment owner;

    ScrollToBottomTask(PaymentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // FOCUS_DOWN scrolls to the bottom edge of the scroll view's content.
        owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
