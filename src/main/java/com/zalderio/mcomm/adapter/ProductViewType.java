package com.zalderio.mcomm.adapter;

/**
 * <p>
 * Type defining all the views that need to be inflated with the same
 * adapter(ProductListAdapter).
 * </p>
 * 
 */
public enum ProductViewType {

	/**
	 * This enum value is used for loading the new arrivals item view.
	 * 
	 */
	NEW_PRODUCT,

	/**
	 * This value has no inflate or bind branch in ProductListAdapter.
	 */
	PRODUCT,

	/**
	 * This enum value is used for loading image list view for product gallery.
	 * 
	 */

	IMAGES_LIST,

	/**
	 * This enum value is used for loading the configurable attribute list view.
	 * 
	 */
	CUSTOM_VIEW
}
