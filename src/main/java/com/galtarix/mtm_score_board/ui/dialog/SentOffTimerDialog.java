/*
 * Shows a full-screen dialog around a GameTimeIndicator that runs a sent-off countdown and reports
 * the remaining time when it closes. The constructor reads an optional sync interval from the
 * hosting activity's intent. onCreate configures the window and calls initView, which wires the
 * timer callbacks: every so many time updates the current time is pushed to the other scoreboards,
 * and on expiry a buzzer or sound fires and the break panel is shown. Callers open it through
 * show(int, boolean, ReportEventListener), which stores the listener and options. Any dismissal
 * then sends a CLOSED event carrying the indicator's current time.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.scoreboard.MultiScoreBoardCommunicationHelper;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardCommunicationHelper;
import com.galtarix.library.timer.TimerCallbackInterface;
import com.galtarix.library.timer.TimerInterface;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.ui.indicator.IndicatorInterface;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.GameTimeIndicator;
import app.util.MediaPlayerHelper;

public class SentOffTimerDialog extends Dialog {
    private static final String TAG = SentOffTimerDialog.class.getSimpleName();
    private static final int SET_MAX_SIZE = 4;
    private GameTimeIndicator m_TimeIndicator = null;
    private TextView txt_rest_minute;
    private TextView txt_rest_comma;
    private TextView txt_rest_second;

    /**
     * Set in show and read by initRestTimeLayout to decide whether the indicator offers its reset
     * button.
     */
    private boolean m_IsUsingRestTime;
    /**
     * Number of timer updates between counter syncs. Null turns syncing off.
     */
    private Integer m_MainTimeSyncInterval = null;

    public interface ReportEventListener {
        enum GameReportEvent {
            CLOSED
        }

        void onEventOccurred(SentOffTimerDialog source,
                             GameReportEvent event, Object value);
    }

    private ReportEventListener m_EventListener = null;

    private FragmentManager m_FragmentManager;
    /**
     * Chooses the window background in onCreate: transparent when true, the app's main background
     * colour otherwise.
     */
    private boolean m_Transparent = true;

    public SentOffTimerDialog(Context context) {
        super(context);
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        m_FragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();

        Intent receivedIntent = ((AppCompatActivity) context).getIntent();
        if (receivedIntent != null) {
            // -1 marks a missing extra and is mapped to null below. With no extra syncing is off,
            // and with an extra of 10 the counter is synced on every tenth update.
            m_MainTimeSyncInterval = receivedIntent.getIntExtra("mainTimeSyncInterval", -1);

            if (m_MainTimeSyncInterval == -1) {
                m_MainTimeSyncInterval = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A window feature has to be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (m_Transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            Resources res = getContext().getResources();
            ColorDrawable colorDrawable = new ColorDrawable(res.getColor(R.color.colorMain_bg));
            getWindow().setBackgroundDrawable(colorDrawable);
        }
        setContentView(R.layout.dialog_setting_sent_off_timer);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Applied after the content is set so the window fills the whole screen instead of
        // wrapping the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        initView();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal: close button, reset event, back press or an outside
                // touch. m_EventListener is used without a null check, so the dialog must be
                // opened through show with a listener.
                m_EventListener.onEventOccurred(SentOffTimerDialog.this,
                        ReportEventListener.GameReportEvent.CLOSED,
                        m_TimeIndicator.getCurrentTime());
            }
        });
    }

    /**
     * Called from show after m_IsUsingRestTime has been assigned, so the reset-button choice uses
     * the caller's value.
     */
    private void initRestTimeLayout() {
        Log.d(TAG, "isUsingRestTime initRestTimeLayout " + m_IsUsingRestTime);
        m_TimeIndicator.setBackgroundResource(R.color.colorDialog_bg);
        m_TimeIndicator.setUseResetButton(m_IsUsingRestTime);
        m_TimeIndicator.showControlButtons();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Stops the countdown when the dialog is no longer visible so it does not keep ticking or
        // fire the expiry buzzer afterwards.
        m_TimeIndicator.stopTimer();
    }


    private void initView() {
        Log.d(TAG, "initView");
        txt_rest_minute = findViewById(R.id.txt_Minute);
        txt_rest_comma = findViewById(R.id.txt_Comma);
        txt_rest_second = findViewById(R.id.txt_Second);
        m_TimeIndicator = findViewById(R.id.sent_off_timer);

        // Disables the minutes counter inside the indicator so it cannot be changed from this
        // dialog.
        m_TimeIndicator.findViewById(R.id.game_time_indicator_minutes_counter).setEnabled(false);

        IndicatorInterface.IndicatorCallback indicatorCallback = new IndicatorInterface.IndicatorCallback() {
            @Override
            public void onClick(IndicatorInterface indicator) {

            }

            @Override
            public void onLongClick(IndicatorInterface indicator) {

            }

            @Override
            public void onDisplayUpdated(IndicatorInterface indicator, boolean hasFocus) {

            }
        };

        TimerCallbackInterface.TimerCallback timerCallback = new TimerCallbackInterface.TimerCallback() {
            // Counts updates since the last sync. It is reset when the timer starts, so each run
            // measures its interval from zero.
            int m_SyncCounterIntervalCount = 0;

            @Override
            public void onStarted(TimerInterface timer) {
                m_SyncCounterIntervalCount = 0;
            }

            @Override
            public void onCurrentTimeUpdated(TimerInterface timer) {
                ++m_SyncCounterIntervalCount;

                if (m_MainTimeSyncInterval != null) {
                    // With an interval of 5, updates one to four only count up, and the fifth
                    // sends the time and resets the counter to zero.
                    if (m_SyncCounterIntervalCount >= m_MainTimeSyncInterval) {
                        // Integer division drops the remainder before narrowing to short, so a
                        // current time of 12345 is sent as 123.
                        MultiScoreBoardCommunicationHelper.syncCounter(MultiScoreBoardFeatureInterface.CounterId.QUARTER_TIME_COUNTER_ID, (short) (timer.getCurrentTime() / 100));

                        m_SyncCounterIntervalCount = 0;
                    }
                }
            }

            @Override
            public void onStopped(TimerInterface timer) {

            }

            @Override
            public void onTimerExpired(TimerInterface timer) {
                // When the buzzer is muted, a buzzer command is sent to the scoreboard instead of
                // playing the local sound.
                if (MTMApplication.MUTE_BUZZER) {
                    ScoreBoardCommunicationHelper.getInstance().buzzer((byte) 0, (byte) 0, (byte) 0);
                } else {
                    MediaPlayerHelper.playOnce(getContext(), R.raw.buzzer_ing);
                }

                // The break panel is shown through UiThreadWork rather than changed directly
                // inside the timer callback.
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        m_TimeIndicator.showBreakTimePanel();
                    }
                }.execute();
            }
        };

        m_TimeIndicator.registerIndicatorCallback(indicatorCallback);
        m_TimeIndicator.registerCallback(timerCallback);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        m_TimeIndicator.setEventListener(new GameTimeIndicator.EventListener() {
            @Override
            public void onEventOccurred(GameTimeIndicator.EventListener.Event event) {
                switch (event) {
                    case RESET:
                        // Closing here triggers the dismiss listener, so a reset also reports
                        // CLOSED with the indicator's current time.
                        dismiss();
                        break;
                }
            }
        });
    }

    private void updateBreakTime(int remainTime) {
        m_TimeIndicator.updateValue(remainTime);
    }

    public void show(int remainTime, boolean isUsingRestTime, ReportEventListener listener) {
        Log.d(TAG, "show");
        // super.show runs onCreate on the first show, which creates m_TimeIndicator. The calls
        // below depend on it, so this call must come first.
        super.show();
        Log.d(TAG, "isUsingRestTime" + isUsingRestTime);
        m_IsUsingRestTime = isUsingRestTime;
        m_EventListener = listener;
        updateBreakTime(remainTime);
        initRestTimeLayout();
        Log.d(TAG, "show end");

    }
}
