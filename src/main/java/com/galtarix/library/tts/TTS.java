package com.galtarix.library.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.galtarix.library.android.R;

import java.util.Locale;

/**
 * Spoken announcements of the controller screens (score, time-out, substitution) through the
 * platform TextToSpeech engine. Nothing is spoken until the engine has initialized.
 */
public final class TTS {
    private static final String TAG = TTS.class.getSimpleName();

    private static Context context;
    private static TextToSpeech engine;
    private static boolean ready;

    private TTS() {
    }

    /**
     * Starts the engine in the given locale. The listener, if any, receives the init status.
     */
    public static void initialize(Context applicationContext, final TextToSpeech.OnInitListener listener, final Locale locale) {
        context = applicationContext;
        ready = false;
        engine = new TextToSpeech(applicationContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    engine.setLanguage(locale);
                } else {
                    Log.w(TAG, "TextToSpeech init failed status=" + status);
                }
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
    }

    /** Announces the score as "first : second". */
    public static void score(int first, int second) {
        speak(first + " : " + second);
    }

    public static void timeOut() {
        speak(context.getString(R.string.time_out));
    }

    public static void playerChange() {
        speak(context.getString(R.string.subsitution));
    }

    private static void speak(String text) {
        if (engine == null || !ready) {
            return;
        }
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }
}
