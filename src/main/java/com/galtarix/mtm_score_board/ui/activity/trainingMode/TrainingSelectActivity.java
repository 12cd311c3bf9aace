/*
 * Shows a grid of training-mode buttons and turns a tap into a new screen. Each button runs the
 * same steps for its own sport type: store the choice in MatchOptionStore, log it when analytics
 * is enabled, start ModeSelectActivity with the type in the "sportTypeIntent" extra, then finish
 * this activity. onCreate goes full screen, inflates the layout, binds the buttons and then
 * fetches the analytics instance.
 */
package com.galtarix.mtm_score_board.ui.activity.trainingMode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.model.BoardModeHolder;
import app.model.MatchOptionStore;

import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;

public class TrainingSelectActivity extends Activity
{
    /**
     * Assigned at the end of onCreate, after the buttons are bound; clicks can only be delivered
     * after onCreate returns, so the logging calls see it set.
     */
    FirebaseAnalytics analytics;

    /**
     * Runs before openModeSelect in every click handler, so the stored sport is already saved when
     * the next screen starts.
     */
    private void selectSport(BoardModeHolder.SportType sport)
    {
        MatchOptionStore.storeSelectedSport(sport);

        logSportSelection(sport);
    }

    private void bindSportButtons()
    {
        // The view ids name grid positions; four positions are wired here, and each handler
        // differs only in the sport type it passes.
        Button timerButton = (Button)findViewById(R.id.btn_training_row0_column0);
        timerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BoardModeHolder.SportType type = BoardModeHolder.SportType.TIMER;

                selectSport(type);
                openModeSelect(type);

                // Finishing after startActivity removes this screen; the task flags on the intent
                // also clear the old task.
                finish();
            }
        });

        Button pickoffButton = (Button)findViewById(R.id.btn_training_row0_column1);
        pickoffButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BoardModeHolder.SportType type = BoardModeHolder.SportType.PICKOFF;

                selectSport(type);
                openModeSelect(type);

                finish();
            }
        });

        Button shotClockButton = (Button)findViewById(R.id.btn_training_row1_column0);
        shotClockButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BoardModeHolder.SportType type = BoardModeHolder.SportType.SHOT_CLOCK;

                selectSport(type);
                openModeSelect(type);

                finish();
            }
        });

        Button numberButton = (Button)findViewById(R.id.btn_training_row2_column1);
        numberButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BoardModeHolder.SportType type = BoardModeHolder.SportType.NUMBER_DISPLAY;

                selectSport(type);
                openModeSelect(type);

                finish();
            }
        });
    }

    private void openModeSelect(BoardModeHolder.SportType sport)
    {
        Intent intent = new Intent(getApplicationContext(), ModeSelectActivity.class);
        intent.putExtra("sportTypeIntent", sport);
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair starts ModeSelectActivity
        // as the root of a fresh task with nothing behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    public void logSportSelection(BoardModeHolder.SportType sport)
    {
        // Global switch; when it is off, nothing is sent and the analytics field is never read.
        if (MTMApplication.analyticsEnabled)
        {
            Analytics.logEvent(analytics, TrainingSelectActivity.class.getSimpleName(), Analytics.AnalyticsMenu.Menu.name(),
                    Analytics.AnalyticsEvent.TrainingSelect.category, Analytics.AnalyticsEvent.TrainingSelect.label);
            // Records which sport was picked as a separate action event, using the enum's string
            // form as the value.
            Analytics.logAction(analytics, Analytics.AnalyticsAction.SelectSportType.name(), sport.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UiUtils.setFullScreen(this);
        setContentView(R.layout.activity_training_select);

        bindSportButtons();
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
    }
}
