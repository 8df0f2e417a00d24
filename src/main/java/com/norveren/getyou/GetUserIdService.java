/*
 * Files a location request by looking up the target's UID under users/<Phone> once. It then writes
 * the caller's userId into that target's RequesterID under userwithUID. Nothing is broadcast back,
 * and a phone with no entry writes nothing.
 */
package com.norveren.getyou;

import android.app.IntentService;
import android.content.Intent;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class GetUserIdService extends IntentService {
    private String UserID;
    private Firebase mref;
    private Firebase mref_UserWithMobile;
    private Firebase mref_Userexistornot;

    public GetUserIdService() {
        super("GetUserIdService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String Phone = intent.getStringExtra("Phone");
        UserID = intent.getStringExtra("userId");
        intent.getStringExtra("IsUserExist");

        // Both extras are required. If either is missing, the service only returns.
        if (UserID != null && Phone != null) {
            mref = new Firebase(getString(R.string.firebase_url) + "/userwithUID");
            mref_UserWithMobile = new Firebase(getString(R.string.firebase_url) + "/users/" + Phone);

            mref_UserWithMobile.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getValue() != null) {
                        UserMobileandUID user_mobileanduid = dataSnapshot.getValue(UserMobileandUID.class);
                        String RequestedUserID = user_mobileanduid.getRequestedUserID();
                        // Overwrites any earlier RequesterID, so only the latest requester is
                        // kept.
                        mref.child(RequestedUserID).child("RequesterID").setValue(UserID);
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

        }
        // START_NOT_STICKY means a killed service is not restarted to retry the lookup.
        return START_NOT_STICKY;
    }

    /**
     * Never reached from here, because onStartCommand is overridden without calling super.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
