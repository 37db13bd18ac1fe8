/* Stand-in for Google Maps (not served beside the support library here): no map is drawn. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
