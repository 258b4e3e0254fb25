/*
 * Holds the shared state and helpers of the product detail screen. It sends product, cart and
 * wishlist requests through ApiClient, showing a loading dialog and registering on the event bus
 * before each one, and it fills the price, discount, stock and description views from the results.
 * For a configurable product, setConfigurableOptions stores the attributes in AttributeManager,
 * gives selectedOptions and selectedOptionLabels one slot per attribute, and builds the tab pager.
 * Switching tabs requeries the variants, filtered by the choices on the other tabs. Before such a
 * product is added to the cart, buildSuperAttributes turns every slot into a JSON map and stops
 * the request if any slot is empty.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.ProductListAdapter;
import com.zalderio.mcomm.database.AttributeManager;
import com.zalderio.mcomm.database.WishlistManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.externallibraries.PagerSlidingTabStrip;
import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.model.ProductAttribute;
import com.zalderio.mcomm.model.ProductDetail;
import com.zalderio.mcomm.model.ProductOptions;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.SellerProfile;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ImageLoader;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailBaseFragment extends Fragment {

    protected static final String TAG = Logger.getTag(ProductDetailFragment.class);
    protected List<String> imageUrls;
    /**
     * Option list fragments keyed by tab index; selectOption skips an index with no entry, so that
     * tab's list is not refreshed.
     */
    protected SparseArray<OptionListFragment> optionViews;
    protected AttributeManager variantDatabase;
    /**
     * Counts retries of the product details request; the subclass retries only while this is 0, so
     * there is at most one retry.
     */
    protected int retryCount = 0;
    protected WishlistManager wishlistDatabase;
    protected String currencyCode;
    protected int productId;
    /**
     * One config id per configurable attribute, in the order of attributes; null or empty means
     * that attribute is not chosen yet.
     */
    protected String[] selectedOptions;
    /**
     * Parallel to selectedOptions, holding the short label of each chosen value.
     */
    protected String[] selectedOptionLabels;
    protected Dialog progressDialog;
    protected LoadingDialogHelper progressDialogBuilder;
    protected OptionPagerAdapter pagerAdapter;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected LinearLayout cartHolder;
    protected LinearLayout buyNowHolder;
    protected List<ConfigurableAttribute> variants;
    ProductListAdapter imagesAdapter;
    List<ProductAttribute> attributes;
    RelativeLayout sellerInfoLayout;
    protected TextView sellerNameView;
    protected TextView sellerLocationView;
    protected TextView sellerRatingCountView;
    protected TextView moreSellersView;
    protected TextView ratingsView;
    protected TextView viewReviewView;
    protected TextView offerView;
    protected TextView readMoreView;
    protected TextView stockTextView;
    protected TextView deleteOptionsView;
    protected ImageView productImageView;
    protected ImageView wishlistIcon;
    protected ImageView shareIcon;
    protected RelativeLayout descriptionLayout;
    protected RecyclerView imagesRecycler;
    protected Button addCartButton;
    protected Button buyNowButton;
    protected ProductFragmentListener listener;
    protected ProductDetail productDetail;
    protected RatingBar ratingBar;

    protected int imageIndex = -1;
    /**
     * Tab index of the option list last selected in the pager.
     */
    protected int selectedIndex = 0;

    /**
     * When true, the cart reply handler opens NavigationActivity after the reply; it starts false.
     */
    protected boolean shouldOpenCart = false;

    protected RelativeLayout imagesLayout;
    SellerProfile sellerInfo;
    protected Context context;
    protected View rootView;
    protected TextView cartCountView;
    protected TextView productNameView;
    protected TextView offerPriceView;
    protected TextView actualPriceView;
    protected TextView descriptionView;
    protected ProductSummary product;
    protected RatingBar sellerRatingBar;

    public void setupPager() {
        // Only a configurable product has options to page through.
        if (attributes == null) {
            return;
        }
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.custom_strips);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.theme_color));
        tabStrip.setIndicatorHeight(5);
        tabStrip.setTextColor(getResources().getColor(R.color.theme_color));
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        pagerAdapter = new OptionPagerAdapter(this, fragmentManager);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Each tab change requeries the variants shown on the new tab.
                selectOption(index);
            }
        });
    }

    /**
     * Refreshes the option list on tab index with the variants still possible given the choices on
     * the other tabs. The current tab's own choice is blanked in a copy so it does not filter
     * itself: with selectedOptions ["12", "34"] and index 0 the copy is ["", "34"], and that
     * joined string goes to loadVariants. The live array is left unchanged.
     */
    private void selectOption(int index) {
        selectedIndex = index;

        String[] options = Arrays.copyOf(selectedOptions, selectedOptions.length);

        if (options.length > index) {
            options[index] = "";
        }

        String partialConfig = AppUtils.join(",", options);

        // The delete control shows only when this tab already has a choice to clear; INVISIBLE
        // keeps its space in the layout.
        if (TextUtils.isEmpty(selectedOptions[index])) {
            deleteOptionsView.setVisibility(View.INVISIBLE);
        } else {
            deleteOptionsView.setVisibility(View.VISIBLE);
        }

        if (null != optionViews.get(index)) {

            List<ConfigurableAttribute> products =
                    loadVariants(attributes.get(index).getId(), partialConfig);

            // The tab's current choice is passed along with the list.
            optionViews.get(index).updateProducts(products, selectedOptions[index]);

        }
    }


	/**
	 * Load variants list.
	 *
	 * @param property the property
	 * @param partialConfig the partial config
	 */
	final List<ConfigurableAttribute> loadVariants(String property, String partialConfig) {

        // Reads the product id from productDetail, not from the productId field that this local
        // shadows. An empty partialConfig means no other choice has been made, so all variants of
        // the attribute are returned. Otherwise getConfigIds turns the joined choices into config
        // ids, which then filter the variants.
        int productId = productDetail.getEntityId();

        if (TextUtils.isEmpty(partialConfig)) {
            variants = variantDatabase.getCustomAttributesByProduct(property, productId);
        } else {
            String config = variantDatabase.getConfigIds(partialConfig);
            variants = variantDatabase.getCustomAttributesByConfig(property, config, productId);
        }

        // The result is also kept in the variants field.
        return variants;
    }

    /**
     * Sets configurable options.
     *
     * @param productId the product id
     * @param options the options
     */
    protected void setConfigurableOptions(int productId, ProductOptions options) {
        // The attributes are stored in AttributeManager first, because loadVariants reads variants
        // from there and not from options.
        List<ConfigurableAttribute> requiredAttributes = options.getAttributes();

        variantDatabase.replaceAttributes(productId, requiredAttributes);

        attributes = options.getConfigs();

        // New arrays start with every slot null, so choices made for an earlier product are
        // dropped; they must exist before setupPager, since selectOption indexes them.
        selectedOptions = new String[attributes.size()];
        selectedOptionLabels = new String[attributes.size()];

        setupPager();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = null;
        // Only an Activity is used as the host, so a non-Activity context leaves listener null. An
        // Activity that does not implement ProductFragmentListener makes attaching fail with a
        // ClassCastException naming the host.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (ProductFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    protected void loadImage(String mediumImage) {
        // A null or empty URL leaves the current image in place.
        if (null != mediumImage && !mediumImage.isEmpty()) {
            ImageLoader.load(context, mediumImage, productImageView);
        }
    }

    /**
     * Shows the percent-off badge and strikes through the regular price only when the discount is
     * positive; otherwise both are hidden. Prices arrive as strings, and one that cannot be parsed
     * is logged while the views keep their previous state.
     */
    protected void showDiscount(String regularPrice, String finalPrice) {

        try {
            int percent = AppUtils.getDiscountPercent(Float.parseFloat(regularPrice), Float.parseFloat(finalPrice));

            if (percent > 0) {
                offerView.setVisibility(View.VISIBLE);
                offerView.setText(String.valueOf(percent) + getString(R.string.percentage_off));
                actualPriceView.setVisibility(View.VISIBLE);
                actualPriceView.setPaintFlags(actualPriceView.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                offerView.setVisibility(View.GONE);
                actualPriceView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }
    }

    /**
     * Sets the offer and regular price texts. A non-empty additionalPrice is added to both prices:
     * additional "50", special "450" and regular "500" display as formatted 500 and 550. An empty
     * string shows the base prices as given.
     */
    protected void showPrices(String additionalPrice, String regularPrice, String specialPrice) {

        if (!"".equalsIgnoreCase(additionalPrice)) {
            float optionsPrice = Float.parseFloat(additionalPrice);
            float mainPrice = Float.parseFloat(specialPrice);
            specialPrice = AppUtils.formatPrice(optionsPrice + mainPrice);
            float actualProductPrice = Float.parseFloat(regularPrice);
            regularPrice = AppUtils.formatPrice(optionsPrice + actualProductPrice);
        }

        offerPriceView.setText(AppUtils.formatPrice(currencyCode, specialPrice));
        actualPriceView.setText(AppUtils.formatPrice(currencyCode, regularPrice));

    }

    /**
     * In stock gives the in_stock colour and text. Out of stock gives red text and also hides
     * bottom_layout.
     */
    protected void showStock(boolean stock) {
        if (stock) {
            stockTextView.setTextColor(getResources().getColor(R.color.in_stock));
            stockTextView.setText(context.getResources()
                    .getString(R.string.in_stock));
        } else {
            rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            stockTextView.setTextColor(Color.RED);
            stockTextView.setText(context.getResources().getString(
                    R.string.out_of_stock));
        }
    }

    /**
     * Sends an add-to-wishlist request and registers on the bus so the subscriber methods can take
     * the reply. It needs progressDialogBuilder already set by loadProductDetails or addToCart.
     */
    protected void addToWishlist(String productId) {
        progressDialog = progressDialogBuilder.createLoadingDialog();
        EventBusHolder.getBus().register(this);

        Map<String, String> params = McommApplication.buildWishlistParams(context, productId);

        new ApiClient(context).getInstance().getApi().addWishlist(params, new ResponseCallback<>());
    }

    /**
     * Shows only the short description, as HTML; read-more is offered only when a full description
     * also exists. Both arguments must be non-null, and when both are empty the layout is hidden.
     * Linkify marks links in the text, and LinkMovementMethod is what lets taps on them work.
     */
    protected void showDescription(String description, String shortDescription) {
        if (description.isEmpty() && shortDescription.isEmpty()) {
            descriptionLayout.setVisibility(View.GONE);
        } else if (description.isEmpty()) {
            descriptionLayout.setVisibility(View.VISIBLE);
            readMoreView.setVisibility(View.INVISIBLE);
            descriptionView.setText(Html.fromHtml(shortDescription));
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            readMoreView.setVisibility(View.VISIBLE);
            descriptionView.setText(Html.fromHtml(shortDescription));
        }

        Linkify.addLinks(descriptionView, Linkify.ALL);

        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Maps each attribute code to its chosen config id. The first empty slot stops the loop, shows
     * a toast naming that attribute's label and returns null: with two attributes and only the
     * first chosen, the toast names the second. A JSONException on put is logged and that pair is
     * left out.
     */
    protected JSONObject buildSuperAttributes() {
        JSONObject superAttr = new JSONObject();

        for (int i = 0; i < selectedOptions.length; i++) {
            if (TextUtils.isEmpty(selectedOptions[i])) {

                AppUtils.showToast(context, getString(R.string.choose) + " "
                        + attributes.get(i).getLabel(), Toast.LENGTH_LONG);
                superAttr = null;
                break;
            } else {
                try {
                    superAttr.put(attributes.get(i).getCode(), selectedOptions[i]);
                } catch (JSONException e) {
                    Logger.logError(TAG, e.getMessage());
                }
            }
        }

        return superAttr;
    }

    /**
     * Sends a delete-wishlist request for wishlistId with the store, customer id and token. Like
     * addToWishlist, it needs progressDialogBuilder set and registers on the bus first.
     */
    protected void removeFromWishlist(String wishlistId) {

        progressDialog = progressDialogBuilder.createLoadingDialog();
        EventBusHolder.getBus().register(this);

        new ApiClient(context)
                .getInstance()
                .getApi()
                .deleteWishlist(McommApplication.getStoreIdOrDefault(context), "1", McommApplication.getCustomerId(context),
                        McommApplication.getCustomerToken(context), wishlistId, "delete_wishlist", new ResponseCallback<>());
    }

    /**
     * Requests the product details only when checkAccess passes for the code given; otherwise no
     * dialog is shown and nothing is sent. Registration comes before the request so the reply
     * handlers are in place, and this is one of the two places where progressDialogBuilder is
     * created.
     */
    protected void loadProductDetails(int productId) {
        if (McommApplication.checkAccess(context, 1000)) {

            EventBusHolder.getBus().register(this);

            progressDialogBuilder = new LoadingDialogHelper(context);

            progressDialog = progressDialogBuilder.createLoadingDialog();


            new ApiClient(context)
                    .getInstance()
                    .getApi()
                    .getProductDetails(productId, McommApplication.getCustomerId(context), McommApplication.getStoreIdOrDefault(context),
                            "1", "productdetail", "700", new ResponseCallback<>());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that handlers calling the host check for null after detachment.
        listener = null;
    }

    /**
     * Adds one unit of productId to the cart. For a configurable product the chosen options go in
     * as super_attribute, and a null from buildSuperAttributes ends the call before any dialog or
     * request. The remaining parameters and the request follow only when checkAccess passes.
     */
    protected void addToCart(int productId) {
        progressDialogBuilder = new LoadingDialogHelper(context);
        Map<String,String> params = new HashMap<String,String>();
        if (productDetail.getTypeId().equalsIgnoreCase("configurable")) {

            JSONObject superAttr = buildSuperAttributes();

            if (null == superAttr) {
                return;
            }
            params.put("super_attribute",superAttr.toString());
        }

        if (McommApplication.checkAccess(context, 1004)) {

            progressDialog = progressDialogBuilder.createLoadingDialog();
            EventBusHolder.getBus().register(this);

            params.put("store_id",McommApplication.getStoreIdOrDefault(context));
            params.put("website_id","1");
            params.put("action","add_tocart");
            params.put("token",McommApplication.getCustomerToken(context));
            params.put("product_id",String.valueOf(productId));
            params.put("customer_id",McommApplication.getCustomerId(context));
            params.put("qty","1");
            params.put("currencyCode",McommApplication.getCurrencyCode(context));

            new ApiClient(context).getInstance().getApi().addToCart(params,new ResponseCallback<>());
        }

    }
}
