// Stand-in for Google Maps' GoogleMap: keeps the marker and camera position it is given and
// writes them on the placeholder that stands where the map would be drawn.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final TextView placeholder;
    private LatLng marker;
    private LatLng camera;

    GoogleMap(TextView placeholder) {
        this.placeholder = placeholder;
        show();
    }

    /**
     * Unlike Google Maps, this keeps one marker and returns none.
     */
    public void addMarker(MarkerOptions options) {
        marker = options.getPosition();
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.target;
        show();
    }

    private void show() {
        placeholder.setText("Map placeholder\nmarker: " + marker + "\ncamera: " + camera);
    }
}
