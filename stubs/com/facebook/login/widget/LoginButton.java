// Stand-in for the Facebook SDK's LoginButton (not served): a Button that, when clicked, signs in the
// user set with setSignedInUser (stand-in only) without any login screen, and tells its callback on
// the main looper: onSuccess with that user's token, or onCancel when no user is set.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.List;

public class LoginButton extends Button {

    private static JSONObject signedInUser;

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Like the real button, it says what it does when the layout gives no text.
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
    }

    /**
     * Sets the Facebook user that a click signs in from now on.
     *
     * @param me the user's "me" object, e.g. first_name, last_name, email, birthday ("MM/dd/yyyy");
     *           null: no user, a click is a cancelled login.
     */
    public static void setSignedInUser(JSONObject me) {
        signedInUser = me;
    }

    /** @param fragment the fragment the login is for; the stand-in opens nothing there. */
    public void setFragment(Fragment fragment) {
    }

    /** @param permissions the read permissions asked for; the stand-in grants whatever the user has. */
    public void setReadPermissions(List<String> permissions) {
    }

    /**
     * The callback manager is ignored, unlike the SDK button, which registers through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final JSONObject me = signedInUser;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (me == null) {
                    callback.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(new AccessToken(me));
                    callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                }
            }
        });
        return true;
    }
}
