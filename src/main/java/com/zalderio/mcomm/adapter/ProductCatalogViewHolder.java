/*
 * Holds one product row's views, looked up once at inflation so each bind reuses them. A tap on
 * the row goes to the adapter's ProductClickListener with the current adapter position, and the
 * wishlist button gets the adapter's shared wishlist listener.
 */
package com.zalderio.mcomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

public class ProductCatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    TextView titleView;

    TextView originalPriceView;

    TextView finalPriceView;

    ImageView imageView;

    ImageView wishlistButton;

    TextView offerView;
    final ProductCatalogAdapter adapter;

    TextView outOfStockView;

    public ProductCatalogViewHolder(ProductCatalogAdapter catalogAdapter, View view) {
        super(view);
        adapter = catalogAdapter;
        titleView = (TextView) view.findViewById(R.id.product_title);
        originalPriceView = (TextView) view.findViewById(R.id.originalprice);
        finalPriceView = (TextView) view.findViewById(R.id.finalprice);
        imageView = (ImageView) view.findViewById(R.id.product_image);
        wishlistButton = (ImageView) view.findViewById(R.id.wishlist);
        offerView = (TextView) view.findViewById(R.id.offer_percentage);
        outOfStockView = (TextView) view.findViewById(R.id.outofstock);
        // Read once when the holder is built, so setWishlistClickListener must come before rows
        // are created; earlier holders keep the old, possibly null, listener.
        wishlistButton.setOnClickListener(catalogAdapter.wishlistClickListener);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener!=null){
            adapter.clickListener.onItemClick(v,getAdapterPosition());
        }


    }
}
