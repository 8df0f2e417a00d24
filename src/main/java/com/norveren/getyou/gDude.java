/*
 * Background service that keeps the signed-in user's database record in step. It watches
 * StopService to mark the user active or stop itself, and it watches RequesterID to answer a
 * location request. It answers by writing the last known location, or an error message, under the
 * requester's record. It then starts GetMobileNumber with the requester's ID and resets
 * RequesterID to "0". Listeners are attached only on the first start command of an instance and
 * are detached in onDestroy.
 */
package com.norveren.getyou;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

public class gDude extends Service {
    private Firebase mref_Me;
    private ValueEventListener stopServiceListener;
    private ValueEventListener requesterListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands find the reference already set, so they add no second pair of
        // listeners.
        if (mref_Me == null) {
            Firebase.setAndroidContext(this);
            // Requires a signed-in user, whose ID names this user's record under userwithUID.
            String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            mref_Me = new Firebase(getString(R.string.firebase_url) + "/userwithUID/" + userId);

            stopServiceListener = mref_Me.child("StopService").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    GetActiveStatus status = dataSnapshot.getValue(GetActiveStatus.class);
                    // Only a StopService value of "true" writes IsActive "false" and stops the
                    // service. A missing node or any other value writes IsActive "true".
                    if (status != null && status.getStopService().equals("true")) {
                        mref_Me.child("IsActive").setValue("false");
                        stopSelf();
                    } else {
                        mref_Me.child("IsActive").setValue("true");
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

            requesterListener = mref_Me.child("RequesterID").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    GetRequesterUID requester = dataSnapshot.getValue(GetRequesterUID.class);
                    // "0" means no pending request. SendLocation writes "0" back after answering,
                    // which fires this listener once more with "0" and so ends the round.
                    if (requester != null && !requester.getUid().equals("0")) {
                        SendLocation(requester.getUid());
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void SendLocation(String RequesterID) {
        // The requester's record is a sibling of this user's under userwithUID.
        Firebase mref_Requester = mref_Me.getParent().child(RequesterID);
        Location location = null;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without coarse location permission no provider is read, so the requester gets the error
        // message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // GPS is tried first, and the network provider only if GPS gave no fix. For example,
            // with GPS disabled and network enabled with a fix, the network fix is sent.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }

        if (location == null) {
            mref_Requester.child("Error Message").setValue("Location services disabled");
        } else {
            Map<String, Object> position = new HashMap<>();
            position.put("Latitude", location.getLatitude());
            position.put("Longitude", location.getLongitude());
            // updateChildren writes only these two keys and leaves the requester's other children
            // as they are.
            mref_Requester.updateChildren(position);
        }

        Intent intent = new Intent(this, GetMobileNumber.class);
        intent.putExtra("UID", RequesterID);
        startService(intent);
        // Reset after answering so the same request is not answered again.
        mref_Me.child("RequesterID").setValue("0");
    }

    @Override
    public void onDestroy() {
        if (mref_Me != null) {
            // Listeners are removed on the same child paths they were added on, so no callbacks
            // reach a destroyed service.
            mref_Me.child("StopService").removeEventListener(stopServiceListener);
            mref_Me.child("RequesterID").removeEventListener(requesterListener);
        }
        super.onDestroy();
    }
}
