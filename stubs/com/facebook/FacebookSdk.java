// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-android-sdk, not served):
// the stand-ins need no set-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
