/*
 * First tutorial page: it inflates fragment_tutorial5 and, when the fragment is destroyed, logs a
 * "tutorial_complete" analytics event if MTMApplication.USE_FIREBASE_REPORT is set.
 */
package com.galtarix.mtm_score_board.ui.activity.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TutorialFragment5 extends Fragment {
    private Context mContext;

    public TutorialFragment5(Context context) {
        this.mContext = context;
    }

    public TutorialFragment5() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tutorial5, null);
    }

    @Override
    public void onDestroy() {
        if (MTMApplication.USE_FIREBASE_REPORT) {
            // mContext is null when the pager adapter creates this page or when the framework
            // recreates it through the no-argument constructor, so the fragment's own context is
            // used instead.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext != null ? mContext : getContext());
            mFirebaseAnalytics.logEvent("tutorial_complete", null);
        }
        super.onDestroy();
    }
}
