/* Stand-in for Google Maps (not served beside the support library here): no map renderer; the
 * fragment shows a plain view that lists the markers' titles. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private TextView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFE0E0E0);
        showMarkers();
        return view;
    }

    /**
     * Calls back at once, inside this call; Google Maps calls back later, once the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
        showMarkers();
    }

    private void showMarkers() {
        if (view == null) return;
        StringBuilder titles = new StringBuilder();
        for (Marker marker : map.markers) titles.append(marker.getTitle()).append('\n');
        view.setText(titles.toString().trim());
    }
}
