// Stand-in for Google Play services' Plus (play-services-plus, not served): the Google+ API, its
// sign-in scope and its people/account parts. setSignedInAccount (stand-in only) sets the Google
// account a test or a run signs in with.
package com.google.android.gms.plus;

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
    }
}
