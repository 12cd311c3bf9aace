/*
 * Shows a running time as whole seconds in a text view, colored one way while running and another
 * while idle, and passes timer events on to two listener registries. An anonymous AbstractTimer
 * held in the timer field drives it. Each tick redraws the digits, then notifies click listeners,
 * then timer listeners; start, stop and finish events go only to timer listeners. Styling and the
 * first value come from XML attributes in the constructor, but they are only applied to the child
 * text views in onFinishInflate, so the restyling setters must not run before that. Taps start or
 * stop the timer and long presses switch to the idle color, both only while user interaction is
 * on.
 */
package com.galtarix.mtm_score_board.ui.indicator.timer;

import callback.CallbackRegistry;
import androidx.core.content.ContextCompat;
import app.res.ResourceIds;
import app.textlimit.CallbackTask;
import app.util.UiUtils;
import app.indicator.ClickableTimer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;

import java.util.List;

import timer.AbstractTimer;
import timer.TimerListener;
import timer.Timer2;

/**
 * Class for custom seconds timer.
 */
public class SecondsTimerIndicator extends LinearLayout implements Timer2, ClickableTimer
{
    private static final String TAG = SecondsTimerIndicator.class.getSimpleName();

    /**
     * Time in milliseconds that bindViews draws before the timer has ticked, so the display shows
     * the XML value on first layout.
     */
    private final int initialTime;
    private final int endTime;

    /**
     * Timer listeners get start, stop, tick and finish events. Click listeners get clicks, long
     * clicks and a value change on each tick. clearCallbacks empties only the click registry.
     */
    private CallbackRegistry<TimerListener>           timerListeners = new CallbackRegistry<>();
    private CallbackRegistry<ClickableTimerListener> callbacks = new CallbackRegistry<>();

    private TextView  secondsText;
    /**
     * A second text view laid under the digits. It shares size and typeface with secondsText but
     * never its color, and applyShadowVisibility shows or removes it.
     */
    private TextView  secondsShadowText;

    private boolean   running;
    /**
     * When false, taps no longer start or stop the timer and startTimer does nothing, but click
     * listeners are still notified of taps.
     */
    private boolean   useOwnTimer = true;
    private boolean   userInteraction;
    private boolean   valueCharShadow;

    private float     textSize;

    private int       runningColor;
    private int       idleColor;

    private String    typeFaceName;
    private ColorStateList textColor;

    String tag;

    public SecondsTimerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.textSize = UiUtils.getTextSize(context, attrs);
        this.textColor = UiUtils.getTextColor(context, attrs, R.color.yellowGreen);

        // Attributes are read by index into ResourceIds.secondsTimerIndicatorAttrs, so each index
        // must match that array's order. The TypedArray is recycled only after every value has
        // been taken.
        TypedArray taSetup = context.obtainStyledAttributes(attrs, ResourceIds.secondsTimerIndicatorAttrs);
        initialTime = taSetup.getInt(8, 0);
        endTime = taSetup.getInt(2, 0);
        this.runningColor = taSetup.getInt(6, ContextCompat.getColor(context, R.color.colorGameTime_Start));
        this.idleColor = taSetup.getInt(4, ContextCompat.getColor(context,R.color.yellowGreen));
        this.userInteraction = taSetup.getBoolean(7, true);
        this.useOwnTimer = taSetup.getBoolean(11, true);
        this.valueCharShadow = taSetup.getBoolean(13, true);
        this.typeFaceName = taSetup.getString(9);
        taSetup.recycle();

