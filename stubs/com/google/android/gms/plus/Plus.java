// Stand-in for Google Play services' Plus (play-services-plus, not served): the Google+ API, its
// sign-in scope and its people/account parts. setSignedInAccount (stand-in only) sets the Google
// account a test or a run signs in with.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api API = new Api();

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    static String accountName;
    static Person currentPerson;
    /**
     * Whether the user has picked the account for the app (its default account). Until then, and
     * again after clearDefaultAccount, connect() needs the sign-in screen (SIGN_IN_REQUIRED).
     */
    static boolean accountPicked;

    private Plus() {
    }

    /**
     * Sets the Google account that GoogleApiClient.connect() signs in from now on.
     *
     * @param accountName the account's e-mail address; null: no account, connect() fails.
     * @param givenName   the person's first name.
     * @param familyName  the person's last name.
     * @param birthday    "yyyy-MM-dd", or null when not shared.
     */
    public static void setSignedInAccount(String accountName, String givenName, String familyName, String birthday) {
        Plus.accountName = accountName;
        Plus.currentPerson = accountName == null ? null : new Person(givenName, familyName, birthday);
        Plus.accountPicked = false;
    }

    /** Stand-in only, for the sign-in screen: the user picks the account set, if there is one. */
    public static void pickAccount() {
        accountPicked = accountName != null;
    }

    /**
     * Stand-in only, for GoogleApiClient.connect(): SUCCESS when the account is picked,
     * SIGN_IN_REQUIRED when it is set but not picked, SIGN_IN_FAILED when none is set.
     */
    public static int signInStatus() {
        if (accountName == null) {
            return ConnectionResult.SIGN_IN_FAILED;
        }
        return accountPicked ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED;
    }
}
