/*
 * Shows a map with one marker, centred on the latitude and longitude in the launching intent's
 * "latit" and "longi" extras. onCreate loads the layout and asks the map fragment for its map
 * asynchronously. onMapReady then places the marker and moves the camera there.
 */
package com.norveren.getyou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A missing extra falls back to 0, which puts the marker at latitude 0, longitude 0.
        LatLng location = new LatLng(getIntent().getDoubleExtra("latit", 0), getIntent().getDoubleExtra("longi", 0));
        googleMap.addMarker(new MarkerOptions().position(location));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
    }
}
