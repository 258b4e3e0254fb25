package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

/**
 * The CheckoutFooterHolder class for holding the shopping cart footer items.
 */
public class CheckoutFooterHolder extends RecyclerView.ViewHolder {
    
    /**
     * Shopping cart adapter.
     */
    final CheckoutAdapter adapter;

    /**
     * Views for the order totals in the checkout footer.
     */
    TextView itemCount, paymentAmount, totalAmount, deliveryCharge;
    
    RelativeLayout discountLayout;
    
    RelativeLayout taxLayout;
    
    TextView discount;
    
    TextView tax;
    
    /**
     * Constructor to initialize the footer view.
     * 
     * @param adapter CheckoutAdapter obj
     * @param view Footer view obj.
     */
    public CheckoutFooterHolder(final CheckoutAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;

        this.itemCount = (TextView) view.findViewById(R.id.item_count);
        this.paymentAmount = (TextView) view.findViewById(R.id.payment_amount);
        this.totalAmount = (TextView) view.findViewById(R.id.total_amount);
        this.deliveryCharge = (TextView) view.findViewById(R.id.delivery_charge);
        // Discount and tax rows are kept as layouts so they can be shown or hidden as a whole.
        this.discountLayout = (RelativeLayout) view.findViewById(R.id.discount_layout);
        this.taxLayout = (RelativeLayout) view.findViewById(R.id.tax_layout);
        this.discount = (TextView) view.findViewById(R.id.discount);
        this.tax = (TextView) view.findViewById(R.id.tax);
    }
}
