/*
 * Custom LinearLayout that reuses the limit-time indicator layout to show a plain number followed
 * by a unit suffix. After inflation it turns off interaction on the embedded seconds timer, hides
 * that layout's control buttons, makes its background invisible, and applies a monospace font at
 * the set-indicator size. updateValue stores the number and writes "value + unit" into the text
 * view through a CallbackTask.
 */
package com.galtarix.mtm_score_board.ui.indicator;

import app.indicator.ClickableTimer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.textlimit.CallbackTask;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.SecondsTimerIndicator;

import callback.ListenerList;

public class SetNumberIndicator extends LinearLayout implements ClickableTimer 
{
	private TextView valueText = null;
	private String unit = "";
	
	/**
	 * -1 until the first updateValue call, so getValue returns -1 before any value is set.
	 */
	private int value = -1;
	private ListenerList<ClickableTimerListener> listeners;

    String tag;
	
	public SetNumberIndicator(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		listeners = new ListenerList<ClickableTimerListener>();
		
		// Inflates the shared layout as children of this view; the text view is only looked up
		// later, in onFinishInflate, so updateValue must not run before then.
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_limit_time_indicator, this);
	}
	
	public void updateValue(int newValue)
	{
		value = newValue;
		
		CallbackTask callback = new CallbackTask() 	
		{
			@Override
			public void runAction() 
			{
				// Reads the value and unit fields when the task runs, e.g. value 3 and unit "s"
				// give "3s"; with the default empty unit it gives just "3".
				valueText.setText(String.valueOf(value) + unit);
			}
		};
		
		callback.execute();
	}
	
	public void hide()
	{
        setVisibility(View.GONE);
	}

	public void show()
	{
        setVisibility(View.VISIBLE);
	}

	public String getUnit()
	{
		return unit;
	}

	@Override
	public int getValue()
	{
		return value;
	}

	public void setTag(String tag) 
	{
		this.tag = tag;
	}

	public void setUserInteraction(boolean bUserInteraction)
	{

	}

    @Override
	public String getTag() 
	{
		return tag;
	}
	
	@Override
    protected void onFinishInflate() 
	{
        super.onFinishInflate();
        
        SecondsTimerIndicator timerIndicator = (SecondsTimerIndicator) findViewById(R.id.limit_counter_second_counter);
        // The embedded timer is display-only here, so taps on it do not change the number.
        timerIndicator.setUserInteraction(false);

        View controlLayout = findViewById(R.id.limit_time_indicator_view_control_button_layout);
        controlLayout.setVisibility(View.GONE);
        
        valueText = (TextView)findViewById(R.id.txt_Second);
        valueText.setTypeface(Typeface.MONOSPACE);
        
        View background = findViewById(R.id.txt_Second_bg);
		// INVISIBLE rather than GONE keeps the background's space, so the layout does not shift.
		background.setVisibility(View.INVISIBLE);
        
		Resources res = getContext().getResources();
		// getDimension returns pixels already, so the size is set with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		float fontSize = res.getDimension(R.dimen.futsal_set_indicator_text_size);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

	/**
	 * Always false, matching the timer that was made non-interactive in onFinishInflate.
	 */
	public boolean getUserInteraction()
	{
		return false;
	}

    public void setUnit(String inputUnit)
    {
        // Only stores the suffix; the text changes on the next updateValue.
        unit = inputUnit;
    }

}
