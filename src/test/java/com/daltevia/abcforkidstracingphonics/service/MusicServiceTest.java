package com.daltevia.abcforkidstracingphonics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.daltevia.abcforkidstracingphonics.R;
import com.daltevia.abcforkidstracingphonics.alphabet_learn.MainAlphabetsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    MusicService music;

    @Before
    public void startTheService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        music = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void binderPausesResumesAndStopsTheSong() {
        MusicService bound = ((MusicService.ServiceBinder) music.onBind(null)).getService();
        assertEquals(R.raw.screen_song, shadowOf(music.player).getSourceResId());
        assertTrue(music.player.isPlaying());
        // The song loops: past its 60 s it is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
        assertTrue(music.player.isPlaying());

        bound.pause();
        assertFalse(music.player.isPlaying());
        int paused = music.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        bound.resume();
        assertTrue(music.player.isPlaying());
        assertEquals(paused, music.player.getCurrentPosition());

        bound.stop();
        assertNull(music.player);
        // Once stopped, nothing plays until another start command.
        bound.resume();
        assertNull(music.player);
    }

    @Test
    public void menuStartsAndBindsTheServiceAndPausesResumesAndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.onBind(null));
        ActivityController<MainAlphabetsActivity> menu = Robolectric.buildActivity(MainAlphabetsActivity.class).setup();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(music.player.isPlaying());

        menu.pause().stop();
        assertFalse(music.player.isPlaying());
        int paused = music.player.getCurrentPosition();
        menu.restart().start().resume();
        assertTrue(music.player.isPlaying());
        assertEquals(paused, music.player.getCurrentPosition());

        menu.get().onBackPressed();
        assertNull(music.player);
        assertTrue(menu.get().isFinishing());
    }
}
