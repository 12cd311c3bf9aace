/*
 * Shows one static tutorial page by inflating fragment_tutorial3 without attaching it to a parent;
 * the stored context is kept but never read.
 */
package com.galtarix.mtm_score_board.ui.activity.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galtarix.mtm_score_board.R;

public class TutorialFragment3 extends Fragment {

    Context mContext;

    /**
     * The public no-argument constructor lets the framework recreate the fragment after a
     * configuration change or process restart.
     */
    public TutorialFragment3() {
    }

    public TutorialFragment3(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tutorial3, null);

    }

}
