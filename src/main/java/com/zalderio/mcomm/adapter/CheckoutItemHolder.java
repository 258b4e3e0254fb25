/*
 * Holds the views of one checkout summary row and makes the whole row clickable. A click is
 * forwarded to the adapter's itemClickListener with the holder's adapter position. That position
 * counts the header, so item index 0 arrives as position 1.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

/**
 * The CheckoutItemHolder class for holding the shopping cart item.
 */
public class CheckoutItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Shopping cart adapter.
     */
    final CheckoutAdapter adapter;
    
    TextView productTitle, productPrice, quantity, quantityAmount;
    
    ImageView productImage;

    TextView configOption;
    
    /**
     * Constructor to initialize the view.
     * 
     * @param adapter CheckoutAdapter boj.
     * @param view Current item view.
     */
    public CheckoutItemHolder(CheckoutAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        productTitle = (TextView) view.findViewById(R.id.ordered_product_title);
        productPrice = (TextView) view.findViewById(R.id.ordered_product_price);
        quantity = (TextView) view.findViewById(R.id.quantity);
        quantityAmount = (TextView) view.findViewById(R.id.quantity_amount);
        productImage = (ImageView) view.findViewById(R.id.order_summary_image);
        configOption = (TextView) view.findViewById(R.id.row_checkout_config_option);
        view.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Does nothing when no item click listener is set. The position can be
        // RecyclerView.NO_POSITION while the row is being removed.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
