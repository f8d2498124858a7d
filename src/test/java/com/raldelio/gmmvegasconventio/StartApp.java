/*
 * Starts a ConventionServer and points BasicNetworkCommunication.currentServiceURL at the address
 * its start() returns. It then finds the package's launcher activity through the package manager
 * and builds it with Robolectric's setup(). After idling the main looper for two seconds, print()
 * walks the decor view tree depth-first, so each line's indent shows its nesting.
 */
package com.raldelio.gmmvegasconventio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.raldelio.gmmvegasconventio.controllers.BasicNetworkCommunication;
import com.raldelio.gmmvegasconventio.stubs.ConventionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start of the app in its host (not a test; run with `mvn -q test -Dtest=StartApp`): starts the backend stand-in,
 * points the app at it, starts the launcher activity under Robolectric, lets it settle and prints the visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConventionServer server = new ConventionServer();
        // The field is static and is set before the activity is built, so the launch's first
        // requests already go to this server; nothing resets it afterwards.
        BasicNetworkCommunication.currentServiceURL = server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
            // Takes the first match only; with no launcher activity declared, get(0) throws, and a
            // class that is not an Activity fails in asSubclass.
            Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
            // Gives work posted back to the main looper time to run, so the printed screen shows
            // its loaded state.
            Settle.idle(2000);
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
        } finally {
            // Runs even when the launch throws, so the server never outlives the run.
            server.stop();
        }
    }

    /**
     * A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with all its children;
     * each level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so a view without an id prints "id=-" and never reaches the resource
        // lookup.
        String id = view.getId() > 0 ? resourceName(view) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " id=" + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String resourceName(View view) {
        try {
            // An id that is not a resource entry makes the lookup throw, and the raw number is
            // printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
