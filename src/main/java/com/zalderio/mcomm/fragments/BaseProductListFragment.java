/*
 * Sends the product list requests for a category, a search or an offer, and the wishlist add and
 * remove requests, for the list fragment that extends this class. Paging, sort, filter and
 * wishlist state live in protected fields that the subclass and its click listeners read and
 * change. Each request method registers this fragment on the event bus just before calling the
 * API, and the subclass's @Subscribe methods unregister it when a result arrives. Filters arrive
 * as a list of string arrays and are kept in two forms: index-keyed maps that can rebuild the
 * filter screen's selections, and a JSON string sent as the filters parameter.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderio.mcomm.adapter.ProductCatalogAdapter;
import com.zalderio.mcomm.database.WishlistManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.model.StatusRecord;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for  {@link ProductListFragment}.
 */
public class BaseProductListFragment extends Fragment {
    protected static final String TAG = Logger.getTag(BaseProductListFragment.class);
    protected RecyclerView recyclerView;
    protected RelativeLayout productListView;
    protected LinearLayout sortFilterLayout;
    protected ListView sortListView;
    protected Dialog sortDialog;
    protected WishlistManager wishlistDatabase;
    protected Context context;
    protected int categoryId;
    protected String offerId;
    protected String searchQuery;
    /**
     * First visible position reported by the scroll listener; list toggles scroll back to it.
     */
    protected int scrollPosition = 0;
    /**
     * Filter selections as maps keyed "0", "1", and so on, built by setFilters and turned back
     * into arrays for FilterFragment.
     */
    protected List<Map<String, String>> filterMaps;
    protected List<StatusRecord> wishlistItems;
    /**
     * Starts at 1, but a saved view-type preference overrides it when the first page is displayed.
     */
    protected int viewType = 1;
    protected int previousViewType;
    /**
     * "search" or "offer" (compared ignoring case) picks those requests; any other value means a
     * category listing.
     */
    protected String page;
    /**
     * sortBy and orderBy are sent only with category requests, and sortProducts overwrites them.
     */
    protected String sortBy = "rating";
    protected String orderBy = "asc";
    /**
     * 1-based page number; every request asks for 10 items, so page n covers items 10(n-1)+1 to
     * 10n.
     */
    protected int currentPage = 1;
    protected List<ProductSummary> products;
    /**
     * newProducts holds the latest page from the server until onComplete replaces or extends
     * products with it.
     */
    protected List<ProductSummary> newProducts;
    protected ProductCatalogAdapter productAdapter;
    protected TextView emptyView;
    protected ProgressBar progressBar;
    protected LinearLayout progressView;
    protected LoadingDialogHelper progressDialogHelper;
    protected Dialog loadingDialog;
    /**
     * Total count reported by the server, compared with currentPage * 10 to decide whether another
     * page exists.
     */
    protected int totalProducts;
    protected int sortIndex = 0;
    /**
     * Position of the product whose wishlist heart was tapped, set by WishlistClickListener and
     * read by toggleWishlist.
     */
    protected int selectedPosition;
    /**
     * JSON text of the active filters, or "" when none are set.
     */
    protected String filters = "";

    // load the products of the category
    protected void loadCategoryProducts() {
        // The bus registration and the request both happen only when checkAccess allows code 1000.
        if (McommApplication.checkAccess(context, 1000)) {
            // Registered before the call so that the subscriber methods can receive the result;
            // each of them unregisters on arrival.
            EventBusHolder.getBus().register(this);
            Map<String, String> request = new HashMap<>();
            request.put("store_id", McommApplication.getStoreIdOrDefault(context));
            request.put("website_id", "1");
            request.put("action", "category_products");
            request.put("customer_id", McommApplication.getCustomerId(context));
            request.put("category_id", String.valueOf(categoryId));
            request.put("sortby", sortBy);
            request.put("orderby", orderBy);
            request.put("filters", filters);
            request.put("image_size", "700");
            request.put("page", String.valueOf(currentPage));
            // The page size of 10 must match the currentPage * 10 check in
            // ProductListFragment.onPageChanged.
            request.put("limit", String.valueOf(10));
            new ApiClient(context).getInstance().getApi().getProductList(request, new ResponseCallback<>());
        }
    }

    // wishlisting of products by position
    protected void toggleWishlist() {
        // Flips the stored flag of the entry at selectedPosition, keyed by its level as text, then
        // reloads the whole wishlist into the adapter so every heart is redrawn.
        StatusRecord item = wishlistItems.get(selectedPosition);
        wishlistDatabase.setWishlisted(String.valueOf(item.getLevel()), (!item.getEnabled()));
        wishlistItems = wishlistDatabase.getWishlist();
        productAdapter.setWishlistItems(wishlistItems);
        productAdapter.notifyDataSetChanged();
    }

    // dismiss progress dialog
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    protected void setFilters(List<String[]> filters) {
        // null means no filters, so an empty filters parameter is sent.
        if (filters != null) {
            filterMaps = new ArrayList<>();
            filterMaps.addAll(convertToMaps(filters));
            this.filters = buildFilterJson(filters).toString();
        } else {
            this.filters = "";
        }
    }

