/*
 * Shows minutes and seconds as digit text views laid over optional background shadow digits, with
 * a separator view between them. Two AbstractTimer instances drive it: displayTimer redraws the
 * digits on each tick and forwards start, tick, stop and finish events to registered
 * TimerListeners, while blinkTimer toggles the separator while displayTimer runs. Settings come
 * from three styled attribute sets in readAttributes; the constructor then inflates the layout,
 * and onFinishInflate binds the views, applies fonts, sizes and colours, and loads start, current
 * and end times into displayTimer. Clicks toggle running when user interaction is allowed and are
 * reported, together with long clicks and value changes, to ClickableTimerListeners. At 59900 ms
 * or less, when enabled, the display switches from mm:ss to seconds and tenths.
 */
package com.galtarix.mtm_score_board.ui.indicator.timer;

import app.indicator.ClickableTimer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TimeDisplay;

import com.galtarix.mtm_score_board.R;

import app.res.ResourceIds;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import timer.AbstractTimer;
import timer.Timer2;
import timer.TimerListener;

import app.textlimit.CallbackTask;

import callback.CallbackRegistry;
import callback.ListenerList;

public class MinutesTimerIndicator extends LinearLayout implements ClickableTimer, Timer2 {
    private final static String logTag = MinutesTimerIndicator.class.getSimpleName();

    /**
     * Loaded into displayTimer as its start time by applyTimerState; setStartTime changes only
     * this field, so a new value reaches the timer on the next applyTimerState call from
     * onFinishInflate or refreshAll.
     */
    private int initTime = 0;
    private int endTime = 0;

    /**
     * Set equal to initTime in readAttributes and used by applyTimerState as the timer's current
     * time; no other method in this class assigns it.
     */
    private int startTime = 0;

