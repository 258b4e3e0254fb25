package com.zalderio.mcomm.adapter;

/**
 * Only SORT is handled by SortAdapter.
 */
public enum SortAdapterMode {

	/**
	 * This enum value is used for loading image list view for product image
	 * gallery
	 */
	IMAGES_LIST,

	/**
	 * This enum value is used for loading custom attribute list view
	 */
	CUSTOM_VIEW,

	/**
	 * This enum value is used for loading sort list view
	 */
	SORT
}
