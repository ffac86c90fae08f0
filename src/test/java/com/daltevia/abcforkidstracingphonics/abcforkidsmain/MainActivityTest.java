/*
 * Checks the splash screen, MainActivity. On setup its player holds R.raw.screen_song and plays,
 * back is ignored, and after its wait it stops the song, starts MainAlphabetsActivity and
 * finishes. The second test taps the alphabets button and checks that the later wait starts
 * nothing more, so the menu opens only once.
 */
package com.daltevia.abcforkidstracingphonics.abcforkidsmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.alphabet_learn.MainAlphabetsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void sounds() {
        // Every sound reports a 200 ms length with no prepare delay, so the players can reach the
        // playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void splashPlaysItsSongThenItsWaitOpensTheMenu() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity splash = controller.get();
        assertEquals(R.raw.screen_song, shadowOf(splash.player).getSourceResId());
        assertTrue(splash.player.isPlaying());

        // Back is pressed during the wait, and the splash must not finish because of it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // Sleeps 2.5 s of wall time so that the splash's wait runs out before the started intent
        // is read.
        Thread.sleep(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAlphabetsActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.player.isPlaying());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void itsButtonOpensTheMenuOnceAndClosesTheSplash() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.findViewById(R.id.alphabets).performClick();
        assertFalse(splash.player.isPlaying());
        assertEquals(MainAlphabetsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The wait then opens no second menu.
        Thread.sleep(2000);
        // getNextStartedActivity removes each intent it returns, so null here means no second
        // start followed the one read above.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
