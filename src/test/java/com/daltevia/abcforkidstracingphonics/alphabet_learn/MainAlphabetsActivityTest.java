/*
 * Checks the menu screen. It starts the train sound at once and ignores button taps while it is
 * only resumed. Once made visible, it opens each of its five games from the matching button. After
 * one more second of looper time the train player is released. sounds() stubs the MusicService
 * binding with a real service's binder.
 */
package com.daltevia.abcforkidstracingphonics.alphabet_learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.match_alphabets.Match_AlphabetActivity;
import com.daltevia.abcforkidstracingphonics.service.MusicService;
import com.daltevia.abcforkidstracingphonics.tracealphabets.Tracegame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainAlphabetsActivityTest {
    @Before
    public void sounds() {
        // A 10 s sound length is longer than the 4 s cut, so it is the cut, not the end of the
        // sound, that stops the train player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
    }

    @Test
    public void buttonsOpenTheirScreensOnlyOnceTheTrainHasArrived() {
        ActivityController<MainAlphabetsActivity> controller =
                Robolectric.buildActivity(MainAlphabetsActivity.class).create().start().resume();
        MainAlphabetsActivity menu = controller.get();
        ShadowActivity shadow = shadowOf(menu);
        assertEquals(R.raw.trains002, shadowOf(menu.trainSoundPlayer).getSourceResId());
        assertTrue(menu.trainSoundPlayer.isPlaying());
        menu.learnButton.performClick();
        // No started intent means the tap was ignored.
        assertNull(shadow.getNextStartedActivity());

        // Shown, the train runs its slide-in to the end.
        controller.visible();
        int[] buttons = {R.id.learnalphabets, R.id.tracealphabets, R.id.nametoalphabets,
                R.id.matchobject, R.id.missingalphabets};
        Class<?>[] screens = {LearnAlphabets.class, Tracegame.class, FindAlphabetsPhotos.class,
                Match_AlphabetActivity.class, SequenceAlphabet.class};
        // Buttons and screens pair by index; each intent is removed once read, so every check sees
        // only its own tap's start.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // The train sound is cut at 4 s.
        MediaPlayer train = menu.trainSoundPlayer;
        assertTrue(train.isPlaying());
        // One more second of looper time takes the player to its release, leaving its shadow in
        // END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(train).getState());
    }
}
