package com.zalderio.mcomm.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.seldanix.ecommerce.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Class to Register the Device with Google Cloud Messaging for push notification.
 */

public class RegistrationIntentService extends IntentService {
    private SharedPreferences sharedPreferences;

    /**
     * Default Constructor.
     */
    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super("RegIntentService");
    }

    /**
     * Stores the token in Shared Preference.
     * @param token which is received from the Google Cloud Messaging server.
     */
    private void storeToken(String token) {
        sharedPreferences.edit().putString("setToken", token).apply();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Preferences are loaded before the try block so that the catch block can record a
        // failure.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // getToken blocks on the network, which is acceptable here because onHandleIntent runs
            // on the worker thread.
            synchronized (this) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_senderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.i("RegIntentService", "GCM Registration Token received");
                storeToken(token);
                // This flag is true only after a token was stored; any exception during the fetch
                // sets it to false.
                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
            }
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
