/*
 * Saves a country list response into the local database on a background thread, then reports to a
 * TaskListener on the main thread. The caller builds the task, sets the listener and calls start;
 * doInBackground stores the countries and keeps any thrown exception, and onPostExecute picks
 * onError or onComplete from that.
 */
package com.zalderio.mcomm.service;

import android.content.Context;
import android.os.AsyncTask;

import com.zalderio.mcomm.database.CountryManager;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.model.Country;
import com.zalderio.mcomm.model.CountryListResponse;

import java.util.List;

/**
 * Class to save the countries in the database using AsyncTask.
 */
public class CountryTask extends AsyncTask<Void, Void, Void> {


    private final static String TAG = Logger.getTag(CountryTask.class);
    private final Context context;
    private final Object data;
    private ListType type;
    /**
     * Must be set before the task finishes, because onPostExecute calls it without a null check.
     */
    private TaskListener listener;
    private Exception error;

    public CountryTask(Context context, Object data, ListType type) {
        this.data = data;
        this.type = type;
        this.context = context;
    }

    /**
     * Saves country in the database.
     *
     * @param items countries to save
     *
     */
    private void saveCountries(List<Country> items) {
        try {
            new CountryManager(context).insertCountries(items);
        } catch (NullPointerException ex) {
            // A NullPointerException here is only logged, not stored in error, so the listener
            // still gets onComplete.
            Logger.log(TAG, ex.getMessage());
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // For CARTITEM nothing is saved and the listener still receives onComplete; data that
            // is not a CountryListResponse throws ClassCastException, which is stored in error.
            if (type == ListType.COUNTRY) {
                saveCountries(((CountryListResponse) data).getCountries());
            }
        } catch (Exception ex) {
            error = ex;
            Logger.log(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * Starts the task.
     */
    public void start() {
        execute(new Void[0]);
    }

    /**
     * Sets the {@link TaskListener} variable
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        if (error != null) {
            listener.onError(error.getMessage());
            return;
        }
        listener.onComplete();
    }
}
