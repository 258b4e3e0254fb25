// Stand-in for the Facebook SDK's LoginManager (not served): only the log-out.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** Forgets the signed-in user's token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
