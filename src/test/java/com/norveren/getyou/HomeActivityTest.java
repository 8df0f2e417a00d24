/*
 * Robolectric tests of the home screen against the database that Phone seeds. They cover the
 * contact list and its statuses, name search, what tapping a row does for each status, a status
 * arriving while the list is filtered, and the contacts permission request. Each test launches
 * HomeActivity and uses Phone.await so database events and started services run before it checks.
 */
package com.norveren.getyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts signed in as uid-me with the seed data and
        // the address book.
        Phone.setUp();
    }

    private void launch() {
        // Runs the activity through its full start-up and keeps its contact list view.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
    }

    private void tap(int row) {
        // The row doubles as position and id, since the adapter uses the position as the id. The
        // child view exists only after layout.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void launcherListsTheContactsWithTheirStatusesAndSetsStopServiceFalse() {
        launch();
        // Six address-book entries give four rows: the repeated Asha number and the too-short
        // number are not listed, and names come sorted.
        assertEquals(4, list.getCount());
        for (int row = 0; row < 4; row++) {
            assertEquals(new String[]{"Asha", "Mani", "Ravi", "Zoya"}[row], ((ContactModel) list.getItemAtPosition(row)).getName());
        }
        // Before any database reply, each row shows the model's placeholder status.
        assertEquals("Loading Status...", Phone.status(activity, 0));
        // Waits for the app to write StopService "false" and for Asha's and Mani's statuses. The
        // expected statuses follow from the seed data.
        Phone.await(() -> Phone.get("userwithUID/uid-me/StopService").equals("\"false\"")
                && Phone.status(activity, 0).equals("Available") && Phone.status(activity, 1).equals("Invite"));
        assertEquals("Offline", Phone.status(activity, 2));
        assertEquals("Available", ((TextView) list.getChildAt(0).findViewById(R.id.Status)).getText().toString());

        // Changing Ravi's IsActive in the database must turn his row from Offline to Available
        // without relaunching.
        Phone.put("userwithUID/uid-ravi/IsActive", "\"true\"");
        Phone.await(() -> Phone.status(activity, 2).equals("Available"));
    }

    @Test
    public void searchFiltersTheListByNameIgnoringCase() {
        launch();
        // The options menu is read from the activity's private menu field.
        Menu menu = ReflectionHelpers.getField(activity, "menu");
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("aSH", false);
        // "aSH" matches only Asha, so matching ignores case.
        assertEquals(1, list.getCount());
        assertEquals("Asha", ((ContactModel) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void tappingARowAnswersByItsStatus() {
        launch();
        // Tapped before statuses load, the row still holds the placeholder, so the user is told to
        // wait.
        tap(0);
        assertEquals("Please check internet connection or Please wait untill load user status.", ShadowToast.getTextOfLatestToast());

        Phone.await(() -> Phone.status(activity, 1).equals("Invite") && Phone.status(activity, 2).equals("Offline"));
        tap(1);
        // An Invite row opens an SMS to the contact with a download message.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Mani's "98450-12345" is sent with its hyphen dropped, giving 9845012345.
        assertEquals("smsto:9845012345", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Download GetYou app"));
        tap(2);
        assertEquals("Ravi is out of network.", ShadowToast.getTextOfLatestToast());

        // With no active network, even an Invite row only shows the connection toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(1);
        assertEquals("Please Check internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusThatComesInWhileTheListIsFilteredLeavesTheShownRowsAlone() {
        launch();
        // Waits until Ravi shows Offline and Zoya Available, then filters down to Zoya alone.
        Phone.await(() -> Phone.status(activity, 2).equals("Offline") && Phone.status(activity, 3).equals("Available"));
        Menu menu = ReflectionHelpers.getField(activity, "menu");
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("zoy", false);

        // Removing Ravi's users entry yields a "No" status broadcast for list item 2 while only
        // Zoya is shown.
        Phone.put("users/9123456780", "null");
        Phone.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(status -> "No".equals(status.getStringExtra("UserExist")) && status.getIntExtra("ListItemID", 0) == 2));
        // The late status must not land on the filtered row, so Zoya still shows Available.
        assertEquals(1, list.getCount());
        assertEquals("Available", ((TextView) list.getChildAt(0).findViewById(R.id.Status)).getText().toString());
    }

    @Test
    public void missingContactsPermissionIsAskedForAndOnceMoreAloneWhenDenied() {
        // With READ_CONTACTS denied, the activity asks for three permissions and leaves the list
        // empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        launch();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        assertEquals(0, list.getCount());

        // A denial of contacts asks once more for contacts alone. A second denial asks nothing
        // further, so the last request stays the same object.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, again.requestedPermissions);
        activity.onRequestPermissionsResult(100, again.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(again, shadowOf(activity).getLastRequestedPermission());

        // A grant fills the list with the four contacts.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        assertEquals(4, list.getCount());
    }
}
