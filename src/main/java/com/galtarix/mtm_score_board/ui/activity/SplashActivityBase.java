/*
 * Shows a splash screen for two seconds, then either runs a tutorial supplied by the subclass or
 * moves straight to the subclass's next screen. A first run is detected from a stored tutorial
 * count. The tutorial is launched for a result, and any result leads on to startNextActivity.
 * Pending work is dropped in onDestroy, and the back key is swallowed so the splash cannot be left
 * early.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class SplashActivityBase extends Activity {
    private static final String TAG = SplashActivityBase.class.getSimpleName();
    private static final int TUTORIAL_REQUEST = 1;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.handleScreenOptions(this, true);
        setContentView(R.layout.activity_splash);

        handler = new Handler();
        // A first run with a null tutorial class goes straight on, the same as a later run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirstTimeRun = isFirstTimeRun();
                if (isFirstTimeRun) {
                    Class<?> tutorialActivityClazz = provideTutorialClass();
                    if (tutorialActivityClazz != null) {
                        Intent intentTutorial = new Intent(SplashActivityBase.this, tutorialActivityClazz);
                        // NO_HISTORY keeps the tutorial off the back stack once it is left.
                        intentTutorial.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intentTutorial, TUTORIAL_REQUEST);
                    } else {
                        startNextActivity();
                    }
                }
                else {
                    startNextActivity();
                }
            }
        }, 2000L);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes the pending delayed runnable so it cannot start another activity after this
            // one is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, continues to the next activity.
        switch (requestCode) {
            case TUTORIAL_REQUEST:
                startNextActivity();
                break;
        }
    }

    /**
     * Treats a missing or zero count as a first run; nothing here writes the count. If reading
     * throws, for example because the key holds another type, the count stays 0 and the run counts
     * as a first run.
     */
    private boolean isFirstTimeRun() {
        SharedPreferences tutorialCountPrefer = getSharedPreferences("tutorialCount", Context.MODE_PRIVATE);
        int tutorialCount = 0;

        try {
            tutorialCount = tutorialCountPrefer.getInt("tutorialValue", 0);
        }
        catch (RuntimeException e) {
            Log.e(TAG, "", e);
            if (MTMApplication.USE_FIREBASE_REPORT) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return tutorialCount == 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)  {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            default:
                return super.onKeyDown(keyCode, e);
        }
    }

    protected abstract void startNextActivity();

    protected abstract Class<?> provideTutorialClass();
}
