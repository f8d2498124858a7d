/*
 * Robolectric tests of the "Acerca de" section, opened from its drawer row. One test checks that
 * each collapsible row shows and hides its texts and turns its arrow between 0 and 180 degrees.
 * The other checks that the venue map has one marker with a camera centred on it, and that the
 * legal text holds a single link that opens the privacy PDF on the test server's base URL.
 */
package com.raldelio.gmmvegasconventio;

import android.graphics.Matrix;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldelio.gmmvegasconventio.fragments.AcercaDeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Acerca de, from its drawer row as MainActivity joins it. */
public class AcercaDeTest extends AppTest {

    private MainActivity main;

    /**
     * Fills the main field, which arrowAngle, assertShown and toggle all read, so each test must
     * call this first. It then waits up to 5 s for the fragment tagged FRAGMENT_ACERCADE.
     */
    private AcercaDeFragment openAcercaDe() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        shadowOf((ListView) main.findViewById(R.id.list_menu)).clickFirstItemContainingText("Acerca de");
        Settle.until(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACERCADE") != null, 5000);
        return (AcercaDeFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACERCADE");
    }

    /** The angle the arrow's animation leaves it at (its fillAfter end). */
    private float arrowAngle(int arrow) {
        Animation turn = main.findViewById(arrow).getAnimation();
        Transformation end = new Transformation();
        // Starting the animation at time 0 and sampling it 1 ms past its duration gives its final
        // transformation, which is the angle the arrow keeps once the animation ends.
        turn.setStartTime(0);
        turn.getTransformation(turn.getDuration() + 1, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a pure rotation by θ, MSCALE_X is cos θ and MSKEW_Y is sin θ, so atan2 recovers θ.
        // At 180°, atan2(0, -1) is π, giving 180; at 0°, atan2(0, 1) gives 0. The absolute value
        // makes -180 and 180 read the same.
        return Math.abs((float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
    }

    private void assertShown(int visibility, int... views) {
        for (int view : views) {
            assertEquals(visibility, main.findViewById(view).getVisibility());
        }
    }

    /**
     * The texts must start hidden: the first click must show them and leave the arrow at 180, and
     * the second click must hide them and bring the arrow back to 0.
     */
    private void toggle(int row, int arrow, int... texts) {
        assertShown(View.GONE, texts);
        main.findViewById(row).performClick();
        assertShown(View.VISIBLE, texts);
        assertEquals(180f, arrowAngle(arrow), 0.1f);
        main.findViewById(row).performClick();
        assertShown(View.GONE, texts);
        assertEquals(0f, arrowAngle(arrow), 0.1f);
    }

    @Test
    public void eachRowShowsAndHidesItsTextsAndTurnsItsArrow() throws Exception {
        openAcercaDe();
        assertEquals("Acerca de", ((TextView) main.findViewById(R.id.titulo_seccion)).getText().toString());
        toggle(R.id.container_amedirh, R.id.arrow_amedirh, R.id.txt_amedirh, R.id.relative_layout_mapa, R.id.imageview_antiscroll);
        toggle(R.id.container_contacto, R.id.arrow_contacto, R.id.txt_contacto, R.id.txt_contacto_number);
        // The legales row's arrow has the generic id R.id.arrow, unlike the other two rows.
        toggle(R.id.container_legales, R.id.arrow, R.id.txt_legales);
    }

    @Test
    public void theVenueMapShowsTheWynnAndLegalesLinksThePrivacyNotice() throws Exception {
        AcercaDeFragment acercaDe = openAcercaDe();
        SupportMapFragment mapa = (SupportMapFragment) acercaDe.getChildFragmentManager().findFragmentByTag("mapFragment");
        // The map fragment is hosted in the relative_layout_mapa container, the same view the
        // first toggle shows and hides.
        assertEquals(R.id.relative_layout_mapa, mapa.getId());
        GoogleMap googleMap = mapa.getGoogleMap();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap.getMapType());
        assertEquals(1, googleMap.getMarkers().size());
        MarkerOptions marker = googleMap.getMarkers().get(0);
        assertEquals("Wynn Las Vegas", marker.getTitle());
        assertEquals(36.111885, marker.getPosition().latitude, 1e-6);
        assertEquals(-115.194713, marker.getPosition().longitude, 1e-6);
        CameraUpdate camera = googleMap.getCameraUpdate();
        // Zoom must be exactly 15, and the camera must share the marker's coordinates to within
        // 1e-6 degrees.
        assertEquals(15f, camera.getZoom(), 0f);
        assertEquals(36.111885, camera.getLatLng().latitude, 1e-6);
        assertEquals(-115.194713, camera.getLatLng().longitude, 1e-6);

        TextView legales = (TextView) main.findViewById(R.id.txt_legales);
        assertEquals("Aviso de privacidad", legales.getText().toString());
        assertTrue(legales.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] enlaces = ((Spanned) legales.getText()).getSpans(0, legales.length(), URLSpan.class);
        assertEquals(1, enlaces.length);
        // Clicking the only URLSpan starts an activity, and that intent's data string must be the
        // server base URL followed by the PDF path.
        enlaces[0].onClick(legales);
        assertEquals(server.getBaseUrl() + "assets/gmm_2016/aviso_de_privacidad.pdf",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
