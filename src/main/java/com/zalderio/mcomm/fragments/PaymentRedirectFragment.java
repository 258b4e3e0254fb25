package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.ConfirmDialogFragment;
import com.zalderio.mcomm.views.DialogClickListener;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;

/**
 * This is a fragment which loads the payment page in a web view
 * and reports the payment result to its listener.
 */
public class PaymentRedirectFragment extends Fragment implements DialogClickListener {

    protected static final String TAG = Logger.getTag(PaymentRedirectFragment.class);

    /**
     * Package-private so PaymentWebViewClient can read it.
     */
    String paymentMethod;

    private String orderId;

    /**
     * The fragment can take payment detail view as a web view.
     */
    private WebView webView;

    private String url;

    private CheckoutListener listener;

    private ConfirmDialogFragment dialog;
    private Dialog progressDialog;
    private LoadingDialogHelper dialogBuilder;
    private Context context;

    public static PaymentRedirectFragment newInstance(String orderId, String url,
                                                      String paymentMethod) {
        PaymentRedirectFragment fragment = new PaymentRedirectFragment();
        // Fields are set directly; onCreate sets them again from the arguments.
        fragment.setData(orderId, url, paymentMethod);
        // Also kept in the arguments, which the system gives back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("url", url);
        args.putString("payment_method", paymentMethod);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method which handles the redirect url's.
     *
     * @param url Redirect url to be loaded - String
     */
    void handleRedirectUrl(String url) {
        // Checks are substring matches and the first match wins, so their order matters.
        if (url.contains("paypal.com")) {
            // This is the only place the loading dialog from loadPaymentPage is dismissed.
            progressDialog.dismiss();
        } else if (url.contains("success.php")) {
            notifyListener(orderId, true);
            // Back handling is re-enabled once a result has been reported.
            NavigationActivity.setBackHandlingDisabled(false);
        } else if (url.contains("cancel.php")) {
            // "fail" is sent in place of an order id for a cancelled payment.
            notifyListener("fail", false);
            NavigationActivity.setBackHandlingDisabled(false);
        } else if (url.contains("#m-4")) {
            // Back handling stays disabled until a success or cancel page finishes loading.
            NavigationActivity.setBackHandlingDisabled(true);
        }
    }

    /**
     * Method to set up the page for payment.
     */
    private void loadPaymentPage() {
        dialogBuilder = new LoadingDialogHelper(context);
        progressDialog = dialogBuilder.createLoadingDialog();
        // The dialog is shown before loading and stays up until a PayPal page finishes.
        progressDialog.show();

        View view = getView();
        if (view != null) {
            webView = (WebView) view.findViewById(R.id.webView);
        }

        // Runs from onViewCreated, so getView() holds the web view.
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the payment page can run its scripts.
        webSettings.setJavaScriptEnabled(true);

        // configuring the web view allow user to zoom view
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // The client is installed before loadUrl so the first page's events reach it.
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.loadUrl(url);
    }

    /**
     * This method holds the order id, url and payment method
     * which are used in the PaymentRedirectFragment.
     *
     * @param orderId  String
     * @param url      String
     * @param paymentMethod  String
     */
    private void setData(String orderId, String url, String paymentMethod) {
        this.orderId = orderId;
        this.url = url;
        this.paymentMethod = paymentMethod;
    }

    /**
     * Method to show a dialog built from the given arguments.
     *
     * @param arguments {@link android.os.Bundle} data to be passed to the dialog
     */
    private void showDialog(Bundle arguments) {
        dialog = new ConfirmDialogFragment();
        dialog.setArguments(arguments);
        // This fragment is the dialog's target, with request code 0.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_redirect, null);
    }

    /**
     * This creates a confirmation dialog; confirming it reports
     * a failed payment.
     */
    public void showErrorDialog() {
        Bundle arguments = new Bundle();
        arguments.putInt("key", 2004);
        showDialog(arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host Activity that is not a CheckoutListener fails here at attach time.
        try {
            listener = (CheckoutListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            setData(getArguments().getString("order_id"), getArguments().getString("url"),
                    getArguments().getString("payment_method"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        loadPaymentPage();
    }

    /**
     * This method is used to notify the activity
     * about the payment result.
     *
     * @param orderId String
     * @param success boolean
     */
    public void notifyListener(String orderId, boolean success) {
        // listener is null after onDetach, so late results are dropped.
        if (listener != null) {
            listener.onPaymentResult(orderId, success);
        }
    }

    /**
     * This method is called when the positive button of dialog
     * is clicked. It dismisses the dialog and reports a failed payment.
     *
     * @param position int
     */
    @Override
    public void onPositiveClick(int position) {
        // Send back a failed result
        dialog.dismiss();
        // Reported after the dialog is dismissed, with the same "fail" value as a cancelled page.
        notifyListener("fail", false);
    }

    /**
     * This method is called when the negative button of dialog
     * is clicked. It dismisses the dialog.
     *
     * @param position int
     */
    @Override
    public void onNegativeClick(int position) {
        dialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so notifyListener stops calling into a detached Activity.
        listener = null;
    }
}
