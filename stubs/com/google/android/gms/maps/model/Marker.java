// Stand-in for Google Maps' Marker: the options it was added with, copied, and whether its info
// window is open.
package com.google.android.gms.maps.model;

public class Marker {
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
