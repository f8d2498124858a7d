// Stand-in for Play services analytics' GoogleAnalytics (not served here): one instance whose
// trackers append their hits to an in-memory list (getHits(), read by tests).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * trackingId is ignored; all trackers share one hit list.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(hits);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
