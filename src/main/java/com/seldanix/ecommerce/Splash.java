package com.seldanix.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.zalderio.mcomm.database.ProductService;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.HomeData;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.DataTask;
import com.zalderio.mcomm.service.RequestType;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.service.TaskCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.squareup.otto.Subscribe;

/**
 * Shows the splash, loads home page data when online, then waits splashDelayMillis before moving
 * on.
 */
public class Splash extends Activity implements TaskCallback {


    private Handler handler;                    // variable for a handler.
    private Runnable delayRunnable;             // variable for a Runnable.
    /**
     * Delay in milliseconds, used after data has loaded or when cached products exist.
     */
    private int splashDelayMillis = 2000;        // variable for a delayed times.
    Intent intent;                             // intent that receives the deep link extras.
    private Context context;                   // variable for a context
    private static final String logTag = Logger.getTag(Splash.class);

    /**
     * Method for to load a home page.
     */
    private void loadHomePage() {
        if (McommApplication.checkAccess(context, 1000)) {
            // Registers on the bus before the request so the response or error reaches
            // dataReceived.
            EventBusHolder.getBus().register(this);
            new ApiClient(context)
                    .getInstance()
                    .getApi()
                    .getHomePage("1",
                    "1",
                    "homepage", "700",
                    new ResponseCallback<>());

        } else {
            // When offline, the app continues only if products are already stored.
            proceedAfterSplash();
        }
    }

    /**
     * Method for delaying of a splash screen while its loading.
     */
    private void startSplashDelay() {
        handler = new Handler();
        delayRunnable = new SplashRunnable(this);
        handler.postDelayed(delayRunnable, splashDelayMillis);
    }

    /**
     * Invoked when an asynchronous operation would be executed completely.
     *
     */
    @Override
    public void onComplete() {
        startSplashDelay();
    }

    /**
     * Invoked when an asynchronous operation encountered an error during execution.
     * As after a failed request, the app goes on only if products are already stored.
     *
     * @param s Error Message.
     */
    @Override
    public void onError(String s) {
        Logger.log("Exception:", s);
        proceedAfterSplash();
    }

    /**
     * This method is for check product service.
     */
    public void proceedAfterSplash() {
        ProductService productService = new ProductService(context);
        if (productService.hasProducts()) {
            startSplashDelay();
        } else {
            // No network result and nothing cached means there is nothing to show, so the app
            // closes.
            finish();
        }
    }

    /**
     * To handle the deep linking.
     */
    public void handleDeepLink() {
        Uri data = getIntent().getData();
        Bundle deeplinkBundle = new Bundle();
        Bundle notifyBundle = getIntent().getExtras();
        if (notifyBundle != null && notifyBundle.containsKey("notification_data")) {
            // Notification data takes priority over a link URI.
            intent.putExtra("notification_data", notifyBundle.getBundle("notification_data"));
        } else if (data != null) {
            String link = data.toString();
            if (link.contains("/id/")) {
                // Takes the path segment after "/id/", so ".../id/42/x" gives product id "42".
                deeplinkBundle.putString("product_id", link.split("/id/")[1].split("/")[0]);
                deeplinkBundle.putString("product_type", "product_details");
                intent.putExtra("product_details", deeplinkBundle);
            } else if (link.contains("/account/")) {
                intent.putExtra("login_page", "login");
            }
        }

    }

    /**
     * Home Page data Otto Listener.
     *
     * @param response Home page data
     */
    @Subscribe
    public void dataReceived(final HomeData response) {
        // Unregisters first so a later event cannot run this a second time.
        EventBusHolder.getBus().unregister(this);
        // The request is blocked when it reports an error and success is not 1.
        if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
            if (McommApplication.isOne(response.getSuccess())) {
                try {
                    DataTask dataTask = new DataTask(this, response, RequestType.HOME);
                    dataTask.setCallback(this);
                    dataTask.execute();
                } catch (Exception e) {
                    Logger.log(logTag, e.getMessage());
                }
            } else {
                AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
                finish();
            }
        } else {
            AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Home Page error Otto Listener.
     *
     * @param errorMessage Error Message.
     */
    @Subscribe
    public void dataReceived(String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        EventBusHolder.getBus().unregister(this);
        // After an error the app still continues if cached products exist.
        proceedAfterSplash();
    }

    /**
     * Device back button Handling.
     * Handle Close of the splash screen .
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (delayRunnable != null) {
            // Stops the delayed step so it does not start after the splash has been closed.
            handler.removeCallbacks(delayRunnable);
        }
    }

    /**
     * Method to create the {@link Activity}
     *
     * @param savedInstanceState If a Activity is reinitialized after being shut down.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // Runs before loading so token registration can start alongside the home request.
        McommApplication.registerTokenIfNeeded(context);
        loadHomePage();

    }
}
