/*
 * Shows a notification naming who asked for the user's location. Given a UID extra, it reads that
 * user's MyMobileNumber once. ShowNotification then builds the message, using the contact's name
 * from getContactName when the number matches a contact and the raw number otherwise. Tapping the
 * notification opens HomeActivity.
 */
package com.norveren.getyou;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.Date;
import java.util.Random;

public class GetMobileNumber extends IntentService {
    private Firebase mref_UserWithUID;

    public GetMobileNumber() {
        super("GetMobileNumber");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String Uid = intent.getStringExtra("UID");

        if (Uid != null) {
            try {
                mref_UserWithUID = new Firebase(getString(R.string.firebase_url) + "/userwithUID/" + Uid + "/MyMobileNumber");

                // A single-value read fires once and then detaches, so a later change of the
                // number shows nothing.
                mref_UserWithUID.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            GetPhoneNumber phoneNumber = dataSnapshot.getValue(GetPhoneNumber.class);
                            String MobileNumber = phoneNumber.getMobileNumber();

                            if (MobileNumber != null) {
                                ShowNotification(MobileNumber);
                            }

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

        return super.onStartCommand(intent, flags, startId);
    }

    private void ShowNotification(String MobileNumber) {

        generateRandom();

        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity instead of stacking a new one.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());
        // Auto-cancel removes the notification when tapped, and DEFAULT_ALL adds the default
        // sound, vibration and lights.
        b.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.get_you);

        String ContactName = getContactName(getApplicationContext(), MobileNumber);

        b.setContentTitle("GetYou Notification.");

        if (ContactName != null) {
            b.setContentText("Your location Requested by " + ContactName);
        } else {
            b.setContentText("Your location Requested by " + MobileNumber);
        }

        b.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
        // The notification id is whole seconds since the epoch modulo Integer.MAX_VALUE. Requests
        // in different seconds stack, while two in the same second replace each other. For
        // example, 2,147,483,650 seconds gives id 3.
        notificationManager.notify((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE), b.build());


    }


    /**
     * random.nextInt(8999) returns 0 to 8998, so the result runs from 1000 to 9998.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }


    /**
     * Looks the number up through PhoneLookup. Returns the first match's display name, or null
     * when the query gives no cursor or no row.
     */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        // Uri.encode escapes characters such as '+' so the number stays one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        // The cursor is closed on both the match and no-match paths.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }


}
