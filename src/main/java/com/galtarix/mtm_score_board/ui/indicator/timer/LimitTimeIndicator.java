/*
 * Wraps a SecondsTimerIndicator and two reset buttons in one compound view for a limit-time
 * counter. The constructor reads text size, colour and timer attributes, inflates the layout,
 * pushes those settings into the inner indicator and wires the buttons, so the inner views exist
 * only once construction finishes. Nearly every timer and display method forwards to the inner
 * indicator, which holds the time state. A button press resets the inner indicator, notifies the
 * registered LimitTimeCallback, then vibrates, and it does this only while the inner indicator
 * reports user interaction as allowed.
 */
package com.galtarix.mtm_score_board.ui.indicator.timer;

import app.indicator.ClickableTimer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.util.UiUtils;
import app.util.VibratorHelper;

import com.galtarix.mtm_score_board.R;

import app.res.ResourceIds;

import androidx.core.content.ContextCompat;

import timer.Timer2;

public class LimitTimeIndicator extends LinearLayout implements Timer2, ClickableTimer {
    private static String logTag = LimitTimeIndicator.class.getSimpleName();

    /**
     * Own string tag returned by getTag and set by setTag; it is kept apart from the tag object
     * that View itself stores through setTag(Object).
     */
    String tag;

    private SecondsTimerIndicator secondsIndicator;

    private ColorStateList textColor;
    private float textSizePx;

    private final int idleStateColor;           // 비활성 색
    private final int runningStateColor;        // 시작(구동) 색

    private final boolean userValueCharShadow;  // 배광 사용 여부
    private final String typeFaceName;
    /**
     * Read from the attributes in the constructor and changed later by setUseOwnTimer; either way
     * the value is handed on to the inner indicator.
     */
    private boolean useOwnTimer = true;         // 자체 타이머 사용 여부
    private int initTime;                       // 시작 시간
    private int endTime;                        // 종료 시간

    private ImageButton resetButton;
    private ImageButton resetButton14;
    /**
     * Milliseconds the main reset button restores, 24 * 1000 = 24000 by default;
     * setLimitTimeResetValue replaces it, while the second button always uses 14000.
     */
    private int limitTimeResetValue = 24*1000;
    /**
     * Null until setLimitTimeIndicatorCallback is called; each click handler checks for null
     * before notifying.
     */
    private LimitTimeCallback callback = null;

    public LimitTimeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        textSizePx = UiUtils.getTextSize(context, attrs);
        Log.d(logTag, "textSizePx ------------ " + textSizePx);

        textColor = UiUtils.getTextColor(context, attrs, R.color.yellowGreen);

        // Values are read by fixed index into ResourceIds.timerIndicatorAttrs and must be copied
        // into fields before ta.recycle() releases the array.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.timerIndicatorAttrs);
        this.runningStateColor = ta.getColor(6, ContextCompat.getColor(context, R.color.colorGameTime_Start));

        this.idleStateColor = ta.getColor(4, ContextCompat.getColor(context, R.color.yellowGreen));
        this.userValueCharShadow = ta.getBoolean(13, true);
        this.typeFaceName = ta.getString(9);
        this.useOwnTimer = ta.getBoolean(11, true);
        this.initTime = ta.getInt(8, 0);
        this.endTime = ta.getInt(2, 0);
        ta.recycle();

        Log.d(logTag, "m_UserValueCharShadow ------------ " + userValueCharShadow);
        Log.d(logTag, "m_TypeFaceName ------------ " + typeFaceName);
        Log.d(logTag, "m_UseOwnTimer ------------ " + useOwnTimer);

        // Order matters: bindViews looks up children that only exist after inflation, and
        // setupClickListeners needs the button fields that bindViews fills in.
        inflateLayout(context);

        bindViews();

