package com.zalderio.mcomm.externallibraries.customrefresh;

public interface OnRefreshListener {
	
    /**
     * Called once the spinner has reached the refreshing state, and only when notifyRefresh is
     * set.
     */
    public void onRefresh();
}
