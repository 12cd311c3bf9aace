/*
 * Final tutorial page: it inflates fragment_tutorial4 and makes itself the click listener of the
 * start button. That button finishes the hosting activity, which is the way out of the tutorial
 * since the activity ignores the back key.
 */
package com.galtarix.mtm_score_board.ui.activity.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.galtarix.mtm_score_board.R;

public class TutorialFragment4 extends Fragment implements View.OnClickListener{

    Context mContext;
    ImageButton btn_mtmstart;

    public TutorialFragment4() {
    }

    public TutorialFragment4(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tutorial4, null);


        btn_mtmstart = (ImageButton)v.findViewById(R.id.btn_mtmstart);
        // The fragment handles the click itself, and onClick dispatches on the view id.
        btn_mtmstart.setOnClickListener(this);


        return v;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_mtmstart: {

                // Finishing the activity destroys its fragments, so TutorialFragment5's onDestroy
                // and its analytics event run then.
                getActivity().finish();
                break;
            }

            default:
        }

    }
}
