package com.galtarix.mtm_score_board.ui.indicator.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.galtarix.mtm_score_board.R;

/**
 * Score indicator wrapping a nested indicator with a minus button
 */

public class SmallControlRight extends ScoreIndicator {

    private ScoreIndicator scoreIndicator;
    private ImageButton minusButton;

    public SmallControlRight(Context context, AttributeSet attrs) {
        // The super constructor has already inflated view_small_control_right, so the nested
        // indicator can be bound here.
        super(context, attrs);
        bindViews();
        // The nested indicator takes this wrapper's XML id.
        scoreIndicator.setId(getId());
    }

    private void bindViews() {
        scoreIndicator = (ScoreIndicator) findViewById(R.id.small_score_indicator);

        minusButton = (ImageButton) findViewById(R.id.btn_small_ctl_minus);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported as a user change; at 0 the decrement is dropped.
                scoreIndicator.decrementNotify(true);
            }
        });
    }

    /**
     * The wrapper's own inflate setup bound the nested value view's clicks to the wrapper; they
     * belong to the nested indicator, which holds the value and the listeners.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scoreIndicator.onFinishInflate();
    }

    @Override
    protected void inflateDefaultLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_small_control_right, this, true);
    }

    /**
     * setValue, setValueInternal, getValue and addListener act on the nested indicator; other
     * members keep using this wrapper's own state.
     */
    @Override
    public void setValue(int value) {
        scoreIndicator.setValue(value);
    }

    @Override
    public void setValueInternal(int value, boolean byUser) {
        scoreIndicator.setValueInternal(value, byUser);
    }

    @Override
    public int getValue() {
        return scoreIndicator.getValue();
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean addListener(ClickableTimerListener listener) {
        return scoreIndicator.addListener(listener);
    }
}
