package com.zalderio.mcomm.externallibraries.customrefresh;

public interface OnRefreshListener {
	
    /**
     * Called once the user has pulled the spinner into the refreshing state, not when refreshing
     * is set from code.
     */
    public void onRefresh();
}
