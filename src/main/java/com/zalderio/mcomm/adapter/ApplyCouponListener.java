package com.zalderio.mcomm.adapter;

import android.view.View;

/**
 * The Class ApplyCouponListener used to delete/apply coupon in shopping cart page
 */
class ApplyCouponListener implements View.OnClickListener {

    /**
     * CartFooterHolder
     */
    final CartFooterHolder footerHolder;

    /**
     * Cart adapter.
     */
    final CartAdapter adapter;

    /**
     * Constructor to initialize the view.
     *
     * @param footerHolder CartFooterHolder
     * @param adapter CartAdapter
     */
    ApplyCouponListener(CartFooterHolder footerHolder, CartAdapter adapter) {
        this.footerHolder = footerHolder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The code is trimmed so input made only of spaces counts as empty.
        String couponCode = footerHolder.couponCodeInput.getText().toString().trim();
        // Any earlier error is cleared before the new code is checked.
        footerHolder.couponLayout.setErrorEnabled(false);
        footerHolder.submitCoupon(couponCode, view.getTag().toString());
    }
}
