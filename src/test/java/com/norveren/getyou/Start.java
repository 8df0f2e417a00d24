/*
 * Runs the app the way a launcher would and prints the home screen's rows. It starts the activity
 * named by the package's launch intent and waits until no row still shows the loading placeholder.
 * It then prints each contact's name, number and status, separated by tabs.
 */
package com.norveren.getyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: the manifest's launcher activity on this phone, printing the home screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Phone.setUp();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is taken from the manifest's launch intent rather than named here.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = home.findViewById(R.id.list);
        // Returns false while any row still holds the placeholder, so Phone.await keeps looping
        // until every status has arrived.
        Phone.await(() -> {
            for (int row = 0; row < list.getCount(); row++) {
                if (((ContactModel) list.getItemAtPosition(row)).getStatus().equals("Loading Status...")) return false;
            }
            return true;
        });
        for (int row = 0; row < list.getCount(); row++) {
            ContactModel contact = (ContactModel) list.getItemAtPosition(row);
            System.out.println(contact.getName() + "\t" + contact.getPhoneNo() + "\t" + contact.getStatus());
        }
    }
}
