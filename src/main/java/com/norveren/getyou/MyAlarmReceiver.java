/*
 * Starts the gDude service on each broadcast it receives, whatever the intent's action.
 */
package com.norveren.getyou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, gDude.class));
    }
}
