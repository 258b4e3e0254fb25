/*
 * Forwards Retrofit results to the app event bus: success posts the typed response object, failure
 * posts a String message, so subscribers must listen for both types.
 */
package com.zalderio.mcomm.service;

import android.content.Context;
import android.content.res.Resources;

import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.ApiResponse;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class as a callback for API callbacks.
 */
public class ResponseCallback<T> implements Callback<T> {
    private Context context;
    private Resources resources;
    private final static String TAG = Logger.getTag(ResponseCallback.class);

    /**
     * Posts the error message of a failed request.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void failure(RetrofitError retrofitError) {
        context = McommApplication.getAppContext();
        resources = context.getResources();
        String msg;
        try {
            // Tries the server's JSON error body first; a missing or unparsable body throws, and
            // the localized error text is used instead.
            msg = ((ApiResponse) retrofitError.getBodyAs(ApiResponse.class)).message;
        } catch (Exception e) {
            msg = retrofitError.getLocalizedMessage();
        }
        // Network, conversion and unexpected failures replace that message with a fixed resource
        // string, so only HTTP errors, such as a 400 whose body carries a message field, keep the
        // server's wording.
        switch (retrofitError.getKind()) {
            case NETWORK:
                msg = resources.getString(R.string.error_connecting_error);
                break;
            case CONVERSION:
                msg = resources.getString(R.string.error_passing_data);
                break;
            case UNEXPECTED:
                msg = resources.getString(R.string.error_unexpected);
                break;
            case HTTP:
                break;
            default:
                break;
        }
        EventBusHolder.getBus().post(msg);
    }

    /**
     * Method to post the response object after success callback.
     *
     * @param t             the corresponding response object
     * @param response the response from the server
     */
    @Override
    public void success(T t, Response response) {
        try {
            EventBusHolder.getBus().post(t);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            // If posting the response throws, the exception's message is posted as a String
            // instead.
            EventBusHolder.getBus().post(e.getMessage());
        }
    }

}
