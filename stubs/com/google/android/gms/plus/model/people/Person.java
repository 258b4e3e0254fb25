// Stand-in for Google Play services' Person (play-services-plus, not served): the signed-in user's
// Google+ profile, made by Plus.setSignedInAccount.
package com.google.android.gms.plus.model.people;

public class Person {

    /** The person's name. */
    public static class Name {
        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    private final Name name;
    private final String birthday;

    public Person(String givenName, String familyName, String birthday) {
        this.name = new Name(givenName, familyName);
        this.birthday = birthday;
    }

    /** @return "yyyy-MM-dd", or null. */
    public String getBirthday() {
        return birthday;
    }

    public Name getName() {
        return name;
    }
}
