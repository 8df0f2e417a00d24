// Stand-in for Firebase Authentication's signed-in user: its uid is the system property firebase.auth.uid.
package com.google.firebase.auth;

public class FirebaseUser {
    static final String UID_PROPERTY = "firebase.auth.uid";

    public String getUid() {
        return System.getProperty(UID_PROPERTY);
    }
}
