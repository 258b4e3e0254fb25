package com.zalderio.mcomm.adapter;

/**
 * Row type shown by the category adapter.
 */
public enum CategoryType {
    /**
     * Used to categoty list header.
     */
    MAIN_CATEGORY,

    /**
     * Used to category list items
     */
    SUB_CATEGORY,

    /**
     * Used to category list in navigation menu
     */
    NAVIGATION;
}
