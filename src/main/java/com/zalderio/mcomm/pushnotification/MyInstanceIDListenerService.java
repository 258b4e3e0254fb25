package com.zalderio.mcomm.pushnotification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Class to monitors when the current token has been invalidated.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Method to get the device token.
     * This is called when the token changes.
     */
    @Override
    public void onTokenRefresh() {
        // Fetching and storing the new token is handed to RegistrationIntentService, which runs it
        // off the main thread.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
