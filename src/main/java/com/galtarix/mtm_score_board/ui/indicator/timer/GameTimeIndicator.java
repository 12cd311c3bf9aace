/*
 * Wraps a MinutesTimerIndicator in a layout that adds plus/minus buttons and an optional reset
 * button, all configured from XML attributes. The constructor reads the attributes into fields and
 * inflates one of two layouts into this view. onFinishInflate then finds the inner indicator,
 * wires the buttons and pushes the stored values into it. Almost every timer and indicator method
 * forwards to the inner indicator. This class keeps its own callback lists, and internal callbacks
 * registered on the inner indicator relay its events to them. Display updates also copy the shown
 * value into TimeControlHelper, and the plus/minus handlers step from that value.
 */
package com.galtarix.mtm_score_board.ui.indicator.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.timer.TimerCallbackInterface;
import com.galtarix.library.timer.TimerInterface;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.ui.indicator.IndicatorInterface;
import com.galtarix.library.ui.listener.ContinuesClickListener;
import com.galtarix.library.util.TimeControlHelper;
import com.galtarix.mtm_score_board.R;

public class GameTimeIndicator extends LinearLayout implements TimerInterface, TimerIndicatorInterface,
        TimerCallbackInterface {
    private static final String TAG = GameTimeIndicator.class.getSimpleName();

    // Main Indicator.
    private MinutesTimerIndicator m_MinutesTimerIndicator;
    /**
     * Looked up even when the reset area is hidden, so the hide/show methods can touch it without
     * a null check.
     */
    private ImageButton m_ResetButton;

    // Generic.
    private float m_TextSizePx;

    // Data.
    private int m_InitTime;
    private int m_EndTime;
    /**
     * Starts equal to m_InitTime and is only used to seed the inner indicator; after that the
     * running time lives in the inner indicator.
     */
    private int m_CurrentTime;
    private boolean m_UserInteraction;
    private boolean m_UseOwnTimer;
    private boolean m_UserValueCharShadow;
    private boolean m_IsMilliSecModeEnabled;
    private String m_TypeFaceName;

    // UI.
    private int m_RunningTextColor;
    private int m_IdleTextColor;
    private float m_CommaTextSizePx;
    private int m_CommaWidthPx;
    private int m_FndFrameMarginTopPx;
    /**
     * Chooses which of the two layouts is inflated; it is true unless the XML says otherwise.
     */
    private boolean m_ControlVertical;
    private boolean m_UseResetButton;

    private ImageButton m_LeftPlustButton;
    private ImageButton m_LeftMinusButton;
    private ImageButton m_RightPlustButton;
    private ImageButton m_RightMinusButton;

    private EventListener m_EventListener;

    /**
     * String tag kept apart from the View tag; see getTag.
     */
    String m_Tag;

    /**
     * Outside listeners registered on this wrapper. Events from the inner indicator reach them
     * only through m_InternalTimerCallback and m_InternalIndicatorCallback.
     */
    private Manager<TimerCallback> m_CounterCallbacks = new Manager<>();
    private Manager<IndicatorCallback> m_IndicatorCallbacks = new Manager<>();

    /**
     * Attributes must be read before inflating, because inflateContentView picks the layout from
     * m_ControlVertical.
     */
    public GameTimeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        retrieveAttrs(context, attrs);
        inflateContentView();
    }

    /**
     * Reads three groups of attributes into fields without touching any child view, so it can run
     * before inflation. The values reach the inner indicator later, in initValues.
     */
    public void retrieveAttrs(final Context context, final AttributeSet set) {
        //default attributes
        final int[] androidAttrs = new int[]{android.R.attr.textSize};

        // The single-element array makes index 0 the platform textSize. A missing value gives 0,
        // which initValues treats as keeping the inner indicator's own size.
        TypedArray a = context.obtainStyledAttributes(set, androidAttrs);
        m_TextSizePx = a.getDimension(0, 0);
        a.recycle();
        Log.d(TAG, "textSizePx ------------ " + m_TextSizePx);

        //Counter default attributes
        a = context.obtainStyledAttributes(set, R.styleable.CounterOptions);
        // Current time starts at the initial time, so the first display shows the XML start value.
        m_CurrentTime = m_InitTime = a.getInt(8, 0);
        m_EndTime = a.getInt(2, 0);
        m_RunningTextColor = a.getInt(6, ContextCompat.getColor(context, R.color.colorGameTime_Start));
        m_IdleTextColor = a.getInt(4, ContextCompat.getColor(context, R.color.white));
        m_UserInteraction = a.getBoolean(7, true);
        m_UseOwnTimer = a.getBoolean(11, true);
        m_UserValueCharShadow = a.getBoolean(13, true);
        m_IsMilliSecModeEnabled = a.getBoolean(5, true);
        m_TypeFaceName = a.getString(9);
        a.recycle();
        Log.d(TAG, "m_InitTime ------------ " + m_InitTime);
        Log.d(TAG, "m_EndTime ------------ " + m_EndTime);
        Log.d(TAG, "m_UserValueCharShadow ------------ " + m_UserValueCharShadow);
        Log.d(TAG, "m_UseOwnTimer ------------ " + m_UseOwnTimer);
        Log.d(TAG, "m_IsMilliSecModeEnabled ------------ " + m_IsMilliSecModeEnabled);
        Log.d(TAG, "m_TypeFaceName ------------ " + m_TypeFaceName);

        //Counter new attributes
        a = context.obtainStyledAttributes(set, R.styleable.MinutesCounterOptions);
        m_CommaTextSizePx = a.getDimension(0, 0);
        // Comma width defaults to 3 px rather than 0, so initValues applies it unless the XML sets
        // it to 0 or less.
        m_CommaWidthPx = (int) a.getDimension(1, 3);
        m_FndFrameMarginTopPx = (int) a.getDimension(3, 0);
        m_ControlVertical = a.getBoolean(2, true);
        // The reset button is off unless the XML enables it, unlike the other flags read here,
        // which default to true.
        m_UseResetButton = a.getBoolean(12, false);
        a.recycle();
        Log.d(TAG, "m_CommaTextSizePx ------------ " + m_CommaTextSizePx);
        Log.d(TAG, "m_CommaWidthPx ------------ " + m_CommaWidthPx);
        Log.d(TAG, "m_FndFrameMarginTopPx ------------ " + m_FndFrameMarginTopPx);
        Log.d(TAG, "m_ControlVertical ------------ " + m_ControlVertical);
        Log.d(TAG, "m_UseResetButton ------------ " + m_UseResetButton);
    }

    /**
     * Inflates the chosen layout with this view as parent, so the inner views become children of
     * this LinearLayout and findViewById can reach them.
     */
    private void inflateContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (m_ControlVertical) {
            inflater.inflate(R.layout.view_main_timer_indicator, this);
        } else {
            inflater.inflate(R.layout.view_main_timer_indicator_horizon, this);
        }
    }

    /**
     * Initialize the UI references.
     */
    @Override
    protected void onFinishInflate() {
        // Android calls this after inflating this view from XML, by which time the constructor has
        // already added the inner layout. A GameTimeIndicator built in code does not get this
        // call, which leaves every view field null.
        super.onFinishInflate();

        // The inner indicator must be found before the buttons are wired and the values pushed,
        // since both steps dereference it.
        initMainViews();
        initChildViews();
        initValues();
    }

    private void initMainViews() {
        m_MinutesTimerIndicator = (MinutesTimerIndicator) findViewById(R.id.game_time_indicator_minutes_counter);
        // The internal callbacks are field initializers, so they already exist when they are
        // registered here.
        m_MinutesTimerIndicator.registerIndicatorCallback(m_InternalIndicatorCallback);
        m_MinutesTimerIndicator.registerCallback(m_InternalTimerCallback);

        View resetArea = findViewById(R.id.time_reset_area);
        m_ResetButton = (ImageButton) resetArea.findViewById(R.id.btn_time_reset);

        // With the reset option off, the whole reset area is removed from the layout (GONE), not
        // just hidden.
        if (!m_UseResetButton) {
            resetArea.setVisibility(View.GONE);
        }
    }

    private void initChildViews() {
        initButtons();
    }

    private void initButtons() {
        // The left buttons step the larger unit and the right buttons the smaller one; see
        // initializePlusMinusButtonActions.
        m_LeftPlustButton = (ImageButton) findViewById(R.id.btn_rest_time_minute_plus);
        m_LeftMinusButton = (ImageButton) findViewById(R.id.btn_rest_time_minute_minus);
        m_RightPlustButton = (ImageButton) findViewById(R.id.btn_rest_time_second_plus);
        m_RightMinusButton = (ImageButton) findViewById(R.id.btn_rest_time_second_minus);

        initializePlusMinusButtonActions();
        initializeResetButtonAction();
    }

    private void initializeResetButtonAction() {
        // The listener is attached only if the option was on at inflation; calling
        // setUseResetButton later does not attach one.
        if (m_UseResetButton) {
            m_ResetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets to the XML initial time kept in m_InitTime, which setStartTime does
                    // not change, then notifies the event listener if one is set.
                    m_MinutesTimerIndicator.setCurrentTime(m_InitTime);

                    if (m_EventListener != null) {
                        m_EventListener.onEventOccurred(EventListener.Event.RESET);
                    }
                }
            });
        }
    }

    /**
     * Pushes every stored attribute into the inner indicator and calls updateInternalValues only
     * after all settings are in place.
     */
    private void initValues() {
        // Size settings are applied only when positive. A value of 0, the default for a missing
        // attribute, leaves the inner indicator's own size.
        if (m_TextSizePx > 0) {
            m_MinutesTimerIndicator.setTextSizePx(m_TextSizePx);
        }

        m_MinutesTimerIndicator.setCurrentTime(m_CurrentTime);
        m_MinutesTimerIndicator.setStartTime(m_InitTime);
        m_MinutesTimerIndicator.setEndTime(m_EndTime);
        m_MinutesTimerIndicator.setRunningStateColorValue(m_RunningTextColor);
        m_MinutesTimerIndicator.setIdleStateColorValue(m_IdleTextColor);
        m_MinutesTimerIndicator.setUserInteraction(m_UserInteraction);
        m_MinutesTimerIndicator.setUseOwnTimer(m_UseOwnTimer);
        m_MinutesTimerIndicator.setUserValueCharShadow(m_UserValueCharShadow);
        m_MinutesTimerIndicator.setMilliSecModeEnabled(m_IsMilliSecModeEnabled);
        m_MinutesTimerIndicator.setTypeFaceName(m_TypeFaceName);

        if (m_CommaTextSizePx > 0) {
            m_MinutesTimerIndicator.setCommaTextSizePx(m_CommaTextSizePx);
        }
        if (m_CommaWidthPx > 0) {
            m_MinutesTimerIndicator.setCommaWidthPx(m_CommaWidthPx);
        }
        if (m_FndFrameMarginTopPx > 0) {
            m_MinutesTimerIndicator.setFndFrameMarginTopPx(m_FndFrameMarginTopPx);
        }
        m_MinutesTimerIndicator.updateInternalValues();
    }

    /**
     * Each button steps the value held by TimeControlHelper and writes the returned time into the
     * inner indicator. In millisecond mode the left pair steps seconds and the right pair steps
     * 100 ms. Otherwise the left pair steps minutes and the right pair steps seconds.
     */
    private void initializePlusMinusButtonActions() {
        m_LeftPlustButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View mView) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        int time;
                        // The mode is checked on every action, so switching into or out of
                        // millisecond mode changes the step without rewiring the listeners.
                        if (m_MinutesTimerIndicator.isCurrentlyMilliSecMode()) {
                            time = TimeControlHelper.increaseSecond();
                        } else {
                            time = TimeControlHelper.increaseMinute();
                        }
                        m_MinutesTimerIndicator.updateValue(time);
                    }
                }.execute();
            }
        });

        m_LeftMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View mView) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        int time;
                        if (m_MinutesTimerIndicator.isCurrentlyMilliSecMode()) {
                            time = TimeControlHelper.decreaseSecond();
                        } else {
                            time = TimeControlHelper.decreaseMinute();
                        }
                        m_MinutesTimerIndicator.updateValue(time);
                    }
                }.execute();
            }
        });

        m_RightPlustButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View mView) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        int time;
                        if (m_MinutesTimerIndicator.isCurrentlyMilliSecMode()) {
                            time = TimeControlHelper.increase100MilliSecond();
                        } else {
                            time = TimeControlHelper.increaseSecond();
                        }
                        m_MinutesTimerIndicator.updateValue(time);
                    }
                }.execute();
            }
        });

        m_RightMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View mView) {
                new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        int time;
                        if (m_MinutesTimerIndicator.isCurrentlyMilliSecMode()) {
                            time = TimeControlHelper.decrease100MilliSecond();
                        } else {
                            time = TimeControlHelper.decreaseSecond();
                        }
                        m_MinutesTimerIndicator.updateValue(time);
                    }
                }.execute();
            }
        });
    }

    /**
     * INVISIBLE keeps the buttons' space in the layout, so the timer digits do not shift.
     */
    public void hideControlButtons() {
        m_LeftPlustButton.setVisibility(INVISIBLE);
        m_LeftMinusButton.setVisibility(INVISIBLE);
        m_RightPlustButton.setVisibility(INVISIBLE);
        m_RightMinusButton.setVisibility(INVISIBLE);

        if (m_UseResetButton) {
            m_ResetButton.setVisibility(INVISIBLE);
        }
    }

    public void showControlButtons() {
        m_LeftPlustButton.setVisibility(VISIBLE);
        m_LeftMinusButton.setVisibility(VISIBLE);
        m_RightPlustButton.setVisibility(VISIBLE);
        m_RightMinusButton.setVisibility(VISIBLE);

        // Without the reset option its area is already GONE, so setting the button INVISIBLE keeps
        // it out of sight either way.
        if (m_UseResetButton) {
            m_ResetButton.setVisibility(VISIBLE);
        } else {
            m_ResetButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides only the inner indicator and the buttons; this layout itself stays visible, unlike
     * with hide().
     */
    public void hideBreakTimePanel() {
        m_MinutesTimerIndicator.hide();
        hideControlButtons();
    }

    public void showBreakTimePanel() {
        m_MinutesTimerIndicator.show();
        showControlButtons();
    }

    @Override
    public void setStartTime(int startTime) {
        m_MinutesTimerIndicator.setStartTime(startTime);
    }

    @Override
    public void setCurrentTime(int currentTime) {
        m_MinutesTimerIndicator.setCurrentTime(currentTime);
    }

    @Override
    public void setEndTime(int endTime) {
        m_MinutesTimerIndicator.setEndTime(endTime);
    }

    @Override
    public int setInterval(int interval_ms) {
        return m_MinutesTimerIndicator.setInterval(interval_ms);
    }

    @Override
    public int getStartTime() {
        return m_MinutesTimerIndicator.getStartTime();
    }

    @Override
    public int getStartedTime() {
        return m_MinutesTimerIndicator.getStartedTime();
    }

    @Override
    public int getEndTime() {
        return m_MinutesTimerIndicator.getEndTime();
    }

    @Override
    public int getInterval() {
        return m_MinutesTimerIndicator.getInterval();
    }

    @Override
    public int getCurrentTime() {
        return m_MinutesTimerIndicator.getCurrentTime();
    }

    @Override
    public boolean isTimerRunning() {
        return m_MinutesTimerIndicator.isTimerRunning();
    }

    @Override
    public boolean isUpCounter() {
        return m_MinutesTimerIndicator.isUpCounter();
    }

    @Override
    public void startTimer() {
        m_MinutesTimerIndicator.startTimer();
    }

    @Override
    public void stopTimer() {
        m_MinutesTimerIndicator.stopTimer();
    }

    /**
     * There is no separate pause; pausing stops the inner timer through stopTimer.
     */
    @Override
    public void pauseTimer() {
        stopTimer();
    }

    @Override
    public int getValue() {
        return m_MinutesTimerIndicator.getValue();
    }

    @Override
    public void updateValue(int time) {
        m_MinutesTimerIndicator.updateValue(time);
    }

    /**
     * Registers on this wrapper's own list, not on the inner indicator. Callbacks still fire
     * because m_InternalIndicatorCallback forwards each event.
     */
    @Override
    public boolean registerIndicatorCallback(IndicatorCallback callback) {
        return m_IndicatorCallbacks.registerElement(callback);
    }

    @Override
    public boolean unregisterIndicatorCallback(IndicatorCallback callback) {
        return m_IndicatorCallbacks.unregisterElement(callback);
    }

    @Override
    public void clearIndicatorCallbacks() {
        m_IndicatorCallbacks.clearElementList();
    }

    @Override
    public void setUserInteraction(boolean enabled) {
        m_MinutesTimerIndicator.setUserInteraction(enabled);
    }

    @Override
    public boolean getUserInteraction() {
        return m_MinutesTimerIndicator.getUserInteraction();
    }

    @Override
    public void hide() {
        // Hides the whole layout, digits and buttons included, while keeping its space.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Overloads View.setTag(Object) with a String parameter and stores the value only in m_Tag.
     */
    @Override
    public void setTag(String tag) {
        m_Tag = tag;
    }

    /**
     * Overrides View.getTag, so it returns only the string from setTag(String), never an object
     * passed to View.setTag(Object).
     */
    @Override
    public String getTag() {
        return m_Tag;
    }

    /**
     * Adds to this wrapper's own list; the inner indicator's timer events reach it through
     * m_InternalTimerCallback.
     */
    @Override
    public boolean registerCallback(TimerCallback callback) {
        return m_CounterCallbacks.registerElement(callback);
    }

    @Override
    public boolean unregisterCallback(TimerCallback callback) {
        return m_CounterCallbacks.unregisterElement(callback);
    }

    @Override
    public void clearCallbacks() {
        m_CounterCallbacks.clearElementList();
    }

    @Override
    public void setRunningStateColor() {
        m_MinutesTimerIndicator.setRunningStateColor();
    }

    @Override
    public void setRunningStateColorValue(int color) {
        m_MinutesTimerIndicator.setRunningStateColorValue(color);
    }

    @Override
    public void setIdleStateColor() {
        m_MinutesTimerIndicator.setIdleStateColor();
    }

    @Override
    public void setIdleStateColorValue(int color) {
        m_MinutesTimerIndicator.setIdleStateColorValue(color);
    }

    @Override
    public void updateTextColorByTimerState() {
        m_MinutesTimerIndicator.updateTextColorByTimerState();
    }

    @Override
    public void updateCounterDisplay() {
        m_MinutesTimerIndicator.updateCounterDisplay();
    }

    @Override
    public void updateCounterDisplay(int time) {
        m_MinutesTimerIndicator.updateCounterDisplay(time);
    }

    public void setMilliSecModeEnabled(boolean enabled) {
        m_MinutesTimerIndicator.setMilliSecModeEnabled(enabled);
    }

    public boolean isMilliSecModeEnabled() {
        return m_MinutesTimerIndicator.isMilliSecModeEnabled();
    }

    public boolean isCurrentlyMilliSecMode() {
        return m_MinutesTimerIndicator.isCurrentlyMilliSecMode();
    }

    public boolean isUseOwnTimer() {
        return m_MinutesTimerIndicator.isUseOwnTimer();
    }

    public void setUseOwnTimer(boolean useOwnTimer) {
        m_MinutesTimerIndicator.setUseOwnTimer(useOwnTimer);
    }

    public boolean isUseResetButton() {
        return m_UseResetButton;
    }

    /**
     * Changes only the flag that hideControlButtons and showControlButtons read. The reset
     * listener and the GONE state of the reset area were settled in onFinishInflate.
     */
    public void setUseResetButton(boolean useResetButton) {
        m_UseResetButton = useResetButton;
    }

    public EventListener getEventListener() {
        return m_EventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        m_EventListener = mEventListener;
    }

    /**
     * Relays each event from the inner indicator to every registered IndicatorCallback and passes
     * the inner indicator on as the source.
     */
    private IndicatorCallback m_InternalIndicatorCallback = new IndicatorCallback() {
        @Override
        public void onDisplayUpdated(IndicatorInterface indicator, boolean displayState) {
            // Copies the displayed value into TimeControlHelper before notifying, so the next
            // plus/minus press steps from what is shown, for example after the timer has ticked.
            TimeControlHelper.setTimeValueMilliSec(indicator.getValue());
            for (IndicatorCallback callback : m_IndicatorCallbacks.retrieveElementsList()) {
                callback.onDisplayUpdated(indicator, displayState);
            }
        }

        @Override
        public void onClick(IndicatorInterface indicator) {
            for (IndicatorCallback callback : m_IndicatorCallbacks.retrieveElementsList()) {
                callback.onClick(indicator);
            }
        }

        @Override
        public void onLongClick(IndicatorInterface indicator) {
            for (IndicatorCallback callback : m_IndicatorCallbacks.retrieveElementsList()) {
                callback.onLongClick(indicator);
            }
        }
    };

    /**
     * Relays each timer event from the inner indicator to every registered TimerCallback and
     * passes on the timer argument the inner indicator supplied.
     */
    private TimerCallback m_InternalTimerCallback = new TimerCallback() {
        @Override
        public void onTimerExpired(TimerInterface timer) {
            for (TimerCallback callback : m_CounterCallbacks.retrieveElementsList()) {
                callback.onTimerExpired(timer);
            }
        }

        @Override
        public void onStarted(TimerInterface timer) {
            for (TimerCallback callback : m_CounterCallbacks.retrieveElementsList()) {
                callback.onStarted(timer);
            }
        }

        @Override
        public void onStopped(TimerInterface timer) {
            for (TimerCallback callback : m_CounterCallbacks.retrieveElementsList()) {
                callback.onStopped(timer);
            }
        }

        @Override
        public void onCurrentTimeUpdated(TimerInterface timer) {
            for (TimerCallback callback : m_CounterCallbacks.retrieveElementsList()) {
                callback.onCurrentTimeUpdated(timer);
            }
        }
    };

    /**
     * Reports actions on this view's own controls. RESET is the only event, and it is sent after
     * the reset button restores the initial time.
     */
    public interface EventListener {
        void onEventOccurred(Event event);

        public enum Event {
            RESET,
        }

    }
}