        // Child views are inflated into this layout here but not looked up yet; bindViews does
        // that in onFinishInflate, after the constructor has returned.
        inflateLayout(context);
    }

    /**
     * 버튼을 클릭 할때 마다 Timer를 일시 정지 또는 재생한다.
     *
     */
    private void toggleRunning()
    {
        // isRunning asks the timer each time, so the toggle follows the timer's real state rather
        // than a cached flag.
        if (useOwnTimer)
        {
            if (isRunning() == true)
            {
                stop();
            }
            else
            {
                startTimer();
            }
        }
    }

    public void startTimer()
    {
        // Does nothing when the view is not driving its own timer, or when the timer reports
        // finished; otherwise the running color is shown before the timer starts.
        if (useOwnTimer)
        {
            if (!timer.isFinished())
            {
                this.showRunningColor();
                timer.start();
            }
        }
    }

    /**
     * 화면에 초가 깍이는 부분을 업데이트한다.
     *
     * @param time The time in milliseconds to display.
     */
    public void showSeconds(final int time)
    {
        // The text is set inside a CallbackTask rather than directly. Because time is final, the
        // task uses the value passed to this call.
        CallbackTask viewUpdateTask = new CallbackTask()
        {
            @Override
            public void runAction()
            {
                // Integer division truncates, so 59999 ms shows "59" and 5000 ms shows "05". %02d
                // pads to at least two digits, so 100 s or more shows three.
                String secondString = String.format("%02d", toSeconds(time));
                secondsText.setText(secondString);
            }
        };
        viewUpdateTask.execute();
    }

    public void resetTime(int time)
    {
        // Moves both the current and the start time to the same value, unlike setCurrentTime,
        // which leaves the start time alone. Nothing is redrawn here.
        timer.setCurrentTime(time);
        timer.setStartTime(time);
    }

    @Override
    public void stop()
    {
        // Stops the timer and shows the idle color whatever useOwnTimer is set to; halt also ends
        // up here.
        timer.stop();
        this.showIdleColor();
    }

    @Override
    protected void onFinishInflate()
    {
        // Runs once this view and its XML children are inflated. bindViews must come first because
        // the listeners attach to secondsText, which bindViews looks up.
        super.onFinishInflate();

        bindViews();
        setupClickListeners();
    }

    protected void setupClickListeners()
    {
        secondsText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With user interaction off, a tap does nothing at all. With it on, the timer
                // toggles before listeners hear the click, so they can read the new running state.
                if (userInteraction)
                {
                    toggleRunning();
                    notifyClicked();
                }
            }
        });

        secondsText.setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Returning true consumes the long press, so the click listener does not also fire
                // on release; returning false lets the normal click follow.
                if (userInteraction)
                {
                    showIdleColor();
                    notifyLongClicked();
                    return true;
                }
                return false;
            }
        });
    }

    protected void inflateLayout(Context context)
    {
        LayoutInflater inflater =
        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        inflater.inflate(R.layout.view_seconds_timer_indicator, this);
    }

    /**
     * The styling setters store the value and apply it at once, so they need bindViews to have
     * run. The stored value is also what bindViews applies later.
     */
    public void setTextColor(ColorStateList color)
    {
        textColor = color;
        applyTextColor();
    }

    public void setTextSize(float size)
    {
        textSize = size;
        applyTextSize();
    }

    public void setTypeFaceName(String typeFaceName)
    {
        this.typeFaceName = typeFaceName;
        applyTypeface();
    }

    public void setUserValueCharShadow(boolean useValueCharShadow) {
        this.valueCharShadow = useValueCharShadow;
        applyShadowVisibility();
    }

    protected void bindViews()
    {
        secondsText = (TextView) findViewById(R.id.txt_Second);
        secondsShadowText = (TextView) findViewById(R.id.txt_Second_bg);

        applyTextSize();
        applyTextColor();
        applyTypeface();
        applyShadowVisibility();

        // Fills the digits with initialTime before the timer has ticked.
        showSeconds(this.initialTime);
    }

    private void applyTextColor()
    {
        secondsText.setTextColor(textColor);
    }

    private void applyTextSize()
    {
        // The size is in raw pixels, as read from attributes or passed to setTextSize. Both views
        // get it so the shadow stays aligned under the digits.
        secondsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondsShadowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void applyTypeface()
    {
        // Monospace is used unless a font path is given. A non-empty name is loaded from the app's
        // assets and stored as the tag of both text views.
        Typeface type = Typeface.MONOSPACE;
        if(typeFaceName != null && !typeFaceName.isEmpty())
        {
            type = Typeface.createFromAsset(getContext().getAssets(), typeFaceName);
            secondsText.setTag(typeFaceName);
            secondsShadowText.setTag(typeFaceName);
        }

        secondsText.setTypeface(type);
        secondsShadowText.setTypeface(type);
    }

    private void applyShadowVisibility() {
        if(valueCharShadow)
        {
            secondsShadowText.setVisibility(VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the shadow takes no space in the layout.
            secondsShadowText.setVisibility(GONE);
        }
    }

    public void notifyClicked()
    {
        // Public and callable without a tap. When a tap leads here, toggleRunning has already run.
        List<ClickableTimerListener> listeners = callbacks.getAll();
        for (ClickableTimerListener listener : listeners)
        {
            listener.onClick(this);
        }
    }

    public void notifyLongClicked()
    {
        List<ClickableTimerListener> listeners = callbacks.getAll();
        for (ClickableTimerListener listener : listeners)
        {
            listener.onLongClick(this);
        }
    }

    public void showIdleColor()
    {
        CallbackTask viewUpdateTask = new CallbackTask()
        {
            @Override
            public void runAction()
            {
                // Replaces any ColorStateList from setTextColor with a single color; only
                // applyTextColor puts the list back.
                secondsText.setTextColor(idleColor);
            }
        };
        viewUpdateTask.execute();
    }

    public void showRunningColor()
    {
        CallbackTask viewUpdateTask = new CallbackTask()
        {
            @Override
            public void runAction()
            {
                secondsText.setTextColor(runningColor);
            }
        };
        viewUpdateTask.execute();
    }

    @Override
    public String getTag()
    {
        // Returns only the string stored through setTag(String). A tag stored through
        // View.setTag(Object) is not returned here.
        return tag;
    }

    public void show()
    {
        setVisibility(VISIBLE);
    }

    public void hide()
    {
        // INVISIBLE keeps the view's space in the layout, so neighbouring views do not shift when
        // it is hidden.
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean isForward()
    {
        return timer.isForward();
    }

    @Override
    public int getCurrentTime()
    {
        return timer.getCurrentTime();
    }

    @Override
    public int getEndTime()
    {
        return timer.getEndTime();
    }

    public int getInterval()
    {
        return timer.getInterval();
    }

    @Override
    public int getStartTime()
    {
        return timer.getStartTime();
    }

    public int getStartedTime()
    {
        // Reads the timer's saved time, not its start time.
        return timer.getSavedTime();
    }

    public ColorStateList getTextColor()
    {
        return textColor;
    }

    public float getTextSize()
    {
        return textSize;
    }

    public String getTypeFaceName()
    {
        return typeFaceName;
    }

    public boolean getUserInteraction()
    {
        return userInteraction;
    }

    public boolean getUserValueCharShadow()
    {
        return this.valueCharShadow;
    }

    @Override
    public int getValue()
    {
        // Subtracts a fixed 900 from the current time: 5000 gives 4100, and any time below 900
        // gives a negative value.
        int value = getCurrentTime() - 900;
        return value;
    }

    public void clearCallbacks()
    {
        callbacks.clear();
    }

    @Override
    public boolean isRunning()
    {
        // Refreshes the running field from the timer on each call, so the field is only as current
        // as the last call here.
        running =  timer.isRunning();
        return running;
    }

    @Override
    public void halt()
    {
        stop();
    }

    @Override
    public void setCurrentTime(int currentTime)
    {
        timer.setCurrentTime(currentTime);
    }

    public void setEndTime(int endTime)
    {
        timer.setEndTime(endTime);
    }

    public void setIdleStateColorValue(int idleStateColor)
    {
        // The new color shows at the next showIdleColor or showRunningColor call, not immediately.
        this.idleColor = idleStateColor;
    }

    public void setRunningStateColorValue(int runningStateColor)
    {
        this.runningColor = runningStateColor;
    }

    public void setStartTime(int startTime)
    {
        timer.setStartTime(startTime);
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setUseOwnTimer(boolean useOwnTimer)
    {
        this.useOwnTimer = useOwnTimer;
    }

    public void setUserInteraction(boolean userInteraction)
    {
        this.userInteraction = userInteraction;
    }

    int toSeconds(int millis)
    {
        // Truncates toward zero: 1999 gives 1, and -1500 gives -1.
        int seconds = millis / 1000;
        return seconds;
    }

    /**
     * Each tick redraws the seconds and tells the click listeners whether the time was set by hand.
     */
    private AbstractTimer timer = new AbstractTimer(100)
    {
        // The timer field is set before the constructor body runs, so it already exists when
        // bindViews and the click handlers use it. Each tick runs in a fixed order: redraw first,
        // then click listeners with fromWatch, then timer listeners.
        @Override
        protected void onTick(int time, boolean fromWatch)
        {
            SecondsTimerIndicator.this.showSeconds(time);
            List<ClickableTimerListener> listeners = callbacks.getAll();

            for (ClickableTimerListener listener : listeners)
            {
                listener.onValueChanged(SecondsTimerIndicator.this, fromWatch);
            }

            List<TimerListener> timerListener = timerListeners.getAll();
            for (TimerListener listener : timerListener)
            {
                listener.onTicked(SecondsTimerIndicator.this);
            }
        }

        @Override
        protected void onFinished()
        {
            if (timerListeners != null)
            {
                List<TimerListener> timerListener = timerListeners.getAll();
                for (TimerListener listener : timerListener)
                {
                    listener.onFinished(SecondsTimerIndicator.this);
                }
            }
        }

        @Override
        protected void onStarted()
        {
            // Start and stop events reach only timer listeners. Click listeners hear of a state
            // change only through onClick or later ticks.
            List<TimerListener> timerListener = timerListeners.getAll();
            for (TimerListener listener : timerListener)
            {
                listener.onStarted(SecondsTimerIndicator.this);
            }
        }

        @Override
        protected void onStopped()
        {
            List<TimerListener> timerListener = timerListeners.getAll();
            for (TimerListener listener : timerListener)
            {
                listener.onStopped(SecondsTimerIndicator.this);
            }
        }
    };

    public boolean addCallback(ClickableTimerListener listener)
    {
        // Adds to the click-listener registry only, and returns whatever the registry's add
        // returns.
        return callbacks.add(listener);
    }
}
