package com.zalderio.mcomm.adapter;

/**
 * This is the enumerator value for the type of search.
 * 
 * 
 */
public enum SearchMode {

	/**
	 * This enum value is used for loading the search history in the layout.
	 */
	SEARCH_HISTORY,
	/**
	 * This enum value is used for loading the search suggestions in the
	 * layout.
	 */
	PRE_SEARCH

}
