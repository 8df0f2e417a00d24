/*
 * Starts the gDude service with startWakefulService for any broadcast it receives, whatever its
 * action, so a wake lock covers the handoff.
 */
package com.norveren.getyou;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BootBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent = new Intent(context, gDude.class);
        startWakefulService(context, startServiceIntent);
    }
}
