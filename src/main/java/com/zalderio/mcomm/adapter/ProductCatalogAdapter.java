package com.zalderio.mcomm.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.StatusRecord;
import com.zalderio.mcomm.service.ImageLoader;
import com.zalderio.mcomm.utils.AppUtils;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * Adapter for the product list screen: one row per product, with prices, offer badge, stock and
 * wishlist heart.
 */
public class ProductCatalogAdapter extends RecyclerView.Adapter{

    /** The products. */
    private List products;
    /** The wishlist items. */
    private List<StatusRecord> wishlistItems;

    /** The currency symbol. */
    private String currencySymbol;

    /**
     * Kept for reading the currency symbol and string resources and for loading images while rows
     * bind.
     */
    private final Context context;

    /** The inflater. */
    private LayoutInflater inflater = null;
    /**
     * Read only when a holder is built, so it must be set before the first row is created; a later
     * change skips existing holders.
     */
    View.OnClickListener wishlistClickListener;

    /**
     * May stay null; holders check it on every click.
     */
    ProductClickListener clickListener;

    /**
     * Instantiates a new product list adapter.
     * 
     * @param curContext
     *            the cur context
     * @param list
     *            the list
     */
    public ProductCatalogAdapter(final Context curContext, final List list) {
        context = curContext;
        products = list;
        // The currency symbol is read once, when the adapter is created.
        currencySymbol = McommApplication.getCurrencySymbol(context);
        // Created once and reused by every onCreateViewHolder call.
        inflater = (LayoutInflater) curContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Bind view holder.
     * 
     * @param holder
     *            the holder
     * @param position
     *            the position
     */
    private void bindViewHolder(final ProductCatalogViewHolder holder, final int position) {
        // Entries must be ProductSummary objects; any other type fails this cast.
        ProductSummary productSummary = (ProductSummary) products.get(position);
        // The position tag lets the shared wishlistClickListener find the product behind the tapped
        // wishlist button.
        holder.wishlistButton.setTag(position);
        holder.finalPriceView.setText(
                AppUtils.formatPrice(currencySymbol, productSummary.getFinalPriceWithTax()));
        holder.titleView.setText(productSummary.getName());
        String imagePath = productSummary.getImageUrl();
        // Both prices arrive as strings; a null or non-numeric value makes parseFloat throw here.
        int offerPercentage = AppUtils.getDiscountPercent(
                Float.parseFloat(productSummary.getRegularPriceWithTax()),
                Float.parseFloat(productSummary.getFinalPriceWithTax()));
        // With no discount the offer badge turns INVISIBLE and keeps its space, while the original
        // price is GONE.
        if (offerPercentage > 0) {
            holder.offerView.setVisibility(View.VISIBLE);
            holder.offerView.setText(String.valueOf(offerPercentage) + context.getString(R.string.percentage_off));
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setText(AppUtils.formatPrice(currencySymbol, productSummary.getRegularPriceWithTax()));
            // The strike-through flag is added here and never removed, which does no harm because
            // the view is GONE whenever there is no discount.
            holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.offerView.setVisibility(View.INVISIBLE);
            holder.originalPriceView.setVisibility(View.GONE);

        }

        // An empty path is treated like a missing one.
        if (imagePath != null&&!imagePath.isEmpty()) {

                ImageLoader.load(context,imagePath,holder.imageView);
        } else {
            // A null model shows the placeholder and drops the recycled row's image request.
            ImageLoader.load(context, null, holder.imageView);
        }
        if (productSummary.isSaleable()) {
            holder.outOfStockView.setVisibility(View.GONE);
        } else {
            holder.outOfStockView.setVisibility(View.VISIBLE);

        }
        // wishlistItems must be set and index-aligned with products, at least as long, before any
        // row binds.
        if (wishlistItems.get(position).getEnabled()) {

            holder.wishlistButton.setImageResource(R.drawable.ic_wishlist_active);
        } else {
            holder.wishlistButton.setImageResource(R.drawable.ic_wishlist_inactive);

        }

    }

    /*
     * Returns the number of products.
     */
    @Override
	public int getItemCount() {
    	  // Only the product list sets the row count; wishlistItems is indexed by the same
    	  // positions without its size being checked.
    	  return products.size();
    }

    @Override
	public int getItemViewType(final int position) {
        // View type 1 marks a non-null entry and 0 a null one; creation ignores the type.
        return products.get(position) != null ? 1 : 0;
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.row_productlist_item, viewGroup, false);

        return new ProductCatalogViewHolder(this, view);
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns ProductCatalogViewHolder.
        bindViewHolder((ProductCatalogViewHolder) holder, i);
    }

    /**
     * Sets the listener of every row's wishlist button.
     * 
     * @param wishlistClickListener
     *            the new wishlist click listener
     */
    public void setWishlistClickListener(View.OnClickListener wishlistClickListener) {
        // Holders created before this call keep the listener they were built with.
        this.wishlistClickListener = wishlistClickListener;
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list must hold StatusRecord entries in product order; the raw type lets anything through
     * until a row binds.
     */
    public void setWishlistItems(final List wishlistItems) {
        this.wishlistItems = wishlistItems;
    }
}
