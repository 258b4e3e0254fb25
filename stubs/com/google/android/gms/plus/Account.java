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
     * Forgets the account chosen on the device. The account set with Plus.setSignedInAccount stays on
     * the device, so the next connect() asks the user to pick it again (SIGN_IN_REQUIRED).
     */
    public void clearDefaultAccount(GoogleApiClient googleApiClient) {
        Plus.accountPicked = false;
    }
}
