/*
 * A full-screen dialog for adjusting a match's remaining game time and, for basketball, its limit
 * time, using plus and minus buttons. show() opens the window first so that onCreate and initView
 * have bound the views. It then rounds the game system's current time, hands it to
 * TimeControlHelper and draws it. The game-time buttons take each new value from
 * TimeControlHelper's no-argument calls, while the limit-time buttons pass m_LimitMilliSec in and
 * store the result. For basketball, shot clock, timer and taekkyon, times under one minute switch
 * the game display to seconds and tenths, and closing cancels the dialog with the edited values
 * left readable through getGameTimeTime and getLimitTime.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.gamesystem.BasketballGameSystem;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.ui.listener.ContinuesClickListener;
import com.galtarix.library.util.TimeControlHelper;
import com.galtarix.library.util.TimeRepresentationHelper;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.MinutesTimerIndicator;

public class SettingTimeDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = SettingTimeDialog.class.getSimpleName();
    /**
     * Divisor that turns milliseconds into the whole seconds shown in the limit field, and the
     * unit of the 99-second cap in the limit minus button.
     */
    private static final int SECOND_IN_MILLI_SEC = 1000;

    private ImageButton m_LimitTimePlusButton;
    private ImageButton m_LimitTimeMinusButton;
    private ImageButton m_GameTimeLeftPlusButton;
    private ImageButton m_GameTimeLeftMinusButton;
    private ImageButton m_GameTimeRightPlusButton;
    private ImageButton m_GameTimeRightMinusButton;

    private TextView m_GameTimeMinutesTextView;
    private TextView m_GameTimeMinutesBg;
    private TextView m_GameTimeSecondsTextView;
    private TextView m_GameTimeSecondsBg;
    private TextView m_LimitTimeSecondsTextView;
    private TextView m_LimitTimeSecondsBg;
    private TextView m_GameTimeSeparator;

    private Context m_Context;
    /**
     * Limit time in milliseconds; stays 0 unless initLimitTimeValue runs, which show() does only
     * for a BasketballGameSystem with limit time in use.
     */
    private int m_LimitMilliSec;
    /**
     * Game time in milliseconds, either as rounded in show() or as returned by the last
     * TimeControlHelper call from a game-time button.
     */
    private int m_GameTimeMilliSec;

    private LinearLayout btn_close;
    private ImageButton btn_close1;

    private MatchOptionManager.SportType m_SportsType;
    private MinutesTimerIndicator m_MinutesTimerIndicator;
    /**
     * Read in onCreate to pick the window background: true, the default, gives a transparent
     * window and false the main background colour.
     */
    private boolean m_Transparent = true;

    public SettingTimeDialog(Context context, final MatchOptionManager.SportType sportType) {
        super(context);
        m_Context = context;
        m_SportsType = sportType;
    }

    /**
     * m_Transparent has no setter, so this constructor is the only way to get the solid background
     * that onCreate uses when it is false.
     */
    public SettingTimeDialog(Context context, final MatchOptionManager.SportType sportType, boolean transparent){
        this(context, sportType);
        m_Transparent = transparent;
    }

    /**
     * super.show() runs first because a dialog's onCreate, where initView binds every view field,
     * runs on its first show; touching the views earlier would hit null fields. The limit value is
     * only loaded for a BasketballGameSystem with isUseLimitTime true; otherwise m_LimitMilliSec
     * keeps whatever it held before.
     */
    public void show(final GameSystemBase gameSystem, final boolean isUseLimitTime) {
        super.show();
        changeLimitTimeAppearance(isUseLimitTime);

        // Drops the part below 100 ms so the value matches the tenths the display can show, e.g.
        // 12,345 ms becomes 12,300 ms.
        m_GameTimeMilliSec = (gameSystem.getCurrentTime()/100)*100;
        // Seeds the helper with the same value that the game-time buttons later change through its
        // no-argument calls.
        TimeControlHelper.setTimeValueMilliSec(m_GameTimeMilliSec);
        initMainTimeValue(m_GameTimeMilliSec);

        if (gameSystem instanceof BasketballGameSystem) {
            if (isUseLimitTime) {
                final int limitTime = ((BasketballGameSystem) gameSystem).getLimitCurrentTime();
                initLimitTimeValue(limitTime);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the window is
        // configured before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (m_Transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        else {
            getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.colorMain_bg)));
        }
        setContentView(R.layout.dialog_setting_time);
        getWindow().getAttributes();
        // Touches outside the dialog are ignored, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Stretches the window to the whole screen after the content is set so the layout fills
        // it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        initView();

    }

    private void initView() {
        // The indicator is used for display only, so its own touch handling is switched off; the
        // game-time text views are looked up inside it rather than in the dialog.
        m_MinutesTimerIndicator = (MinutesTimerIndicator)findViewById(R.id.btn_Game_Time);
        m_MinutesTimerIndicator.setUserInteraction(false);

        m_GameTimeMinutesTextView = (TextView) m_MinutesTimerIndicator.findViewById(R.id.txt_Minute);
        m_GameTimeSecondsTextView = (TextView) m_MinutesTimerIndicator.findViewById(R.id.txt_Second);
        m_GameTimeSeparator = (TextView) m_MinutesTimerIndicator.findViewById(R.id.txt_Comma);
        m_GameTimeMinutesBg = (TextView) m_MinutesTimerIndicator.findViewById(R.id.bg_Minute);
        m_GameTimeSecondsBg = (TextView) m_MinutesTimerIndicator.findViewById(R.id.bg_Second);
        m_LimitTimeSecondsTextView = (TextView) findViewById(R.id.txt_Limit_Second);
        m_LimitTimeSecondsBg = (TextView) findViewById(R.id.bg_Limit_Second);

        // Both close controls go to onClick, which cancels the dialog for either id.
        btn_close = findViewById(R.id.button_2);
        btn_close1 = findViewById(R.id.btn_close1);

        m_GameTimeLeftPlusButton = (ImageButton) findViewById(R.id.btn_game_time_minute_plus);
        m_GameTimeLeftMinusButton = (ImageButton) findViewById(R.id.btn_game_time_minute_minus);
        m_GameTimeRightPlusButton = (ImageButton) findViewById(R.id.btn_game_time_second_plus);
        m_GameTimeRightMinusButton = (ImageButton) findViewById(R.id.btn_game_time_second_minus);

        m_LimitTimePlusButton = (ImageButton) findViewById(R.id.btn_limit_time_plus);
        m_LimitTimeMinusButton = (ImageButton) findViewById(R.id.btn_limit_time_minus);

        btn_close.setOnClickListener(this);
        btn_close1.setOnClickListener(this);

        initializePlusMinusButtonActions();


        // Loads the digital font from the app assets and applies it to the limit-seconds text and
        // its background view; the game-time fields inside the indicator are not changed here.
        Typeface ty = Typeface.createFromAsset(m_Context.getAssets(), "DS-DIGIB.ttf");
        m_LimitTimeSecondsTextView.setTypeface(ty);
        m_LimitTimeSecondsBg.setTypeface(ty);

        m_LimitTimeSecondsTextView.setTag("DS-DIGIB.ttf");
        m_LimitTimeSecondsBg.setTag("DS-DIGIB.ttf");
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden limit controls' space in the layout, so the
     * game-time controls do not shift when the limit is unused.
     */
    private void changeLimitTimeAppearance(boolean isUseLimitTime) {
        if (isUseLimitTime) {
            m_LimitTimeSecondsTextView.setVisibility(View.VISIBLE);
            m_LimitTimeSecondsBg.setVisibility(View.VISIBLE);
            m_LimitTimePlusButton.setVisibility(View.VISIBLE);
            m_LimitTimeMinusButton.setVisibility(View.VISIBLE);
        } else {
            m_LimitTimeSecondsTextView.setVisibility(View.INVISIBLE);
            m_LimitTimeSecondsBg.setVisibility(View.INVISIBLE);
            m_LimitTimePlusButton.setVisibility(View.INVISIBLE);
            m_LimitTimeMinusButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Setup the plus and minus buttons of minutes and seconds both for game and limit time
     */
    private void initializePlusMinusButtonActions() {
        // Left game-time plus: for the four tenths-capable sports the left field holds seconds
        // while under a minute, so it adds a second in that mode and a minute otherwise; every
        // other sport adds a minute.
        m_GameTimeLeftPlusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        if (m_SportsType ==  MatchOptionManager.SportType.BASKETBALL ||
                                m_SportsType ==  MatchOptionManager.SportType.SHOT_CLOCK ||
                                m_SportsType ==  MatchOptionManager.SportType.TIMER ||
                                m_SportsType ==  MatchOptionManager.SportType.TAEKKYON) {
                            if (TimeControlHelper.isMilliSecondMode())
                                m_GameTimeMilliSec = TimeControlHelper.increaseSecond();
                            else
                                m_GameTimeMilliSec = TimeControlHelper.increaseMinute();
                        }
                        else {
                            m_GameTimeMilliSec = TimeControlHelper.increaseMinute();
                        }
                        updateMainTimerDisplay(m_GameTimeMilliSec);
                    }
                }.execute();
            }
        });

        // Left game-time minus mirrors the plus button, taking off a second in tenths mode and a
        // minute otherwise; unlike the right minus button it does not check for zero first.
        m_GameTimeLeftMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        if (m_SportsType ==  MatchOptionManager.SportType.BASKETBALL ||
                                m_SportsType ==  MatchOptionManager.SportType.SHOT_CLOCK ||
                                m_SportsType ==  MatchOptionManager.SportType.TIMER ||
                                m_SportsType ==  MatchOptionManager.SportType.TAEKKYON) {
                            if (TimeControlHelper.isMilliSecondMode())
                                m_GameTimeMilliSec = TimeControlHelper.decreaseSecond();
                            else
                                m_GameTimeMilliSec = TimeControlHelper.decreaseMinute();
                        }
                        else {
                            m_GameTimeMilliSec = TimeControlHelper.decreaseMinute();
                        }

                        updateMainTimerDisplay(m_GameTimeMilliSec);
                    }
                }.execute();
            }
        });

        // Right game-time plus adds 100 ms in tenths mode, where the right field shows tenths, and
        // a second otherwise.
        m_GameTimeRightPlusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        if (m_SportsType ==  MatchOptionManager.SportType.BASKETBALL ||
                                m_SportsType ==  MatchOptionManager.SportType.SHOT_CLOCK ||
                                m_SportsType ==  MatchOptionManager.SportType.TIMER ||
                                m_SportsType ==  MatchOptionManager.SportType.TAEKKYON) {
                            if (TimeControlHelper.isMilliSecondMode())
                                m_GameTimeMilliSec = TimeControlHelper.increase100MilliSecond();
                            else
                                m_GameTimeMilliSec = TimeControlHelper.increaseSecond();
                        }
                        else {
                            m_GameTimeMilliSec = TimeControlHelper.increaseSecond();
                        }
                        updateMainTimerDisplay(m_GameTimeMilliSec);
                    }
                }.execute();
            }
        });

        m_GameTimeRightMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        // Only steps down while the time is above zero; at zero the press is
                        // ignored and the display is not redrawn.
                        if(m_GameTimeMilliSec > 0) {
                            if (m_SportsType ==  MatchOptionManager.SportType.BASKETBALL ||
                                    m_SportsType ==  MatchOptionManager.SportType.SHOT_CLOCK ||
                                    m_SportsType ==  MatchOptionManager.SportType.TIMER ||
                                    m_SportsType ==  MatchOptionManager.SportType.TAEKKYON) {
                                if (TimeControlHelper.isMilliSecondMode())
                                    m_GameTimeMilliSec = TimeControlHelper.decrease100MilliSecond();
                                else
                                    m_GameTimeMilliSec = TimeControlHelper.decreaseSecond();
                            } else {
                                m_GameTimeMilliSec = TimeControlHelper.decreaseSecond();
                            }
                            updateMainTimerDisplay(m_GameTimeMilliSec);
                        }

                    }
                }.execute();
            }
        });

        m_LimitTimePlusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        // The limit uses the argument overloads, passing m_LimitMilliSec in and
                        // storing the result, apart from the game time held in TimeControlHelper.
                        m_LimitMilliSec = TimeControlHelper.increaseSecond(m_LimitMilliSec);

                        // Above 99,900 ms the two-digit field would need three digits (100,000 /
                        // 1000 = 100), so the value is replaced with 60 * 15.
                        if (m_LimitMilliSec > 99900)
                            m_LimitMilliSec = 60 * 15;

                        updateSubTimerDisplay(m_LimitMilliSec);
                    }
                }.execute();
            }
        });

        m_LimitTimeMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        m_LimitMilliSec = TimeControlHelper.decreaseSecond(m_LimitMilliSec);

                        // A result above 99,000 ms is set to 99,900 ms, which still shows as 99 in
                        // the two-digit field (99,900 / 1000 = 99).
                        if (m_LimitMilliSec > 99 * SECOND_IN_MILLI_SEC)
                            m_LimitMilliSec = 99900;

                        updateSubTimerDisplay(m_LimitMilliSec);
                    }
                }.execute();
            }
        });
    }

    /**
     * Switches the seconds background between one and two placeholder digits and the separator
     * between "." and ":", based on whether m_GameTimeMilliSec is in tenths mode; sports outside
     * the four always get the two-digit ":" form.
     */
    private void updateTimerSeparatorByMode(){
        if (m_SportsType == MatchOptionManager.SportType.BASKETBALL ||
                m_SportsType == MatchOptionManager.SportType.SHOT_CLOCK ||
                m_SportsType == MatchOptionManager.SportType.TIMER ||
                m_SportsType == MatchOptionManager.SportType.TAEKKYON) {
            if (TimeControlHelper.isMilliSecondMode(m_GameTimeMilliSec)) {
                m_GameTimeSecondsBg.setText(String.valueOf(8));
                m_GameTimeSeparator.setText(".");
            }
            else {
                m_GameTimeSecondsBg.setText(String.valueOf(88));
                m_GameTimeSeparator.setText(":");
            }
        }
        else {
            m_GameTimeSecondsBg.setText(String.valueOf(88));
            m_GameTimeSeparator.setText(":");
        }
    }

    /**
     * Initialize the game time view with the time value taken from Game System.
     * @param millisecond time value in millisecond
     */
    public void initMainTimeValue(int millisecond){
        m_MinutesTimerIndicator.setCurrentTime(millisecond);

        if (m_SportsType == MatchOptionManager.SportType.BASKETBALL ||
                m_SportsType == MatchOptionManager.SportType.SHOT_CLOCK ||
                m_SportsType == MatchOptionManager.SportType.TIMER ||
                m_SportsType == MatchOptionManager.SportType.TAEKKYON) {
            // Tenths mode is turned on only below one minute: 59,900 ms gives 599 tenths and
            // enables it, while 60,000 ms gives 600 and disables it.
            if (millisecond/100 > 599)
                m_MinutesTimerIndicator.setMilliSecModeEnabled(false);
            else
                m_MinutesTimerIndicator.setMilliSecModeEnabled(true);
        } else {
            m_MinutesTimerIndicator.setMilliSecModeEnabled(false);
        }

        updateTimerSeparatorByMode();
    }

    /**
     * Initialize the limit time view with the time value taken from Game System.
     * Applicable to the basketball game system only.
     * @param millisecond time value in millisecond
     */
    public void initLimitTimeValue(int millisecond){
        m_LimitMilliSec = millisecond;
        updateSubTimerDisplay(m_LimitMilliSec);
    }

    /**
     * Converts to tenths of a second and lets the chained helpers fill both fields, with the
     * left-field helper's return value passed on to the right-field helper. In tenths mode the
     * left field gets seconds and the right tenths; otherwise minutes and seconds. The separator
     * is refreshed last because the mode can change as the time crosses one minute.
     */
    private void updateMainTimerDisplay(int millisecond) {
        int time = millisecond / 100;
        if (m_SportsType == MatchOptionManager.SportType.BASKETBALL ||
                m_SportsType ==  MatchOptionManager.SportType.SHOT_CLOCK ||
                m_SportsType == MatchOptionManager.SportType.TIMER ||
                m_SportsType == MatchOptionManager.SportType.TAEKKYON) {
            if (TimeControlHelper.isMilliSecondMode(millisecond)) {
                TimeRepresentationHelper.updateMilliSecondsDisplayValue(
                        TimeRepresentationHelper.updateSecondsDisplayValue(
                                time,
                                m_GameTimeMinutesTextView),
                        m_GameTimeSecondsTextView);
            }
            else {
                TimeRepresentationHelper.updateSecondsDisplayValue(
                        TimeRepresentationHelper.updateMinutesDisplayValue(
                                time,
                                m_GameTimeMinutesTextView),
                        m_GameTimeSecondsTextView);
            }
        } else {
            TimeRepresentationHelper.updateSecondsDisplayValue(
                    TimeRepresentationHelper.updateMinutesDisplayValue(
                            time,
                            m_GameTimeMinutesTextView),
                    m_GameTimeSecondsTextView);
        }

        updateTimerSeparatorByMode();
    }

    private void updateSubTimerDisplay(int millisecond) {
        // Shows whole seconds padded to two digits, e.g. 7,500 ms gives "07"; integer division
        // drops the fraction.
        m_LimitTimeSecondsTextView.setText(String.valueOf(String.format("%02d", millisecond / SECOND_IN_MILLI_SEC)));
    }

    @Override
    public void onClick(View v) {
        // Both close ids only cancel; the edited times stay in the fields for the getters below.
        switch (v.getId())
        {
            case R.id.btn_close1 :
                cancel();
                break;
            case R.id.button_2 :
                cancel();
                break;
        }
    }

    /**
     * Get Limit time remained
     * @return the limit time remained in millisecond
     */
    public int getLimitTime() {
        return m_LimitMilliSec;
    }

    /**
     * Get Game time remained
     * @return the game time remained in millisecond
     */
    public int getGameTimeTime() {
        // Holds the last button result or, if no button was pressed, the rounded value from
        // show().
        return m_GameTimeMilliSec;
    }

}
