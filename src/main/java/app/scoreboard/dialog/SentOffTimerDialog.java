/*
 * Shows a full-screen sent-off countdown built around a GameTimeController. The constructor reads
 * the board sync interval from the host activity's intent. showTimer shows the dialog; on the
 * first show this runs onCreate and initView, which bind the controller and its timer listener,
 * and then sets the time and controls. While the timer runs, the current time is pushed to the
 * board every mainTimeSyncInterval ticks, and when it finishes a buzzer sounds. Each dismissal,
 * whether by the close button, the controller's RESET action or an outside touch, reports CLOSED
 * with the controller's current time to the listener passed to showTimer.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.color.CounterId;
import app.indicator.ClickableTimer;
import app.textlimit.CallbackTask;
import app.util.MediaPlayerHelper;
import timer.Timer2;
import timer.TimerListener;

import com.galtarix.library.scoreboard.ScoreBoardBroadcaster;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.GameTimeController;

/**
 * 다이얼로그 열경우
 * "dialog.showTimer(restTime, isUsingRestTime, listener);" 만 호출하면 된다.
 *
 * 작동중단
 * "dialog.cancel();" 만 호출하면 된다.
 */

public class SentOffTimerDialog extends Dialog {

    private static final String TAG = SentOffTimerDialog.class.getSimpleName();

    // Android widgets
    private TextView minuteView;
    private TextView commaView;
    private TextView secondView;

    private GameTimeController restTimeController = null;
    private boolean isUsingRestTime;

    /**
     * Ticks between board syncs; null when the intent has no value or gives -1, which turns
     * syncing off.
     */
    private Integer mainTimeSyncInterval = null;

    /**
     * Assigned only in showTimer, and the dismiss listener set in onCreate calls it.
     */
    private SentOffTimerListener listener = null;

    private FragmentManager fragmentManager;

    /**
     * Starts true and is not changed in this class, so onCreate uses a transparent window
     * background.
     */
    private boolean isTransparentBackground = true;

    public SentOffTimerDialog(Context context) {
        super(context);

        listener = null;

        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();

        Intent intent = ((AppCompatActivity)context).getIntent();
        if(intent != null)
        {
            mainTimeSyncInterval = intent.getIntExtra("mainTimeSyncInterval", -1);
            if(mainTimeSyncInterval == -1) {
                mainTimeSyncInterval = null;
            }
        }
    }

    public void showTimer(int initialTime, boolean isUsingRestTime, SentOffTimerListener listener) {
        Log.d(TAG, "show");

        // This must come before setRestTime, because the first show runs onCreate, which creates
        // restTimeController.
        super.show();

        Log.d(TAG, "isUsingRestTime" + isUsingRestTime);

        this.isUsingRestTime = isUsingRestTime;
        this.listener = listener;

        setRestTime(initialTime);

        initRestTimeLayout();

        Log.d(TAG, "show end");
    }

    private void setRestTime(int seconds) {
        // The value is passed to adjustTime unchanged, with no conversion to milliseconds.
        restTimeController.adjustTime(seconds);
    }

    private void initRestTimeLayout() {
        Log.d(TAG, "isUsingRestTime initRestTimeLayout " + isUsingRestTime);

        restTimeController.setBackgroundResource(R.color.colorDialog_bg);
        // The reset button follows isUsingRestTime, and a RESET action dismisses the dialog, which
        // reports CLOSED.
        restTimeController.setUseResetButton(isUsingRestTime);
        restTimeController.showControls();
    }

    private void initView() {
        Log.d(TAG, "initView");

        minuteView = findViewById(R.id.txt_Minute);
        commaView = findViewById(R.id.txt_Comma);
        secondView = findViewById(R.id.txt_Second);

        restTimeController = findViewById(R.id.sent_off_timer);

        // This local variable shadows the minuteView field; only the minutes counter inside the
        // controller is disabled.
        View minuteView = restTimeController.findViewById(R.id.game_time_indicator_minutes_counter);
        minuteView.setEnabled(false);

        ClickableTimer.ClickableTimerListener indicatorListener = new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onLongClick(ClickableTimer counter) {
            }

            @Override
            public void onClick(ClickableTimer counter) {
            }

            @Override
            public void onValueChanged(ClickableTimer counter, boolean onlyShowDisplay) {
            }
        };
        TimerListener timerListener = new TimerListener() {
            // Counts ticks since the last board sync or since the timer started.
            int count = 0;

            @Override
            public void onStopped(Timer2 timer) {
            }

            @Override
            public void onFinished(Timer2 timer) {
                // The finish buzzer goes to the board when MTMApplication.useBoardBuzzer is set;
                // otherwise the phone plays the buzzer sound once.
                if (MTMApplication.useBoardBuzzer) {
                    ScoreBoardBroadcaster.getInstance().sendBuzzer((byte) 0, (byte) 0, (byte) 0);
                } else {
                    MediaPlayerHelper.playOnce(getContext(), R.raw.buzzer_ing);
                }

                // The timer is shown again through CallbackTask.
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        restTimeController.showTimer();
                    }
                }.execute();
            }

            @Override
            public void onStarted(Timer2 timer) {
                count = 0;
            }

            @Override
            public void onTicked(Timer2 timer) {
                count++;

                if(mainTimeSyncInterval != null) {
                    // With an interval of 10, every tenth tick sends the current time divided by
                    // 100 as a short, for example 30000 becomes 300, and then the count restarts.
                    if (count >= mainTimeSyncInterval) {
                        ScoreBoardController.syncCounter(CounterId.QUARTER_TIME_COUNTER_ID, (short) (timer.getCurrentTime() / 100));
                        count = 0;
                    }
                }
            }
        };
        restTimeController.addIndicatorListener(indicatorListener);
        restTimeController.addTimerListener(timerListener);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through dismiss, so the dismiss listener still reports CLOSED with
                // the current time.
                dismiss();
            }
        });

        restTimeController.setEventListener(new GameTimeController.TimeControlListener() {
            @Override
            public void onAction(Action action) {
                switch (action) {
                    case RESET:
                        dismiss();

                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // Fullscreen and no-title are set before setContentView, because window features cannot be
        // requested once content is present.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(isTransparentBackground) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.colorMain_bg)));
        }

        setContentView(R.layout.dialog_setting_sent_off_timer);

        // Unlike the quarter report, a touch outside cancels this dialog, which also leads to the
        // CLOSED report.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The window is stretched to the whole screen after the content is set, so the transparent
        // background covers everything behind the timer.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initView();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal and reads the controller's time before onStop hides the
                // timer. It relies on showTimer having set the listener.
                listener.onSentOffTimerEvent(SentOffTimerDialog.this,
                        SentOffTimerListener.SentOffTimerEvent.CLOSED, restTimeController.getCurrentTime());
            }
        });
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");

        super.onStop();

        restTimeController.hideTimer();
    }

    /**
     * Reports how the sent-off dialog ended; result carries the controller's current time as an
     * Object.
     */
    public interface SentOffTimerListener {
        enum SentOffTimerEvent {
            CLOSED
        }

        void onSentOffTimerEvent(SentOffTimerDialog dialog, SentOffTimerEvent event, Object result);
    }
}
