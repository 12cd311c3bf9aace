/*
 * Wraps a MinutesTimerIndicator with minute and second step buttons and an optional reset button,
 * and exposes the child's timer through Timer2 and ClickableTimer by delegation. The constructor
 * reads XML attributes and inflates a vertical or horizontal layout by controlVertical;
 * onFinishInflate then finds the child timer, wires its callbacks, binds the buttons and pushes
 * the stored attributes into it, so every method reaching minutesTimer or the buttons needs
 * onFinishInflate to have run. Child events are relayed to this class's own listener lists, and
 * value changes also update CountdownClock's ticks. Step buttons feed CountdownClock results back
 * into the child as its initial time.
 */
package com.galtarix.mtm_score_board.ui.indicator.timer;

import app.indicator.ClickableTimer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.textlimit.CallbackTask;
import app.util.CountdownClock;

import com.galtarix.library.ui.listener.ContinuesClickListener;

import com.galtarix.mtm_score_board.R;

import androidx.core.content.ContextCompat;

import app.res.ResourceIds;

import timer.Timer2;
import timer.TimerListener;

import callback.ListenerList;

public class GameTimeController extends LinearLayout implements Timer2, ClickableTimer {
	private static final String TAG = GameTimeController.class.getSimpleName();

	/**
	 * Assigned only in initChildViews, so it is null until onFinishInflate.
	 */
	private MinutesTimerIndicator minutesTimer;

	private ImageButton btnSecondPlus;
	private ImageButton btnSecondMinus;
	private ImageButton btnMinutePlus;
	private ImageButton btnMinuteMinus;
	private ImageButton btnReset;

	private TimeControlListener eventListener;

	//attrs for MinutesTimerIndicator
	private float textSizePx;
	private float commaTextSizePx;
	private int commaWidthPx ;
	private int fndFrameMarginTopPx;
	private int currentTime;
	/**
	 * startTime keeps the XML value; the reset button restores it, and setStartTime changes only
	 * the child's start time, not this field.
	 */
	private int startTime;
	private int endTime;
	private int runningColor;
	private int idleColor;
	private boolean userInteraction;
	private boolean useOwnTimer;
	private boolean userValueCharShadow;
	private boolean milliSecModeEnabled;
	private String typeFaceName;

	// attrs for GameTimeController
	private boolean controlVertical;
	/**
	 * Decides at initialization whether the reset area is GONE and whether the reset button gets a
	 * click listener; changing it afterwards only affects showControls and hideControls.
	 */
	private boolean useResetButton;

	public GameTimeController(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);

