// Stand-in for Google Maps' MapFragment, a map renderer that is not rebuilt here: it shows a plain
// placeholder where the map would be, and hands its GoogleMap stand-in to the caller.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(getActivity());
        placeholder.setBackgroundColor(Color.parseColor("#CFE8CF"));
        placeholder.setTextColor(Color.BLACK);
        map = new GoogleMap(placeholder);
        return placeholder;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Unlike Google Maps, this answers at once, possibly with null.
        callback.onMapReady(map);
    }
}
