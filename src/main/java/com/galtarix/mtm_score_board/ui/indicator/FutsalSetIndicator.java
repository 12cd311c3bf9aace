/*
 * Shows one integer with a unit suffix in large monospace text, reusing the limit-time indicator
 * layout. Its seconds timer is made non-interactive and its control buttons and background text
 * are hidden. The constructor inflates that layout into this view, onFinishInflate then finds and
 * styles the value text view, and updateValue stores the number and refreshes the text through
 * UiThreadWork. User interaction is fixed off, and callbacks are only kept in a list.
 */
package com.galtarix.mtm_score_board.ui.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.ui.indicator.IndicatorInterface;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.SecondsTimerIndicator;

public class FutsalSetIndicator extends LinearLayout implements IndicatorInterface
{
    String m_Tag;
    private TextView m_ValueTextView = null;
    private String   m_Unit          = "";
    /**
     * Stays -1 until the first updateValue call.
     */
    private int      m_Value         = -1;

    private Manager<IndicatorCallback> m_Callbacks = new Manager<>();

    public FutsalSetIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initContentView(context);
    }

    private void initContentView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The children are attached here, in the constructor, so they already exist when
        // onFinishInflate looks them up.
        inflater.inflate(R.layout.view_limit_time_indicator, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Runs only when this view comes from XML, and m_ValueTextView is assigned nowhere else,
        // so a view built in code leaves it null.
        final SecondsTimerIndicator limitTimeCounter = (SecondsTimerIndicator) findViewById(R.id.limit_counter_second_counter);
        limitTimeCounter.setUserInteraction(false);
        findViewById(R.id.limit_time_indicator_view_control_button_layout).setVisibility(GONE);

        m_ValueTextView = (TextView) findViewById(R.id.txt_Second);

        m_ValueTextView.setTypeface(Typeface.MONOSPACE);

        findViewById(R.id.txt_Second_bg).setVisibility(INVISIBLE);
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to keep it
        // from being scaled again.
        m_ValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.futsal_set_indicator_text_size));
    }

    @Override
    public int getValue()
    {
        return m_Value;
    }

    @Override
    public void updateValue(final int value)
    {
        m_Value = value;

        new UiThreadWork()
        {
            @Override
            public void desiredUiWork()
            {
                // Reads the field rather than the parameter, so it shows whatever m_Value holds
                // when the work runs.
                m_ValueTextView.setText(String.valueOf(m_Value) + m_Unit); //Set indicator value
            }
        }.execute();
    }

    public String getUnit()
    {
        return m_Unit;
    }

    public void setUnit(String unit)
    {
        // The text is not redrawn here; a new unit shows on the next updateValue.
        m_Unit = unit;
    }

    @Override
    public boolean getUserInteraction()
    {
        return false;
    }

    @Override
    public boolean registerIndicatorCallback(IndicatorCallback callback)
    {
        return m_Callbacks.registerElement(callback);
    }

    @Override
    public boolean unregisterIndicatorCallback(IndicatorCallback callback)
    {
        return m_Callbacks.unregisterElement(callback);
    }

    @Override
    public void clearIndicatorCallbacks()
    {
        m_Callbacks.clearElementList();
    }

    @Override
    public void setUserInteraction(boolean userInteraction)
    {
    }

    @Override
    public void hide()
    {
        // INVISIBLE keeps the layout space, unlike gone().
        this.setVisibility(INVISIBLE);
    }

    @Override
    public void show()
    {
        this.setVisibility(VISIBLE);
    }

    public void gone()
    {
        this.setVisibility(GONE);
    }

    @Override
    public void setTag(String tag)
    {
        m_Tag = tag;
    }

    @Override
    public String getTag()
    {
        return m_Tag;
    }
}
