/*
 * Selects menu item 5, takes the intent MainActivity starts, checks that it targets WebActivity
 * and that the manifest declares it, then builds WebActivity from that same intent to read the
 * address its WebView loaded.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The survey page (selectMenuItem(5), no drawer row), as MainActivity joins it. */
public class SurveyTest extends AppTest {

    @Test
    public void theSurveyItemOpensTheTrimmedSurveyAddressInAWebView() throws Exception {
        loggedInAs(ANA);
        MainActivity main = startMain();
        selectMenuItem(main, 5);

        // Returns null when nothing was started, which would fail on the next line.
        Intent encuesta = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), encuesta.getComponent().getClassName());
        assertNotNull("declared in the manifest", main.getPackageManager().resolveActivity(encuesta, 0));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, encuesta).setup().get();
        // Expects the WebView to be the first child of the content view.
        WebView pagina = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://es.surveymonkey.com/r/gmm_2016", shadowOf(pagina).getLastLoadedUrl());

        // The menu still shows five rows, and MainActivity stays open behind the survey.
        assertEquals(5, ((ListView) main.findViewById(R.id.list_menu)).getAdapter().getCount());
        assertFalse(main.isFinishing());
    }
}
