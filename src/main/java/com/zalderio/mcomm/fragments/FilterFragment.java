/*
 * Lets the user narrow a category's products. It fetches the category's filter options once, keeps
 * them in static fields together with the category they belong to, and draws one row per option.
 * Tapping a row shows either the value list for that option or, for the option coded price, two
 * range boxes. Choices live in the static selections list: entry 0 holds every option's attribute
 * code, and entry position + 1 holds that option's chosen values, with price min at 0 and max at
 * 1. Apply checks the price range and passes categoryId and selections to the host activity.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.FilterAdapter;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.ProductOption;
import com.zalderio.mcomm.model.ResultListResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This filter fragment is applied to get the filtered products based on the selection
 *
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = Logger.getTag(FilterFragment.class);
    /**
     * It Shows the filter property types.
     */
    private LinearLayout filterContainer;
    /**
     * Show list of values based on property type.
     */
    private ListView valueList;
    /**
     * Price rtange selection layout.
     */
    private LinearLayout priceContainer;
    /**
     * Filter change listener.
     */
    private FilterFragmentListener listener;
    /**
     * Loading dialog helper.
     */
    private LoadingDialogHelper progressHelper;
    /**
     * Holds the current category id.
     */
    private String categoryId;
    /**
     * Holds the category id of the last loaded filters.
     */
    private static String lastCategoryId;
    /**
     * Index of the price entry in the selections.
     */
    private int priceIndex;
    /**
     * Min Price selection box, price content values only.
     */
    private EditText minPriceInput;
    /**
     * Max Price selection box, price content values only.
     */
    private EditText maxPriceInput;
    /**
     * Adapter for filter type values.
     */
    private FilterAdapter valueAdapter;
    /**
     * Selected types.
     */
    public static final List<String[]> selections = new ArrayList<String[]>();

    /**
     * Inflater.
     */
    private LayoutInflater inflater;

    /**
     * Progress dialog.
     */
    private Dialog progressDialog;

    /**
     * Holds the last loaded filter types.
     */
    private static ResultListResponse lastFilterData;

    /**
     * Rounded price bounds taken from the price option's first two values on a fresh build. They
     * fill in either price box that is left empty on apply.
     */
    private static String defaultMinPrice;

    private static String defaultMaxPrice;

    int selectedFilterPosition;

    /**
     * The host activity, taken in onCreate. It is used as the context for the inflater, the dialog
     * and the API client.
     */
    private Context context;

    public static FilterFragment newInstance(String categoryId) {
        FilterFragment filterFragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    /**
     * Shows a loading dialog and registers on the event bus before the request, so the
     * dataReceived handlers can receive the reply; both handlers unregister again. When
     * checkAccess refuses, nothing is requested and no rows are drawn.
     */
    private void loadFilters() {
        if (McommApplication.checkAccess(context, 1000)) {
            progressHelper = new LoadingDialogHelper(context);
            progressDialog = progressHelper.createLoadingDialog();
            EventBusHolder.getBus().register(this);
            new ApiClient(context).getInstance().getApi().getFilter(McommApplication.getStoreIdOrDefault(context), "1", "filters", categoryId,
                    new ResponseCallback<ResultListResponse>());
        }
    }

    /**
     * Highlights the row and swaps the right-hand pane. For price, the hints show the option's
     * first two values rounded; for example, 12.6 and 499.5 become 13 and 500. For any other
     * option, a fresh adapter is bound to the array stored for it at position + 1, because entry 0
     * holds the codes.
     */
    private void selectFilter(int position, final List<ProductOption> options) {
        highlightFilter(position);
        if ("price".equals(options.get(position).getAttributeCode())) {
            priceContainer.setVisibility(View.VISIBLE);
            valueList.setVisibility(View.GONE);
            minPriceInput.setHint(String.valueOf(Math.round(Float.parseFloat(options.get(position).getValues().get(0).getValue()))));
            maxPriceInput.setHint(String.valueOf(Math.round(Float.parseFloat(options.get(position).getValues().get(1).getValue()))));
        } else {
            priceContainer.setVisibility(View.GONE);
            valueList.setVisibility(View.VISIBLE);
            valueAdapter = new FilterAdapter(context, options.get(position).getValues(), selections.get(position + 1));
            valueList.setAdapter(valueAdapter);
        }
    }

    private void initViews(View rootView) {
        filterContainer = (LinearLayout) rootView.findViewById(R.id.filterSelection);
        valueList = (ListView) rootView.findViewById(R.id.list_content);
        priceContainer = (LinearLayout) rootView.findViewById(R.id.price_content);
        minPriceInput = (EditText) rootView.findViewById(R.id.minEntry);
        maxPriceInput = (EditText) rootView.findViewById(R.id.maxEntry);
        rootView.findViewById(R.id.clear_all).setOnClickListener(this);
        rootView.findViewById(R.id.apply).setOnClickListener(this);

        // The cache is reused only when it was loaded for this category, compared ignoring case,
        // so reopening the same category keeps earlier choices. A different category, or a cache
        // blanked by setSelections(null), starts a network load.
        if (!TextUtils.isEmpty(lastCategoryId) && categoryId.equalsIgnoreCase(lastCategoryId)) {
            buildFilterTypes(lastFilterData.results, false);
        } else {
            loadFilters();
        }
    }

    /**
     * Receives whole-number strings. For example, min 500 with max 100 shows the min_max toast,
     * and nothing is stored or sent. Min 100 with max 500 is written into the price entry before
     * the listener is told.
     */
    private void applyPriceRange(final String minPrice, final String maxPrice) {
        // Without a price option there is no range to check or store.
        if (priceIndex == 0) {
            notifyFilterChanged(categoryId, selections);
            return;
        }
        if (Math.round(Float.parseFloat(minPrice)) > Math.round(Float.parseFloat(maxPrice))) {
            AppUtils.showToast(context, getString(R.string.min_max), Toast.LENGTH_LONG);
        } else {
            selections.get(priceIndex)[0] = minPrice;
            selections.get(priceIndex)[1] = maxPrice;
            notifyFilterChanged(categoryId, selections);
        }
    }

    /**
     * Replaces the shared selections with ones the caller kept, so the next rebuild from cache
     * shows them. Null leaves selections untouched but blanks lastCategoryId, which forces a fresh
     * fetch the next time the view is created.
     */
    public static void setSelections(List<String[]> selection) {
        if (selection != null) {
            selections.clear();
            selections.addAll(selection);
        } else {
            FilterFragment.lastCategoryId = "";
        }
    }

    /**
     * With isInit, selections are rebuilt from scratch: one empty array per option, sized to its
     * value count, then the codes array is inserted at index 0. That insert shifts each option's
     * array to position + 1. Without isInit, the existing selections are kept and only the row
     * views are recreated.
     */
    private void buildFilterTypes(final List<ProductOption> options, boolean isInit) {
        if (isInit) {
            selections.clear();
        }
        filterContainer.removeAllViews();
        View itemView;
        Button button;
        String value;
        String[] currentFilters = new String[options.size()];
        for (int position = 0; position < options.size(); position++) {
            itemView = inflater.inflate(R.layout.row_filtertypes, null);
            button = (Button) itemView.findViewById(R.id.filter_type);
            value = options.get(position).getAttributeCode();
            if ("price".equals(value)) {
                // Stored already offset by one to match the selections layout. It stays 0 when no
                // option is coded price, and applyPriceRange reads 0 as having no range.
                priceIndex = position + 1;
                // A fresh build captures the rounded defaults. A rebuild from cache copies the
                // stored range into the boxes, which requires selections to still have the layout
                // of a fresh build.
                if (isInit) {
                    defaultMinPrice = String.valueOf(Math.round(Float.parseFloat(options.get(position).getValues().get(0).getValue())));
                    defaultMaxPrice = String.valueOf(Math.round(Float.parseFloat(options.get(position).getValues().get(1).getValue())));
                } else {
                    minPriceInput.setText(selections.get(priceIndex)[0]);
                    maxPriceInput.setText(selections.get(priceIndex)[1]);
                }
            }
            currentFilters[position] = value;
            button.setText(options.get(position).getAttributeLabel());
            // Both branches tag the row with its position, which the click listener parses back.
            // Only a fresh build adds the empty selection array.
            if (isInit) {
                selections.add(new String[options.get(position).getValues().size()]);
                itemView.setTag(position);
            } else {
                itemView.setTag(position);
            }
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedFilterPosition = Integer.parseInt(v.getTag().toString());
                    selectFilter(selectedFilterPosition, options);
                }
            });
            // Options with no values are hidden, not skipped, so child index still equals option
            // index for highlightFilter and selectFirstFilled.
            if (options.get(position).getValues().isEmpty()) {
                itemView.setVisibility(View.GONE);
            }
            filterContainer.addView(itemView);
        }
        if (isInit) {
            selections.add(0, currentFilters);
        }
        // Both paths then write the default range into the price entry. On a rebuild from cache,
        // the boxes keep the values restored above, and apply writes those values back.
        if (priceIndex > 0) {
            selections.get(priceIndex)[0] = defaultMinPrice;
            selections.get(priceIndex)[1] = defaultMaxPrice;
        }

        // Opens the first option that has values by performing a click on its row. When every
        // option is empty, no pane is opened.
        selectFirstFilled(options);
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void selectFirstFilled(final List<ProductOption> options) {
        for (int position = 0; position < options.size(); position++) {
            if (!options.get(position).getValues().isEmpty()) {
                filterContainer.getChildAt(position).performClick();
                break;
            }
        }
    }

    /**
     * The selected row turns white with black text, and every other row turns black with white
     * text. The cast expects each row view to be a RelativeLayout.
     */
    private void highlightFilter(int position) {
        RelativeLayout itemView;
        Button button;
        for (int index = 0; index < filterContainer.getChildCount(); index++) {
            itemView = (RelativeLayout) filterContainer.getChildAt(index);
            button = (Button) itemView.findViewById(R.id.filter_type);
            if (index == position) {
                button.setBackgroundColor(Color.WHITE);
                itemView.setBackgroundColor(Color.WHITE);
                button.setTextColor(Color.BLACK);
            } else {
                button.setBackgroundColor(Color.BLACK);
                itemView.setBackgroundColor(Color.BLACK);
                button.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        // The inflater comes from the activity stored in onCreate. It must be set before
        // initViews, because a rebuild from cache draws rows inside that call.
        this.inflater = LayoutInflater.from(context);
        initViews(rootView);
        return rootView;
    }

    /**
     * If the host activity does not implement FilterFragmentListener, the cast fails and a
     * ClassCastException is thrown. A context that is not an activity leaves listener null, and
     * notifyFilterChanged then does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (FilterFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Runs after onAttach and before onCreateView, so categoryId and context are ready when the
     * views are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        this.context = getActivity();
    }

    public void notifyFilterChanged(final String categoryId, final List<String[]> selections) {
        if (listener != null) {
            listener.onFilterChanged(categoryId, selections);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // A request still in flight may have left the fragment registered. Unregistering here
        // keeps a late reply from reaching a detached fragment.
        EventBusHolder.unregisterIfRegistered(this);
    }

    /**
     * The dialog closes and the registration ends whatever the outcome. Only a reply that passes
     * isAllowed and isOne is cached, with lastCategoryId set to this category; that is what later
     * lets onClick act and initViews reuse the cache.
     */
    @Subscribe
    public void dataReceived(ResultListResponse response) {
        hideProgress();
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(response.getError(), response.getSuccess()) && McommApplication.isOne(response.getSuccess())) {
            lastFilterData = response;
            lastCategoryId = categoryId;
            buildFilterTypes(response.results, true);
        } else {
            Logger.log(TAG, response.getMessage());
        }
    }

    /**
     * Error reply to the same request. The dialog closes and the registration ends, but
     * lastCategoryId is left as it was, so apply and clear stay inert for a category never loaded.
     */
    @Subscribe
    public void dataReceived(String errorMsg) {
        hideProgress();
        Logger.log(TAG, errorMsg);
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Until this category's filters have loaded there is nothing to apply or clear.
        if (!categoryId.equalsIgnoreCase(lastCategoryId)) {
            return;
        }
        switch (v.getId()) {
            case R.id.apply: {
                // Each box is trimmed and rounded to a whole number; for example, " 99.5 " becomes
                // 100. An empty box falls back to the default bound.
                String minPrice = minPriceInput.getText().toString().trim();
                String maxPrice = maxPriceInput.getText().toString().trim();
                if (!TextUtils.isEmpty(minPrice)) {
                    minPrice = String.valueOf(Math.round(Float.parseFloat(minPrice)));
                }
                if (!TextUtils.isEmpty(maxPrice)) {
                    maxPrice = String.valueOf(Math.round(Float.parseFloat(maxPrice)));
                }
                applyPriceRange(minPrice.length() == 0 ? defaultMinPrice : minPrice, maxPrice.length() == 0 ? defaultMaxPrice : maxPrice);
            }
                break;
            case R.id.clear_all:
                // Hides the keyboard, empties the boxes and rebuilds from the cached filters as a
                // fresh build. This discards every selection and restores the default price range,
                // and the listener is not told.
                AppUtils.hideKeyboard(context);
                minPriceInput.getText().clear();
                maxPriceInput.getText().clear();
                buildFilterTypes(lastFilterData.results, true);
                break;

            default:
                break;
        }
    }
}
