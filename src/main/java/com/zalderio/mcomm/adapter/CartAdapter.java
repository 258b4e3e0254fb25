/*
 * Shows a shopping cart in a RecyclerView as one row per cart item, followed by a single footer
 * that holds the totals and the coupon controls. getItemCount and getItemViewType place the footer
 * after the items, onCreateViewHolder picks the layout and holder by that view type, and
 * onBindViewHolder routes to bindCartItem or to bindFooter, which also calls bindSummary. The cart
 * and its item list are shared state that setCart replaces. The context passed in must implement
 * CartCallback. The delete and quantity listeners must be set before rows are created, because
 * each CartItemHolder copies them when it is built.
 */
package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.model.CartTotals;
import com.zalderio.mcomm.model.LabelValue;
import com.zalderio.mcomm.service.ImageLoader;
import com.zalderio.mcomm.views.OnChangeListener;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * The Adapter class that provide cart items view.
 */
public class CartAdapter extends RecyclerView.Adapter {
    
    /**
     * TAG to enable the logger.
     */
    private static final String logTag = Logger.getTag(CartAdapter.class);
    
    /** View Inflator */
    private LayoutInflater inflater = null;

    /** Cart list items */
    private List items;
    
    /**
     * Interface callback
     */
    CartCallback callback;
    
    /**
     * Context
     */
    Context context = null;

    /** Currency symbol */
    private String currencySymbol;

    /** Resources for localized strings and colors */
    private Resources resources;
    
    /**
     * Listener for the delete button of each cart item.
     */
    View.OnClickListener deleteClickListener;
    
    /**
     * Listener to change the cart quantity.
     */
    OnChangeListener quantityChangeListener;
    
    /**
     * Item detail click listener.
     */
    ItemClickListener itemClickListener;
    
    /**
     * Shopping cart detail.
     */
    private CartDetails cart;
    
    /**
     * Constructor for initializing the values.
     * 
     * @param context Context
     * @param cart Shopping cart detail.
     */
    public CartAdapter(Context context, CartDetails cart) {
        this.context = context;
        this.cart = cart;
        // The row count and the footer position both come from the size of this list.
        this.items = this.cart.getItems();
        this.resources = this.context.getResources();
        // Each adapter inflates with the context it was made with.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here and reused for every price that formatPrice renders in the rows and the
        // footer.
        this.currencySymbol = McommApplication.getCurrencySymbol(context);
        try {
            // The footer's coupon submission reaches the screen through this callback, so the
            // context itself has to implement CartCallback.
            this.callback = (CartCallback) this.context;
        } catch (ClassCastException e) {
            // A context that is not a CartCallback fails here, when the adapter is built, rather
            // than on the first coupon click.
            throw new ClassCastException("Fragment must implement AdapterCallback.");
        }
    }

