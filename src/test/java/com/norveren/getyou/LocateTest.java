/*
 * End-to-end tests of a location request between two users on one emulated phone, switching the
 * signed-in user between steps. Zoya's home screen writes her ID into Asha's RequesterID, and a
 * gDude run as Asha answers from the shadowed location manager. The tests then check the map
 * Zoya's app opens, the notification, and the error path when Asha's providers are off.
 */
package com.norveren.getyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Zoya (uid-me) taps Asha, who is online; Asha's phone, signed in in turn, answers through its gDude. */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both users share one process, so whatever this shadow holds is what Asha's gDude reads.
     */
    private ShadowLocationManager ashasLocation;
    private HomeActivity zoyasHome;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        ashasLocation = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        zoyasHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping Asha needs her status loaded as Available first.
        Phone.await(() -> Phone.status(zoyasHome, 0).equals("Available"));
    }

    /** Taps Asha's row, waits for the request to reach her, and runs her gDude until it answers. */
    private void requestAshasLocation() {
        // Signs back in as Zoya for the tap, since an earlier round may have ended signed in as
        // Asha.
        Phone.signIn("uid-me");
        ListView list = zoyasHome.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A dialog shows while Zoya waits for the answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Phone.await(() -> Phone.get("userwithUID/uid-asha/RequesterID").equals("\"uid-me\""));

        Phone.signIn("uid-asha");
        // Asha's gDude is built and started directly, and it answers because RequesterID now holds
        // uid-me.
        ServiceController<gDude> ashasService = Robolectric.buildService(gDude.class).create().startCommand(0, 1);
        // gDude writes "0" back only after writing its answer, so this marks the end of the round.
        Phone.await(() -> Phone.get("userwithUID/uid-asha/RequesterID").equals("\"0\""));
        // Destroying removes its listeners, so the next round is answered only by the next gDude
        // built.
        ashasService.destroy();
    }

    @Test
    public void tappingAnAvailableFriendOpensTheMapOnTheirLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.97);
        location.setLongitude(77.59);
        ashasLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled with a fix, so gDude takes this location without asking the network
        // provider.
        ashasLocation.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        requestAshasLocation();

        // MapsActivity puts both its marker and its camera on the coordinates it was sent.
        assertEquals("Map placeholder\nmarker: lat/lng: (12.97,77.59)\ncamera: lat/lng: (12.97,77.59)", openedMap());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The answer also leads to exactly one notification, naming Zoya as the requester.
        Phone.await(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your location Requested by Zoya", notification.extras.getString(Notification.EXTRA_TEXT));

        // Asked again after Asha has moved, the map waits for her new answer
        location.setLatitude(13.08);
        ashasLocation.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The second request must open a map at 13.08, not reuse the first answer's 12.97.
        requestAshasLocation();
        assertEquals("Map placeholder\nmarker: lat/lng: (13.08,77.59)\ncamera: lat/lng: (13.08,77.59)", openedMap());
    }

    /** Waits for the map that the app opens and returns what it shows. */
    private String openedMap() {
        // The map is opened from a database callback rather than from the tap, so the test waits
        // for it.
        Phone.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // Launches MapsActivity with the exact intent the app started, so its latit and longi
        // extras are used.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        return ((TextView) maps.findViewById(R.id.map)).getText().toString();
    }

    @Test
    public void locationOffOnTheFriendsPhoneShowsTheMessageAndResetsTheRequest() {
        // With both providers off, gDude finds no location and writes the error message instead.
        ashasLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ashasLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        requestAshasLocation();

        // Zoya's app shows the disabled message and closes the waiting dialog.
        Phone.await(() -> "GPS/Location Services Disabled There. Please Try Later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The Error Message under Zoya's record is set back to "0" once the message has been
        // shown.
        Phone.await(() -> Phone.get("userwithUID/uid-me").contains("\"Error Message\":\"0\""));
        // No map is opened for an error.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
