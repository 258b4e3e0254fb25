// Stand-in for Google Play services' ConnectionResult (play-services-base, not served): the outcome of
// a failed GoogleApiClient.connect(). Only SIGN_IN_REQUIRED carries a resolution: the sign-in screen
// where the user picks the account.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.gms.plus.Plus;

public class ConnectionResult {

    /** Play services are there and usable. */
    public static final int SUCCESS = 0;

    /** The user must pick the account to sign in with; resolved on the sign-in screen. */
    public static final int SIGN_IN_REQUIRED = 4;

    /** The user could not be signed in. */
    public static final int SIGN_IN_FAILED = 17;

    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** @return whether startResolutionForResult can start something that fixes the error. */
    public boolean hasResolution() {
        return resolution != null;
    }

    public int getErrorCode() {
        return statusCode;
    }

    /**
     * Starts the activity that resolves the error. Without a resolution it does nothing, as the real
     * one does. The result comes to the activity's onActivityResult with the request code. The
     * stand-in's sign-in screen picks the account set with Plus.setSignedInAccount at once.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            Plus.pickAccount();
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
