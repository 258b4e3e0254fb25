/*
 * Shows paged products for a category, a search query or an offer, in a two-column grid or a
 * one-column list, with sort, filter and wishlist controls. onViewCreated requests page 1. Each
 * list response records the total count and hands the page to a DataTask of type WISHLIST_INSERT,
 * with this fragment as its callback. onComplete then replaces or extends products and displays
 * them. Every scroll listener that applyViewType installs gets this fragment as its
 * SpanAwareScrollListener, so onPageChanged can fetch the next page while more products remain.
 * Taps on items, wishlist hearts and sort rows go through small listener classes in this package.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.ProductCatalogAdapter;
import com.zalderio.mcomm.adapter.SortAdapter;
import com.zalderio.mcomm.adapter.SortAdapterMode;
import com.zalderio.mcomm.database.WishlistManager;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.FeaturedProductList;
import com.zalderio.mcomm.model.ProductList;
import com.zalderio.mcomm.model.ProductListResponse;
import com.zalderio.mcomm.model.ProductSummary;
import com.zalderio.mcomm.service.DataTask;
import com.zalderio.mcomm.service.RequestType;
import com.zalderio.mcomm.service.TaskCallback;
import com.zalderio.mcomm.grid.InfiniteScrollListener;
import com.zalderio.mcomm.grid.SpacingItemDecoration;
import com.zalderio.mcomm.grid.SpanAwareScrollListener;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment used to display a set of products and provide tools
 * for sorting and filtering.
 */
