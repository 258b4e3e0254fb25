package com.zalderio.mcomm.utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Class GooglePlusSession.<br>
 * <br>
 * Google+ sign-in state shared by LoginFragment, which builds the client and records a failed
 * connection, and Authentication, which resolves that failure and reconnects.
 */
public final class GooglePlusSession {

    /**
     * The activity the client was built for.
     */
    public static Activity activity;

    /**
     * The Google API client.
     */
    public static GoogleApiClient apiClient;

    /**
     * The result of the last failed connection; its resolution is started by Authentication.
     */
    public static ConnectionResult connectionResult;

    /**
     * True while a resolution intent is running.
     */
    public static boolean intentInProgress;

    /**
     * True once the user has tapped the Google+ sign-in button.
     */
    public static boolean signInClicked;

    /**
     * All state is static and shared by LoginFragment and Authentication, so the class is never
     * instantiated.
     */
    private GooglePlusSession() {
    }
}
