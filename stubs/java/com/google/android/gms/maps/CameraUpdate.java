// Stand-in for Play services maps' CameraUpdate (not served here): a value holder (target and zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    private final LatLng latLng;
    private final float zoom;

    CameraUpdate(LatLng latLng, float zoom) {
        this.latLng = latLng;
        this.zoom = zoom;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public float getZoom() {
        return zoom;
    }
}
