/*
 * Drives a whole launch in one test. It resolves the launcher intent from the package, builds and
 * sets up that activity, then polls for the activity the splash starts. It builds that second
 * activity too and prints its view tree. Both host stubs, the media lengths and the service
 * binder, are set before any activity is created.
 */
package com.daltevia.abcforkidstracingphonics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.daltevia.abcforkidstracingphonics.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under its host, Robolectric: resolves the launcher activity from the manifest,
 * starts it, lets the splash run its wait, then shows and prints the screen it opens. The host's
 * part is to give the media player its sounds and to bind MusicService. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source reports a 1000 ms length with no prepare delay, so players can prepare
        // and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A bind to MusicService returns the binder of a service instance created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());

        Intent next = null;
        // Polls every 100 ms of wall time for up to 50 tries; if nothing has started by then, next
        // stays null and activityClass throws on it.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // isFinishing tells whether the splash closed itself on opening the next screen.
        System.out.println((splash.isFinishing() ? "The splash closed; now showing " : "Now showing ")
                + screen.getClass().getSimpleName() + ":");
        print(screen.findViewById(android.R.id.content), "  ");
    }

    /**
     * Loads the class named by the intent's component; asSubclass throws ClassCastException if
     * that class is not an Activity.
     */
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * Prints one line per view, depth first, indenting two more spaces per level; views with no id
     * print only their class, and clickable ones get a note.
     */
    static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.isClickable() ? " (taps open its screen)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
