// Stand-in for Play services maps' SupportMapFragment (not served here): a support Fragment with a
// blank view; getMapAsync calls back at once with a GoogleMap that records what is drawn (getGoogleMap(), read by tests).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(googleMap);
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }
}
