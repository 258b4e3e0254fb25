/*
 * Shows one category's sub-categories in a ListView whose footer holds a horizontal strip of that
 * category's products, and forwards taps to the host activity through CategoryInteractionListener.
 * onCreate reads the category id and name from the arguments and builds the loading dialog.
 * onCreateView then inflates the list and footer, starts the product request and fills the
 * sub-categories from CategoryManager. The product request registers the fragment on the Otto bus.
 * Each dataReceived handler closes the dialog and unregisters, then either fills the footer strip
 * or removes the footer.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.CategoryAdapter;
import com.zalderio.mcomm.adapter.CategoryType;
import com.zalderio.mcomm.adapter.ProductListAdapter;
import com.zalderio.mcomm.adapter.ProductViewType;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.database.CategoryManager;
import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.ProductList;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Fragment shows sub-categories and products for chosen category.
 * 
 * 
 */
public class CategoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, com.zalderio.mcomm.adapter.OnItemClickListener {

    private static final String logTag = Logger.getTag(CategoryFragment.class);
    private Context context;
    private View footerView;

    /**
     * Total product count reported by the server. It can exceed the ten items one request fetches,
     * and that decides whether the more link is shown.
     */
    private int productCount;
    private String categoryName;
    private TextView moreProductView;
    private TextView categoryNameView;
    private ListView listView;
    private RecyclerView productList;
    private RelativeLayout productLayout;
    private LoadingDialogHelper loadingHelper;
    private Dialog loadingDialog;
    /**
     * Filled by loadSubCategories and read by position in the ListView click handler.
     */
    private List<Category> subCategories;
    /**
     * Products from the last accepted response. The strip's click handler indexes it by adapter
     * position, so it must be the same list handed to the adapter in showProducts.
     */
    private List<ProductSummary> products;
    private int categoryId;
    private CategoryAdapter subCategoryAdapter;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private CategoryInteractionListener listener;

    /**
     * Requests the products of the chosen category from the server.
     */
    private void loadProducts() {
        // When checkAccess refuses, nothing is requested, the dialog is not shown and the footer
        // stays as inflated.
        if (McommApplication.checkAccess(context, 1000)) {
            loadingDialog.show();
            // Registering before the request is sent lets the two dataReceived subscribers receive
            // the result posted to the bus. Each of them unregisters again.
            EventBusHolder.getBus().register(this);
            Map<String, String> productApiParams =
                    new HashMap<>();
            productApiParams.put("store_id", McommApplication.getStoreIdOrDefault(context));
            productApiParams.put("website_id", "1");
            productApiParams.put("action", "category_products");
            productApiParams.put("customer_id", McommApplication.getCustomerId(context));
            productApiParams.put("category_id", String.valueOf(categoryId));
            productApiParams.put("image_size", "700");
            // Only the first page of at most ten products is requested. showProducts compares the
            // total count against the same ten.
            productApiParams.put("page", String.valueOf(1));
            productApiParams.put("limit", String.valueOf(10));
            new ApiClient(context).getInstance().getApi().getProductList(productApiParams, new ResponseCallback<ProductList>());
        }
    }

    /**
     * This function hides the product section and removes it from the list
     * footer.
     */
    private void hideProductSection() {
        productLayout.setVisibility(View.GONE);
        // Removing the footer takes the product strip out of the ListView's scrolling content, not
        // only out of sight.
        listView.removeFooterView(footerView);
    }

