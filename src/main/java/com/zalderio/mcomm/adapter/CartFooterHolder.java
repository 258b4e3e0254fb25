package com.zalderio.mcomm.adapter;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalderio.mcomm.views.CustomEditTextView;
import com.seldanix.ecommerce.R;

/**
 * The Class CartFooterHolder holds the shopping cart footer views: price totals
 * and coupon code input.
 */
public class CartFooterHolder extends RecyclerView.ViewHolder {

    /**
     * Shopping cart adapter.
     */
    final CartAdapter adapter;
    
    TextView subtotal, shippingCharge, grandTotal, discountPrice;

    LinearLayout discountLayout;

    LinearLayout taxLayout;

    TextView taxPrice;
    
    Button applyCouponButton;
    
    CustomEditTextView couponCodeInput;
    
    /**
     * Coupon code layout
     */
    TextInputLayout couponLayout;
    
    /**
     * Constructor to initialize the view.
     * 
     * @param adapter CartAdapter
     * @param view Cart footer view.
     */
    public CartFooterHolder(CartAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        subtotal = (TextView) view.findViewById(R.id.txt_subtotal);
        shippingCharge = (TextView) view.findViewById(R.id.txt_shipping_charge);
        grandTotal = (TextView) view.findViewById(R.id.txt_grand_total);
        discountPrice = (TextView) view.findViewById(R.id.discount_price);
        discountLayout = (LinearLayout) view.findViewById(R.id.view_discount);
        taxLayout = (LinearLayout) view.findViewById(R.id.view_tax);
        taxPrice = (TextView) view.findViewById(R.id.tax_price);
        applyCouponButton = (Button) view.findViewById(R.id.apply_coupon);
        couponCodeInput = (CustomEditTextView) view.findViewById(R.id.coupon_code);
        couponLayout = (TextInputLayout) view.findViewById(R.id.coupon_layout);

        applyCouponButton.setOnClickListener(new ApplyCouponListener(this, adapter));
    }

    /**
     * Submit coupon code
     *
     * @param couponCode valid coupon code
     * @param action coupon code action (delete coupon or apply coupon)
     */
    void submitCoupon(String couponCode, String action) {
        // An empty code shows an inline error on the coupon field and focuses it instead of
        // calling back.
        if (TextUtils.isEmpty(couponCode)) {
            couponCodeInput.requestFocus();
            couponCodeInput.setFocusableInTouchMode(true);
            couponLayout.setErrorEnabled(true);
            couponLayout.setError(adapter.context.getString(R.string.please_enter_coupon_code));
        } else {
            // Focus is taken and then cleared so the field loses focus before the request is sent.
            if (couponCodeInput.requestFocus()) {
                couponCodeInput.clearFocus();
            }

            // The action is the tag of the apply button, "0" or "1", set when the footer is bound.
            adapter.callback.applyCoupon(couponCode, action);
        }
    }
}
