/*
 * Plain ScrollView subclass whose three constructors only pass their arguments to the matching
 * ScrollView constructors, so it scrolls exactly like a ScrollView.
 */
package com.raldelio.gmmvegasconventio.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView del programa; solo se usa el desplazamiento heredado.
 */
public class ParallaxScrollView extends ScrollView {

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
