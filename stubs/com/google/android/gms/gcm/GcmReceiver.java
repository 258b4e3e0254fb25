// Stand-in for Google Play services' GcmReceiver (play-services-gcm, not served), declared in the
// manifest. No push connection delivers broadcasts to it; push messages reach the app through
// GcmListenerService.onMessageReceived.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
