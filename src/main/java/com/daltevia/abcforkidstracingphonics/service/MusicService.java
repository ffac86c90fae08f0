/*
 * Plays one song from a raw resource on a loop as an Android service that can be both started and
 * bound. onCreate builds the player and onStartCommand starts it, rebuilding it first if stop or
 * an error has released it. Bound clients get the instance through ServiceBinder and call pause,
 * resume and stop. All of these share the one player field, where null means released, and the
 * public controls check for null so they do nothing while no player exists.
 */
package com.daltevia.abcforkidstracingphonics.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.daltevia.abcforkidstracingphonics.R;

public class MusicService extends Service implements
        MediaPlayer.OnErrorListener {
    private final IBinder binder = new ServiceBinder();
    MediaPlayer player;
    /**
     * Playback position in milliseconds, saved by pause and restored by resume. It starts at 0, so
     * a resume before any pause plays from the beginning.
     */
    private int pausedPosition = 0;

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedPosition = player.getCurrentPosition();
        }
    }

    public void resume() {
        // This also starts a player that was never paused, seeking to the last saved position.
        if (player != null && !player.isPlaying()) {
            player.seekTo(pausedPosition);
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            // Releasing and clearing the field means pause and resume do nothing afterwards, and
            // the next onStartCommand has to create a fresh player.
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Creating the media player
        player = MediaPlayer.create(this, R.raw.screen_song);
        // Setting the error listener
        player.setOnErrorListener(this);

        if (player != null) {
            // Enabling looping
            player.setLooping(true);    // 设置循环播放
        }

        // MediaPlayer keeps a single error listener, so this replaces the one set above. Returning
        // true tells the player the error was handled, so its completion listener is not called
        // afterwards.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // This passes the field rather than mp, and MusicService.onError only acts on the
                // field anyway.
                MusicService.this.onError(player, what, extra);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            try {
                player.stop();
                player.release();
            } finally {
                // The finally block clears the field even if stop or release throws, so no later
                // call touches a dead player.
                player = null;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "Music player failed", Toast.LENGTH_SHORT)
                .show();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // The player never sees this false, because the anonymous listener in onCreate reports
        // true instead.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 此服务一旦被Kill掉,不重建
        // A repeated start plays on with the player there is; a new one is made only after stop().
        if (player == null)
            player = MediaPlayer.create(this, R.raw.screen_song);

        if (player != null) {
            // Starting playback
            player.setLooping(true);
            player.start();
        }

        return START_NOT_STICKY;
    }

    /**
     * Gives a client in the same process a direct reference to this service instance.
     */
    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