    /**
     * This function shows the products retrieved from the server in a
     * horizontal list.
     * 
     * @param products list of {@link ProductSummary}
     */
    private void showProducts(final List<ProductSummary> products) {
        // A count of zero or less takes the else branch and removes the footer.
        if (productCount > 0) {
            // Example: a totalCount of 25 shows the more link, since only ten were loaded. A
            // totalCount of 10 hides it.
            if (productCount > 10) {
                moreProductView.setVisibility(View.VISIBLE);
                moreProductView.setOnClickListener(this);
            } else {
                moreProductView.setVisibility(View.GONE);
            }
            productList.setHasFixedSize(false);
            ProductListAdapter adapter = new ProductListAdapter(getActivity(), products, ProductViewType.NEW_PRODUCT);
            productList.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            // A single row laid out horizontally turns the grid into one scrolling strip.
            StaggeredGridLayoutManager llm =
                    new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            productList.setLayoutManager(llm);
            // The strip's height comes from the new_arrivals_height dimension. The RecyclerView's
            // layout params must be RelativeLayout params, or this cast throws.
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) productList.getLayoutParams();
            rlParams.height = getResources().getDimensionPixelSize(R.dimen.new_arrivals_height);
            productList.setLayoutParams(rlParams);
            productLayout.setVisibility(View.VISIBLE);
        } else {
            productLayout.setVisibility(View.GONE);
            hideProductSection();
        }
    }

    /**
     * This function gets the sub-category.
     */
    private void loadSubCategories() {
        CategoryManager manager = new CategoryManager(context);
        // Sub-categories come from CategoryManager with the current categoryId as parent. They do
        // not depend on the product request, so they show even when that request is refused or
        // fails.
        subCategories = manager.getCategoriesByParent(categoryId);
        subCategoryAdapter = new CategoryAdapter(context, subCategories, CategoryType.SUB_CATEGORY);
        listView.setAdapter(subCategoryAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Expects the bundle to carry selected_id as a numeric string, plus selected_name; onCreate
     * reads both.
     */
    public static CategoryFragment newInstance(final Bundle bundle) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This function hides the loading process.
     */
    private void dismissLoading() {
        // Closes the dialog created in onCreate. cancel also runs any cancel listener the dialog
        // has before dismissing it.
        loadingDialog.cancel();
    }

    /**
     * Inflates the view, adds the product footer to the list and starts
     * loading products and sub-categories.
     * 
     * @return inflated view(View).
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        categoryNameView = (TextView) rootView.findViewById(R.id.categoryName);
        listView.setBackgroundColor(Color.WHITE);
        categoryNameView.setText(categoryName);
        // The footer is inflated without a parent, because ListView attaches it itself through
        // addFooterView.
        footerView = inflater.inflate(R.layout.fragment_category_product, null);
        RelativeLayout listRecycle =
                (RelativeLayout) footerView.findViewById(R.id.cat_product_list);
        productList = (RecyclerView) listRecycle.findViewById(R.id.recycle_list);
        productLayout = (RelativeLayout) footerView.findViewById(R.id.product_layout);
        moreProductView = (TextView) footerView.findViewById(R.id.more_product);
        moreProductView.setOnClickListener(this);
        // The footer is added before loadSubCategories calls setAdapter. Older platform versions
        // accept footer views only before an adapter is set.
        listView.addFooterView(footerView);
        // The sub-categories fill at once, while the product result arrives later through the bus.
        loadProducts();
        loadSubCategories();
        return rootView;
    }

    /**
     * Fails fast with a ClassCastException when the host activity does not implement
     * CategoryInteractionListener.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (CategoryInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCategoryListInteractionListeners");
        }
    }

    /**
     * Reads the selected category id and name from the arguments and creates
     * the loading dialog.
     * 
     * @param savedInstanceState
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // selected_id must hold a decimal integer string. A missing or non-numeric value makes
            // parseInt throw, and the fragment fails to create.
            categoryId = Integer.parseInt(bundle.getString("selected_id"));
            categoryName = bundle.getString("selected_name");
        }
        // The dialog needs the activity context, which getActivity returns here because onAttach
        // has already run.
        context = getActivity();
        loadingHelper = new LoadingDialogHelper(context);
        loadingDialog = loadingHelper.createLoadingDialog();
    }

    @Override
    public void onItemClick(final View view, final int mPosition) {
        // The item's grandparent is the RelativeLayout that wraps the RecyclerView, so its id
        // separates strip taps from other lists using this callback.
        View productContainer = (View) view.getParent().getParent();
        if (productContainer.getId() == R.id.cat_product_list
                && McommApplication.checkAccess(context, 1000)) {
            // The position indexes products, which dataReceived set from the same list the adapter
            // shows.
            listener.onProductSelected("ProductList", null, products.get(mPosition));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Covers the case where the fragment detaches while a product request is still registered
        // on the bus.
        EventBusHolder.unregisterIfRegistered(this);
    }

    @com.squareup.otto.Subscribe
    public void dataReceived(final ProductList response) {
        dismissLoading();
        EventBusHolder.getBus().unregister(this);

        // isAllowed gates the whole response. The total count is stored even when isOne rejects
        // the success value, and in that case the strip is left untouched.
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            // totalCount must parse as an integer, or parseInt throws inside the subscriber.
            productCount = Integer.parseInt(response.totalCount);
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                this.products = response.products;
                showProducts(response.products);
            }
        } else {
            Logger.log(logTag, response.getMessage());
        }
    }

    @com.squareup.otto.Subscribe
    public void dataReceived(final String errorresponse) {
        dismissLoading();
        EventBusHolder.getBus().unregister(this);
        // An unauthorized reply, in any letter case, goes to the application's handler instead of
        // a toast.
        if (errorresponse.equalsIgnoreCase("unauthorized")) {
            McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, errorresponse, Toast.LENGTH_SHORT);
        }
        // On any error the footer is removed, so no empty product strip stays under the
        // sub-categories.
        hideProductSection();
    }

    @Override
    public void onClick(final View view) {
        // Hands the current categoryId to the host, and only while a listener is attached.
        if (view.getId() == R.id.more_product && listener != null) {
            listener.onCategorySelected(categoryId);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The id check limits this handler to the sub-category ListView.
        if (parent.getId() == R.id.listview && McommApplication.checkAccess(context, 1000)) {
            Category category = subCategories.get(position);
            if (listener != null) {
                listener.onSubCategorySelected(category);
            }
        }
    }
}
