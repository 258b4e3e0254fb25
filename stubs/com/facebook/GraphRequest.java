// Stand-in for the Facebook SDK's GraphRequest (not served): only the "me" request, answered from
// the AccessToken's "me" object (whatever fields were asked for) on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    /** Told the reply to a request for one JSON object. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** @return a request for the profile of the token's user. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** @param parameters e.g. "fields"; the stand-in answers with the whole "me" object. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers later on the main looper; without a token the object is null. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(accessToken == null ? null : accessToken.me, new GraphResponse());
            }
        });
    }
}
