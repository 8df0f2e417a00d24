/*
 * Answers whether a phone number belongs to a registered user and reports back through
 * "IsUserExist" broadcasts tagged with the caller's ListItemID. A listener on users/<digits>
 * decides whether the user exists. When the entry exists, it reads the linked UID and attaches a
 * second listener on that user's IsActive flag, and every change there broadcasts Yes with the
 * current flag. Broadcasts keep arriving as either value changes after the start.
 */
package com.norveren.getyou;

import android.app.IntentService;
import android.content.Intent;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class CheckUserExistorNot extends IntentService {
    private Firebase mref_UserWithMobile;
    private Firebase mref_UserWithMobile_new;
    private Firebase myConnectionsRef;


    public CheckUserExistorNot() {
        super("CheckUser");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String Phone = intent.getStringExtra("Phone");

        // Defaults to 0 when the extra is missing. It is echoed in every broadcast so a receiver
        // can match the reply to its list row.
        final int ItemId = intent.getIntExtra("ListItemID", 0);


        // A missing Phone extra sends no broadcast at all.
        if (Phone != null) {
            try {
                // Keeps digits only, so "(12) 34-5" becomes the key "12345".
                Phone = Phone.replaceAll("[\\D]", "");
                mref_UserWithMobile = new Firebase(getString(R.string.firebase_url) + "/users/" + Phone);

                mref_UserWithMobile.addValueEventListener(new ValueEventListener() {
                    private Firebase isActiveRef;
                    private ValueEventListener isActiveListener;

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Removes the IsActive listener left by an earlier change of this entry,
                        // so each outer listener keeps at most one nested listener.
                        if (isActiveRef != null) {
                            isActiveRef.removeEventListener(isActiveListener);
                        }
                        if (dataSnapshot.getValue() != null) {
                            UserMobileandUID userMobileandUID = dataSnapshot.getValue(UserMobileandUID.class);
                            String Uid = userMobileandUID.getRequestedUserID();
                            // myConnectionsRef is a service field that each start overwrites.
                            // isActiveRef keeps this listener's own reference for the later
                            // removal.
                            myConnectionsRef = new Firebase(getString(R.string.firebase_url) + "/userwithUID/" + Uid + "/IsActive");

                            isActiveRef = myConnectionsRef;
                            isActiveListener = myConnectionsRef.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Sends nothing while IsActive is absent, so a registered user
                                    // without the flag gets no reply.
                                    if (dataSnapshot.getValue() != null) {
                                        IsActiveOrNot isActiveOrNot = dataSnapshot.getValue(IsActiveOrNot.class);
                                        String IsActive = isActiveOrNot.getIsActive();
                                        Intent i = new Intent("IsUserExist");
                                        i.putExtra("UserExist", "Yes");
                                        i.putExtra("ListItemID", ItemId);
                                        i.putExtra("IsActive", IsActive);
                                        sendBroadcast(i);
                                    }
                                }

                                @Override
                                public void onCancelled(FirebaseError firebaseError) {

                                }
                            });

                        } else {
                            // With no entry, the broadcast reports No and carries no IsActive
                            // extra.
                            Intent i = new Intent("IsUserExist");
                            i.putExtra("UserExist", "No");
                            i.putExtra("ListItemID", ItemId);
                            sendBroadcast(i);
                        }
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });


            } catch (NullPointerException e) {

            } catch (Exception e) {
                System.out.println("Unexcepted Exception");
                e.printStackTrace();
            }

        }

        // The IntentService default passes the intent to the empty onHandleIntent and returns
        // START_NOT_STICKY unless redelivery was enabled. The already attached listeners carry on
        // the work.
        return super.onStartCommand(intent, flags, startId);

    }

}
