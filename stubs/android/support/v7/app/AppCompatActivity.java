// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// a framework Activity whose support action bar is the framework one.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        // Unlike AppCompatActivity, this never returns null, even with no framework bar.
        return new ActionBar(getActionBar());
    }
}
