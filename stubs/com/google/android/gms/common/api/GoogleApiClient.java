// Stand-in for Google Play services' GoogleApiClient (play-services-base, not served), serving only
// Google+ sign-in. connect() signs in the account set with Plus.setSignedInAccount: it answers on the
// main looper with onConnected, or, when no account is set, with onConnectionFailed and a
// ConnectionResult(SIGN_IN_FAILED) that has no resolution.
// As the real one does, it first needs the user to pick that account: until then (and after
// clearDefaultAccount) it fails with SIGN_IN_REQUIRED, whose resolution is the sign-in screen.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;

public class GoogleApiClient {

    /** Told when the client has connected. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when a connect() has failed. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener connectionFailedListener;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Keeps only the last listener, unlike the real builder, which keeps every one added.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks = listener;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListener = listener;
            return this;
        }

        /**
         * The API is ignored; every client here serves Plus only.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectionCallbacks, connectionFailedListener);
        }
    }

    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, ConnectionCallbacks connectionCallbacks,
                            OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    /** Connects; the answer comes later on the main looper (nothing, if disconnect() comes first). */
    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                int status = Plus.signInStatus();
                if (status == ConnectionResult.SUCCESS) {
                    connected = true;
                    if (connectionCallbacks != null) {
                        connectionCallbacks.onConnected(null);
                    }
                } else if (connectionFailedListener != null) {
                    connectionFailedListener.onConnectionFailed(new ConnectionResult(status,
                            status == ConnectionResult.SIGN_IN_REQUIRED ? signInScreen() : null));
                }
            }
        });
    }

    /** The sign-in screen where the user picks the account. */
    private PendingIntent signInScreen() {
        Intent intent = new Intent("com.google.android.gms.SIGN_IN").setPackage("com.google.android.gms");
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
