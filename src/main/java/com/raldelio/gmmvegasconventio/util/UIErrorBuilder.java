/*
 * Wraps an error string in a SpannableStringBuilder whose span colors every character red, from
 * index 0 to its length, for display in widgets.
 */
package com.raldelio.gmmvegasconventio.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class UIErrorBuilder {


    public static SpannableStringBuilder errorMessage(String sError){

        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbError = new SpannableStringBuilder(sError) ;
        ssbError.setSpan(fgcspan, 0, sError.length(), 0);
        return ssbError;
    }
}
