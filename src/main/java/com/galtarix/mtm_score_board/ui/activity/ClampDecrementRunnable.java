/*
 * Finishes one step of a decrement on the UI thread. It clamps the shared counter to the option's
 * minValue, shows the result and writes it back as initValue.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.util.Log;

import org.json.JSONException;

class ClampDecrementRunnable implements Runnable {
        final Integer[] counter;

        @Override
        public void run() {
            try {
                counter[0] = Math.max(task.data.getInt("minValue"), counter[0]);

                // Zero shows the task's label and blanks the unit. The next press then stops in
                // RepeatDecrementTask, because the text equals that label.
                if (counter[0] == 0) {
                    task.valueView.setText(task.defaultText);
                    task.unitView.setText("");
                } else {
                    task.valueView.setText(String.valueOf(counter[0]));
                }
                task.data.put("initValue", counter[0]);
            } catch (JSONException e) {
                Log.e(MatchOptionSettingActivity2.TAG, "", e);
            }
        }

    ClampDecrementRunnable(RepeatDecrementTask task, Integer[] counter) {
        this.task = task;
        this.counter = counter;
    }

    final RepeatDecrementTask task;
}
