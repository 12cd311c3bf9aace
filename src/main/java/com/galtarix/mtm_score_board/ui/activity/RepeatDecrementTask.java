/*
 * Touch listener behind the minus button of integer and serve-score rows. Each action reads the
 * shown number, lowers it by one and hands the result to ClampDecrementRunnable, which clamps,
 * displays and stores it on the UI thread.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import com.galtarix.library.ui.listener.ContinuesClickListener;

class RepeatDecrementTask extends ContinuesClickListener {
    @Override
    protected void action(View v) {
        String currentValue = (String) valueView.getText();
        // The zero label means the value is already off, so nothing changes. Any other text must
        // parse as an integer.
        if (currentValue.equals(defaultText)) {
            return;
        }

        final Integer counter[] = new Integer[1];
        counter[0] = Integer.valueOf(currentValue);
        counter[0]--;

        activity.runOnUiThread(new ClampDecrementRunnable(this, counter));
    }

    RepeatDecrementTask(MatchOptionSettingActivity2 activity, int delayMillis, TextView valueView,
                        String defaultText, JSONObject data,
                        TextView unitView) {
        super(delayMillis);
        this.activity = activity;
        this.valueView = valueView;
        this.defaultText = defaultText;
        this.data = data;
        this.unitView = unitView;
    }

    final MatchOptionSettingActivity2 activity;
    final TextView valueView;
    final String defaultText;
    final JSONObject data;
    final TextView unitView;
}
