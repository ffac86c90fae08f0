/*
 * Plays ten rounds of SequenceAlphabet by tapping grid positions through performItemClick. Each
 * round it finds the right choice and one wrong choice by comparing tags in images with
 * missingName. It checks that the six-place row, with the gap read as the missing name, is a run
 * of six neighbouring entries of names. It then taps wrong and right, and idles 1.5 s for the next
 * round. After the tenth round the GameOver intent with Name "Alphabet" must have started.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltevia.abcforkidstracingphonics.gameovers.GameOver;
import com.daltevia.abcforkidstracingphonics.particles.ParticleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SequenceAlphabetTest {
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Passes the position as both position and id, with the grid's child at that position as the
     * view; onItemClick reads the view's tag, so that child has to be the very view stored in
     * images.
     */
    void tap(SequenceAlphabet sequence, int position) {
        View item = sequence.gridView.getChildAt(position);
        sequence.gridView.performItemClick(item, position, position);
    }

    @Test
    public void theMissingLetterFillsTheGapAndTenEndTheGame() {
        SequenceAlphabet sequence = Robolectric.buildActivity(SequenceAlphabet.class).setup().get();
        ViewGroup content = (ViewGroup) sequence.findViewById(android.R.id.content);
        // A view recycled from another cell is not shown in place of this cell's letter.
        assertSame(sequence.images.get(1),
                sequence.gridView.getAdapter().getView(1, sequence.images.get(0), sequence.gridView));
        for (int round = 0; round < 10; round++) {
            // Ten children: six row cells, the blank cell and three choices.
            assertEquals(10, sequence.gridView.getChildCount());
            int right = -1, wrong = -1;
            // Positions 7 to 9 are the choices; exactly one matches, and wrong keeps the last one
            // that does not.
            for (int position = SequenceAlphabet.FIRST_CHOICE; position < 10; position++) {
                if (sequence.images.get(position).getTag().equals(sequence.missingName))
                    right = position;
                else
                    wrong = position;
            }
            // The right choice is the letter taken out of a run of six, whose place the question holds.
            assertEquals("questionsmall.png", sequence.gap.getTag());
            List<Object> row = new ArrayList<Object>();
            for (int i = 0; i < 6; i++) {
                ImageView letter = sequence.images.get(i);
                row.add(letter == sequence.gap ? sequence.missingName : letter.getTag());
            }
            List<String> names = Arrays.asList(sequence.names);
            // When the gap is the first place, row's first entry is missingName itself, so indexOf
            // still finds the start of the run.
            int first = names.indexOf(row.get(0));
            assertEquals(names.subList(first, first + 6), row);

            tap(sequence, wrong);
            // The wrong view now carries the bump animation, while the count and the gap are
            // unchanged.
            assertNotNull(sequence.gridView.getChildAt(wrong).getAnimation());
            assertEquals(round, sequence.rightCount);
            assertEquals("questionsmall.png", sequence.gap.getTag());

            tap(sequence, right);
            assertEquals(round + 1, sequence.rightCount);
            assertEquals(sequence.missingName, sequence.gap.getTag());
            // The right tap adds a ParticleView as the last child of the content view.
            assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ParticleView);
            // 1.5 s matches the delay in onItemClick, so the next round, or GameOver after the
            // tenth, runs during this idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        Intent gameOver = shadowOf(sequence).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
        assertEquals("Alphabet", gameOver.getStringExtra("Name"));
        assertTrue(sequence.isFinishing());
    }
}
