/*
 * Extends the pager tutorial with analytics. After the parent has built the pages, it logs a
 * tutorial screen event and Firebase's standard tutorial-begin event, but only when analytics is
 * enabled.
 */
package com.galtarix.mtm_score_board.ui.activity.tutorial;

import android.os.Bundle;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;

public class TutorialActivity extends com.galtarix.mtm_score_board.ui.activity.tutorial.TutorialPagerActivity
{
    /**
     * Remains null when analytics is disabled, because it is only fetched inside the check.
     */
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (MTMApplication.analyticsEnabled)
        {
            analytics = FirebaseAnalytics.getInstance(this);
            Analytics.logEvent(analytics, getClass().getSimpleName(), Analytics.AnalyticsMenu.Tutorial.name(),
                    Analytics.AnalyticsEvent.Tutorial.category, Analytics.AnalyticsEvent.Tutorial.label);
            analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
        }
    }
}
