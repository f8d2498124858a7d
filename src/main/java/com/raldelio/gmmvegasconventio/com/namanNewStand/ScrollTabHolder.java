package com.raldelio.gmmvegasconventio.com.namanNewStand;

import android.widget.ScrollView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight, int headerHeight);

    void onScroll(ScrollView view, int contentHeight, int oldTop,
                  int visibleHeight, int firstVisibleItem, int headerHeight);

}
