package com.zalderio.mcomm.service;

import android.content.Context;

import com.zalderio.mcomm.model.BuyRequest;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Class called by all other classes to make API calls to Server.
 *
 */
public class ApiClient {
    /**
     * This holds the instance of ApiClient class.
     */
    private final static ApiClient instance;
    /**
     * This holds the instance of API interface.
     */
    private static API api;
    /**
     * This holds the application context.
     */
    private static Context context;

    /**
     * Static block to hold the API instance.
     */
    static {
        // initApi runs first. The static context has not been assigned yet, so the shared instance
        // is built with whatever that field holds at this point.
        initApi();
        instance = new ApiClient(context);
    }

    /**
     * Called when class instance is created.
     * Constructs for the context.
     * @param context to hold the application references.
     */
    public ApiClient(Context context) {
        // Every construction overwrites the one static context shared by all instances.
        ApiClient.context = context;
    }

    /**
     * Method to initialize API interface.
     */
    private static void initApi() {
        // BuyRequest goes through ProductDeserializer. Field names map to snake case, e.g. a field
        // storeId reads and writes the JSON key store_id.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(BuyRequest.class, new ProductDeserializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        // The "mcomm.endpoint" system property overrides the default endpoint. Request logging is
        // turned off.
        api = new RestAdapter.Builder().setEndpoint(System.getProperty("mcomm.endpoint", "http://203.0.113.10/live/rest"))
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build().create(API.class);
    }

    /**
     * Gets the {code instance} of the ApiClient.
     * @return instance of the API.
     */
    public ApiClient getInstance() {
        return instance;
    }

    /**
     * Gets the {code api} value of API interface.
     * @return api value of API.
     */
    public API getApi() {
        // The API object is built once, when the class loads, and is shared by every ApiClient.
        return api;
    }
}
