/*
 * Tests the Expo area that selectMenuItem(9) opens in MainActivity: a floor plan image, a balloon
 * that appears when a stand is touched, an alphabetical exhibitor list with a side index, and the
 * company profile reached from the balloon or the list. openExpo waits for the list's first
 * company logo, which arrives after the plan download, so the tests touch the plan only once it
 * has loaded. touchPixel maps a bitmap pixel through the ImageView's image matrix and padding into
 * view coordinates, and globo returns the single ExpoMapBallon child of the map layout. Other
 * tests cover a missing plan, a profile rebuilt from its saved arguments, and going back to the
 * area.
 */
package com.raldelio.gmmvegasconventio;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.database.ActivityQuery;
import com.raldelio.gmmvegasconventio.fragments.EmpresasListFragment;
import com.raldelio.gmmvegasconventio.fragments.ExpoFragment;
import com.raldelio.gmmvegasconventio.fragments.PonenteFragment;
import com.raldelio.gmmvegasconventio.model.Empresa;
import com.raldelio.gmmvegasconventio.model.Mapa;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Expo area (selectMenuItem(9), no drawer row), as MainActivity joins it. The stand-in's plan 401 is 400x100 px:
 * company i of empresas_por_stands fills the columns 100*i..100*i+99 (301 Aceites, 302 Baterias, 303 Llantas), the last
 * 100 columns are white.
 */
public class ExpoTest extends AgendaScreens {

    /** Opens the Expo area and waits until the list's logos came: AsyncController runs the plan's download before them. */
    private void openExpo() throws Exception {
        selectMenuItem(main, 9);
        // lista() is null until the fragment's view exists. Child 1 is checked because child 0 is
        // the letter header, a TextView with no logo.
        Settle.until(() -> lista() != null && lista().getChildCount() > 1
                && logo(lista().getChildAt(1)).getDrawable() instanceof BitmapDrawable, 10000);
    }

    private void startAsAna() throws Exception {
        loggedInAs(ANA);
        main = startMain();
    }

    private ImageView plano() {
        return (ImageView) main.findViewById(R.id.imageview_expo_mapa);
    }

    private ListView lista() {
        return (ListView) main.findViewById(R.id.list_section_items);
    }

    private static ImageView logo(View row) {
        return (ImageView) row.findViewById(R.id.img_logo_empresa);
    }

    /** Touches the plan where its bitmap pixel (x, y) is drawn; returns the touch point in the view. */
    private float[] touchPixel(float x, float y) {
        float[] punto = {x, y};
        // mapPoints transforms the array in place, so the returned point is in view space without
        // padding, which is what the balloon's leftMargin is compared with.
        plano().getImageMatrix().mapPoints(punto);
        // The image matrix places the drawable inside the padded content area, while touch events
        // use view coordinates, so the padding is added.
        touch(punto[0] + plano().getPaddingLeft(), punto[1] + plano().getPaddingTop());
        return punto;
    }

