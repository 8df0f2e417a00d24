// Stand-in for the Android support library's v7 ActionBar, which no registry here serves:
// hands on to the framework ActionBar of the activity.
package android.support.v7.app;

public class ActionBar {
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayOptions(int options) {
        actionBar.setDisplayOptions(options);
    }

    public void setCustomView(int resId) {
        actionBar.setCustomView(resId);
    }
}
