/*
 * Robolectric tests for the GameOver screen and for SoundPlayer's on/off switch. Before each test,
 * every MediaPlayer the app creates reports a 200 ms sound, and its shadow is appended to players.
 * The tests can therefore check which raw sounds were made, in what order, and what state each
 * reaches once the main looper is idled past 200 ms. The first test opens GameOver with the "Name"
 * extra; the second turns the static switch off and back on.
 */
package com.daltevia.abcforkidstracingphonics.gameovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.audio.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    /**
     * Filled by the create listener in creation order, so index 0 is the first player made. JUnit
     * builds a new test instance for each test, so the list starts empty every time.
     */
    List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void sounds() {
        // A duration of 200 ms and no preparation delay, so idling the looper for 200 ms lets each
        // sound run to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void greetsInItsFontOnTheBackgroundWithItsSoundsAndFallingStars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("Name", "Alphabet");
        GameOver gameOver = Robolectric.buildActivity(GameOver.class, intent).setup().get();

        assertEquals(2, players.size());
        assertEquals(R.raw.excellent, players.get(0).getSourceResId());
        assertEquals(R.raw.game_end, players.get(1).getSourceResId());
        // Only the second player must already be playing here; the first is checked only for its
        // source.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Each player is released once its sound has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        // Not the default typeface, so the screen set a font of its own on the greeting.
        assertNotSame(Typeface.DEFAULT, gameOver.greetingText.getTypeface());
        assertNotNull(gameOver.findViewById(R.id.gameover).getBackground());
        assertNotNull(gameOver.dropView);
    }

    @Test
    public void soundPlayerPlaysNothingWhenDisabled() {
        // The switch is static, so it is shared with every later test in the same JVM. The finally
        // block restores it even when the assertion fails.
        SoundPlayer.enabled = false;
        try {
            new SoundPlayer().playRaw("excellent", RuntimeEnvironment.getApplication());
            assertTrue(players.isEmpty());
        } finally {
            SoundPlayer.enabled = true;
        }
    }
}