public class ProductListFragment extends BaseProductListFragment
        implements View.OnClickListener, SpanAwareScrollListener, TaskCallback {

    private ImageView viewToggleButton;
    /**
     * The spacing decoration is rebuilt for each first page; the old one is removed first so
     * decorations do not pile up.
     */
    SpacingItemDecoration itemDecoration;
    private RelativeLayout productListLayout;
    /**
     * Set when the end of the list is reported; passed to each new scroll listener and cleared by
     * sort and filter.
     */
    private boolean noMoreProducts;
    /**
     * The host activity, cleared in onDetach.
     */
    private ProductSelectionListener listener;

    /**
     * categoryId also carries the search query or the offer id, depending on page; filters are
     * applied before the arguments are set.
     */
    public static ProductListFragment newInstance(final String categoryId,
                                                  final String page,
                                                  final List<String[]> filters) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.setFilters(filters);
        Bundle args = new Bundle();
        args.putString("category_ID", categoryId);
        args.putString("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;
        try {
            // A host that does not implement ProductSelectionListener fails here with a
            // ClassCastException.
            listener = (ProductSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    // reads the page type and the category from the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        wishlistDatabase=new WishlistManager(context);
        wishlistDatabase.clearCaches();
        products = new ArrayList<>();
        if (getArguments() != null) {
            page=getArguments().getString("page");
            // With "search" or "offer" the argument is kept as text; any other page parses it as
            // an integer, so a value that is not numeric throws NumberFormatException.
            if(page.equalsIgnoreCase("search"))
               searchQuery = getArguments().getString("category_ID");
            else if (page.equalsIgnoreCase("offer"))
                offerId = getArguments().getString("category_ID");
            else
                categoryId=Integer.parseInt(getArguments().getString("category_ID"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView=getView();
        if(rootView!=null) {
            sortFilterLayout=(LinearLayout) rootView.findViewById(R.id.sort_filter);
            productListLayout=(RelativeLayout) rootView.findViewById(R.id.product_list_layout);
            sortFilterLayout.setVisibility(View.GONE);
            viewToggleButton = (ImageView) rootView.findViewById(R.id.two_way_view);
            rootView.findViewById(R.id.filter_holder).setOnClickListener(this);
            rootView.findViewById(R.id.sort_holder).setOnClickListener(this);
            viewToggleButton.setOnClickListener(this);
            rootView.findViewById(R.id.twoway_view_layout).setOnClickListener(this);
            productListView = (RelativeLayout) rootView.findViewById(R.id.product_list_view);
            recyclerView = (RecyclerView) productListView.findViewById(R.id.recycle_list);
            emptyView = (TextView) rootView.findViewById(R.id.emptyView);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            progressView = (LinearLayout) rootView.findViewById(R.id.progress_view);
            progressDialogHelper = new LoadingDialogHelper(context);
            // Created before the first request; the subscriber methods dismiss it.
            loadingDialog = progressDialogHelper.createLoadingDialog();
            // A view made again (back from a product) has no adapter yet, so it loads page 1.
            currentPage = 1;
            loadProductsForPage();
        }
    }

    // load products according to provided page value
    private void loadProductsForPage(){
        if(page.equalsIgnoreCase("search")) {
            searchProducts(searchQuery);
        }
        else if(page.equalsIgnoreCase("offer")) {
            loadOfferProducts(offerId);
        }else
            loadCategoryProducts();

    }

    // show no data message view
    private void showEmptyView() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getResources().getString(R.string.no_results_pdts));
    }

    // display a set of products
    private void displayProducts(List<ProductSummary> products) {
        // From page 2 on, onComplete has appended to the same list the adapter already holds, so
        // refreshing the wishlist flags and notifying the adapter is enough.
        if (currentPage > 1 ) {
            wishlistItems = wishlistDatabase.getWishlist();
            productAdapter.setWishlistItems(wishlistItems);
            progressView.setVisibility(View.GONE);
            productAdapter.notifyDataSetChanged();
        } else {
            updateSortFilterVisibility();
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            productAdapter = new ProductCatalogAdapter(getActivity(), products);
            int margin = AppUtils.dpToPx(context, 2.0F);
            if(this.itemDecoration!=null){
                recyclerView.removeItemDecoration(this.itemDecoration);
            }
            // An empty preference keeps the field's value; for example a saved "2" makes viewType
            // 2.
            String viewType =  AppUtils.getPreference(context,
                    "pre_customer_view_type","");
            this.viewType  = ((viewType.equals(""))) ? this.viewType
                    :Integer.parseInt(viewType);
            this.itemDecoration =
                    SpacingItemDecoration.getInstance((this.viewType==1)?2:1,margin);
            // applyViewType flips viewType, so after this call the field names the layout the next
            // toggle will show.
            applyViewType();
            recyclerView.setVisibility(View.VISIBLE);
            setupRecyclerView();
        }
    }

    // hide sort and filter on search and offer pages
    private void updateSortFilterVisibility(){
       if(page.equalsIgnoreCase("search") ||
               page.equalsIgnoreCase("offer") ){
            sortFilterLayout.setVisibility(View.GONE);
        } else{
           sortFilterLayout.setVisibility(View.VISIBLE);
       }
    }

    // log reported errors
    @Override
    public void onError(String errorMsg) {
        Logger.log("Exception:", errorMsg);
    }

    // set new products
    @Override
    public void onComplete() {
        // Page 1, for example after a sort, replaces the list; later pages are appended to it.
        if (currentPage > 1) {
           products.addAll(newProducts);
        } else {
            products = newProducts;
        }
        displayProducts(products);
    }

    // configure recycleview and its ItemDecoration
    private void setupRecyclerView(){
        recyclerView.setHasFixedSize(false);
        // Added here after displayProducts removed the previous decoration, so only one is
        // attached.
        recyclerView.addItemDecoration(itemDecoration);
        wishlistItems = wishlistDatabase.getWishlist();
        productAdapter.setWishlistItems(wishlistItems);
        recyclerView.setAdapter(productAdapter);
        // New listeners are bound to this fragment each time an adapter is installed.
        productAdapter.setWishlistClickListener(new WishlistClickListener(this));
        productAdapter.setClickListener(new ProductItemClickListener(this));
    }

    // pass a selection on to the host activity
    public void notifyProductSelected(String type, String value,
                                      ProductSummary product) {
        if (listener != null)
            listener.onProductSelected(type, value, product);
    }

    // load more products
    @Override
    public void onPageChanged(final int page) {
        // Example: with totalProducts 25 and currentPage 2, 25 > 20 so page 3 is requested; at
        // page 3, 25 > 30 fails and nothing more loads. The page argument is not used.
        if (totalProducts > currentPage * 10) {
            currentPage++;
            progressView.setVisibility(View.GONE);
            loadProductsForPage();
        }
    }

    // show information if loaded all the products
    @Override
    public void onFirstLoad() {
       progressView.setVisibility(View.GONE);
       // Remembered so that scroll listeners created by later toggles start out knowing the end
       // was reached.
       noMoreProducts = true;
       AppUtils.showSnackBar(context, productListLayout, getString(R.string.no_more_product));

    }

    @Override
    public void onLoadMore() {
           progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScrollPosition(final int position) {
            // The first visible position is stored and later used as the scroll target when the
            // view is toggled.
            scrollPosition = position;
    }


    // On clicks
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_holder:
                // Restores the view type that was in place before applyViewType switched it.
                viewType= previousViewType;
                noMoreProducts =false;
                if(filterMaps != null){
                    FilterFragment.setSelections(convertToArrays(filterMaps));
                }else {
                    FilterFragment.setSelections(null);
                }
                notifyProductSelected("Filter", String.valueOf(categoryId), null);
                break;

            case R.id.sort_holder:
                // Sorting also resets the end-of-list flag, because sortProducts reloads from page
                // 1.
                viewType= previousViewType;
                noMoreProducts =false;
                // A new untitled dialog with a wrap-content list is built on each tap.
                sortDialog = new Dialog(context);
                sortDialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
                sortDialog.setContentView(R.layout.listview);
                sortListView = (ListView) sortDialog.findViewById(R.id.listview);
                sortListView.setDividerHeight(1);
                sortListView.setLayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                showSortDialog();
                break;
            case R.id.two_way_view:
            case R.id.twoway_view_layout:
                // Toggling shows the layout applyViewType stored in viewType last time, reattaches
                // the same adapter and scrolls back to the saved position.
                recyclerView.removeAllViews();
                applyViewType();
                recyclerView.setAdapter(productAdapter);
                recyclerView.scrollToPosition(scrollPosition);
                productAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Saves the current type as the preference and shows it: type 1 as a two-column grid, type 2
     * as a one-column list; the next toggle shows the other. A new scroll listener is added each
     * time it runs.
     */
    private void applyViewType(){
            previousViewType = viewType;
            AppUtils.
                    savePreference(context,"pre_customer_view_type",String.valueOf(previousViewType));
            recyclerView.removeAllViewsInLayout();
            int spanCount = (previousViewType == 1) ? 2 : 1;
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            viewType = (previousViewType == 1) ? 2 : 1;
            itemDecoration.setSpanCount(spanCount);
            recyclerView.invalidateItemDecorations();
            // The listener gets totalProducts and the shown type as they are at this moment;
            // noMoreProducts carries over an end that was already reached.
            InfiniteScrollListener scrollListener =
                    new InfiniteScrollListener(recyclerView.getLayoutManager(),
                            totalProducts,previousViewType);
            scrollListener.setSpanAwareListener(this);
            scrollListener.setFirstLoadTriggered(noMoreProducts);
            recyclerView.addOnScrollListener(scrollListener);
    }

    private void showSortDialog() {
        String[] sortArray = getResources().getStringArray(R.array.sort_items);
        ArrayList<String> items = new ArrayList<>(Arrays.asList(sortArray));
        // sortIndex marks the row that is currently selected.
        SortAdapter adapter = new SortAdapter(context,items, sortIndex, SortAdapterMode.SORT);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(
                new SortItemClickListener(this, adapter));
        sortDialog.show();
    }

    // drop the host listener
    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener gone, notifyProductSelected does nothing until the fragment is
        // attached again.
        listener = null;
    }

    /**
     * Needs productAdapter, which exists only after the first page has been displayed; it reloads
     * the wishlist flags without fetching products again.
     */
    public void refreshProducts(){
        wishlistItems = wishlistDatabase.getWishlist();
        productAdapter.setWishlistItems(wishlistItems);
        productAdapter.notifyDataSetChanged();
    }

    // store the received products in the wishlist table, or show the empty view
    private void saveWishlistStates(int totalProducts,List<ProductSummary> products) {
        // With a total of zero the empty view is shown and no DataTask runs, so onComplete is not
        // called and the list stays as it was.
        if(totalProducts > 0) {
            try {
                DataTask task = new DataTask(getActivity(), products, RequestType.WISHLIST_INSERT);
                task.setCallback(this);
                task.start();
            }catch (Exception e){
                // A failure to start the task is only logged, which leaves the loaded page
                // undisplayed.
                Logger.log(TAG,e.getMessage());
            }
        } else {
            showEmptyView();
        }
    }

    @Subscribe
    public void dataReceived(FeaturedProductList productList) {
        // FeaturedProductList and ProductList are handled the same way; every subscriber dismisses
        // the dialog and unregisters, so one registration covers one response.
        dismissLoadingDialog();
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(productList.getError(), Integer.valueOf(productList.getSuccess()))) {
            // totalCount arrives as text and a value that is not numeric throws here.
            totalProducts = Integer.parseInt(productList.totalCount);
            newProducts = productList.products;
            saveWishlistStates(totalProducts,newProducts);
        } else {
            Logger.log(TAG, productList.getMessage());
        }
    }

    @Subscribe
    public void dataReceived(ProductList productList) {
        dismissLoadingDialog();
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(productList.getError(), Integer.valueOf(productList.getSuccess()))) {
            totalProducts = Integer.parseInt(productList.totalCount);
            newProducts = productList.products;
            saveWishlistStates(totalProducts,newProducts);
        } else {
            Logger.log(TAG, productList.getMessage());
        }
    }

    @Subscribe
    public void dataReceived(ProductListResponse productList) {
        dismissLoadingDialog();
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(productList.getError(), Integer.valueOf(productList.getSuccess()))) {
            AppUtils.showToast(context, productList.getMessage(), Toast.LENGTH_SHORT);
            // The server's message is shown first, and the heart at selectedPosition flips only
            // when success is one.
            if (McommApplication.isOne(productList.getSuccess())) {
                toggleWishlist();
            }
        } else {
            Logger.log(TAG, productList.getMessage());
        }
    }

    @Subscribe
    public void dataReceived(String error) {
        EventBusHolder.getBus().unregister(this);
        dismissLoadingDialog();
         // Plain string events carry errors; "unauthorized", in any case, goes to
         // handleUnauthorized and everything else is shown as a toast.
         if (error.equalsIgnoreCase("unauthorized")) {
               McommApplication.handleUnauthorized(context);
        } else {
            AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
        }
    }
}
