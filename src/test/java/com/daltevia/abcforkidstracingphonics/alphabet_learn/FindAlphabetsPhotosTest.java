/*
 * Plays all 26 rounds of FindAlphabetsPhotos. In each round the asked name is held in textName's
 * tag; its text and its sound must match that name, and no name may come up twice. The five photos
 * must show five different tags, one of them equal to the name. The first round also taps a wrong
 * photo and checks for the wrong sound with no score. After each right tap the tag is cleared, so
 * a second tap scores nothing. After the last round the end screen opens only after one more
 * second of idling.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.gameovers.GameOver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FindAlphabetsPhotosTest {
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Advances the paused main looper by the given time, running whatever was posted within it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void everyNameIsAskedOnceAmongFivePhotosThenTheGameEnds() {
        FindAlphabetsPhotos find = Robolectric.buildActivity(FindAlphabetsPhotos.class).setup().get();
        ImageView[] options = {find.optionImage1, find.optionImage2, find.optionImage3,
                find.optionImage4, find.optionImage5};
        Set<Object> asked = new HashSet<Object>();
        for (int round = 0; round < 26; round++) {
            // 1.5 s of looper time lets the next question appear before it is read.
            idle(1500);
            String name = (String) find.textName.getTag();
            // Drops a four-character extension such as .png from the tag, giving the key used for
            // alphaNames and for the raw sound.
            String key = name.substring(0, name.length() - 4);
            assertEquals(find.alphaNames.get(key), find.textName.getText().toString());
            assertEquals(getIdentifier(find, key), shadowOf(find.mp).getSourceResId());
            assertTrue("asked twice: " + name, asked.add(name));

            Set<Object> shown = new HashSet<Object>();
            ImageView right = null, wrong = null;
            for (ImageView option : options) {
                shown.add(option.getTag());
                if (option.getTag().equals(name))
                    right = option;
                else
                    wrong = option;
            }
            // Five distinct tags means no photo appears twice among the options.
            assertEquals(5, shown.size());

            // A wrong tap is tried only in the first round; it must leave both the score and the
            // asked name unchanged.
            if (round == 0) {
                wrong.performClick();
                assertTrue(shadowOf(find.soundPool).wasResourcePlayed(R.raw.wrong));
                assertEquals(0, find.rightCount);
                assertEquals(name, find.textName.getTag());
            }
            right.performClick();
            assertEquals(round + 1, find.rightCount);
            // Until the next name shows, no photo counts, not even the one just found.
            assertNull(find.textName.getTag());
            right.performClick();
            assertEquals(round + 1, find.rightCount);
        }
        assertTrue(shadowOf(find.soundPool).wasResourcePlayed(R.raw.right));
        assertTrue(shadowOf(find.soundPool).wasResourcePlayed(R.raw.yay_snd));

        // Right after the last answer nothing has started yet; one further second of idling opens
        // GameOver.
        assertNull(shadowOf(find).getNextStartedActivity());
        idle(1000);
        Intent gameOver = shadowOf(find).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), gameOver.getComponent().getClassName());
        assertEquals("Alphabet", gameOver.getStringExtra("Name"));
        assertTrue(find.isFinishing());
    }

    /**
     * Looks up a raw resource id by name and returns 0 when none exists, so a missing sound fails
     * the equality check above.
     */
    static int getIdentifier(FindAlphabetsPhotos find, String name) {
        return find.getResources().getIdentifier(name, "raw", find.getPackageName());
    }
}
