package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.Category;
import com.zalderio.mcomm.model.ProductSummary;

/**
 * This interface must be implemented by activities that contain this fragment
 * to allow an interaction in this fragment to be communicated to the activity
 * and potentially other fragments contained in that activity.
 * 
 * 
 */
public interface CategoryInteractionListener {

    /**
     * Tag and key are passed through unchanged. This fragment sends "ProductList" and null.
     */
    public void onProductSelected(String Tag, String key, ProductSummary product);

    public void onCategorySelected(int cat_id);

    public void onSubCategorySelected(Category category);
}
