package com.raldelio.gmmvegasconventio;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.fragments.ProgramaFragment;

import org.robolectric.shadows.ShadowAlertDialog;

/** The agenda as a user walks it: MainActivity after the sync, a day page, a talk, its speaker, a question on a profile. */
public abstract class AgendaScreens extends AppTest {

    protected MainActivity main;

    /** Logs the user in, starts MainActivity and waits until the agenda is on screen. */
    protected void startAgendaAs(String email) throws Exception {
        loggedInAs(email);
        main = startMain();
        // Waits for the fragment's view, then for the network, so the sync's load of the program
        // has answered.
        Settle.until(() -> shown() != null && shown().getView() != null, 10000);
        waitForNetwork();
    }

    /** The fragment that container_fragments shows. */
    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_fragments);
    }

    protected ViewPager pager() {
        return (ViewPager) shown().getView().findViewById(R.id.pager_programa);
    }

    /** Swipes to the day page at that position and returns the list of talks that page shows. */
    protected ListView showDay(int position) {
        pager().setCurrentItem(position, false);
        // Gives the pager time to attach and show the page.
        Settle.idle(100);
        for (Fragment page : shown().getChildFragmentManager().getFragments()) {
            // FragmentStatePagerAdapter also keeps the neighbouring pages alive. Only the current
            // page has a user-visible hint of true.
            if (page instanceof ProgramaFragment && page.getUserVisibleHint())
                return (ListView) page.getView().findViewById(R.id.list_events);
        }
        throw new AssertionError("no page shown at " + position);
    }

    /** Taps the talk with that name on the day page at that position. */
    protected void tapTalk(int position, String nombre) {
        ListView talks = showDay(position);
        // Only rows laid out as child views are searched, so a talk scrolled out of view is not
        // found.
        for (int i = 0; i < talks.getChildCount(); i++) {
            if (text(talks.getChildAt(i), R.id.txt_nombre_evento).equals(nombre)) {
                // The position doubles as the item id.
                talks.performItemClick(talks.getChildAt(i), i, i);
                Settle.idle(100);
                waitForNetwork();
                return;
            }
        }
        throw new AssertionError("no talk " + nombre);
    }

    /** Opens a talk and, from it, its speaker's profile. */
    protected void openSpeakerOf(int position, String nombre) {
        tapTalk(position, nombre);
        view(R.id.container_nombre_conferencista).performClick();
        Settle.idle(100);
        waitForNetwork();
    }

    /** Opens the question dialog with btn_qa of the profile on screen, types the question and taps "enviar"; returns the dialog. */
    protected AlertDialog ask(String pregunta) {
        view(R.id.btn_qa).performClick();
        Settle.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_ponente_qa)).setText(pregunta);
        dialog.findViewById(R.id.btn_ponente_qa_enviar).performClick();
        waitForNetwork();
        return dialog;
    }

    /** The session ends on the server: the app still holds a token the server no longer knows. */
    protected void sessionExpires() {
        // Overwrites the token with one the server never issued, so the next authenticated call is
        // rejected.
        context().getSharedPreferences("AmhCon", Context.MODE_PRIVATE).edit().putString("token", "caducado").commit();
    }

    protected View view(int id) {
        return main.findViewById(id);
    }

    protected static String text(View root, int id) {
        // Trims, unlike AppTest.text, which this static method hides for these subclasses.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }
}
