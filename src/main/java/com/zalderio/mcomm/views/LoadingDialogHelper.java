package com.zalderio.mcomm.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.zalderio.mcomm.externallibraries.LoadingView;

/**
 * The Class LoadingDialogHelper.<br>
 * <br>
 * This class is helper for creating loading dialog.
 */
public class LoadingDialogHelper {

    /**
	 * The context.
	 */
    private Context context;

    /**
     * Instantiates a new loading dialog helper.
     *
     * @param context
     *            Context.<br>
     */
    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    /**
	 * Creates loading dialog.
	 * 
	 * @return downloadDialogue
	 *            Dialog.<br>
	 */
    public Dialog createLoadingDialog() {

        // Not cancelable, so only dismissDialog closes it.
        Dialog downloadDialogue = new Dialog(context);
        downloadDialogue.setCancelable(false);
        downloadDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LoadingView loadingview = new LoadingView(context);
        // The spinner is fixed at 100 by 100 pixels, not density-independent units.
        downloadDialogue.setContentView(loadingview,
                new ViewGroup.LayoutParams(100, 100));
        // A transparent window shows only the spinner, without the default dialog frame.
        downloadDialogue.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Already shown on return; callers must not call show again.
        downloadDialogue.show();

        return downloadDialogue;
    }

    /**
     * Dialog dismiss.
     *
     * @param downloadDialogue
     *            the Dialog
     */
    public void dismissDialog(Dialog downloadDialogue) {
        // Safe to call with null or an already closed dialog.
        if (downloadDialogue != null && downloadDialogue.isShowing()) {
            downloadDialogue.dismiss();
        }
    }
}
