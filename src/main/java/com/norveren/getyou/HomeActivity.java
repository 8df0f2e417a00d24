/*
 * Shows the phone's contacts with a live status for each one and drives the app's online presence.
 * onCreate asks for permissions and loads contacts through GetContacts, which starts one
 * CheckUserExistorNot service per contact. Each answer comes back as an "IsUserExist" broadcast
 * whose ListItemID indexes the shared list, and onResume's receiver writes the status into the
 * model and the row. Tapping a row acts on that status text. The action_offline item title ("Go
 * Offline" or "Be Online") is the presence state: onOptionsItemSelected flips it and writes the
 * user's StopService and IsActive nodes, and the lifecycle callbacks read it to keep or stop gDude
 * and the alarm.
 */
package com.norveren.getyou;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    List<ContactModel> getyoulist = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;
    private ListView listView;
    /**
     * Found by the same R.id.list id as listView, so the search filter's adapter swap and the
     * receiver's count check both act on the one list shown on screen.
     */
    private ListView listViewtemp;
    private static final int PERMISSIONS_REQUEST_Contacts_Location = 100;
    /**
     * Full contact list in display-name order; a contact's index here is the ListItemID sent to
     * and returned by CheckUserExistorNot, so entries are only appended while count advances with
     * them.
     */
    private List<ContactModel> list = new ArrayList<>();
    private Firebase myConnectionsRef;
    private Firebase StopServiceConnection;
    private FirebaseAuth mAuth;
    /**
     * Shown while an Available contact is being located; dismissed by a LocationServiceOff
     * broadcast, onPause or onBackPressed.
     */
    private ProgressDialog progressdialog1;
    /**
     * Last number added by GetContacts, compared with the next cursor row to skip an immediate
     * repeat of the same number.
     */
    private String PreviousNumber = "";
    private String ServiceStatus;
    /**
     * Held from onCreateOptionsMenu so the lifecycle callbacks can read the action_offline title;
     * while it is null they do nothing.
     */
    private Menu menu;
    private AlphaAnimation itemclick = new AlphaAnimation(1F, 0.8F);
    /**
     * Number of contacts added to list so far, so count - 1 is the newest contact's index.
     */
    int count = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps one receiver per activity instance across repeated resumes; it
        // stays registered until onDestroy.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("LocationServiceOff")) {

                        if (progressdialog1 != null && progressdialog1.isShowing()) {
                            progressdialog1.dismiss();
                        }
                        Toast.makeText(HomeActivity.this, "GPS/Location Services Disabled There. Please Try Later.", Toast.LENGTH_SHORT).show();
                    } else if (intent.getAction().equals("IsUserExist")) {

                        // UserExist is "Yes" when the number belongs to a user; ListItemID is the
                        // contact's index in list.
                        String Result = intent.getExtras().getString("UserExist");


                        int ItemID = intent.getExtras().getInt("ListItemID");

                        listView = findViewById(R.id.list);

                        if (Result.equals("Yes")) {
                            View view1 = null;

                            // Range of positions that have an attached row view. Example: first
                            // visible 5 with 8 children gives last 12, so ItemID 7 maps to child 2
                            // and ItemID 20 gets a freshly built view.
                            int firstListItemPosition = listView.getFirstVisiblePosition();
                            int lastListItemPosition = listView.getChildCount() + firstListItemPosition - 1;

                            int templistcount = listViewtemp.getAdapter().getCount();
                            // Equal counts mean the adapter holds the full list (no filter, or one
                            // matching every name), so ItemID is also the adapter position;
                            // otherwise view1 stays null and nothing is updated.
                            if (list.size() == templistcount) {
                                if (ItemID < firstListItemPosition || ItemID > lastListItemPosition) {

                                    // Outside the visible range only a detached view is built, so
                                    // the status set on the model below is what carries the change
                                    // to the list's data.
                                    view1 = listView.getAdapter().getView(ItemID, null, listView);
                                } else {

                                    final int childIndex = ItemID - firstListItemPosition;
                                    if (listViewtemp != null)
                                        view1 = listView.getChildAt(childIndex);
                                }
                            }

                            if (view1 != null) {

                                ContactModel item = list.get(ItemID);
                                // IsActive "true" marks the user as online (Available, so a tap
                                // locates them); any other value gives Offline.
                                if (intent.getExtras().getString("IsActive").equals("true")) {
                                    item.setStatus("Available");
                                    TextView viewitem = view1.findViewById(R.id.Status);
                                    viewitem.setText("Available");
                                    viewitem.setTextColor(Color.parseColor("#074937"));
                                    viewitem.setTypeface(null, Typeface.BOLD);
                                } else {
                                    item.setStatus("Offline");
                                    TextView viewitem = view1.findViewById(R.id.Status);
                                    viewitem.setText("Offline");
                                    viewitem.setTextColor(Color.parseColor("#6A5ACD"));
                                    viewitem.setTypeface(null, Typeface.BOLD);

                                }

                            }
                        } else {
                            View view1;
                            int firstListItemPosition = listView.getFirstVisiblePosition();
                            int lastListItemPosition = listView.getChildCount() + firstListItemPosition - 1;
                            if (list.size() != listViewtemp.getAdapter().getCount()) {
                                // a search filter is showing, and ItemID indexes the full list
                                view1 = null;
                            } else if (ItemID < firstListItemPosition || ItemID > lastListItemPosition) {

                                view1 = listView.getAdapter().getView(ItemID, null, listView);
                            } else {

                                final int childIndex = ItemID - firstListItemPosition;
                                view1 = listView.getChildAt(childIndex);
                            }

                            if (view1 != null) {

                                ContactModel item = list.get(ItemID);
                                // A number with no user account becomes Invite, which the click
                                // listener turns into an SMS.
                                item.setStatus("Invite");
                                TextView viewitem = view1.findViewById(R.id.Status);
                                viewitem.setText("Invite");
                                viewitem.setTextColor(Color.parseColor("#D2691E"));
                                viewitem.setTypeface(null, Typeface.BOLD);
                            }
                        }

                    }
                }
            };


            // Three registrations share one receiver; a Location_Update intent matches neither
            // branch of onReceive and changes nothing.
            registerReceiver(broadcastReceiver, new IntentFilter("Location_Update"));
            registerReceiver(broadcastReceiver, new IntentFilter("IsUserExist"));
            registerReceiver(broadcastReceiver, new IntentFilter("LocationServiceOff"));
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.actionbar);
        listView = findViewById(R.id.list);
        listViewtemp = findViewById(R.id.list);

        // Runtime permissions apply from API 23 on; below that the contacts are read straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Request_Permissions();
        } else {


            showContacts();
        }


        Firebase.setAndroidContext(this);
        mAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user, since its uid keys both database paths built below.
        FirebaseUser user = mAuth.getCurrentUser();
        String userId = user.getUid();


        Intent intent = new Intent(this, gDude.class);

        myConnectionsRef = new Firebase(getString(R.string.firebase_url) + "/userwithUID/" + userId + "/IsActive");
        StopServiceConnection = new Firebase(getString(R.string.firebase_url) + "/userwithUID/" + userId + "/StopService");

        // StopService is reset to false before the alarm and gDude start, so a session opened
        // after going offline begins online.
        StopServiceConnection.setValue("false");
        scheduleAlarm();
        startService(intent);


        // Row actions depend on the Status text the receiver wrote: Available locates the contact,
        // Invite opens an SMS, and Offline or Loading Status... only show a message.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Animation animation1 = new AlphaAnimation(0.3f, 1.0f);
                animation1.setDuration(500);
                view.startAnimation(animation1);

                TextView PhoneNumber = view.findViewById(R.id.tvphone);
                String phoneNumber = PhoneNumber.getText().toString();

                TextView Status = view.findViewById(R.id.Status);
                String status = Status.getText().toString();

                TextView Name = view.findViewById(R.id.tvname);
                String name = Name.getText().toString();

                Boolean IsConnected = isInternetOn();

                if (IsConnected) {
                    if (status.equals("Available")) {
                        progressdialog1 = ProgressDialog.show(HomeActivity.this, "", "Please wait...", true);
                        progressdialog1.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // Keeps the digits only, then the last ten. Example: "+1 555-123-4567"
                        // becomes "15551234567" and then "5551234567"; numbers of ten or fewer
                        // digits are kept as they are.
                        phoneNumber = phoneNumber.replaceAll("[\\D]", "");

                        if (phoneNumber.length() != 10) {
                            //use last 10 digit:
                            if (phoneNumber.length() > 10) {
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                            }
                        }
                        // GetUserIdService gets the normalized number and the caller's uid;
                        // CallMap is started right after it as a separate service.
                        Intent intent = new Intent(HomeActivity.this, GetUserIdService.class);
                        intent.putExtra("Phone", phoneNumber);
                        intent.putExtra("userId", userId);

                        startService(intent);

                        Intent i = new Intent(HomeActivity.this, CallMap.class);

                        startService(i);


                    } else if (status.equals("Invite")) {

                        String smsBody =
                                "Download GetYou app and know your friends location using mobile number. Download from here: "
                                        + "http://play.google.com/store/apps/details?id=com.norveren.getyou";
                        // smsto: opens the messaging app's compose screen addressed to the row's
                        // number, prefilled with the invite text.
                        Uri uri = Uri.parse("smsto:" + phoneNumber);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        smsIntent.putExtra("sms_body", smsBody);
                        startActivity(smsIntent);
                    } else if (status.equals("Offline")) {
                        Toast.makeText(HomeActivity.this, name + " is out of network.", Toast.LENGTH_SHORT).show();

                    } else if (status.equals("Loading Status...")) {
                        Toast.makeText(HomeActivity.this, "Please check internet connection or Please wait untill load user status.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Please Check internet connection.", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Filtering builds a new adapter over the matching contacts but never changes list, so
        // ItemID values stay valid; the receiver skips row updates while the shown count differs
        // from list.size().
        MenuItem searchitem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchitem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false leaves submit to the SearchView's default handling, since filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<ContactModel> templist = new ArrayList<>();
                for (ContactModel item : list) {
                    // Case-insensitive substring match; an empty query matches every name and
                    // brings back the full list.
                    if ((item.getName().toLowerCase()).contains(newText.toLowerCase())) {
                        templist.add(item);
                    }
                }

                listViewtemp.setAdapter(new ContactCustomAdapter(templist, HomeActivity.this));


                return true;

            }
        });

        // Kept so onStop, onPause, onBackPressed and onDestroy can find the action_offline item.
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The item title is the presence state; other items such as search match neither title and
        // only return true.
        if (item.getTitle().equals("Go Offline")) {
            // Going offline cancels the alarm, sets StopService true and IsActive false, then
            // stops gDude.
            stopAlarm();
            StopServiceConnection.setValue("true");
            myConnectionsRef.setValue("false");
            item.setTitle("Be Online");
            Intent intent = new Intent(this, gDude.class);
            stopAlarm();
            stopService(intent);
        } else if (item.getTitle().equals("Be Online")) {
            // Going online reverses each step: alarm scheduled, StopService false, IsActive true,
            // gDude started.
            scheduleAlarm();
            StopServiceConnection.setValue("false");
            myConnectionsRef.setValue("true");
            item.setTitle("Go Offline");
            Intent intent = new Intent(this, gDude.class);
            startService(intent);
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        Intent intent = new Intent(this, gDude.class);
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_offline);
            // While the title reads "Go Offline" the user is online, so gDude is started again to
            // outlive the activity; otherwise it and the alarm are stopped. onStop, onPause and
            // onBackPressed repeat this same check.
            if (menuItem.getTitle().equals("Go Offline")) {
                startService(intent);
            } else {
                stopService(intent);
                stopAlarm();
            }
        }

    }

    @Override
    public void onBackPressed() {


        // Closes a pending locate dialog before the activity goes away.
        if (progressdialog1 != null) {
            if (progressdialog1.isShowing()) {
                progressdialog1.dismiss();
            }
        }
        super.onBackPressed();
        Intent intent = new Intent(this, gDude.class);
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_offline);
            if (menuItem.getTitle().equals("Go Offline")) {
                startService(intent);
            } else {
                stopService(intent);
                stopAlarm();
            }
        }

        super.onStop();


    }

    @Override
    protected void onStop() {
        Intent intent = new Intent(this, gDude.class);
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_offline);
            if (menuItem.getTitle().equals("Go Offline")) {
                startService(intent);
            } else {
                stopService(intent);
                stopAlarm();
            }
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (progressdialog1 != null) {
            if (progressdialog1.isShowing()) {
                progressdialog1.dismiss();
            }
        }
        Intent intent = new Intent(this, gDude.class);
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_offline);
            if (menuItem.getTitle().equals("Go Offline")) {
                startService(intent);
            } else {
                stopService(intent);
                stopAlarm();
            }
        }
        super.onPause();
    }

    public final boolean isInternetOn() {
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        // Only an active Wi-Fi or mobile network counts; no network, or a network of any other
        // type, returns false.
        return activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                        || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void Request_Permissions() {
        // If any of the three is missing, all three are requested together; with all granted,
        // contacts load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            this.requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS
                            , android.Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST_Contacts_Location);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_DENIED) {
            showContacts();
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our original READ_CONTACTS & Location request
        switch (requestCode) {
            case PERMISSIONS_REQUEST_Contacts_Location:
                // Only grantResults[0] is read, and READ_CONTACTS is first in both requests, so
                // contacts load once they are granted whatever the location answers are.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showContacts();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && permissions.length > 1) {
                        // Ask once more, for the contacts alone
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_Contacts_Location);

                    }
                }
                break;

        }

    }

    /**
     * Read the name and contact number of the contacts from the
     * Contacts Content Provider.
     */
    private void showContacts() {
        // GetContacts appends to the list field and returns it, so list and the adapter share one
        // instance.
        list = GetContacts();

        listView.setAdapter(new ContactCustomAdapter(list, this));
        listView.setFastScrollEnabled(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private List<ContactModel> GetContacts() {
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        // Keeps rows in visible groups; the query adds HAS_PHONE_NUMBER=1 and sorts by localized
        // display name.
        String selection = ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP + " = '" + ("1") +
                "'";
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection + " AND " + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=1", null, sortOrder);

        // The cursor has one row per phone number, so a contact with several numbers can give
        // several entries.
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneNumber = phoneNumber.replace(" ", "").replace("-", "");

            // Numbers shorter than ten characters after removing spaces and dashes are left out.
            if (phoneNumber.length() >= 10) {
                // Only a number equal to the previous row's is skipped; with the name sort this
                // drops a contact's repeated number on adjacent rows.
                if (PreviousNumber.equals(phoneNumber)) {
                    PreviousNumber = phoneNumber;
                } else {
                    count++;
                    PreviousNumber = phoneNumber;
                    ContactModel objContact = new ContactModel();
                    objContact.setName(name);
                    // The stored number keeps its other characters; only the copy sent to the
                    // service is reduced to ten digits.
                    objContact.setPhoneNo(phoneNumber);

                    phoneNumber = phoneNumber.replaceAll("[\\D]", "");

                    if (phoneNumber.length() != 10) {
                        //use last 10 digit:
                        if (phoneNumber.length() > 10) {
                            phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                        }
                    }
                    Intent intent = new Intent(HomeActivity.this, CheckUserExistorNot.class);
                    intent.putExtra("Phone", phoneNumber);
                    // count was just incremented and the contact is added below, so count - 1 is
                    // its index in list. Example: the third contact added gets ListItemID 2.
                    intent.putExtra("ListItemID", count - 1);
                    startService(intent);


                    list.add(objContact);
                }
            }

        }
        phones.close();
        return list;
    }

    public void scheduleAlarm() {
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(getApplicationContext(), MyAlarmReceiver.class);
        // Enable MyAlarmReceiver again, which stopAlarm disables
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, MyAlarmReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Setup periodic alarm every 3 seconds
        long firstMillis = System.currentTimeMillis(); // alarm is set right away
        // RTC_WAKEUP with a 3000 ms interval starting now; request code 0 and the same target
        // intent let stopAlarm rebuild a matching PendingIntent to cancel.
        AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // First parameter is the type: ELAPSED_REALTIME, ELAPSED_REALTIME_WAKEUP, RTC_WAKEUP
        // Interval can be INTERVAL_FIFTEEN_MINUTES, INTERVAL_HALF_HOUR, INTERVAL_HOUR, INTERVAL_DAY
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                3000, pIntent);

    }

    public void stopAlarm() {
        // Cancel the repeating alarm and disable MyAlarmReceiver.
        Intent intent = new Intent(getApplicationContext(), MyAlarmReceiver.class);
        // Same request code and intent as scheduleAlarm, so this PendingIntent matches the
        // scheduled one and cancel removes that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        PackageManager pm = getPackageManager();
        ComponentName componentName = new ComponentName(
                this, MyAlarmReceiver.class);
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }


}
