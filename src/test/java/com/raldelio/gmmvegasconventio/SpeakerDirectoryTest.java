package com.raldelio.gmmvegasconventio;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raldelio.gmmvegasconventio.fragments.NetworkingPonentesFragment;
import com.raldelio.gmmvegasconventio.fragments.PonenteFragment;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 of "Support chat and networking": the speaker directory. Nothing in the app starts NetworkingPonentesFragment,
 * so the test hosts it in MainActivity's container, where every section lives.
 */
public class SpeakerDirectoryTest extends NetworkingScreens {

    private MainActivity main;

    /** Ana's MainActivity with the directory in its container; returns the directory's list. */
    private ListView openDirectory() throws Exception {
        loggedInAs(ANA);
        main = startMain();
        final Fragment directory = NetworkingPonentesFragment.newInstance();
        // The directory goes into the container where every section lives, as the app would host
        // it.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_fragments, directory).commit();
        // getView() below is only reliable once the fragment is resumed.
        Settle.until(directory::isResumed, 5000);
        return (ListView) directory.getView().findViewById(R.id.list_section_items);
    }

    @Test
    public void theDirectoryListsTheStoredSpeakersAndOpensOne() throws Exception {
        ListView list = openDirectory();
        assertEquals(Arrays.asList("Roberto Garza Villarreal / GMM", "Mariana Lopez Ortega / Consultores Delta",
                "Jorge Mendez Salas / Ventas Pro"), rows(list));

        // Position 1 is the second row, Mariana's.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Settle.until(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_PONENTE") != null, 5000);
        Fragment ponente = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_PONENTE");
        assertTrue(ponente instanceof PonenteFragment);
        assertEquals("Mariana Lopez Ortega", text(ponente.getView(), R.id.txt_nombre_conferencista_ponente));
        assertEquals("Consultores Delta", text(ponente.getView(), R.id.txt_nombre_empresa_ponente));
        assertEquals("Analista de consumo y autora de estudios de mercado.", text(ponente.getView(), R.id.txt_bio_ponente));

        // Rebuilt after the app was stopped in the background, the profile still links to her LinkedIn.
        restoredFromParcel(main, ponente);
        // The LinkedIn button must still be enabled after the profile is rebuilt from its parcel.
        assertTrue(main.findViewById(R.id.btn_linked_in).isEnabled());
        main.findViewById(R.id.btn_linked_in).performClick();
        assertEquals("https://www.linkedin.com/in/marianalopez", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowReusedForAnotherSpeakerKeepsThatSpeakersPhoto() throws Exception {
        ListView list = openDirectory();
        ListAdapter adapter = list.getAdapter();
        final File fotos = new File(Environment.getExternalStorageDirectory(), "ConventionData");
        // Building every row starts each speaker's photo download.
        for (int i = 0; i < adapter.getCount(); i++)
            adapter.getView(i, null, list);
        // Waits for Jorge's photo, ponente203.png, to be on disk.
        Settle.until(() -> new File(fotos, "ponente203.png").exists(), 10000);

        // Roberto's photo is downloaded again while his row is reused for Jorge, whose photo is stored
        new File(fotos, "ponente201.png").delete();
        // The row is built for Roberto and reused for Jorge at once, while Roberto's download is
        // still running.
        View fila = adapter.getView(0, null, list);
        adapter.getView(2, fila, list);
        waitForNetwork();

        // Roberto's photo is downloaded again, so that late load really happened.
        assertTrue(new File(fotos, "ponente201.png").exists());
        BitmapDrawable foto = (BitmapDrawable) ((ImageView) fila.findViewById(R.id.profile_img_interesado)).getDrawable();
        // The low 24 bits are compared, leaving out alpha. The pixel carries the hash of the
        // photo's file name, so it tells Jorge's photo from Roberto's late one.
        assertEquals("ponente203.png".hashCode() & 0xFFFFFF, foto.getBitmap().getPixel(1, 1) & 0xFFFFFF);
    }
}
