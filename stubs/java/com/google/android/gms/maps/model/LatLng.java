// Stand-in for Play services maps' LatLng (not served here): a value holder.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Not clamped or wrapped, unlike the SDK.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
