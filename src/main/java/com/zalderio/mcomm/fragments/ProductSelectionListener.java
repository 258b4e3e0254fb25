/*
 * Implemented by the host activity to receive product, filter and list selections from
 * ProductListFragment.
 */
package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.ProductSummary;

public interface ProductSelectionListener {
    void onProductSelected(String type,
                           String value,
                           ProductSummary products);
}
