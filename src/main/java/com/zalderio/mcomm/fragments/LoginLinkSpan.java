/*
 * Clickable link inside the already-have-an-account text. A click casts the fragment's activity to
 * Authentication and calls goToPage(0), so the activity must be an Authentication.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;

import com.zalderio.mcomm.utils.ClickableLinkSpan;
import com.seldanix.ecommerce.Authentication;

class LoginLinkSpan extends ClickableLinkSpan {

    final RegisterFragment fragment;

    LoginLinkSpan(RegisterFragment registerFragment, String alreadyHaveAccountTxt) {
        super(alreadyHaveAccountTxt);
        this.fragment = registerFragment;
    }

    @Override
    public void onClick(View widget) {
        ((Authentication) fragment.getActivity()).goToPage(0);
    }
}
