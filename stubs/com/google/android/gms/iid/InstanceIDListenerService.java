// Stand-in for Google Play services' InstanceIDListenerService (play-services-iid, not served). The
// stand-in token never changes, so nothing calls onTokenRefresh but a test.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Called when the app's token has changed and must be fetched again. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
