/*
 * Pages through LearnAlphabets from A to Z using its buttons. Each page change must load the new
 * letter's sound on a fresh page player and release the old one. Prev must be hidden on the first
 * page and next gone on the last. The sound button must replay the current letter on a new player
 * at each tap, and the home button must finish the activity.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.daltevia.abcforkidstracingphonics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LearnAlphabetsTest {
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void pagesPlayTheirLettersAndTheButtonsHideAtTheEnds() {
        LearnAlphabets learn = Robolectric.buildActivity(LearnAlphabets.class).setup().get();
        // 26 pages, one per letter; the loop below takes 24 more taps to get from page 1 to page
        // 25, the last.
        assertEquals(26, learn.viewPager.getAdapter().getCount());
        assertEquals(R.raw.alphabet_a, shadowOf(learn.pagePlayer).getSourceResId());
        // Checked as not visible rather than as GONE, so either INVISIBLE or GONE passes on the
        // first page.
        assertTrue(learn.prevButton.getVisibility() != View.VISIBLE);

        MediaPlayer first = learn.pagePlayer;
        learn.nextButton.performClick();
        assertEquals(1, learn.viewPager.getCurrentItem());
        assertEquals(R.raw.alphabet_b, shadowOf(learn.pagePlayer).getSourceResId());
        // END is the shadow's state after release, so the first page player has been let go.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(View.VISIBLE, learn.prevButton.getVisibility());

        for (int page = 2; page <= 25; page++)
            learn.nextButton.performClick();
        assertEquals(R.raw.alphabet_z, shadowOf(learn.pagePlayer).getSourceResId());
        assertEquals(View.GONE, learn.nextButton.getVisibility());

        learn.prevButton.performClick();
        assertEquals(R.raw.alphabet_y, shadowOf(learn.pagePlayer).getSourceResId());
        assertEquals(View.VISIBLE, learn.nextButton.getVisibility());

        learn.soundButton.performClick();
        // The player is kept here so its release can be checked after the next tap.
        MediaPlayer sound = learn.tapPlayer;
        assertEquals(R.raw.alphabet_y, shadowOf(sound).getSourceResId());
        assertTrue(sound.isPlaying());
        // Tapped again, it plays on a new player and releases the last.
        learn.soundButton.performClick();
        assertTrue(learn.tapPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

        learn.homeButton.performClick();
        assertTrue(learn.isFinishing());
    }
}
