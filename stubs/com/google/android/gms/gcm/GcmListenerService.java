// Stand-in for Google Play services' GcmListenerService (play-services-gcm, not served). There is no
// push connection: whoever plays the push server (a test or the start) calls onMessageReceived on the
// app's subclass directly.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /**
     * Called for each push message.
     *
     * @param from the sender id.
     * @param data the message's key/value pairs.
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
