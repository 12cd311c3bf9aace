/*
 * The same control as ScoreControl, built from the view_score_control_right layout; binding and
 * sizing come unchanged from ScoreControl.updateLayout.
 */
package com.galtarix.mtm_score_board.ui.indicator.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galtarix.mtm_score_board.R;

public class ScoreControlRight extends ScoreControl {

    public ScoreControlRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateDefaultLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_score_control_right, this, true);
    }

    /**
     * A plain pass-through that still runs from the ScoreControl constructor.
     */
    @Override
    protected void updateLayout() {
        super.updateLayout();
    }
}
