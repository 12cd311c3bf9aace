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

import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * 첫 화면
 */
public abstract class BaseSplashActivity extends Activity {
    private static final String TAG = BaseSplashActivity.class.getSimpleName();

    private Handler handler;

    /**
     * 부가 설명이 필요한 사항이 있는 경우 필요한 액티비티 클래스를 반환합니다.
     * 기본적으로 부가 설명이 필요하지 않은 경우 이 메소드는 null을 반환해야 합니다.
     *
     * @return 부가 설명이 정의된 액티비티 클래스
     */
    protected abstract Class getNextActivityClass();

    /**
     * 다음 화면 이동.
     */
    protected abstract void goToNextScreen();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the guide started below. The result code is ignored, so any
        // return from the guide continues on.
        switch (requestCode) {
            // 부가 설명 화면에서 돌아온 경우
            case 1:
                goToNextScreen();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fullscreen(immersive)
        UiUtils.setImmersive(this, true);

        setContentView(R.layout.activity_splash);
        // Created in onCreate, so the delayed task runs on the main thread after 2000 ms.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFirstLaunch()) { // 최초 실행 시 가이드 추가
                    // 부가 설명이 정의된 경우
                    Class nextClass = getNextActivityClass();
                    if (nextClass != null) {
                        Intent intentHelp = new Intent(BaseSplashActivity.this, nextClass);
                        // NO_HISTORY drops the guide from the back stack once it is left.
                        intentHelp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intentHelp, 1);
                    }
                    // 부가 설명이 정의되지 않은 경우 실행한다.
                    else {
                        goToNextScreen();
                    }
                } else {
                    goToNextScreen();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * 뒤로 가기 버튼을 비활성화 합니다.
     * @param keyCode The value in event.getKeyCode().
     * @param event Description of the key event.
     * @return If you handled the event, return true. If you want to allow the event to be handled
     *         by the next receiver, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user on the splash until the delayed navigation fires.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true; // null event
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     *  인트로 가이드 페이지 반복 설정 보조값을 저장하는 SharedPreference 접근을 위한 키.
     */
    private static final String tutorialSharedPref = "tutorialCount";
    /**
     *  인트로 가이드 페이지 반복 설정 보조값을 저장하는 SharedPreference 접근을 위한 키.
     */
    private static final String tutorialValue = "tutorialValue";

    /**
     * Counts as a first launch when the stored value is 0 or missing. This class never writes the
     * value, so the result stays true until it is written elsewhere.
     */
    private boolean isFirstLaunch() {
        SharedPreferences counter = getSharedPreferences(tutorialSharedPref, Context.MODE_PRIVATE);
        int tutorialCount = 0;

        try {
            tutorialCount = counter.getInt(tutorialValue, 0);
        } catch (RuntimeException e) {
            Log.e(TAG, "", e);
            if(MTMApplication.firebaseEnabled){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return (tutorialCount == 0);
    }
}
