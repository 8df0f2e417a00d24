/*
 * Tests of how the user's presence follows the app, the menu, the alarm and boot. Presence means
 * IsActive in the database, whether gDude runs, and whether the repeating alarm is scheduled.
 * online() checks that the database and the running service agree before a test moves on.
 */
package com.norveren.getyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import com.firebase.client.Firebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static boolean online(String isActive) {
        // True when IsActive equals the given JSON text and gDude is running exactly when that
        // text is "true".
        return Phone.get("userwithUID/uid-me/IsActive").equals(isActive) && Phone.isRunning(gDude.class) == isActive.equals("\"true\"");
    }

    @Test
    public void startingTheAppMarksTheUserOnlineAndLeavingTheScreenKeepsGDude() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Phone.await(() -> online("\"true\""));
        // The home screen schedules a repeating alarm every 3000 ms.
        assertEquals(3000, alarms.peekNextScheduledAlarm().interval);

        // Closing the home screen must not stop gDude.
        home.pause().stop().destroy();
        Phone.runServices();
        assertTrue(Phone.isRunning(gDude.class));
    }

    @Test
    public void goOfflineAndBeOnlineChangeTheDatabaseTheServiceAndTheAlarm() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuItem item = ReflectionHelpers.<android.view.Menu>getField(activity, "menu").findItem(R.id.action_offline);
        Phone.await(() -> online("\"true\""));

        // Go Offline sets StopService "true". gDude then writes IsActive "false" and stops itself,
        // and the alarm is cancelled.
        activity.onOptionsItemSelected(item);
        assertEquals("Be Online", item.getTitle());
        Phone.await(() -> online("\"false\"") && Phone.get("userwithUID/uid-me/StopService").equals("\"true\""));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Be Online reverses each step: StopService "false", gDude running, the alarm receiver
        // enabled and an alarm scheduled again.
        activity.onOptionsItemSelected(item);
        assertEquals("Go Offline", item.getTitle());
        Phone.await(() -> online("\"true\"") && Phone.get("userwithUID/uid-me/StopService").equals("\"false\""));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MyAlarmReceiver.class)));
        assertFalse(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmAndBootStartGDudeWhichStopsItselfWhenStopServiceIsTrue() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Phone.runServices();
        // gDude is stopped by hand so that the alarm, not the activity, starts the next instance.
        app.stopService(new Intent(app, gDude.class));
        Phone.runServices();
        // Firing the alarm's pending intent reaches MyAlarmReceiver, which starts gDude.
        alarms.getNextScheduledAlarm().operation.send();
        Phone.await(() -> online("\"true\""));

        // A StopService "true" written from outside the app still makes gDude stop itself.
        Phone.put("userwithUID/uid-me/StopService", "\"true\"");
        Phone.await(() -> online("\"false\""));

        // through the app's own client, whose cache the next gDude reads from
        new Firebase(Phone.DATABASE + "userwithUID/uid-me/StopService").setValue("false");
        // A boot broadcast starts a fresh gDude, which reads StopService "false" and marks the
        // user online.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Phone.await(() -> online("\"true\""));
    }
}