    /**
     * The first array of the list holds the keys, and key i names the array at index i + 1. It is
     * removed from a copy, so the caller's list (the filter screen's selections) keeps it.
     */
    protected JSONObject buildFilterJson(List<String[]> filtering) {
        JSONObject json = new JSONObject();
        filtering = new ArrayList<>(filtering);
        String[] items = filtering.remove(0);
        // Example: [["color","size"],["red"],["M","L"]] loses its key row, then i=0 puts ["red"]
        // under "color" and i=1 puts ["M","L"] under "size", giving
        // {"color":["red"],"size":["M","L"]}.
        for (int i = 0; i < filtering.size(); i++) {
            String[] mapItem = filtering.get(i);
            try {
                JSONArray array = AppUtils.toJsonArray(mapItem);
                // A null or empty array is skipped, so an attribute with nothing selected adds no
                // key; a JSONException is only logged and drops that one key.
                if (array != null && array.length() > 0)
                    json.put(items[i], array);
            } catch (JSONException e) {
                Logger.log(TAG, e.getMessage());
            }

        }
        return json;
    }

    // search products by query
    protected void searchProducts(String query) {
        if (McommApplication.checkAccess(context, 1000)) {
            EventBusHolder.getBus().register(this);
            // The arguments are positional: store, website "1", action, query, customer, page, a
            // limit of 10, and image size.
            new ApiClient(context).getInstance().getApi().getSearch(McommApplication.getStoreIdOrDefault(context),
                    "1", "searchproducts", query, McommApplication.getCustomerId(context),
                    currentPage, String.valueOf(10), "700", new ResponseCallback<>());
        }
    }

    // convert  array list to a pairs of keys and value
    protected List<Map<String, String>> convertToMaps(List<String[]> maps) {
        List<Map<String, String>> mapItems = new ArrayList<>();
        // Each array becomes a map from its index as text to its value; for example ["a","b"]
        // becomes {"0":"a","1":"b"}.
        for (int i = 0; i < maps.size(); i++) {
            Map<String, String> mapItem = new HashMap<>();
            for (int j = 0; j < maps.get(i).length; j++) {
                mapItem.put(String.valueOf(j), maps.get(i)[j]);
            }
            mapItems.add(mapItem);
        }
        return mapItems;
    }

    // load OFFER products
    protected void loadOfferProducts(String offerId) {
        if (McommApplication.checkAccess(context, 1000)) {
            EventBusHolder.getBus().register(this);
            new ApiClient(context).getInstance().getApi().getOfferProduct(McommApplication.getStoreIdOrDefault(context),
                    "1", offerId, McommApplication.getCustomerId(context), currentPage,
                    String.valueOf(10), "offer_products", "700",
                    new ResponseCallback<>());
        }
    }

    /**
     * <P>
     * convert keys and maping list to  a pairs arrays.
     * </P>
     *
     * @param maps refers to maps.
     */
    protected List<String[]> convertToArrays(List<Map<String, String>> maps) {
        List<String[]> mapItems = new ArrayList<>();
        for (int i = 0; i < maps.size(); i++) {
            // This reverses convertToMaps. The array is as long as the map, so {"0":"a","1":"b"}
            // gives ["a","b"], and an index key that is missing leaves a null slot.
            String[] mapItem = new String[maps.get(i).size()];
            for (int j = 0; j < maps.get(i).size(); j++) {
                String value = maps.get(i).get(String.valueOf(j));
                if (value != null)
                    mapItem[j] = value;
            }
            mapItems.add(mapItem);
        }
        return mapItems;
    }

    // wishlisting of products and its API Call
    protected void addProductToWishlist(int position) {
        // Stored in loadingDialog so that dismissLoadingDialog can close it when a response event
        // arrives.
        loadingDialog = progressDialogHelper.createLoadingDialog();
        EventBusHolder.getBus().register(this);
        Map<String, String> params = McommApplication
                .buildWishlistParams(context, products.get(position).getEntityId().toString());
        new ApiClient(context).getInstance().getApi()
                .addWishlist(params, new ResponseCallback<>());
    }

    // removing to products wishlist list and its API Call

    protected void removeProductFromWishlist(int position) {
        loadingDialog = progressDialogHelper.createLoadingDialog();
        EventBusHolder.getBus().register(this);
        // The delete request also carries the customer token, and the product is identified by its
        // entity id.
        new ApiClient(context).getInstance().getApi().deleteWishlist(
                McommApplication.getStoreIdOrDefault(context), "1",
                McommApplication.getCustomerId(context),
                McommApplication.getCustomerToken(context),
                products.get(position).getEntityId().toString(),
                "delete_wishlist", new ResponseCallback<>());
    }

    // sorting of products by criteria
    protected void sortProducts(int selectedIndex) {
        // Each index maps to one sort pair; for example 3 gives price ascending. An index outside
        // 0 to 4 keeps the current sort but still reloads.
        switch (selectedIndex) {
            case 0:
                sortBy = "rating";
                orderBy = "desc";
                break;
            case 1:
                sortBy = "name";
                orderBy = "asc";
                break;
            case 2:
                sortBy = "name";
                orderBy = "desc";
                break;
            case 3:
                sortBy = "price";
                orderBy = "asc";
                break;
            case 4:
                sortBy = "price";
                orderBy = "desc";
                break;
        }
        // Going back to page 1 with an empty list makes the result replace the list instead of
        // being appended to it.
        currentPage = 1;
        products.clear();
        loadingDialog = progressDialogHelper.createLoadingDialog();
        loadCategoryProducts();
    }
}
