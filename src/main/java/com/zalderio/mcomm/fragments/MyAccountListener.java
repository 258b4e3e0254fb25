/*
 * Implemented by the host to receive numbered account-page navigation requests.
 */
package com.zalderio.mcomm.fragments;

public interface MyAccountListener {
	void onMyAccountNavigate(int page);
}
