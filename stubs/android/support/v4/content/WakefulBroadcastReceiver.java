// Stand-in for the Android support library's WakefulBroadcastReceiver, which no registry here serves:
// starts the service through the framework Context.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    public static ComponentName startWakefulService(Context context, Intent intent) {
        // Unlike the support library, no wake lock is taken.
        return context.startService(intent);
    }
}
