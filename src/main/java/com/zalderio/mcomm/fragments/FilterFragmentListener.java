package com.zalderio.mcomm.fragments;

import java.util.List;

/**
 * This interface is used to receive the interaction from the FilterFragment class.
 *
 */
public interface FilterFragmentListener {
    /**
     * Receives the category and the full selection list, with attribute codes at index 0 and the
     * values for option n at index n+1.
     */
    public void onFilterChanged(final String categoryId, final List<String[]> selections);
}
