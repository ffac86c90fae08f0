package com.daltevia.abcforkidstracingphonics.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * enabled turns every sound off at once; each call builds a new MediaPlayer, released when its
 * sound has played.
 */
public class SoundPlayer {
    public static boolean enabled = true;

    public void playRaw(String fileName, Context context) {
        if (enabled && context != null) {
            // Looked up by name, so fileName is the raw resource name with no extension.
            int resID = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());

            MediaPlayer sound = MediaPlayer.create(context, resID);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        } else {
            Log.d("TT", "CONTEXT ERROR");
        }
    }
}
