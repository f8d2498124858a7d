/*
 * Contract for receivers of ScrollView scroll changes and scroll adjustments, each given header
 * height.
 */
package com.raldelio.gmmvegasconventio.com.namanNewStand;

import android.widget.ScrollView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight, int headerHeight);

    void onScroll(ScrollView view, int l, int t,
                  int oldl, int oldt, int headerHeight);

}
