/*
 * Holds the views of one cart item row and wires its input. The constructor looks up each child
 * view, attaches the adapter's delete and quantity listeners as they stand at that moment, and
 * makes the whole row clickable. bindCartItem later fills the views and sets the position tags
 * that those listeners read. Row clicks go to the adapter's itemClickListener along with the
 * holder's adapter position.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalderio.mcomm.views.NumberPicker;
import com.seldanix.ecommerce.R;

/**
 * The Class CartItemHolder included data holder for shopping cart.
 */
public class CartItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Cart adapter.
     */
    final CartAdapter adapter;
    
    TextView name, price, rowPrice, quantityCount;

    ImageView deleteButton, itemImage;

    NumberPicker quantityPicker;

    TextView configOption;

    LinearLayout quantityLayout, errorLayout;

    TextView errorMessage;

    /**
     * Constructor to initialize the view.
     * 
     * @param adapter Cart adapter.
     * @param view Cart view.
     */
    public CartItemHolder(final CartAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.txt_item_name);
        price = (TextView) view.findViewById(R.id.txt_price);
        rowPrice = (TextView) view.findViewById(R.id.row_price);
        quantityCount = (TextView) view.findViewById(R.id.quantity_count);
        deleteButton = (ImageView) view.findViewById(R.id.cart_delete);
        itemImage = (ImageView) view.findViewById(R.id.img_cart_item);
        quantityPicker = (NumberPicker) view.findViewById(R.id.cart_quantity);
        configOption = (TextView) view.findViewById(R.id.row_config_option);
        quantityLayout = (LinearLayout) view.findViewById(R.id.quantity_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        errorMessage = (TextView) view.findViewById(R.id.error_message);

        // Both listeners are copied now; if the adapter has none set yet, this row keeps none.
        deleteButton.setOnClickListener(adapter.deleteClickListener);
        quantityPicker.setOnChangeListener(adapter.quantityChangeListener);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Does nothing when no item click listener is set. The position is
        // RecyclerView.NO_POSITION if the row is being removed.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
