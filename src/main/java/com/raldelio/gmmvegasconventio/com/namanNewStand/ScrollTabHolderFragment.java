/*
 * Base fragment that stores a ScrollTabHolder for subclasses and gives both ScrollTabHolder
 * callbacks empty bodies, so a subclass overrides only what it needs.
 */
package com.raldelio.gmmvegasconventio.com.namanNewStand;

import android.support.v4.app.Fragment;
import android.widget.ScrollView;

/**
 * Fragment base que reenvia su desplazamiento al {@link ScrollTabHolder} asignado.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    /**
     * Null until setScrollTabHolder is called.
     */
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onScroll(ScrollView view, int l, int t,
                         int oldl, int oldt, int headerHeight) {
    }
}
