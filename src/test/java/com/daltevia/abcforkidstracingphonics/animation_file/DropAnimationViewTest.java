/*
 * Checks the falling drops on the GameOver screen. There are ten drawables, and each moves down
 * within 300 ms. The first one comes back to exactly one drawable height above the top after
 * leaving the bottom. Once stopAnimation is called, nothing moves any more.
 */
package com.daltevia.abcforkidstracingphonics.animation_file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.gameovers.GameOver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DropAnimationViewTest {
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void starsFallAndComeRoundUntilStopped() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("Name", "Alphabet");
        GameOver gameOver = Robolectric.buildActivity(GameOver.class, intent).setup().get();
        DropAnimationView drops = (DropAnimationView) gameOver.findViewById(R.id.drop_animation_view_apl);
        assertEquals(10, drops.drawables.length);

        float[] before = drops.dropY.clone();
        // Any frame run in these 300 ms moves each drop down by at least 4 px, so every dropY
        // grows.
        idle(300);
        for (int i = 0; i < before.length; i++)
            assertTrue(drops.dropY[i] > before[i]);

        boolean cameRound = false;
        // Steps one frame at a time; drop 0 falls the slowest, 4 px a frame, so the loop is capped
        // at 1000 frames.
        for (int frame = 0; frame < 1000 && !cameRound; frame++) {
            float last = drops.dropY[0];
            idle(DropAnimationView.FRAME_DELAY);
            // A smaller y than in the frame before can only come from the reset to the top.
            cameRound = drops.dropY[0] < last;
        }
        assertTrue(cameRound);
        // The reset sets y to minus the drawable's height exactly, with no leftover overshoot.
        assertEquals(-drops.drawables[0].getIntrinsicHeight(), drops.dropY[0], 0);

        drops.stopAnimation();
        float[] stopped = drops.dropY.clone();
        idle(300);
        // Once stopAnimation has removed the pending frame, 300 ms of idling changes no position.
        assertArrayEquals(stopped, drops.dropY, 0);
    }
}
