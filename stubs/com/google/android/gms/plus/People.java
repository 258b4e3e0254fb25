// Stand-in for Google Play services' Plus.PeopleApi type People (play-services-plus, not served):
// the signed-in person's profile.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {

    People() {
    }

    /** @return the profile of the account set with Plus.setSignedInAccount, or null. */
    public Person getCurrentPerson(GoogleApiClient googleApiClient) {
        return Plus.currentPerson;
    }
}
