/*
 * Routes clicks from the write-review dialog's two buttons. The button's tag, BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, chooses between submitting the review and closing the dialog.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class ReviewDialogClickListener implements View.OnClickListener {

    final SellerReviewFragment fragment;

    Dialog dialog;

    public ReviewDialogClickListener(SellerReviewFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        int action = Integer.parseInt(v.getTag().toString());
        // Any other tag value does nothing.
        switch (action) {
            case DialogInterface.BUTTON_POSITIVE:
                fragment.submitReview();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                fragment.writeDialog.dismiss();
                break;
        }
    }

}