    private void touch(float x, float y) {
        // Only ACTION_DOWN is sent, with down and event times of 0; the tests expect the balloon
        // from the press alone.
        plano().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private ExpoMapBallon globo() {
        ExpoMapBallon globo = null;
        ViewGroup mapa = (ViewGroup) main.findViewById(R.id.relative_layout_expo_mapa);
        for (int i = 0; i < mapa.getChildCount(); i++) {
            if (mapa.getChildAt(i) instanceof ExpoMapBallon) {
                // A second ExpoMapBallon child fails the assertion, so touching a new stand must
                // replace the balloon, not add one.
                assertNull("one balloon at a time", globo);
                globo = (ExpoMapBallon) mapa.getChildAt(i);
            }
        }
        return globo;
    }

    @Test
    public void touchingAStandShowsItsCompanyAndTheBalloonOpensItsProfile() throws Exception {
        startAsAna();
        openExpo();
        assertTrue(shown() instanceof ExpoFragment);
        assertEquals("Area de Expo", ((TextView) main.findViewById(R.id.titulo_seccion)).getText().toString());
        assertEquals(5, ((ListView) main.findViewById(R.id.list_menu)).getAdapter().getCount());
        // The full 400 px plan bitmap is shown, and the view has a width, so the matrix mapping in
        // touchPixel is meaningful.
        assertEquals(400, ((BitmapDrawable) plano().getDrawable()).getBitmap().getWidth());
        assertTrue(plano().getWidth() > 0);

        // Pixel x 120 falls in columns 100 to 199, which belong to company 1, Baterias Centauro.
        float[] punto = touchPixel(120, 20);
        ExpoMapBallon globo = globo();
        assertEquals("Baterias Centauro", text(globo, R.id.textview_name));
        assertEquals("Electrico", text(globo, R.id.textview_description));
        // This company's balloon logo is the user_p resource.
        assertEquals(R.drawable.user_p, shadowOf(((ImageView) globo.findViewById(R.id.imageview_logo)).getDrawable()).getCreatedFromResId());
        // The balloon's left margin is the touch's view x truncated to int, so it is anchored
        // where the stand was touched.
        assertEquals((int) punto[0], ((RelativeLayout.LayoutParams) globo.getLayoutParams()).leftMargin);

        globo.findViewById(R.id.textview_name).performClick();
        Settle.until(() -> shown() instanceof PonenteFragment, 5000);
        assertEquals("FRAGMENT_PONENTE", shown().getTag());
        assertEquals("Baterias Centauro", text(main.getWindow().getDecorView(), R.id.txt_nombre_conferencista_ponente));
        assertEquals("Electrico", text(main.getWindow().getDecorView(), R.id.txt_nombre_empresa_ponente));

        // Sending a question from the profile closes its dialog, shows "Pregunta Enviada" and
        // stores a question whose ponente is the company's name.
        assertFalse(ask("Tienen baterias para camion?").isShowing());
        assertEquals("Pregunta Enviada", ShadowToast.getTextOfLatestToast());
        JSONArray preguntas = server.getQuestions();
        assertEquals("Baterias Centauro", preguntas.getJSONObject(preguntas.length() - 1).getString("ponente"));
    }

    @Test
    public void aBalloonInflatedFromALayoutTakesATapWithoutADelegate() {
        // Built straight from an empty attribute set, with no delegate set. performClick returns
        // true only when a click listener ran, so the name view has one, and it runs without
        // throwing.
        ExpoMapBallon globo = new ExpoMapBallon(context(), Robolectric.buildAttributeSet().build());
        assertTrue(globo.findViewById(R.id.textview_name).performClick());
    }

    @Test
    public void theAisleAndTheEdgeOutsideThePlanShowNoBalloon() throws Exception {
        startAsAna();
        openExpo();
        // (50, 50) opens Aceites's balloon. Then (250, 99), the bottom row of the third band,
        // replaces it with Llantas Sierra.
        touchPixel(50, 50);
        touchPixel(250, 99);
        assertEquals("Llantas Sierra", text(globo(), R.id.textview_name));
        // x 350 is in the white last 100 columns, so no stand matches and the previous balloon is
        // removed.
        touchPixel(350, 50);
        assertNull(globo());
        // The corner pixel (0, 0) belongs to the first band.
        touchPixel(0, 0);
        assertEquals("Aceites del Pacifico", text(globo(), R.id.textview_name));
        // View y 1, at the plan's top edge, must clear the balloon rather than map to a stand.
        touch(plano().getWidth() / 2f, 1);
        assertNull(globo());
    }

    @Test
    public void withoutItsPlanTheAreaIgnoresTouchesAndStillListsTheCompanies() throws Exception {
        startAsAna();
        // tbl_mapa is read in name order: this plan comes first and the server has no such image
        new ActivityQuery(context()).insertMapa(Mapa.getMapaFromJSON(new JSONObject().put("id", 499)
                .put("nombre_imagen", "aaplano.png").put("url_imagen", server.getBaseUrl() + "img/noexiste.png")));
        // The extra plan 499 sorts first and its image cannot be downloaded, so the area is left
        // with no plan drawable.
        openExpo();
        assertNull(plano().getDrawable());
        touch(plano().getWidth() / 2f, plano().getHeight() / 2f);
        assertNull(globo());
        // The list still has 6 rows: 3 companies plus their 3 letter headers A, B and L.
        assertEquals(6, lista().getAdapter().getCount());
    }

    @Test
    public void theExhibitorListGoesFromAToZWithOneHeaderPerLetterAndASideIndex() throws Exception {
        // the user taps the index: the screen is in touch mode, where a list can show a header row on top
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Touch mode must be set before the activity is started.
        startAsAna();
        // Two extra companies, one at each end of the alphabet, put a second entry under A and add
        // a Z header.
        new ActivityQuery(context()).insertEmpresa(Empresa.getEmpresaFromJSON(new JSONObject().put("id", 391)
                .put("nombre", "Zafiro Seguros").put("giro", "Seguros")));
        new ActivityQuery(context()).insertEmpresa(Empresa.getEmpresaFromJSON(new JSONObject().put("id", 392)
                .put("nombre", "Alfa Motores").put("giro", "Motores")));
        openExpo();

        ListAdapter filas = lista().getAdapter();
        String[] esperadas = {"A", "Aceites del Pacifico", "Alfa Motores", "B", "Baterias Centauro", "L", "Llantas Sierra",
                "Z", "Zafiro Seguros"};
        // 9 rows: 5 companies plus 4 headers.
        assertEquals(esperadas.length, filas.getCount());
        for (int i = 0; i < esperadas.length; i++) {
            Object fila = filas.getItem(i);
            // A one-character expectation marks a header row. Its item is the letter String itself
            // and it is disabled; company rows hold Empresa objects and are enabled.
            boolean encabezado = esperadas[i].length() == 1;
            assertEquals(esperadas[i], encabezado ? fila : ((Empresa) fila).getNombre());
            assertEquals(!encabezado, filas.isEnabled(i));
        }
        assertEquals("A", ((TextView) lista().getChildAt(0)).getText().toString());
        assertEquals("Aceites del Pacifico", text(lista().getChildAt(1), R.id.txt_nombre_empresa));
        assertEquals("Lubricantes", text(lista().getChildAt(1), R.id.txt_giro_empresa));

        ViewGroup indice = (ViewGroup) main.findViewById(R.id.side_index);
        // The index has one entry per letter: 4 here (A, B, L, Z), against 3 with the default
        // data.
        assertEquals(4, indice.getChildCount());
        assertEquals("L", ((TextView) indice.getChildAt(2)).getText().toString());
        // Tapping "L" scrolls the list until position 5, the L header, is first visible; position
        // 6 is then Llantas Sierra.
        indice.getChildAt(2).performClick();
        Settle.until(() -> lista().getFirstVisiblePosition() == 5, 5000);

        shadowOf(lista()).performItemClick(6);
        Settle.until(() -> shown() instanceof PonenteFragment, 5000);
        assertEquals("Llantas Sierra", text(main.getWindow().getDecorView(), R.id.txt_nombre_conferencista_ponente));
    }

    @Test
    public void aCompanyProfileRebuiltFromItsSavedArgumentsKeepsItsLinkedInAndWebsite() throws Exception {
        startAsAna();
        openExpo();
        // Position 1 is Aceites del Pacifico, the first company after header A.
        shadowOf(lista()).performItemClick(1);
        Settle.until(() -> shown() instanceof PonenteFragment, 5000);
        // restoredFromParcel rebuilds the profile fragment from its saved arguments; the LinkedIn
        // button must stay enabled and the web button must open the stored URL.
        restoredFromParcel(main, shown());

        assertEquals("Aceites del Pacifico", text(main.getWindow().getDecorView(), R.id.txt_nombre_conferencista_ponente));
        assertTrue(main.findViewById(R.id.btn_linked_in).isEnabled());
        main.findViewById(R.id.btn_web).performClick();
        assertEquals("https://www.example.com/pacifico", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backFromACompanyProfileShowsTheAreaWithOneListAndOneIndex() throws Exception {
        startAsAna();
        openExpo();
        shadowOf(lista()).performItemClick(1);
        Settle.until(() -> shown() instanceof PonenteFragment, 5000);
        main.onBackPressed();
        // The wait is on the plan drawable, since the area is rebuilt when the profile is left.
        Settle.until(() -> plano() != null && plano().getDrawable() != null, 10000);

        // Exactly one EmpresasListFragment child, one child in container_empresas and a 3-letter
        // index show that going back does not stack a second list.
        int listas = 0;
        for (Fragment hijo : shown().getChildFragmentManager().getFragments()) {
            listas += hijo instanceof EmpresasListFragment ? 1 : 0;
        }
        assertEquals(1, listas);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.container_empresas)).getChildCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.side_index)).getChildCount());
        touchPixel(50, 50);
        assertEquals("Aceites del Pacifico", text(globo(), R.id.textview_name));
        // Back from the profile returns to the area instead of finishing the activity.
        assertFalse(main.isFinishing());
    }
}