		//Initialize View
		inflateView();
	}

	/**
	 * View 초기화
	 */
	private void inflateView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run after readAttributes, because controlVertical picks which layout is inflated.
		if (controlVertical) {
			inflater.inflate(R.layout.view_main_timer_indicator, this);
		} else {
			inflater.inflate(R.layout.view_main_timer_indicator_horizon, this);
		}
	}

	public void hideTimer() {
		minutesTimer.setInvisible();
		hideControls();
	}

	public void hideControls() {
		btnMinutePlus.setVisibility(View.INVISIBLE);
		btnMinuteMinus.setVisibility(View.INVISIBLE);
		btnSecondPlus.setVisibility(View.INVISIBLE);
		btnSecondMinus.setVisibility(View.INVISIBLE);
		if(useResetButton)
			btnReset.setVisibility(View.INVISIBLE);
	}

	private void bindViews() {
		btnMinutePlus = (ImageButton) findViewById(R.id.btn_rest_time_minute_plus);
		btnMinuteMinus = (ImageButton) findViewById(R.id.btn_rest_time_minute_minus);
		btnSecondPlus = (ImageButton) findViewById(R.id.btn_rest_time_second_plus);
		btnSecondMinus = (ImageButton) findViewById(R.id.btn_rest_time_second_minus);

		setupTouchListeners();
		setupResetButton();
	}

	/**
	 * Runs before bindViews because the reset button is looked up here and setupResetButton uses
	 * it.
	 */
	private void initChildViews() {
		minutesTimer = (MinutesTimerIndicator) findViewById(R.id.game_time_indicator_minutes_counter);
		// Registers the relay callbacks so listeners added through addIndicatorListener and
		// addTimerListener receive the child's events.
		minutesTimer.addIndicatorListener(indicatorCallback);
		minutesTimer.addTimerListener(timerCallback);

		View timeResetArea = findViewById(R.id.time_reset_area);
		btnReset = (ImageButton)timeResetArea.findViewById(R.id.btn_time_reset);
		// When the reset option is off, its area takes no space at all rather than only being
		// hidden.
		if (!useResetButton)
			timeResetArea.setVisibility(GONE);
	}

	/**
	 * Sizes are applied only when positive, so an absent attribute, read as 0, leaves the child's
	 * own default. refreshAll comes last so the child refreshes after every value is set.
	 */
	private void applyAttributes() {
		//MinutesTimerIndicator에 attr 세팅.
		if (textSizePx > 0)
			minutesTimer.setTextSizePx(textSizePx);

		minutesTimer.setCurrentTime(currentTime);
		minutesTimer.setStartTime(startTime);
		minutesTimer.setEndTime(endTime);
		minutesTimer.setRunningStateColorValue(runningColor);
		minutesTimer.setIdleStateColorValue(idleColor);
		minutesTimer.setUserInteraction(userInteraction);
		minutesTimer.setUseOwnTimer(useOwnTimer);
		minutesTimer.setUserValueCharShadow(userValueCharShadow);
		minutesTimer.setMilliSecModeEnabled(milliSecModeEnabled);
		minutesTimer.setTypeFaceName(typeFaceName);

		if (commaTextSizePx > 0)
			minutesTimer.setCommaTextSizePx(commaTextSizePx);
		if (commaWidthPx > 0)
			minutesTimer.setCommaWidthPx(commaWidthPx);
		if (fndFrameMarginTopPx > 0)
			minutesTimer.setFndFrameMarginTopPx(fndFrameMarginTopPx);

		minutesTimer.refreshAll();
	}

	private void setupTouchListeners() {
		// Each step button uses a ContinuesClickListener and runs its step inside a CallbackTask.
		// In millisecond mode the minute buttons step by 1 second and the second buttons by 100
		// ms; otherwise they step by 1 minute and 1 second. The time CountdownClock returns
		// becomes the child's initial time.
		btnMinutePlus.setOnTouchListener(new ContinuesClickListener() {

			@Override
			protected void action(final View button) {
				new CallbackTask(){

					@Override
					public void runAction() {
						if (minutesTimer.isMilliSecMode()) {
							minutesTimer.setInitialTime(CountdownClock.add1s());
						} else {
							minutesTimer.setInitialTime(CountdownClock.add1min());
						}
					}
				}.execute();
			}
		});

		btnMinuteMinus.setOnTouchListener(new ContinuesClickListener() {
			@Override
			protected void action(final View button) {
				new CallbackTask(){

					@Override
					public void runAction() {
						if (minutesTimer.isMilliSecMode()) {
							minutesTimer.setInitialTime(CountdownClock.subtract1s());
						} else {
							minutesTimer.setInitialTime(CountdownClock.subtract1min());
						}
					}
				}.execute();
			}
		});

		btnSecondPlus.setOnTouchListener(new ContinuesClickListener() {
			@Override
			protected void action(final View button) {
				new CallbackTask(){

					@Override
					public void runAction() {
						if (minutesTimer.isMilliSecMode()) {
							minutesTimer.setInitialTime(CountdownClock.add100ms());
						} else {
							minutesTimer.setInitialTime(CountdownClock.add1s());
						}
					}
				}.execute();
			}
		});

		btnSecondMinus.setOnTouchListener(new ContinuesClickListener() {
			@Override
			protected void action(View button) {
				new CallbackTask() {

					@Override
					public void runAction() {
						if (minutesTimer.isMilliSecMode()) {
							minutesTimer.setInitialTime(CountdownClock.subtract100ms());
						} else {
							minutesTimer.setInitialTime(CountdownClock.subtract1s());
						}
					}
				}.execute();
			}
		});
	}

	private void setupResetButton() {
		if (useResetButton) {
			btnReset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Restores the start time read from XML, then tells the event listener if one
					// is set.
					minutesTimer.setCurrentTime(startTime);
					if (eventListener != null)
						eventListener.onAction(TimeControlListener.Action.RESET);
				}
			});
		}
	}

	/**
	 * Called after this view's XML children are inflated; the child timer and reset button must be
	 * found before the buttons are bound and the attributes applied.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//Init Component by inflated XML
		initChildViews();
		//Init view by inflated XML
		initLayout();

		applyAttributes();

	}

	public void readAttributes(Context context, AttributeSet attrs) {
		// android:textSize is read on its own; 0 means absent and leaves the child's text size
		// alone.
		TypedArray textAttr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
		textSizePx = textAttr.getDimension(0, 0);
		textAttr.recycle();
		Log.d(TAG, "textSizePx ------------ " + textSizePx);

		// The numeric indices select entries of ResourceIds.timerIndicatorAttrs and must match
		// that array's order.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.timerIndicatorAttrs);
		startTime = typedArray.getInt(8, 0);
		// The timer begins at its start time.
		currentTime = startTime;
		endTime = typedArray.getInt(2, 0);

		runningColor = typedArray.getInt(6, ContextCompat.getColor(context, R.color.colorGameTime_Start));
		idleColor = typedArray.getInt(4, ContextCompat.getColor(context, R.color.white));
		userInteraction = typedArray.getBoolean(7, true);
		useOwnTimer = typedArray.getBoolean(11, true);
		userValueCharShadow = typedArray.getBoolean(13, true);
		milliSecModeEnabled = typedArray.getBoolean(5, true);
		typeFaceName = typedArray.getString(9);
		typedArray.recycle();

		Log.d(TAG, "m_InitTime ------------ " + startTime);
		Log.d(TAG, "m_EndTime ------------ " + endTime);
		Log.d(TAG, "m_UserValueCharShadow ------------ " + userValueCharShadow);
		Log.d(TAG, "m_UseOwnTimer ------------ " + useOwnTimer);
		Log.d(TAG, "m_IsMilliSecModeEnabled ------------ " + milliSecModeEnabled);
		Log.d(TAG, "m_TypeFaceName ------------ " + typeFaceName);

		TypedArray typedArray2 = context.obtainStyledAttributes(attrs, ResourceIds.minuteSecondAttrs);
		commaTextSizePx = typedArray2.getDimension(1, 0);
		// Defaults to 3 px when absent, so the positive check in applyAttributes passes it on
		// unless it is set to 0 or less.
		commaWidthPx = (int) typedArray2.getDimension(3, 3);

		fndFrameMarginTopPx = (int) typedArray2.getDimension(5, 0);
		controlVertical = typedArray2.getBoolean(4, true);
		useResetButton = typedArray2.getBoolean(12, false);
		typedArray2.recycle();
		Log.d(TAG, "m_CommaTextSizePx ------------ " + commaTextSizePx);
		Log.d(TAG, "m_CommaWidthPx ------------ " + commaWidthPx);
		Log.d(TAG, "m_FndFrameMarginTopPx ------------ " + fndFrameMarginTopPx);
		Log.d(TAG, "m_ControlVertical ------------ " + controlVertical);
		Log.d(TAG, "m_UseResetButton ------------ " + useResetButton);
	}

	public void showTimer() {
		minutesTimer.show();
		showControls();
	}

	public void showControls() {
		btnMinutePlus.setVisibility(View.VISIBLE);
		btnMinuteMinus.setVisibility(View.VISIBLE);
		btnSecondPlus.setVisibility(View.VISIBLE);
		btnSecondMinus.setVisibility(View.VISIBLE);
		// Without the reset option the button stays invisible; its area is already GONE if the
		// option was off when the view was inflated.
		if (useResetButton)
			btnReset.setVisibility(View.VISIBLE);
		else
			btnReset.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns this class's own string tag, set by setTag(String), not the Object tag held by View.
	 */
	@Override
	public String getTag() {
		return tag;
	}

	private String tag;

	private void initLayout() {
		bindViews();
	}

	/**
	 * This and the following Timer2 and ClickableTimer getters delegate to the child timer.
	 */
	@Override
	public boolean isForward() {
		return minutesTimer.isForward();
	}

	@Override
	public int getCurrentTime() {
		return minutesTimer.getCurrentTime();
	}

	@Override
	public int getEndTime() {
		return minutesTimer.getEndTime();
	}

	public TimeControlListener getEventListener() {
		return eventListener;
	}

	public int getInterval() {
		return minutesTimer.getInterval();
	}

	@Override
	public int getStartTime() {
		return minutesTimer.getStartTime();
	}

	public int getStartedTime() {
		return minutesTimer.getStartedTime();
	}

	public boolean getUserInteraction() {
		return minutesTimer.getUserInteraction();
	}

	@Override
	public int getValue() {
		return minutesTimer.getValue();
	}

	@Override
	public void stop() {
		minutesTimer.stop();
	}

	@Override
	public boolean isRunning() {
		return minutesTimer.isRunning();
	}

	@Override
	public void halt() {
		// Halting is the same as stopping the child timer.
		stop();
	}

	public boolean addTimerListener(TimerListener listener) {
		// Listeners added here are called from timerCallback when the child timer reports events.
		return timerListeners.add(listener);
	}

	@Override
	public void setCurrentTime(int currentTime) {
		minutesTimer.setCurrentTime(currentTime);
	}

	public void setEndTime(int endTime) {
		minutesTimer.setEndTime(endTime);
	}

	public void setEventListener(TimeControlListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setIdleStateColorValue(int idleStateColor) {
		minutesTimer.setIdleStateColorValue(idleStateColor);
	}

	public void setMilliSecModeEnabled(boolean enabled) {
		minutesTimer.setMilliSecModeEnabled(enabled);
	}

	public void setRunningStateColorValue(int runningStateColor) {
		minutesTimer.setRunningStateColorValue(runningStateColor);
	}

	public void setStartTime(int startTime) {
		minutesTimer.setStartTime(startTime);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUseOwnTimer(boolean useOwnTimer) {
		minutesTimer.setUseOwnTimer(useOwnTimer);
	}

	public void setUseResetButton(boolean useResetButton) {
		// Only changes the flag; the click listener and the GONE state were fixed when
		// onFinishInflate ran.
		this.useResetButton = useResetButton;
	}

	public void setUserInteraction(boolean interaction) {
		minutesTimer.setUserInteraction(interaction);
	}

	public boolean addIndicatorListener(ClickableTimerListener listener) {
		return indicatorListeners.add(listener);
	}

	public interface TimeControlListener {
		enum Action {
			RESET,
		}

		void onAction(Action action);
	}

	/**
	 * Both listener lists and relay callbacks are field initializers, so they exist before the
	 * constructor body and before onFinishInflate registers the callbacks.
	 */
	private ListenerList<ClickableTimerListener> indicatorListeners = new ListenerList<ClickableTimerListener>();

	private ClickableTimerListener indicatorCallback = new ClickableTimerListener() {
		@Override
		public void onClick(ClickableTimer indicator) {
			for (ClickableTimerListener l:indicatorListeners.getItems()) {
				l.onClick(indicator);
			}
		}

		@Override
		public void onLongClick(ClickableTimer indicator) {
			for (ClickableTimerListener l:indicatorListeners.getItems()) {
				l.onLongClick(indicator);
			}
		}

		@Override
		public void onValueChanged(ClickableTimer indicator, boolean needResponse) {
			// Sets CountdownClock's ticks from the reported value before forwarding, the same
			// clock the step buttons take their new times from.
			CountdownClock.setTicks(indicator.getValue());
			for (ClickableTimerListener l:indicatorListeners.getItems()) {
				l.onValueChanged(indicator, needResponse);
			}
		}
	};

	private ListenerList<TimerListener> timerListeners = new ListenerList<TimerListener>();

	/**
	 * Forwards each child timer event unchanged to the listeners added through addTimerListener.
	 */
	private TimerListener timerCallback = new TimerListener() {
		@Override
		public void onStarted(Timer2 timer) {
			for (TimerListener l : timerListeners.getItems()) {
				l.onStarted(timer);
			}
		}

		@Override
		public void onFinished(Timer2 timer) {
			for (TimerListener l : timerListeners.getItems()) {
				l.onFinished(timer);
			}
		}

		@Override
		public void onStopped(Timer2 timer) {
			for (TimerListener l : timerListeners.getItems()) {
				l.onStopped(timer);
			}
		}

		@Override
		public void onTicked(Timer2 timer) {
			for (TimerListener l : timerListeners.getItems()) {
				l.onTicked(timer);
			}
		}
	};
	
	/**
	 * Sync Game time...
	 * @param time
	 */
	public void adjustTime(int time) {
		// Sets the child's initial time directly, the same call the step buttons use.
		minutesTimer.setInitialTime(time);
	}
}
