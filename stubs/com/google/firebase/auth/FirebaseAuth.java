// Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here. The signed-in
// user is a setting: the system property firebase.auth.uid, read at each call; unset, nobody is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    public static FirebaseAuth getInstance() {
        // This returns a new object each call, unlike Firebase's shared instance.
        return new FirebaseAuth();
    }

    public FirebaseUser getCurrentUser() {
        return System.getProperty(FirebaseUser.UID_PROPERTY) == null ? null : new FirebaseUser();
    }
}
