/*
 * Watches the signed-in user's record under userwithUID and turns the first answer after each
 * start into one action. When a location arrives, it opens MapsActivity at that latitude and
 * longitude. When an error message arrives instead, it broadcasts LocationServiceOff. Each
 * onStartCommand resets FirstTime and replaces the listener. After acting, the code writes the
 * answer fields back to their empty values.
 */
package com.norveren.getyou;

import android.app.IntentService;
import android.content.Intent;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class CallMap extends IntentService {
    private FirebaseAuth mAuth;
    private Firebase mref_new;
    private ValueEventListener mapListener;
    /**
     * Latch read by the listener: it is true after each onStartCommand and false once either
     * branch has acted, so later changes, including the service's own resets, do nothing.
     */
    Boolean FirstTime;

    public CallMap() {
        super("CallMap");
    }

    /**
     * Left empty because onStartCommand does not call super, so IntentService never hands intents
     * to this method, and the listener callbacks do all the work.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Firebase.setAndroidContext(this);
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        // Needs a signed-in user, because getCurrentUser returns null otherwise and getUid would
        // then throw.
        String userId = user.getUid();
        FirstTime = true;
        // Detaches the listener from the previous start, so only one listener watches the record
        // at a time.
        if (mapListener != null) {
            mref_new.removeEventListener(mapListener);
        }
        mref_new = new Firebase(getString(R.string.firebase_url) + "/userwithUID/" + userId);
        mapListener = mref_new.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    UserType usertype = dataSnapshot.getValue(UserType.class);
                    String ErrorMessage = usertype.getErrormessage();
                    double lati = usertype.getLatitude();
                    double longi = usertype.getLongitude();
                    // Zero on either axis counts as no answer, so latitude 12.5 with longitude 0.0
                    // falls through to the error check.
                    if (lati != 0.0 && longi != 0.0) {
                        if (FirstTime) {
                            FirstTime = false;
                            Intent i = new Intent(CallMap.this, MapsActivity.class);
                            i.putExtra("latit", lati);
                            i.putExtra("longi", longi);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            // Clear the answer, so that the next request waits for its own
                            mref_new.child("Latitude").setValue(0);
                            mref_new.child("Longitude").setValue(0);
                        }
                    } else if (!ErrorMessage.equals("0") && FirstTime) {
                        // Reached when no full location is present and Error Message holds
                        // anything but "0". It reports location as disabled, then clears
                        // RequesterID and Error Message back to "0".
                        FirstTime = false;
                        Intent i = new Intent("LocationServiceOff");
                        i.putExtra("LocationDisabled", "Yes");
                        sendBroadcast(i);
                        mref_new.child("RequesterID").setValue("0");
                        mref_new.child("Error Message").setValue("0");
                    }
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
        return START_NOT_STICKY;
    }

}
