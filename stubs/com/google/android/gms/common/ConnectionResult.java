// Stand-in for Google Play services' ConnectionResult (play-services-base, not served): the outcome of
// a failed GoogleApiClient.connect(). No stand-in result carries a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    /** Play services are there and usable. */
    public static final int SUCCESS = 0;

    /** The user could not be signed in. */
    public static final int SIGN_IN_FAILED = 17;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** @return whether startResolutionForResult can start something that fixes the error; never here. */
    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return statusCode;
    }

    /**
     * Starts the activity that resolves the error. Without a resolution it does nothing, as the real
     * one does.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
