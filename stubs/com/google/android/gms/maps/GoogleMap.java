/* Stand-in for Google Maps (not served beside the support library here): no map is drawn; it keeps what it is given. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    CameraUpdate camera;
    boolean myLocationEnabled;
    final List<Marker> markers = new ArrayList<Marker>();

    /**
     * Only stores the flag; Google Maps throws without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
