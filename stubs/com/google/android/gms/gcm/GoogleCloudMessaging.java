// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms:play-services-gcm, not served):
// only the scope name the app passes to InstanceID.getToken.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** Scope of a token that lets the push server send messages to this app instance. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
