// Stand-in for the Facebook SDK's AccessToken (not served): the signed-in user's token, made by the
// stand-in LoginButton; it carries the user's "me" object that GraphRequest serves.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken currentAccessToken;

    final JSONObject me;

    /** @param me the user's "me" object. */
    public AccessToken(JSONObject me) {
        this.me = me;
    }

    /** @return the signed-in user's token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
