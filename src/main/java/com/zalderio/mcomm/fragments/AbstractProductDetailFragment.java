/*
 * Handles taps on a product detail screen, using the state it inherits from
 * ProductDetailBaseFragment, such as imageUrls, imageIndex, selectedOptions, selectedIndex and
 * productDetail. A tap on a thumbnail in the product_images list swaps the main image. onClick
 * covers buying, adding to the cart, opening reviews and clearing a chosen option. Any other view
 * id goes on to handleOtherClick, which opens the gallery or the description, toggles the
 * wishlist, shares, or reports seller taps to the listener.
 */
package com.zalderio.mcomm.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalderio.mcomm.adapter.OnItemClickListener;
import com.zalderio.mcomm.service.ImageLoader;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;

import java.util.ArrayList;

public abstract class AbstractProductDetailFragment extends ProductDetailBaseFragment
        implements View.OnClickListener,OnItemClickListener {

    @Override
    public void onItemClick(View view, int position) {
        // The clicked item's grandparent is checked so that only taps inside the product_images
        // list change the main image; other lists using this listener are ignored.
        if (((View) view.getParent().getParent()).getId() == R.id.product_images) {
            if (!imageUrls.isEmpty()) {
                // imageIndex is kept so that a later tap on the main image opens
                // NavigationActivity on this same picture.
                imageIndex = position;
                ImageLoader.load(context,imageUrls.get(position),productImageView);
                imagesAdapter.setSelectedPosition(position);
                imagesAdapter.notifyDataSetChanged();
            }
        }

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.buy_now_button:
            case R.id.buynow_holder:
                // Both buy-now views make the same addToCart call as the add-to-cart views below;
                // only shouldOpenCart differs, and it is set before the call so the flag is in
                // place while addToCart runs.
                shouldOpenCart = true;
                addToCart(productId);
                break;
            case R.id.add_cart:
            case R.id.cart_holder:
                shouldOpenCart = false;
                addToCart(productId);
                break;
            case R.id.view_review:

                // Reviews open only when a listener is attached and the product has at least one
                // review.
                if (listener != null && !productDetail.getReviews().isEmpty()){
                    listener.onViewReviews(productDetail);
                }
                break;
            case R.id.delete_options:
                // An empty string marks this attribute as having no chosen option, which makes the
                // pager's tab title drop its bracketed label once both adapters are refreshed;
                // prices go back to the product's own regular and final price.
                selectedOptions[selectedIndex] = "";
                pagerAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
                deleteOptionsView.setVisibility(View.INVISIBLE);
                optionViews.get(selectedIndex).clearSelection();
                showPrices("", productDetail.getRegularPrice(), productDetail.getFinalPrice());
                break;
            default:
                handleOtherClick(id);
                break;
        }

    }

    private void handleOtherClick(final int id) {
        switch (id) {
            case R.id.product_main_image:
                if (!imageUrls.isEmpty()) {
                    Intent intent = new Intent(getActivity(), NavigationActivity.class);
                    // navType 1 is sent together with the URL list and the current imageIndex, so
                    // the activity can start on the picture shown here.
                    intent.putExtra("imgUrls", (ArrayList<String>) imageUrls);
                    intent.putExtra("position", imageIndex);
                    intent.putExtra("title", productDetail.getName());
                    intent.putExtra("navType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.product_wishlist:
                // Only when checkAccess allows code 1002; the product's current isWishlisted flag
                // decides whether its entity id is removed or added.
                if (McommApplication.checkAccess(context, 1002)) {
                    if (productDetail.isWishlisted()) {
                        removeFromWishlist(String.valueOf(productDetail.getEntityId()));
                    } else {
                        addToWishlist(String.valueOf(productDetail.getEntityId()));
                    }
                }
                break;
            case R.id.product_share_icon:
                // Trimming first means share text made only of whitespace counts as empty, and
                // nothing is shared.
                String share = productDetail.getShareText().trim();
                if (!TextUtils.isEmpty(share))
                    McommApplication.shareText(context,productDetail.getName(),share);
                break;

            case R.id.no_of_sellers:
                if (listener != null){
                    listener.onViewSellers(productDetail);
                }
                break;

            case R.id.product_description_layout:
            case R.id.read_more:
                // The description area and the read-more link open the same screen: navType 3 with
                // the description text, the title and singleView set to true.
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("description",productDetail.getDescription());
                intent.putExtra("navType",3);
                intent.putExtra("title",productDetail.getName());
                intent.putExtra("singleView",true);
                startActivity(intent);
                break;
            case R.id.seller_info_holder:
            case R.id.seller_name:{
                if (listener != null){
                    // The seller details go out together with the product id converted to a
                    // string.
                    listener.onSellerSelected(sellerInfo,String.valueOf(productId));
                }
            }
            break;
        }
    }

}
