package com.zalderio.mcomm.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.seldanix.ecommerce.R;

/**
 * The Class ConfirmDialogFragment.<br> <br> Yes/No confirmation dialog whose message depends on the dialog type.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * The dialog type.
     */
    int dialogType;
    
    /**
     * The listener.
     */
    DialogClickListener listener;

    /*
     * Reads the dialog type from the arguments and obtains the click listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
       
        // The arguments must carry an int under "key"; a missing bundle throws, and a missing key
        // reads 0, which shows an empty message.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        dialogType = bundle.getInt("key");
        try {
            // The target fragment must implement DialogClickListener, otherwise creation
            // fails with a clearer message.
            listener = (DialogClickListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog cancelDialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before content is added, or the window throws.
        cancelDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        String message = "";
        Resources resources = getResources();
        // The message is chosen by the dialog type passed under "key"
        switch (dialogType) {
            // Types 2000, 2002 and 2003 share the delete text; unknown types leave the message
            // empty.
            case 2000:
            case 2002:
            case 2003:
                message = resources.getString(R.string.dialog_delete_title);
                break;
            case 2001:
                message = resources.getString(R.string.dialog_update_title);
                break;
            case 2004:
                message = resources.getString(R.string.payment_confirmation_dialog);
                break;
            case 2005:
                message = resources.getString(R.string.logout_alert);
                break;
            default:
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        builder.setTitle(resources.getString(R.string.dialog_title));
        builder.setMessage(message);
        builder.setPositiveButton(resources.getString(R.string.bt_yes), new PositiveClickListener(this));
        builder.setNegativeButton(resources.getString(R.string.bt_no), new NegativeClickListener(this));
        AlertDialog alertDialog = builder.create();
        // Shown here because the button views exist only after show; getButton returns null before
        // it.
        alertDialog.show();
        // Both buttons use the same pressed-state background.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.btn_background_pressed);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.btn_background_pressed);
        return alertDialog;
    }

}
