/*
 * Shows the checkout page in a RecyclerView as a header, then one summary row per cart item, then
 * a footer. The item count adds two for the header and footer. getItemViewType marks position 0 as
 * type 1 and the last position as type 2, and onBindViewHolder sends each holder to bindHeader,
 * bindItem or bindSummary. setClickListener must be called before the header is created, because
 * CheckoutHeaderHolder copies the listener in its constructor.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.model.CartDetails;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

/**
 * The Class CheckoutAdapter is used to checkout page item.
 */
public class CheckoutAdapter extends BaseCheckoutAdapter {
    
    /**
     * Class constructor to store checkout data.
     *
     * @param context context param
     * @param checkout ShoppingCart obj.
     */
    public CheckoutAdapter(Context context, CartDetails checkout) {
        this.context = context;
        this.checkout = checkout;
        this.items = checkout.getItems();
        this.resources = this.context.getResources();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currency = McommApplication.getCurrencySymbol(this.context);
    }
    
    @Override
    public int getItemCount() {
        // With 3 items the count is 5: the header at 0, items at 1 to 3, and the footer at 4.
        return items.size() + 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first. With no items the count is 2, so position 0 is the header
        // and position 1 is the footer.
        return position == items.size() + 1 ? 2 : position == 0 ? 1 : super.getItemViewType(position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 1 inflates the header layout, type 2 the footer layout, and every other type a
        // summary row.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.fragment_checkout_header, parent, false);
            return new CheckoutHeaderHolder(this, view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.fragment_checkout_footer, parent, false);
            return new CheckoutFooterHolder(this, view);
        }
        
        View view = inflater.inflate(R.layout.row_checkout_summary_item, parent, false);
        return new CheckoutItemHolder(this, view);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof CheckoutItemHolder) {
                // Shifts by one to skip the header, so position 1 binds item index 0.
                bindItem((CheckoutItemHolder) holder, position - 1);
            } else if (holder instanceof CheckoutFooterHolder) {
                bindSummary((CheckoutFooterHolder) holder);
            } else if (holder instanceof CheckoutHeaderHolder) {
                bindHeader((CheckoutHeaderHolder) holder);
            }
        } catch (Exception e) {
            // Binding failures are logged and swallowed rather than crashing the list.
            Logger.log(TAG, e.getMessage());
        }
    }

    /**
     * Set click listener to view.
     *
     * @param clickListener click listener obj.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // Only a header holder created after this call receives the listener.
        this.clickListener = clickListener;
    }
}
