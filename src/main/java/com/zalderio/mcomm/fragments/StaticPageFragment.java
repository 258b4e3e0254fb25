/*
 * Fetches one static content page by its id and shows it in a WebView. onCreate reads page_id,
 * builds the loading dialog and sends the request at once, registered on the Otto bus, while
 * onCreateView only finds the WebView. The content handler unregisters, wraps the page body or the
 * server's message in an html document and loads it. The String handler reports errors as a toast
 * and a log entry, and both handlers close the dialog.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.ContentResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

/**
 * 
 * Fragment displays static pages.
 * 
 * 
 */
public class StaticPageFragment extends Fragment {
    private static final String logTag = Logger.getTag(StaticPageFragment.class);
    private WebView webView;
    private Context context;
    private LoadingDialogHelper loadingHelper;
    private Dialog loadingDialog;
    /**
     * Null when the fragment has no arguments, and sent to the server as is.
     */
    private String pageId;

    /**
     * Builds the fragment with the page id in its arguments, which onCreate reads back under the
     * same "page_id" key.
     */
    public static StaticPageFragment newInstance(final String pageId) {
        StaticPageFragment fragment = new StaticPageFragment();
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestPage() {
        loadingDialog.show();
        EventBusHolder.getBus().register(this);
        new ApiClient(context).getInstance().getApi().getStaticPage(McommApplication.getStoreIdOrDefault(context), "1", "static_page", pageId, new ResponseCallback<ContentResponse>());
    }

    private void hideLoading() {
        loadingHelper.dismissDialog(loadingDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_static_page, container, false);
        webView = (WebView) rootView.findViewById(R.id.static_page);
        return rootView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            pageId = getArguments().getString("page_id");
        }
        loadingHelper = new LoadingDialogHelper(context);
        loadingDialog = loadingHelper.createLoadingDialog();
        // The request starts in onCreate, before onCreateView has assigned webView.
        requestPage();
    }

    @com.squareup.otto.Subscribe
    public void dataReceived(final ContentResponse response) {
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {
            String html = null;
            // When success is not one, the server's message is shown in place of the content.
            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {
                html = response.getContent();
            } else {
                html = response.getMessage();
            }
            html = "<html><body>" + html + "</body></html>";
            // Html.fromHtml(...).toString() turns the markup into plain text, dropping tags and
            // decoding entities. That text is what the WebView loads as text/html.
            webView.loadData(Html.fromHtml(html).toString(), "text/html", "utf-8");
        } else {
            Logger.log(logTag, response.getMessage());
        }
        // The dialog is closed after either branch, a rejected response included.
        hideLoading();
    }

    @com.squareup.otto.Subscribe
    public void dataReceived(final String errorresponse) {
        hideLoading();
        EventBusHolder.getBus().unregister(this);
        // Errors are shown in a long toast and also logged, and the WebView keeps whatever it
        // showed before.
        Toast.makeText(context, errorresponse, Toast.LENGTH_LONG).show();
        Logger.log(logTag, errorresponse);
    }
}