    /**
     * 콤마 깜빡임 타이머
     */
    private AbstractTimer blinkTimer = new AbstractTimer(300) {
        @Override
        protected void onTick(int timeLeft, boolean fromWatch) {
            // isRunning reads displayTimer, not blinkTimer, so ticks while displayTimer is stopped
            // leave the separator untouched.
            if (isRunning()) {
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        // In seconds-and-tenths mode, or with blinking turned off, the separator
                        // is forced visible on every tick instead of being toggled.
                        if ((milliSecMode || !blinkEnabled)) { //일반 모드가 아니라면
                            commaView.setVisibility(View.VISIBLE);
                        } else {
                            toggleBlink();
                        }
                    }
                }.execute();
            }
        }

        @Override
        protected void onStarted() {
        }

        @Override
        protected void onFinished() {
            // applyIdleState sets the idle colour and stops blinkTimer itself.
            applyIdleState();
        }

        @Override
        protected void onStopped() {
        }
    };

    /**
     * Each tick passes timeLeft to updateDisplay, which treats it as milliseconds, and only then
     * notifies every registered TimerListener.
     */
    private AbstractTimer displayTimer = new AbstractTimer(100, 0, 0) {
        @Override
        protected void onTick(int timeLeft, boolean fromWatch) {
            updateDisplay(timeLeft, fromWatch);

            for (TimerListener listener : timerListeners.getAll())
                listener.onTicked(MinutesTimerIndicator.this);
        }

        @Override
        protected void onFinished() {
            Log.d(logTag, "expired ! ");
            for (TimerListener listener : timerListeners.getAll())
                listener.onFinished(MinutesTimerIndicator.this);
        }

        @Override
        protected void onStarted() {
            for (TimerListener listener : timerListeners.getAll())
                listener.onStarted(MinutesTimerIndicator.this);
        }

        @Override
        protected void onStopped() {
            for (TimerListener listener : timerListeners.getAll())
                listener.onStopped(MinutesTimerIndicator.this);
        }
    };

    /**
     * Keeping both timers in one list lets applyToTimers set times on them in a single pass.
     */
    ListenerList<AbstractTimer> timers = new ListenerList<>();

    {
        // This instance initializer runs after the field initializers above it, so both timers
        // already exist when they are added.
        timers.add(displayTimer);
        timers.add(blinkTimer);
    }

    /**
     * A null argument leaves that value unchanged; for example applyToTimers(null, 5000, null)
     * only sets the current time to 5000 on both timers.
     */
    private void applyToTimers(Integer startTime, Integer currentTime, Integer endTime) {
        for (AbstractTimer t : timers.getAll()) {
            if (startTime != null) t.setStartTime(startTime);
            if (currentTime != null) t.setCurrentTime(currentTime);
            if (endTime != null) t.setEndTime(endTime);
        }
    }

    /**
     * timerListeners get lifecycle events from displayTimer; indicatorListeners get clicks, long
     * clicks and value changes.
     */
    private CallbackRegistry<TimerListener> timerListeners = new CallbackRegistry<>();
    private CallbackRegistry<ClickableTimerListener> indicatorListeners = new CallbackRegistry<>();

    /**
     * 사용자 조작 가능 여부
     */
    private boolean userInteraction = false;

    /**
     * 텍스트 크기
     */
    private float textSizePx;
    private float commaTextSizePx;

    /**
     * 콤마 View
     */
    private TextView commaView = null;

    /**
     * 콤마 크기
     */
    private int commaWidthPx;

    /**
     * 문자 배경 : 투명색의 FND 폰트만 지정한 그 자체
     */
    private TextView minuteBackgroundView = null;
    private TextView secondBackgroundView = null;

    /**
     * 문자 View
     */
    private TextView minuteText;
    private TextView secondText;

    /**
     * 배광(DarkShadow) 사용 여부 : {@code false}인 경우 배경 문자를 숨김
     */
    private boolean userValueCharShadow;

    /**
     * 문자 폰트명
     */
    private String typeFaceName;

    /**
     * FND Font ID
     */
    private int fontId;

    private int commaFontId;

    /**
     * 대기 상태의 문자 색상
     */
    private int idleStateColor;

    /**
     * 구동 상태의 문자 색상
     */
    private int runningStateColor;

    /**
     * 자체 타이머 사용할 경우 {@code true}
     */
    private boolean useOwnTimer = true;

    /**
     * Top margin that applyTypeface applies to both digit frames.
     */
    private int fndFrameMarginTopPx;

    /**
     * 1/10초 표시 사용 여부 {@code false} : 1/10초는 표시하지 않음.
     */
    private boolean milliSecModeEnabled = true;

    /**
     * mm:ss 혹은 ss:S 표시 모드 {@code true} : ss:S 표시
     */
    private boolean milliSecMode = false;

    /**
     * 일시 정지 여부
     */
    private boolean paused;
    /**
     * Read from the attributes; when false the separator stays visible instead of blinking.
     */
    private boolean blinkEnabled = true;
    String tag;
    /**
     * 표시 포맷 {@code true} : 콤마 자리에 "." 표시 중
     */
    private boolean dotMode;

    public MinutesTimerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before inflation, so the stored sizes, colours and fonts are ready
        // when onFinishInflate binds and styles the views.
        readAttributes(context, attrs);
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_minutes_timer_indicator, this, true);
    }

    @Override
    public String getTag() {
        return tag;
    }

    private void updateMilliSecMode(int timeLeft) {
        // With milliSecModeEnabled true, 60000 gives false and the display stays mm:ss, while
        // 59900 gives true and switches to seconds and tenths; with it disabled the result is
        // always false.
        milliSecMode = milliSecModeEnabled && (timeLeft <= 59900);
    }

    /**
     * 1/10초 표시 여부
     *
     * @return {@code true} : 1/10초 표시
     */
    public boolean isMilliSecMode() {
        return milliSecMode;
    }

    /**
     * 일시 정지 여부
     *
     * @return {@code true} : 일시 정지 상태
     */
    public boolean isPaused() {
        return paused;
    }

    public boolean addTimerListener(TimerListener listener) {
        return timerListeners.register(listener);
    }


    public boolean addIndicatorListener(ClickableTimerListener listener) {
        return indicatorListeners.register(listener);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the given time without changing either timer; indicator listeners are still
     * notified, with fromWatch false.
     */
    public void showValue(int time) {
        updateDisplay(time, false);
    }

    /**
     * Sets start and current time on both timers to the same value and leaves the end time alone.
     */
    public void setInitialTime(int currentTime) {
        applyToTimers(currentTime, currentTime, null);
    }

    @Override
    public boolean isForward() {
        return displayTimer.isForward();
    }

    public float getCommaTextSizePx() {
        return commaTextSizePx;
    }

    public int getCommaWidthPx() {
        return commaWidthPx;
    }

    @Override
    public int getCurrentTime() {
        return displayTimer.getCurrentTime();
    }

    @Override
    public int getEndTime() {
        return displayTimer.getEndTime();
    }

    public int getFndFrameMarginTopPx() {
        return fndFrameMarginTopPx;
    }

    public int getInterval() {
        return displayTimer.getInterval();
    }

    @Override
    public int getStartTime() {
        return displayTimer.getStartTime();
    }

    public int getStartedTime() {
        return displayTimer.getSavedTime();
    }

    public float getTextSizePx() {
        return textSizePx;
    }

    public String getTypeFaceName() {
        return typeFaceName;
    }

    public boolean getUserInteraction() {
        return userInteraction;
    }

    @Override
    public int getValue() {
        return displayTimer.getCurrentTime();
    }

    @Override
    public boolean isRunning() {
        return displayTimer.isRunning();
    }

    public void setCommaTextSizePx(float commaTextSizePx) {
        this.commaTextSizePx = commaTextSizePx;
    }

    public void setCommaWidthPx(int commaWidthPx) {
        this.commaWidthPx = commaWidthPx;
    }

    @Override
    public void setCurrentTime(int currentTime) {
        applyToTimers(null, currentTime, null);
    }

    public void setEndTime(int endTime) {
        applyToTimers(null, null, endTime);
    }

    public void setFndFrameMarginTopPx(int fndFrameMarginTopPx) {
        this.fndFrameMarginTopPx = fndFrameMarginTopPx;
    }

    public void setIdleStateColorValue(int idleTextColor) {
        this.idleStateColor = idleTextColor;
    }

    public void setRunningStateColorValue(int runningTextColor) {
        this.runningStateColor = runningTextColor;
    }

    /**
     * Only stores initTime; the timers are untouched until applyTimerState runs.
     */
    public void setStartTime(int startTime) {
        this.initTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTextSizePx(float textSize) {
        this.textSizePx = textSize;
    }

    public void setTypeFaceName(String typeFaceName) {
        this.typeFaceName = typeFaceName;
    }

    public void setUseOwnTimer(boolean useTimer) {
        this.useOwnTimer = useTimer;
    }

    public void setUserInteraction(boolean userInteraction) {
        this.userInteraction = userInteraction;
    }

    public void setUserValueCharShadow(boolean showAlphaNumbers) {
        this.userValueCharShadow = showAlphaNumbers;
    }

    public void setInvisible() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the running colour and starts only blinkTimer; displayTimer is started by
     * startDisplayTimer, which updateState calls right after this.
     */
    public void startTimer() {
        applyRunningColor();
        blinkTimer.start();
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // The first pass reads only the platform textSize attribute, defaulting to 0 when it is
        // absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});

        textSizePx = a.getDimension(0, 0);
        a.recycle();

        Log.d(logTag, "textSizePx ------------ " + textSizePx);

        // Each TypedArray is recycled before the variable is reused for the next attribute set,
        // and values are copied into fields first.
        a = context.obtainStyledAttributes(attrs, ResourceIds.timerIndicatorAttrs);

        initTime = a.getInt(8, 0);
        endTime = a.getInt(2, 0);
        // startTime mirrors initTime, so the first applyTimerState sets the start and current time
        // to the same value.
        startTime = initTime;

        runningStateColor = a.getInt(6, ContextCompat.getColor(context, R.color.colorGameTime_Start));
        idleStateColor = a.getInt(4, ContextCompat.getColor(context, R.color.white));
        // User interaction defaults to true here when the attribute is missing, overriding the
        // field's false default.
        userInteraction = a.getBoolean(7, true);
        useOwnTimer = a.getBoolean(11, true);

        userValueCharShadow = a.getBoolean(13, true);
        milliSecModeEnabled = a.getBoolean(5, true); // 1/10초 표시 여부

        typeFaceName = a.getString(9);
        fontId = a.getResourceId(10, 0);

        a.recycle();

        Log.d(logTag, "m_InitTime ------------ " + initTime);
        Log.d(logTag, "m_EndTime ------------ " + endTime);
        Log.d(logTag, "m_UserValueCharShadow ------------ " + userValueCharShadow);
        Log.d(logTag, "m_IsMilliSecModeEnabled ------------ " + milliSecModeEnabled);
        Log.d(logTag, "m_TypeFaceName ------------ " + typeFaceName);
        Log.d(logTag, "m_FontId ------------ " + fontId);
        Log.d(logTag, "m_IdleTextColor ------------ " + idleStateColor);
        Log.d(logTag, "m_RunningTextColor ------------ " + runningStateColor);

        a = context.obtainStyledAttributes(attrs, ResourceIds.minuteSecondAttrs);

        commaTextSizePx = a.getDimension(1, 0);

        // The cast truncates to whole pixels; the 3.0 fallback yields a width of 3 px.
        commaWidthPx = (int) a.getDimension(3, 3.0F);
        commaFontId = a.getResourceId(2, 0);
        fndFrameMarginTopPx = (int) a.getDimension(5, 0);

        blinkEnabled = a.getBoolean(0, true);

        a.recycle();

        Log.d(logTag, "commaTextSizePx ------------ " + commaTextSizePx);
        Log.d(logTag, "m_CommaWidthPx ------------ " + commaWidthPx);
        Log.d(logTag, "m_CommaFontId ------------ " + commaFontId);
        Log.d(logTag, "m_FndFrameMarginTopPx ------------ " + fndFrameMarginTopPx);
    }

    /**
     * The colour changes to the minute, second and separator views run inside a CallbackTask, as
     * the other view updates in this class do.
     */
    public void applyIdleColor() {
        Log.d(logTag, "setIdleStateColor1 " + idleStateColor);

        new CallbackTask() {

            @Override
            public void runAction() {
                Log.d(logTag, "setIdleStateColor2 " + idleStateColor);
                minuteText.setTextColor(idleStateColor);
                secondText.setTextColor(idleStateColor);
                commaView.setTextColor(idleStateColor);
            }
        }.execute();
    }

    public void applyRunningColor() {
        Log.d(logTag, "setRunningStateColor1 " + runningStateColor);

        new CallbackTask() {

            @Override
            public void runAction() {
                Log.d(logTag, "setRunningStateColor2 " + runningStateColor);
                minuteText.setTextColor(runningStateColor);
                secondText.setTextColor(runningStateColor);
                commaView.setTextColor(runningStateColor);
            }
        }.execute();
    }

    public void showCommaView() {
        new CallbackTask() {

            @Override
            public void runAction() {
                commaView.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    /**
     * Used by toggleRunning when displayTimer is not running: turns on the running colour and
     * blinking, then starts displayTimer if own-timer mode is on.
     */
    public void updateState() {
        startTimer();

        startDisplayTimer();
    }

    private void startDisplayTimer() {
        // With useOwnTimer false, displayTimer is not started and only the paused flag is cleared.
        if (useOwnTimer) {
            displayTimer.start();
        }

        paused = false;
    }

    /**
     * Stopping displayTimer and then showing the separator means a stop never leaves it hidden in
     * the middle of a blink.
     */
    private void resetAndShow() {
        displayTimer.stop();

        showCommaView();
    }

    private void toggleBlink() {
        if (commaView.getVisibility() == View.VISIBLE) {
            commaView.setVisibility(View.INVISIBLE);
        } else {
            commaView.setVisibility(View.VISIBLE);
        }
    }

    private void toggleRunning() {
        // When useOwnTimer is false, clicks do nothing to the timers; the click handler still
        // notifies listeners.
        if (useOwnTimer) {
            // 타이머가 동작 중인 경우
            if (displayTimer.isRunning()) {
                stop();
            } else {
                updateState();
            }
        }
    }

    /**
     * Recomputes the mode at once, queues the view updates in a CallbackTask, then notifies
     * indicator listeners without waiting for that task.
     */
    private void updateDisplay(final int timeMillis, final boolean fromWatch) {
        updateMilliSecMode(timeMillis);

        // 모드별 분기
        new CallbackTask() {
            @Override
            public void runAction() {
                // Integer division drops the last two digits of milliseconds; for example 59950 ms
                // gives 599 tenths.
                int tenths = timeMillis / 100;
                if (!milliSecMode) {
                    // In mm:ss mode the value returned by TimeDisplay.showMinutes is passed on to
                    // TimeDisplay.showSeconds, which writes secondText.
                    TimeDisplay.showSeconds(TimeDisplay.showMinutes(tenths, minuteText), secondText);

                    // ":" 을 표시여부를 복원한다.
                    if (dotMode) { //점 모드이면
                        // dotMode makes the separator and background text change only when the
                        // mode switches, not on every tick; the background goes back to two digits
                        // "88".
                        commaView.setText(":");
                        secondBackgroundView.setText("88");
                        dotMode = false;
                    }
                } else {
                    TimeDisplay.showNumber(TimeDisplay.showSeconds(tenths, minuteText), secondText);

                    // "." 을 표시한다.
                    if (!dotMode) {
                        // Tenths mode shows one digit after the dot, so the second background
                        // shrinks to a single "8".
                        commaView.setText(".");
                        secondBackgroundView.setText("8");
                        dotMode = true;
                    }
                }
            }
        }.execute();

        // Update Listener
        for (ClickableTimerListener listener : indicatorListeners.getAll())
            listener.onValueChanged(this, fromWatch);
    }

    @Override
    public void stop() {
        // Full stop: displayTimer stops, the separator is shown, the idle colour is set,
        // blinkTimer stops and paused is cleared.
        resetAndShow();
        applyIdleState();

        paused = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the constructor has inflated the children, so findViewById in bindViews can
        // find them; click listeners and the timer times follow.
        bindViews();
        setupClickListeners();
        applyTimerState();
    }

    @Override
    public void halt() {
        // Unlike stop, halt leaves the text colour unchanged and marks the indicator paused.
        blinkTimer.stop();

        resetAndShow();
        paused = true;
    }

    public void setMilliSecModeEnabled(boolean milliSecModeEnabled) {
        this.milliSecModeEnabled = milliSecModeEnabled;

        // Turning the mode off forces mm:ss at once, and refreshDisplay then redraws the current
        // time in that mode.
        if (!milliSecModeEnabled) this.milliSecMode = false;

        refreshDisplay();
    }

    /**
     * 문자 쓰기
     *
     * @param s 문자열(2자리 문자열 + 2자리 문자열)
     */
    public void setText(String s) {
        // Accepts exactly four characters or an empty string; any other length is logged and
        // ignored, and null throws a NullPointerException. For example "0930" writes "09" and
        // "30".
        if (s.length() != 4 && s.length() != 0) {
            Log.w(logTag, "setText invalid size" + s.length());
            return;
        }

        if (s.length() > 0) {
            String minute2chars = s.substring(0, 2);
            String seconds2chars = s.substring(2, 4);

            minuteText.setText(minute2chars);
            secondText.setText(seconds2chars);
        } else {
            minuteText.setText("");
            secondText.setText("");
        }
    }

    public void applyIdleState() {
        applyIdleColor();

        blinkTimer.stop();
    }

    /**
     * Redraws displayTimer's current time through showValue, which also notifies indicator
     * listeners.
     */
    public void refreshDisplay() {
        int timeLeft = getCurrentTime();  // Timer
        Log.d(logTag, "updateCounterDisplay getCurrentTime=" + timeLeft);

        showValue(timeLeft);         // Reset Display
    }

    /**
     * Reapplies fonts, text size and timer times from the stored fields, then hides the background
     * digits if shadows are off; colours are not reapplied.
     */
    public void refreshAll() {
        applyTypeface();
        applyTextSize();
        applyTimerState();

        hideInactiveBackgrounds();
    }

    public void applyColorForState() {
        if (isRunning())
            applyRunningColor();
        else
            applyIdleColor();
    }

    private void bindViews() {
        // 문자 View를 정의한다.
        minuteText = (TextView) findViewById(R.id.txt_Minute);
        minuteBackgroundView = (TextView) findViewById(R.id.bg_Minute);
        secondText = (TextView) findViewById(R.id.txt_Second);
        secondBackgroundView = (TextView) findViewById(R.id.bg_Second);

        commaView = (TextView) findViewById(R.id.txt_Comma);

        // Backgrounds are hidden before fonts and sizes are applied; the hidden views still
        // receive the typeface and size.
        hideInactiveBackgrounds();

        applyTypeface();

        // 텍스트 크기
        applyTextSize();

        // 지정된 Idle 혹은 Running 상태에 따라 문자 색상 설정
        applyColorForState();

        // The separator width comes from commaWidthPx, read in readAttributes, and replaces the
        // width given in the layout.
        ViewGroup.LayoutParams layoutParams = commaView.getLayoutParams();     // 1. Get the view's LayoutParams.
        layoutParams.width = commaWidthPx;                 // 2. Change the width to the desired value.
        commaView.setLayoutParams(layoutParams);                 // 3. Set the view's LayoutParams.
    }

    private void setupClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With user interaction off, clicks neither toggle the timer nor reach listeners.
                if (userInteraction) {
                    // 동작 전환
                    toggleRunning();

                    for (ClickableTimerListener listener : indicatorListeners.getAll())
                        listener.onClick(MinutesTimerIndicator.this);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when interaction is off leaves the long press unconsumed, so no
                // listener is called and Android treats it as not handled.
                if (userInteraction) {
                    for (ClickableTimerListener listener : indicatorListeners.getAll())
                        listener.onLongClick(MinutesTimerIndicator.this);
                    return true;
                } else
                    return false;
            }
        });
    }

    private void applyTextSize() {
        minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        minuteBackgroundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        secondBackgroundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

        // The separator uses its own size, commaTextSizePx, rather than the digit size.
        commaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commaTextSizePx);
    }

    /**
     * Font type and FND frame top margin
     * <p>
     * typeFaceName : 폰트 파일 패스
     * fontId : 폰트 ID
     */
    private void applyTypeface() {
        // Font choice order: an asset path in typeFaceName first, then the fontId resource, then
        // MONOSPACE; a missing resource also falls back to MONOSPACE.
        Typeface fontType;

        // 폰트를 지정한다.
        if (typeFaceName == null || typeFaceName.isEmpty()) {
            if (fontId == 0) {
                fontType = Typeface.MONOSPACE;
            } else {
                try {
                    fontType = ResourcesCompat.getFont(getContext(), fontId);
                } catch (Resources.NotFoundException exception) {
                    Log.e(logTag, exception.getMessage());
                    fontType = Typeface.MONOSPACE;
                }
            }
        } else {
            fontType = Typeface.createFromAsset(getContext().getAssets(), typeFaceName);

            // Only asset fonts record their path as the view tag.
            minuteText.setTag(typeFaceName);
            minuteBackgroundView.setTag(typeFaceName);
            secondText.setTag(typeFaceName);
            secondBackgroundView.setTag(typeFaceName);
        }

        FrameLayout frameMinute = (FrameLayout) findViewById(R.id.Minute_frame);
        LinearLayout.LayoutParams paramsMinute = (LinearLayout.LayoutParams) frameMinute.getLayoutParams();
        FrameLayout frameSecond = (FrameLayout) findViewById(R.id.Second_frame);
        LinearLayout.LayoutParams paramsSecond = (LinearLayout.LayoutParams) frameSecond.getLayoutParams();

        // Only the top margin is replaced; the left, right and bottom margins are kept from the
        // layout.
        paramsMinute.setMargins(paramsMinute.leftMargin
                , fndFrameMarginTopPx
                , paramsMinute.rightMargin
                , paramsMinute.bottomMargin);
        paramsSecond.setMargins(paramsSecond.leftMargin
                , fndFrameMarginTopPx
                , paramsSecond.rightMargin
                , paramsSecond.bottomMargin);

        minuteText.setTypeface(fontType);
        minuteBackgroundView.setTypeface(fontType);
        secondText.setTypeface(fontType);
        secondBackgroundView.setTypeface(fontType);

        // With commaFontId 0 the separator keeps the typeface from its layout; a missing resource
        // falls back to MONOSPACE.
        if (commaFontId != 0) {
            try {
                fontType = ResourcesCompat.getFont(getContext(), commaFontId);
            } catch (Resources.NotFoundException exception) {
                Log.e(logTag, "CommaFont" + exception.getMessage());
                fontType = Typeface.MONOSPACE;
            }

            commaView.setTypeface(fontType);
        }
    }

    /**
     * Tag상의 시간값을 대입
     */
    private void applyTimerState() {
        // Only displayTimer is updated here; blinkTimer gets times only through applyToTimers.
        displayTimer.setStartTime(initTime);
        displayTimer.setCurrentTime(startTime);
        displayTimer.setEndTime(endTime);
    }

    private void hideInactiveBackgrounds() {
        // 사용자가 아래와 같이 Active/Inactive 번호가 다른 색으로 출력되는 것을 원치 않으면 투명하게 처리
        if (!userValueCharShadow) {
            // With shadows off the background digits are taken out of the layout with GONE, and no
            // method in this class makes them visible again.
            minuteBackgroundView.setVisibility(View.GONE);
            secondBackgroundView.setVisibility(View.GONE);
        }
    }
}
