// Stand-in for the Facebook SDK's CallbackManager (not served). The real one hands the login
// activity's result to the LoginButton's callback; the stand-in LoginButton opens no activity and tells
// its callback itself, so there is nothing to hand on.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    /** Makes CallbackManagers. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** @return whether the result was Facebook's; never here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
