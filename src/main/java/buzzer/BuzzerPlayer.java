/*
 * Plays short buzzer sounds through a fixed list of four MediaPlayer objects built from raw
 * resources when the class is first loaded. playNormal and playSub first send a buzzer message
 * through ScoreBoardBroadcaster, then start a background thread that plays the chosen player from
 * position zero and pauses it after a set time. playNormal sounds once for one second, while
 * playSub sounds twice for 200 ms with a 100 ms gap. playDefault and playSubDefault use the shared
 * soundIndex. Valid indexes are the list positions 0 to 3.
 */
package buzzer;

import android.media.MediaPlayer;
import android.util.Log;

import app.resources.ContextHolder;
import com.galtarix.library.scoreboard.ScoreBoardBroadcaster;
import com.galtarix.mtm_score_board.R;

import java.util.Arrays;
import java.util.List;

public class BuzzerPlayer {


    /**
     * Each code equals a list position in players; there is no constant for position 3.
     */
    public enum SoundType {
        BUZZER_ING(0),
        BUZZER_END(1),
        RING(2),
        ;
        ;
        public int code;
        SoundType(int result) {
            this.code = result;
        }
    }
	private static final String TAG = "a";
     /**
      * Built during class initialization, so ContextHolder must already hold a context when
      * BuzzerPlayer is first used.
      */
     private static List<MediaPlayer> players = Arrays.asList(
             MediaPlayer.create(ContextHolder.getContext(), R.raw.buzzer_ing) ,
             MediaPlayer.create(ContextHolder.getContext(), R.raw.buzzer_end),
             MediaPlayer.create(ContextHolder.getContext(), R.raw.bell_ring),
             MediaPlayer.create(ContextHolder.getContext(), R.raw.beep_noisy)
    );

    /**
     * List position used by playDefault and playSubDefault.
     */
    public static int soundIndex = 0;
    /**
     * The lock covers only the broadcast and the thread start; playback runs later on the new
     * thread, outside the lock.
     */
    public static synchronized void playNormal(int index) {
        Log.d(TAG, "buzzer normal");
        ScoreBoardBroadcaster.getInstance().sendBuzzer( (byte)10, (byte)1, (byte)1);
        new Thread(){
            public void run() {
                try {
                    // Looping keeps the sound going for the whole second even if the clip is
                    // shorter.
                    playFrom(index, true, 0);
                    Thread.sleep(1000);
                    pause(index);
                } catch (InterruptedException e) {
                    // An interrupt here skips pause and leaves the player sounding.
                    Log.w(TAG, "",e);
                }
            }
        }.start();
    }


    /**
     * Resumes from wherever the player last stopped, because no seek is done.
     */
    public static void play(int index, boolean isLoop){
        MediaPlayer p = players.get(index);
        p.setLooping(isLoop);
        p.start();
    }

    /**
     * Offset is in milliseconds; seeking is needed because pause leaves the position in the middle
     * of the clip.
     */
    public static void playFrom(int index, boolean isLoop, int offset){
        MediaPlayer p = players.get(index);
        p.setLooping(isLoop);
        p.seekTo(offset);
        p.start();
    }

    /**
     * Two looped bursts of 200 ms with a 100 ms gap, about 500 ms in total.
     */
    public static synchronized void playSub( final int index) {
        Log.d(TAG, "buzzer sub");
        ScoreBoardBroadcaster.getInstance().sendBuzzer( (byte)2, (byte)2, (byte)1);
        new Thread() {
            public void run() {
                try {
                    playFrom(index, true, 0);
                    Thread.sleep(200);
                    pause(index);
                    Thread.sleep(100);
                    playFrom(index, true, 0);
                    Thread.sleep(200);
                    pause(index);
                } catch (InterruptedException e) {
                    Log.w(TAG, "",e);
                }
            }
        }.start();
    }

    public static void playDefault(){
        playNormal(soundIndex);
    }
    /**
     * Pause keeps the playback position, which is why playNormal and playSub restart through
     * playFrom.
     */
    public static void pause(int index){
        players.get(index).pause();
    }
    public static void playSubDefault(){
        playSub(soundIndex);
    }

}
