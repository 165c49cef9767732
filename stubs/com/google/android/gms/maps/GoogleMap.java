// Stand-in for Google Maps' GoogleMap: nothing is drawn; it keeps the map type, the markers and the
// camera it is given, so a run can read what the screen would show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition;

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