    /**
     * Binds the view for shopping cart item.
     *
     * @param holder
     *            the holder
     * @param position
     *            the position
     */
    private void bindCartItem(final CartItemHolder holder, final int position) {
        // The position tags let the shared delete and quantity listeners tell which cart item was
        // touched. Items fill positions 0 to size-1, so the adapter position equals the list
        // index.
        holder.deleteButton.setTag(position);
        holder.quantityPicker.setTag(position);

        final CartItem item = (CartItem) items.get(position);

        // Out-of-stock rows hide the picker and show the out-of-stock message, plus the quantity
        // label followed by the quantity, both coloured text_primary.
        if (!item.getInStock()) {
            holder.quantityLayout.setVisibility(View.GONE);
            holder.errorLayout.setVisibility(View.VISIBLE);
            final Spannable spanLabel = new SpannableString(resources.getString(R.string.order_deatil_qty));
            spanLabel.setSpan(
                    new ForegroundColorSpan(resources.getColor(R.color.text_primary)),
                    0,
                    spanLabel.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.quantityCount.setText(spanLabel);

            final Spannable spanQty = new SpannableString(item.getQty());
            spanQty.setSpan(
                    new ForegroundColorSpan(resources.getColor(R.color.text_primary)),
                    0,
                    spanQty.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.quantityCount.append(spanQty);
            holder.errorMessage.setText(resources.getString(R.string.out_of_stock_product_msg));
        } else {
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.errorLayout.setVisibility(View.GONE);
            holder.quantityPicker.bindItem(position, item);

            // The requested quantity is compared with the stock truncated to a whole number.
            // Quantity "5" against stock "3.7" compares 5 with 3, so it shows the quantity error
            // and gives the picker the requested quantity. Quantity "2" against the same stock
            // hides the error and gives the picker the stock quantity. A value that does not parse
            // throws NumberFormatException, which onBindViewHolder logs, leaving the row partly
            // bound.
            if (Float.parseFloat(item.getQty()) > (int) Float.parseFloat(item.getStockQty())) {
                holder.errorMessage.setText(resources.getString(R.string.quantity_product_msg));
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.quantityPicker.setQuantity(item.getQty());
            } else {
                holder.errorLayout.setVisibility(View.GONE);
                holder.quantityPicker.setQuantity(item.getStockQty());
            }

            holder.quantityCount.setText(resources.getString(R.string.txt_quantity));
        }

        // Runs after both stock branches, so every row has its picker reset and rebound to this
        // position and item.
        holder.quantityPicker.resetIncrement();
        holder.quantityPicker.bindItem(position, item);
        holder.name.setText(item.getName());
        holder.price.setText(AppUtils.formatPrice(currencySymbol, item.getPrice()));
        holder.rowPrice.setText(AppUtils.formatPrice(currencySymbol, item.getRowTotal()));

        final String imageUrl = item.getImageUrl();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageLoader.load(context, imageUrl, holder.itemImage);
        } else {
            // A null model shows the placeholder and drops the recycled row's image request.
            ImageLoader.load(context, null, holder.itemImage);
        }

        // A selected item takes the picker's current value from its note; any other item takes it
        // from its quantity.
        if (item.getSelected()) {
            holder.quantityPicker.setCurrentQty(item.getNote());
        } else {
            holder.quantityPicker.setCurrentQty(item.getQty());
        }

        // Configurable items list each attribute as a styled "label : value" pair, with a newline
        // between pairs and none after the last. Attributes Color/Red and Size/M therefore render
        // as two lines. Other types hide the view, which clears text left behind by a recycled
        // row.
        if (item.getTypeId().equalsIgnoreCase("configurable")) {
            CharSequence labelData = "";
            List labelValues = item.getConfig().getAttributesInfo();
            int maxIndex  = labelValues.size();

            for (int i = 0; i < maxIndex; i++) {
                // The label ends in the non-breaking space that Html.fromHtml produces, so the
                // label stays on the same line as its value.
                String configLabel = ((LabelValue) labelValues.get(i)).getLabel() + " :" + Html.fromHtml("&#160;");
                String configValue = ((LabelValue) labelValues.get(i)).getValue();
                // The first pair replaces the empty starting value; later pairs are appended with
                // TextUtils.concat so their styling is kept.
                if ("".equals(labelData)) {
                    labelData = AppUtils.getStyledLabel(context, configLabel, configValue);
                } else {
                    labelData = TextUtils.concat(labelData, AppUtils.getStyledLabel(context, configLabel, configValue));
                }

                if (i < maxIndex - 1) {
                    labelData = TextUtils.concat(labelData, "", "\n");
                }
            }

            holder.configOption.setText(labelData);
            holder.configOption.setVisibility(View.VISIBLE);
        } else {
            holder.configOption.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the view for shopping cart footer.
     *
     * @param holder the footer view holder.
     */
    private void bindFooter(CartFooterHolder holder) {
        // The cart is passed as its CartTotals for the coupon, discount and tax section.
        bindSummary(cart, holder);
        holder.subtotal.setText(AppUtils.formatPrice(currencySymbol, cart.getSubtotal()));
        holder.grandTotal.setText(AppUtils.formatPrice(currencySymbol, cart.getGrandTotal()));

        String shippingPrice = cart.getShippingAmount();
        // A zero shipping amount shows the free-shipping text; any other amount is shown as given,
        // without formatPrice.
        if (AppUtils.isZeroAmount(shippingPrice)) {
            holder.shippingCharge.setText(context.getResources().getString(R.string.free_shipping));
        } else {
            holder.shippingCharge.setText(shippingPrice);
        }
    }

    /**
     * Bind Shopping cart price detail.
     *
     * @param totals Total price details.
     * @param holder Footer view.
     */
    private void bindSummary(final CartTotals totals, final CartFooterHolder holder) {
        // The button tag is the action that ApplyCouponListener hands to submitCoupon. With no
        // coupon on the cart the tag is "0": the button applies, and the input is cleared and
        // editable. With a coupon the tag is "1": the button deletes, and the input shows the code
        // and is locked.
        if (TextUtils.isEmpty(totals.getCouponCode())) {
            holder.discountLayout.setVisibility(View.GONE);
            holder.applyCouponButton.setText(context.getString(R.string.apply_coupon));
            holder.couponLayout.setErrorEnabled(false);
            holder.couponLayout.setEnabled(true);
            holder.couponCodeInput.setText(null);
            holder.applyCouponButton.setTag("0");
            holder.couponCodeInput.setEnabled(true);
        } else {
            holder.applyCouponButton.setTag("1");
            holder.couponCodeInput.setText(totals.getCouponCode());
            holder.applyCouponButton.setText(context.getString(R.string.delete_coupon));
            holder.couponLayout.setEnabled(false);
            holder.couponCodeInput.setEnabled(false);
        }

        // A non-empty discount is shown with a leading minus, so a discount of 10 reads as "-"
        // followed by the formatted price.
        if (!TextUtils.isEmpty(totals.getDiscount())) {
            holder.discountPrice.setText("-" + AppUtils.formatPrice(currencySymbol, totals.getDiscount()));
            holder.discountLayout.setVisibility(View.VISIBLE);
        }

        // The tax row is hidden when the tax is zero; otherwise it shows the formatted tax.
        if (AppUtils.isZeroAmount(totals.getTax())) {
            holder.taxLayout.setVisibility(View.GONE);
        } else {
            holder.taxLayout.setVisibility(View.VISIBLE);
            holder.taxPrice.setText(AppUtils.formatPrice(currencySymbol, totals.getTax()));
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer, so an empty cart still has a count of 1 and
        // shows the footer alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 keep the default view type and position 3 gets type 2,
        // the footer.
        return position == items.size() ? 2 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 2 inflates the footer layout; every other type gets a cart item row.
        if (viewType == 2) {
            final View view = inflater.inflate(R.layout.fragment_cart_footer, parent, false);
            return new CartFooterHolder(this, view);
        }

        final View view = inflater.inflate(R.layout.row_cart_item, parent, false);
        return new CartItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is logged and swallowed, so a bad item leaves its row
        // partly bound instead of crashing the list.
        try {
            if (holder instanceof CartItemHolder) {
                bindCartItem((CartItemHolder) holder, position);
            } else if (holder instanceof CartFooterHolder) {
                
                bindFooter((CartFooterHolder) holder);
            }
        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        }
    }

    /**
     * Listener event for delete cart item.
     * 
     * @param deleteClickListener Listener for cart delete item.
     */
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        // Only holders created after this call get the listener, because CartItemHolder reads it
        // in its constructor.
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Listener event for quantity change option.
     * 
     * @param quantityChangeListener Listener for cart item count.
     */
    public void setQuantityChangeListener(OnChangeListener quantityChangeListener) {
        // Same rule as the delete listener: rows built before this call keep the earlier value.
        this.quantityChangeListener = quantityChangeListener;
    }
    
    /**
     * Set the latest cart list data.
     * 
     * @param cart Latest cart items.
     */
    public void setCart(CartDetails cart) {
        // Both the footer's cart and the rows' item list come from the latest cart.
        this.cart = cart;
        // The adapter is not notified here, so the rows redraw only when it is next notified.
        this.items = cart.getItems();
    }
}
