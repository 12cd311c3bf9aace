package app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays MediaPlayer sounds. At most one player is tracked, and a new tracked sound pauses the one
 * before it. pause() and stop() act only on that tracked player; playOnce sounds are never
 * tracked.
 */
public class MediaPlayerHelper {
    private static MediaPlayer currentPlayer;
    private static final String TAG = "k";

    public static void pause() {
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /**
     * Only when shouldPause is true does mp replace and pause the tracked player. Otherwise mp
     * plays alongside and is not tracked. Either way it restarts from the beginning.
     */
    public static void play(MediaPlayer mp, boolean shouldPause) {
        Log.d(TAG, "previousPause = " + shouldPause);

        if (shouldPause) {
            if (currentPlayer != null) {
                currentPlayer.pause();
            }

            currentPlayer = mp;
        }

        mp.seekTo(0);
        mp.start();
    }

    /**
     * Plays the sound once, untracked, and releases its player when it completes.
     */
    public static void playOnce(Context context, int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    public static void stop() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            // Dropping the reference after stop() keeps a later pause() or stop() from touching
            // this player again.
            currentPlayer = null;
        }
    }

}
