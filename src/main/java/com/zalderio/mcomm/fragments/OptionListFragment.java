/*
 * Shows the values of one configurable option as a single horizontal strip, and reports a chosen
 * in-stock value to the host activity through OptionSelectionListener. newInstance passes the
 * values in a field and the option's position in the arguments, which onCreate reads back.
 * onCreateView builds the ProductListAdapter with the current selection. A tap on an in-stock
 * value first notifies the listener with that position and then marks the value as selected.
 * updateProducts and clearSelection let the owner swap the values or reset the mark.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.ProductListAdapter;
import com.zalderio.mcomm.adapter.ProductViewType;
import com.zalderio.mcomm.model.ConfigurableAttribute;
import com.zalderio.mcomm.utils.AppUtils;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * 
 * Shows the values of one configurable option in a horizontally scrolling list.
 * 
 * 
 */
public class OptionListFragment extends Fragment implements com.zalderio.mcomm.adapter.OnItemClickListener {

    /**
     * Values shown by the adapter, set by newInstance or updateProducts. They are not kept in the
     * arguments, so a fragment recreated by the system starts without them.
     */
    List<ConfigurableAttribute> products;
    private int position;
    /**
     * -1 means no value is marked. Otherwise it holds a parsed config id, not a list index.
     */
    private int selectedIndex = -1;
    private String selectedValue;
    private OptionSelectionListener listener;
    private RecyclerView recyclerView;
    ProductListAdapter adapter;

    /**
     * Factory method to get {@link OptionListFragment} instance
     * 
     * @param pos Position to use when product select.
     * @param available List of available variants.
     * @return new fragment instance.
     */
    public static OptionListFragment newInstance(final int pos,
            final List<ConfigurableAttribute> available) {
        OptionListFragment fragment = new OptionListFragment();
        fragment.setProducts(available);
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setProducts(final List<ConfigurableAttribute> available) {
        this.products = available;
    }

    private void setupList() {
        adapter = new ProductListAdapter(getActivity(), products,
                selectedIndex, ProductViewType.CUSTOM_VIEW);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(OptionListFragment.this);
        StaggeredGridLayoutManager llm =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // This uses the same height as ProductImagesFragment.
        rlParams.height = getResources().getDimensionPixelSize(R.dimen.product_image_height);
        recyclerView.setLayoutParams(rlParams);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.horizontal_listview, container, false);

        RelativeLayout listRecycle =
                (RelativeLayout) rootView.findViewById(R.id.custom_list);
        recyclerView = (RecyclerView) listRecycle.findViewById(R.id.recycle_list);
        setupList();
        return rootView;
    }

    protected void clearSelection() {
        // Resets the mark to -1 so the adapter marks nothing. This requires onCreateView to have
        // run, since adapter is created there.
        selectedIndex = -1;
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selection dispatcher method.
     * 
     * @param selectedPosition Position this fragment was created with.
     * @param attributeObject Selected option.
     */
    public void dispatchSelection(final int selectedPosition, final ConfigurableAttribute attributeObject) {
        if (listener != null) {
            listener.onOptionSelected(selectedPosition, attributeObject);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            listener = (OptionSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public void onItemClick(final View view, final int mPosition) {
        // Stock is a string flag, and only exactly "1" counts as in stock. Any other value, null
        // included, shows the out-of-stock toast.
        if ("1".equals(products.get(mPosition).getInStock())) {
            // The listener hears of the choice before the local mark is updated.
            dispatchSelection(position, products.get(mPosition));
            selectedValue = products.get(mPosition).getConfigId();
            // Example: a value whose config id is "57" sets selectedIndex to 57, wherever it sits
            // in the list. A non-numeric id makes parseInt throw.
            selectedIndex = Integer.parseInt(selectedValue);
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
        } else {
            AppUtils.showToast(getActivity(),
                    getString(R.string.out_of_stock_product_msg), Toast.LENGTH_SHORT);
        }
    }

    /**
     * An empty or null selectedKey keeps the current selectedIndex. Any other key must parse as an
     * integer.
     */
    protected void updateProducts(final List items, final String selectedKey) {
        products = items;
        if (!TextUtils.isEmpty(selectedKey)) {
            selectedIndex = Integer.parseInt(selectedKey);
        }
        adapter.setSelectedPosition(selectedIndex);
        // The adapter gets the same new list, so its items match the products that onItemClick
        // looks up by position.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
