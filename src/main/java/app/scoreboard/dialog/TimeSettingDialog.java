/*
 * Full-screen dialog for setting a game clock and an optional limit-seconds value. The caller
 * opens it with showForTimer, which rounds the match's current time, seeds CountdownClock with it
 * and draws it. Hold-to-repeat buttons then step the game time through CountdownClock and redraw
 * it, while the limit value is stepped in the limitTime field. After closing, the caller reads
 * getGameTime and getLimitTime. For basketball, shot clock, timer and taekkyon, times under a
 * minute use finer steps and a seconds-and-tenths display.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.BoardModeHolder;
import app.scoreboard.AbstractMatch;
import game.LimitTimeGame;
import app.textlimit.CallbackTask;
import com.galtarix.library.ui.listener.ContinuesClickListener;
import app.util.CountdownClock;
import app.util.TimeDisplay;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.MinutesTimerIndicator;

public class TimeSettingDialog extends Dialog implements android.view.View.OnClickListener {

    private static final String TAG = TimeSettingDialog.class.getSimpleName();

    private Context context;

    private BoardModeHolder.SportType gameType;

    /**
     * Its inner text views are looked up in bindViews and rewritten directly by showGameTime and
     * refreshSeparator.
     */
    private MinutesTimerIndicator gameTimer;

    private TextView minuteText;

    private TextView secondText;

    private TextView limitSecondText;

    private TextView commaText;

    private TextView minuteBackground;

    private TextView secondBackground;

    private TextView limitSecondBackground;

    /**
     * Stepped by the limit buttons with wrap-around, set by setLimitTime, and shown by
     * showLimitSeconds after dividing by 1000.
     */
    private int limitTime;

    /**
     * Mirrors the value CountdownClock returns after each step. refreshSeparator reads this field,
     * so it must be current before the display is refreshed.
     */
    private int gameTime;

    private LinearLayout cancelRow;

    /**
     * Decides in onCreate between a transparent window and the main background colour.
     */
    private boolean isTransparentBackground = true;

    private ImageButton gameTimeMinutePlusButton;

    private ImageButton gameTimeMinuteMinusButton;

    private ImageButton gameTimeSecondPlusButton;

    private ImageButton gameTimeSecondMinusButton;

    private ImageButton limitTimePlusButton;

    private ImageButton limitTimeMinusButton;

    private ImageButton closeButton;

    /**
     * gameType decides the step sizes and the display form in every time handler below.
     */
    public TimeSettingDialog(Context context, BoardModeHolder.SportType gameType) {
        super(context);

        this.context = context;
        this.gameType = gameType;
    }

    /**
     * Hiding with INVISIBLE keeps the limit controls' layout space. It is called from
     * showForTimer, after show has bound the views.
     */
    private void setLimitVisible(boolean visible) {
        if (visible) {
            limitSecondText.setVisibility(View.VISIBLE);
            limitSecondBackground.setVisibility(View.VISIBLE);
            limitTimePlusButton.setVisibility(View.VISIBLE);
            limitTimeMinusButton.setVisibility(View.VISIBLE);
        } else {
            limitSecondText.setVisibility(View.INVISIBLE);
            limitSecondBackground.setVisibility(View.INVISIBLE);
            limitTimePlusButton.setVisibility(View.INVISIBLE);
            limitTimeMinusButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isTransparentBackground)
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        else
            getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.colorMain_bg)));

        setContentView(R.layout.dialog_setting_time);

        WindowManager.LayoutParams lwindow = getWindow().getAttributes();
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindViews();
    }

    /**
     * Shows whole seconds as two digits: 99900 gives 99 and 900 gives 00, since integer division
     * drops the remainder.
     */
    private void showLimitSeconds(int millis) {
        limitSecondText.setText(String.valueOf(String.format("%02d", millis / 1000)));
    }

    private void bindViews() {
        gameTimer = (MinutesTimerIndicator) findViewById(R.id.btn_Game_Time);
        gameTimer.setUserInteraction(false);

        minuteText = (TextView) gameTimer.findViewById(R.id.txt_Minute);
        secondText = (TextView) gameTimer.findViewById(R.id.txt_Second);
        commaText = (TextView) gameTimer.findViewById(R.id.txt_Comma);

        minuteBackground = (TextView) gameTimer.findViewById(R.id.bg_Minute);
        secondBackground = (TextView) gameTimer.findViewById(R.id.bg_Second);

        limitSecondText = (TextView) findViewById(R.id.txt_Limit_Second);
        limitSecondBackground = (TextView) findViewById(R.id.bg_Limit_Second);

        cancelRow = (LinearLayout) findViewById(R.id.button_2);
        // The cancel row and the close button both go to onClick, which cancels the dialog.
        cancelRow.setOnClickListener(this);

        closeButton = (ImageButton) findViewById(R.id.btn_close1);
        closeButton.setOnClickListener(this);

        gameTimeMinutePlusButton = (ImageButton) findViewById(R.id.btn_game_time_minute_plus);

        gameTimeMinuteMinusButton = (ImageButton) findViewById(R.id.btn_game_time_minute_minus);

        gameTimeSecondPlusButton = (ImageButton) findViewById(R.id.btn_game_time_second_plus);

        gameTimeSecondMinusButton = (ImageButton) findViewById(R.id.btn_game_time_second_minus);

        limitTimePlusButton = (ImageButton) findViewById(R.id.btn_limit_time_plus);

        limitTimeMinusButton = (ImageButton) findViewById(R.id.btn_limit_time_minus);

        bindTouchButtons();

        // The digital font is loaded from assets on each bindViews and applied to the limit text
        // and its background. Both views also get the font file name as their tag.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "DS-DIGIB.ttf");
        limitSecondText.setTypeface(typeface);
        limitSecondBackground.setTypeface(typeface);
        limitSecondText.setTag("DS-DIGIB.ttf");
        limitSecondBackground.setTag("DS-DIGIB.ttf");
    }

    private void bindTouchButtons() {
        // Under a minute, the minute button adds one second instead of a minute. The check reads
        // CountdownClock's own state, not the gameTime field.
        gameTimeMinutePlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        // The same four-sport check recurs in every game-time button and in
                        // setGameTime, showGameTime and refreshSeparator. A new sport must be
                        // added to each of them to get the fine steps.
                        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                                gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                                gameType == BoardModeHolder.SportType.TIMER ||
                                gameType == BoardModeHolder.SportType.TAEKKYON)
                            if (CountdownClock.isLessThanOneMinute()) {
                                gameTime = CountdownClock.add1s();
                            } else {
                                gameTime = CountdownClock.add1min();
                            }
                        else
                            gameTime = CountdownClock.add1min();

                        showGameTime(gameTime);
                    }

                }.execute();
            }
        });

        gameTimeMinuteMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                                gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                                gameType == BoardModeHolder.SportType.TIMER ||
                                gameType == BoardModeHolder.SportType.TAEKKYON)
                            if (CountdownClock.isLessThanOneMinute()) {
                                gameTime = CountdownClock.subtract1s();
                            } else {
                                gameTime = CountdownClock.subtract1min();
                            }
                        else
                            gameTime = CountdownClock.subtract1min();

                        showGameTime(gameTime);
                    }

                }.execute();
            }
        });

        // The second button steps one level finer: add100ms under a minute for the four sports,
        // otherwise one second.
        gameTimeSecondPlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                                gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                                gameType == BoardModeHolder.SportType.TIMER ||
                                gameType == BoardModeHolder.SportType.TAEKKYON)
                            if (CountdownClock.isLessThanOneMinute()) {
                                gameTime = CountdownClock.add100ms();
                            } else {
                                gameTime = CountdownClock.add1s();
                            }
                        else
                            gameTime = CountdownClock.add1s();

                        showGameTime(gameTime);
                    }

                }.execute();
            }
        });

        gameTimeSecondMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        // Unlike the other three game-time buttons, this one does nothing once
                        // gameTime is zero or less.
                        if (gameTime > 0) {
                            if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                                    gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                                    gameType == BoardModeHolder.SportType.TIMER ||
                                    gameType == BoardModeHolder.SportType.TAEKKYON)
                                if (CountdownClock.isLessThanOneMinute()) {
                                    gameTime = CountdownClock.subtract100ms();
                                } else {
                                    gameTime = CountdownClock.subtract1s();
                                }
                            else
                                gameTime = CountdownClock.subtract1s();

                            showGameTime(gameTime);
                        }
                    }

                }.execute();

            }
        });

        limitTimePlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        // For example, a step that gives 100900 is replaced by 900, which shows as
                        // 00.
                        limitTime = CountdownClock.plusOneSecond(limitTime);
                        // past 99 seconds, wrap back to the start
                        if (limitTime > 99900)
                            limitTime = 900;
                        showLimitSeconds(limitTime);
                    }

                }.execute();

            }
        });

        limitTimeMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        // Any result above 99000 becomes 99900, which shows as 99.
                        limitTime = CountdownClock.minusOneSecond(limitTime);
                        // out of range, wrap to the top
                        if (limitTime > 99000)
                            limitTime = 99900;
                        showLimitSeconds(limitTime);
                    }

                }.execute();
            }
        });
    }

    /**
     * Read by the caller after the dialog closes. It holds the last value that was stepped or set.
     */
    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
        showLimitSeconds(limitTime);
    }

    public int getGameTime() {
        return gameTime;
    }

    /**
     * Sets the timer view's time and picks the display mode. The parameter shadows the field,
     * which is not updated here. refreshSeparator reads the field, so callers set gameTime first,
     * as showForTimer does.
     */
    public void setGameTime(int gameTime) {
        gameTimer.setCurrentTime(gameTime);
        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                gameType == BoardModeHolder.SportType.TIMER ||
                gameType == BoardModeHolder.SportType.TAEKKYON)
            if (gameTime / 100 > 599) {
                gameTimer.setMilliSecModeEnabled(false);
            } else {
                gameTimer.setMilliSecModeEnabled(true);
            }
        else
            gameTimer.setMilliSecModeEnabled(false);

        refreshSeparator();
    }

    /**
     * super.show() first so the views exist. The time is rounded down to 100 ms, for example 12345
     * becomes 12300. Without a LimitTimeGame or with hasLimitSeconds false, limitTime keeps its
     * previous value.
     */
    public void showForTimer(AbstractMatch m, boolean hasLimitSeconds) {
        super.show();
        setLimitVisible(hasLimitSeconds);
        gameTime = (m.getCurrentTime() / 100 * 100);
        // CountdownClock must hold the same value as gameTime, because the step buttons read and
        // change the clock, not the field.
        CountdownClock.setTicks(gameTime);
        setGameTime(gameTime);
        if ((m instanceof LimitTimeGame) && hasLimitSeconds)
            setLimitTime(((LimitTimeGame) m).getTimerLimit());
    }

    private void showGameTime(int gameTime) {
        // ticks is gameTime / 100, for example 45600 gives 456. Each TimeDisplay call writes one
        // text field, and its return value is passed to the next call. In the under-a-minute form,
        // the seconds go into the minute field and the following number into the second field.
        int ticks = gameTime / 100;
        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                gameType == BoardModeHolder.SportType.TIMER ||
                gameType == BoardModeHolder.SportType.TAEKKYON)
            if (!CountdownClock.isValueUnderOneMinute(gameTime)) {
                TimeDisplay.showSeconds(TimeDisplay.showMinutes(ticks, minuteText), secondText);
            } else {
                TimeDisplay.showNumber(TimeDisplay.showSeconds(ticks, minuteText), secondText);
            }
        else
            TimeDisplay.showSeconds(TimeDisplay.showMinutes(ticks, minuteText), secondText);

        // Keeps the separator and the background digits matched to the form just drawn.
        refreshSeparator();
    }

    // under one minute these sports show seconds and tenths with a "." separator
    private void refreshSeparator() {
        // Over a minute, or for any other sport, a two-digit background and ':' are shown.
        // Otherwise a one-digit background and '.' are shown.
        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                gameType == BoardModeHolder.SportType.SHOT_CLOCK ||
                gameType == BoardModeHolder.SportType.TIMER ||
                gameType == BoardModeHolder.SportType.TAEKKYON)
            if (!CountdownClock.isValueUnderOneMinute(gameTime)) {
                secondBackground.setText(String.valueOf(88));
                commaText.setText(":");
            } else {
                secondBackground.setText(String.valueOf(8));
                commaText.setText(".");
            }
        else {
            secondBackground.setText(String.valueOf(88));
            commaText.setText(":");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button and the cancel row both cancel, so any OnCancelListener runs. Clicks
        // from other views are ignored.
        switch (id) {
            case R.id.btn_close1:
                cancel();
                break;
            case R.id.button_2:
                cancel();
                break;
            default:
                break;
        }
    }

}
