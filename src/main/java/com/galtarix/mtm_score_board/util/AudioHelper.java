/*
 * Plays buzzer sounds on the device while sending matching buzzer commands to the scoreboard. Four
 * MediaPlayer instances are built once, when the class loads, and a list index (0 to 3) picks one.
 * buzzNormal and buzzSub send the command first, then play the sound picked by the shared
 * s_BuzzerIndex on a new thread for a timed pattern.
 */
package com.galtarix.mtm_score_board.util;

import android.media.MediaPlayer;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.scoreboard.ScoreBoardCommunicationHelper;
import com.galtarix.mtm_score_board.R;

import java.util.Arrays;
import java.util.List;

public class AudioHelper {

    private static final String TAG = AudioHelper.class.getSimpleName();

    public static int s_BuzzerIndex = 0;

    /**
     * Fixed-size list built at class load, so the global application context must be available
     * before AudioHelper is first used; get with an index outside 0 to 3 throws
     * IndexOutOfBoundsException.
     */
    private static List<MediaPlayer> m_BuzzerSoundList = Arrays.asList(
            MediaPlayer.create(GlobalContextHolder.getApplicationContext(), R.raw.buzzer_ing),
            MediaPlayer.create(GlobalContextHolder.getApplicationContext(), R.raw.buzzer_end),
            MediaPlayer.create(GlobalContextHolder.getApplicationContext(), R.raw.bell_ring),
            MediaPlayer.create(GlobalContextHolder.getApplicationContext(), R.raw.beep_noisy)
    );

    // Play buzzer
    public static void buzzStart(int index, boolean loop, int startMsec) {
        MediaPlayer mp = m_BuzzerSoundList.get(index);
        mp.setLooping(loop);
        mp.seekTo(startMsec);
        mp.start();
    }

    /**
     * Without a seek, playback continues from the current position, which after buzzStop is where
     * the pause left it.
     */
    public static void buzzStart(int index, boolean loop) {
        MediaPlayer mp = m_BuzzerSoundList.get(index);
        mp.setLooping(loop);
        mp.start();
    }

    public static void buzzStop(int index) {
        MediaPlayer mp = m_BuzzerSoundList.get(index);
        // Pause rather than stop keeps the player reusable without prepare.
        mp.pause();
    }

    public static void buzzNormal() {
        Log.d(TAG, "buzzer normal");

        ScoreBoardCommunicationHelper.getInstance().buzzer(
                (byte) 10,
                (byte) 1,
                (byte) 1);

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Copying the index makes start and stop hit the same player even if
                    // s_BuzzerIndex changes during the sleep.
                    int index = s_BuzzerIndex;
                    // Looping keeps a short clip sounding for the full 1000 ms until paused.
                    buzzStart(index, true, 0);
                    Thread.sleep(1000);
                    buzzStop(index);
                } catch (InterruptedException ex) {
                    Log.w(TAG, "", ex);
                }
            }
        };
        thread.start();
    }

    public static void buzzSub() {
        Log.d(TAG, "buzzer sub");

        ScoreBoardCommunicationHelper.getInstance().buzzer(
                (byte) 2,
                (byte) 2,
                (byte) 1);

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    int index = s_BuzzerIndex;
                    buzzStart(index, true, 0);
                    // Pattern is 200 ms on, 100 ms off, 200 ms on, about 500 ms in total.
                    Thread.sleep(200);
                    buzzStop(index);
                    Thread.sleep(100);
                    buzzStart(index, true, 0);
                    Thread.sleep(200);
                    buzzStop(index);
                } catch (InterruptedException ex) {
                    Log.w(TAG, "", ex);
                }
            }
        };
        thread.start();
    }
}
