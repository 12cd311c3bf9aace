package com.galtarix.library.util;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Helper class for media player
 */
public class MediaPlayerSimpleHelper {

    private static final String TAG = MediaPlayerSimpleHelper.class.getSimpleName();

    private static MediaPlayer previousSource = null;

    /**
     * Starts playback on the media source
     * @param mediaPlayer   source to play back
     * @param previousPause starting a new source while pausing on a previous one
     */
    public static void start(MediaPlayer mediaPlayer, boolean previousPause){
        Log.d(TAG, "previousPause = " + previousPause);

        // With previousPause false, the remembered player is left as it is, and pause and stop
        // still act on it.
        if (previousPause) {
            if (previousSource != null) {
                previousSource.pause();
            }
            previousSource = mediaPlayer;
        }

        // Playback always restarts from the beginning.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /***
     * Pauses the last known playing source
     */
    public static void pause(){
        if (previousSource != null){
            previousSource.pause();
        }
    }

    /**
     * Stops the last know source playing
     */
    public static void stop(){
        if (previousSource != null){
            previousSource.stop();
        }
    }

}
