/*
 * Robolectric tests for MusicService, whose player runs a 60 s song. Setup creates the service and
 * sends it one start command. The first test drives pause, resume and stop through the service's
 * binder and checks that a second start keeps the same player. The second test has the alphabet
 * menu start and bind the service. Following the menu's lifecycle, it checks that the song pauses
 * and resumes at the same position and is released on back press.
 */
package com.daltevia.abcforkidstracingphonics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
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
        // Flags 0 and start id 1; the binder test later sends start id 2.
        music = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void binderPausesResumesAndStopsTheSong() {
        // The binder returned by onBind is cast to ServiceBinder to reach the service it serves.
        MusicService bound = ((MusicService.ServiceBinder) music.onBind(null)).getService();
        MediaPlayer song = music.player;
        assertEquals(R.raw.screen_song, shadowOf(song).getSourceResId());
        assertTrue(song.isPlaying());
        // A second start, as each new menu gives, plays on with the same player.
        music.onStartCommand(null, 0, 2);
        assertSame(song, music.player);
        // The song loops: past its 60 s it is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
        assertTrue(music.player.isPlaying());

        bound.pause();
        assertFalse(music.player.isPlaying());
        // The position saved at the pause must still hold after 1 s of idling, so a paused song
        // does not move on and resume continues from where it stopped.
        int paused = music.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        bound.resume();
        assertTrue(music.player.isPlaying());
        assertEquals(paused, music.player.getCurrentPosition());

        // Stopped after a pause, the song is released; nothing plays until another start command.
        bound.pause();
        bound.stop();
        assertNull(music.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        // Resuming after stop makes no new player; only a start command brings the music back.
        bound.resume();
        assertNull(music.player);
    }

    @Test
    public void menuStartsAndBindsTheServiceAndPausesResumesAndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric answer the menu's bindService for MusicService with this service's
        // binder, so the menu controls the same service that setup started.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.onBind(null));
        ActivityController<MainAlphabetsActivity> menu = Robolectric.buildActivity(MainAlphabetsActivity.class).setup();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(music.player.isPlaying());

        // Stopping the menu pauses the song; restarting it resumes from the saved position.
        menu.pause().stop();
        assertFalse(music.player.isPlaying());
        int paused = music.player.getCurrentPosition();
        menu.restart().start().resume();
        assertTrue(music.player.isPlaying());
        assertEquals(paused, music.player.getCurrentPosition());

        // Back press releases the player and finishes the menu.
        menu.get().onBackPressed();
        assertNull(music.player);
        assertTrue(menu.get().isFinishing());
    }
}
