package app.sound;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;

import app.resources.ContextHolder;

import com.galtarix.mtm_score_board.R;

/**
 * Spoken alerts: time out, substitution, the score after a change and the last seconds of a
 * clock. One TextToSpeech engine is created on first use from ContextHolder's context; the latest
 * text asked for before the engine is ready is spoken once it is.
 */
public class AlertSound {

    private static TextToSpeech tts;
    private static boolean ready = false;
    private static String pending;
    /**
     * Last second spoken by announceTime, so each second is spoken once.
     */
    private static int lastAnnouncedSecond = -1;

    private static synchronized TextToSpeech engine() {
        if (tts == null) {
            tts = new TextToSpeech(ContextHolder.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready && pending != null) {
                        tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    pending = null;
                }
            });
        }
        return tts;
    }

    public static void speak(String text, int queueMode, HashMap<String, String> params) {
        TextToSpeech engine = engine();
        if (text == null) {
            return;
        }
        if (ready) {
            engine.speak(text, queueMode, params);
        } else {
            pending = text;
        }
    }

    public static void playTimeOut() {
        speak(ContextHolder.getContext().getString(R.string.time_out), TextToSpeech.QUEUE_FLUSH, null);
    }

    public static void playSubstitution() {
        speak(ContextHolder.getContext().getString(R.string.subsitution), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Speaks the two scores in the given order.
     */
    public static void announceScore(int first, int second) {
        speak(first + ", " + second, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Counts down aloud: below limitMs (both in milliseconds) each whole second left is spoken
     * once.
     */
    public static void announceTime(int timeMs, int limitMs) {
        if (timeMs >= limitMs) {
            lastAnnouncedSecond = -1;
            return;
        }
        int second = timeMs / 1000;
        if (second > 0 && second != lastAnnouncedSecond) {
            lastAnnouncedSecond = second;
            speak(String.valueOf(second), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