        setupClickListeners();
    }


    private void setupClickListeners(){
        resetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored unless the inner indicator allows user interaction, so
                    // turning interaction off there also locks both reset buttons.
                    if (secondsIndicator.getUserInteraction()){
                        resetToTime(limitTimeResetValue);

                        // The callback runs after resetToTime has been called, and the vibration
                        // comes last.
                        if (callback !=null) callback.onReset();

                        VibratorHelper.vibrateShort();
                    }
                }
            }
        );

        resetButton14.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondsIndicator.getUserInteraction()){
                        // Fixed 14 * 1000 = 14000 ms, not affected by setLimitTimeResetValue; the
                        // callback reports it through onResetFourteen rather than onReset.
                        resetToTime(14*1000);

                        if (callback !=null) callback.onResetFourteen();

                        VibratorHelper.vibrateShort();
                    }
                }
            }
        );
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this view.
        inflater.inflate(R.layout.view_limit_time_indicator, this);
    }

    private void bindViews() {
        // The cast requires the layout to use SecondsTimerIndicator for this id, otherwise the
        // constructor throws a ClassCastException.
        secondsIndicator = (SecondsTimerIndicator) findViewById(R.id.limit_counter_second_counter);
        secondsIndicator.setTextSize(textSizePx);
        secondsIndicator.setTextColor(textColor);

        secondsIndicator.setRunningStateColorValue(runningStateColor);
        secondsIndicator.setIdleStateColorValue(idleStateColor);
        secondsIndicator.setUserValueCharShadow(userValueCharShadow);
        secondsIndicator.setTypeFaceName(typeFaceName);
        secondsIndicator.setUseOwnTimer(useOwnTimer);

        // The initial value and end time from the attributes are applied once here; later changes
        // go through showValue and setEndTime.
        secondsIndicator.showSeconds(initTime);
        secondsIndicator.setEndTime(endTime);

        resetButton = (ImageButton) findViewById(R.id.btn_limit_time_reset);
        resetButton14 = (ImageButton) findViewById(R.id.btn_limit_time_reset_14);
    }

    /**
     * Changes the value the main reset button restores and also hands it to the inner indicator as
     * its start time; for example 30000 makes that button reset to 30000 ms instead of 24000.
     */
    public void setLimitTimeResetValue(int limitTimeResetValue){
        this.limitTimeResetValue = limitTimeResetValue;

        secondsIndicator.setStartTime(limitTimeResetValue);
    }

    public void setUseOwnTimer(boolean useOwnTimer){
        this.useOwnTimer = useOwnTimer;

        secondsIndicator.setUseOwnTimer(useOwnTimer);
    }

    public boolean addIndicatorListener(ClickableTimerListener listener) {
        return secondsIndicator.addCallback(listener);
    }

    /**
     * cancelTimer, pauseTimer and stop all make the same inner stop call.
     */
    public void cancelTimer() {
        secondsIndicator.stop();
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Routes to stop, so halt and stop behave alike for this view.
     */
    @Override
    public void halt() {
        stop();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setInvisible() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Hides both reset buttons, for screens that only show the limit time.
     */
    public void setResetButtonInvisible() {
        resetButton.setVisibility(View.INVISIBLE);
        resetButton14.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isForward() {
        return secondsIndicator.isForward();
    }

    @Override
    public int getCurrentTime() {
        return secondsIndicator.getCurrentTime();
    }

    @Override
    public int getEndTime() {
        return secondsIndicator.getEndTime();
    }

    public int getIndicatorVisivility() {
        return secondsIndicator.getVisibility();
    }

    public int getInterval() {
        return secondsIndicator.getInterval();
    }

    @Override
    public int getStartTime() {
        return secondsIndicator.getStartTime();
    }

    public int getStartedTime() {
        return secondsIndicator.getStartedTime();
    }

    public boolean getUserInteraction() {
        return secondsIndicator.getUserInteraction();
    }

    @Override
    public int getValue() {
        return secondsIndicator.getValue();
    }

    /**
     * Same call as cancelTimer and stop; this class keeps no paused state of its own.
     */
    public void pauseTimer() {
        secondsIndicator.stop();
    }

    /**
     * resumeTimer, startTimer and startCounter all make the same inner startTimer call.
     */
    public void resumeTimer() {
        secondsIndicator.startTimer();
    }

    @Override
    public boolean isRunning() {
        return secondsIndicator.isRunning();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void startTimer() {
        secondsIndicator.startTimer();
    }

    @Override
    public void stop() {
        secondsIndicator.stop();
    }

    public void startCounter() {
        secondsIndicator.startTimer();
    }

    @Override
    public void setCurrentTime(int currentTime) {
        secondsIndicator.setCurrentTime(currentTime);
    }

    public void setEndTime(int endTime) {
        secondsIndicator.setEndTime(endTime);
    }

    public void setIdleStateColorValue(int idleStateColorValue) {
        secondsIndicator.setIdleStateColorValue(idleStateColorValue);
    }

    /**
     * Replaces any earlier callback, since only one is held; passing null turns notifications off.
     */
    public void setLimitTimeIndicatorCallback(LimitTimeCallback callback){
        this.callback = callback;
    }

    public void setRunningStateColorValue(int runningStateColorValue) {
        secondsIndicator.setRunningStateColorValue(runningStateColorValue);
    }

    public void setStartTime(int startTime) {
        secondsIndicator.setStartTime(startTime);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserInteraction(boolean userInteraction) {
        secondsIndicator.setUserInteraction(userInteraction);
    }

    /**
     * The limit time stopped while counting up: the value stays and is shown in the idle colour.
     */
    public void onUpCountStopped() {
        secondsIndicator.showIdleColor();
    }

    /**
     * The limit time stopped while counting down: the value stays and is shown in the idle colour.
     */
    public void onDownCountStopped() {
        secondsIndicator.showIdleColor();
    }

    /**
     * Passes the value to the inner showSeconds rather than to setCurrentTime.
     */
    public void showValue(int currentTime) {
        secondsIndicator.showSeconds(currentTime);
    }

    /**
     * Used by both reset buttons; calling it directly resets without notifying the callback or
     * vibrating.
     */
    public void resetToTime(int milliseconds){
        secondsIndicator.resetTime(milliseconds);
    }

    /**
     * Lets the owner learn which reset button was pressed: onReset for the configurable value,
     * onResetFourteen for the 14000 ms button.
     */
    public interface LimitTimeCallback{
        public void onReset();
        public void onResetFourteen();
    }
}
