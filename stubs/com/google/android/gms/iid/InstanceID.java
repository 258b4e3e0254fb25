// Stand-in for Google Play services' InstanceID (play-services-iid, not served): it makes the token
// itself, a random one kept for as long as the app process runs.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static InstanceID instance;

    private String token;

    private InstanceID() {
    }

    /**
     * @param context any context of the app.
     * @return the app's one InstanceID.
     */
    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /**
     * Gives the app instance's token, the same one on every call.
     *
     * @param authorizedEntity the sender id.
     * @param scope            the token's scope, e.g. GoogleCloudMessaging.INSTANCE_ID_SCOPE.
     * @param extras           unused.
     * @return the token.
     * @throws IOException never here; the real one throws when the server can't be reached.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // Any sender and scope share this token, unlike the real per-pair tokens.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
