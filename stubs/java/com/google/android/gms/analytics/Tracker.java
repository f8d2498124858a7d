// Stand-in for Play services analytics' Tracker (not served here): send() appends the hit, with the
// current screen name under "screenName", to the GoogleAnalytics hit list.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits;
    private String screenName;

    Tracker(List<Map<String, String>> hits) {
        this.hits = hits;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screenName", screenName);
        hits.add(hit);
    }
}
