// Stand-in for Google Play services' Plus.AccountApi type Account (play-services-plus, not served):
// the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {

    Account() {
    }

    /** @return the e-mail address of the account set with Plus.setSignedInAccount, or null. */
    public String getAccountName(GoogleApiClient googleApiClient) {
        return Plus.accountName;
    }

    /**
     * Forgets the account chosen on the device. The account set with Plus.setSignedInAccount stays, as
     * if the user picked it again, so the next connect() signs it in again.
     */
    public void clearDefaultAccount(GoogleApiClient googleApiClient) {
    }
}
