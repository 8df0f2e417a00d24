// Stand-in for the Android support library's v7 SearchView, which no registry here serves:
// the framework SearchView, inflated as a menu item's action view.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
