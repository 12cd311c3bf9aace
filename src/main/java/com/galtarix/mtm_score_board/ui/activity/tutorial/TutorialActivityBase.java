/*
 * Runs a full-screen, five-page swipeable tutorial that keeps the screen on. onCreate attaches a
 * pager adapter that builds each page fragment on demand. It then reads the stored "tutorialValue"
 * from the "tutorialCount" preferences into the static tutorial_Value, and immediately stores 1
 * there, so the stored flag reads 1 from the first launch onward. The back key is swallowed, so
 * leaving depends on a page finishing the activity.
 */
package com.galtarix.mtm_score_board.ui.activity.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TutorialActivityBase extends FragmentActivity {
    private final static String TAG = TutorialActivityBase.class.getSimpleName();

    /**
     * Value stored under "tutorialValue" once the tutorial has been opened.
     */
    private final static int TUTORIAL_END = 1;

    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Holds the value read before it is overwritten: 0 on a first launch with nothing stored, 1 on
     * later launches.
     */
    public static int tutorial_Value = 0;


    ViewPager mViewPager;

    private FirebaseAnalytics m_FirebaseAnalytics;

    SharedPreferences tutorialCount;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tutorial);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSectionsPagerAdapter = new SectionsPagerAdapter(this.getSupportFragmentManager());


        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tutorialCount = getSharedPreferences("tutorialCount", 0);
        try {
            // getInt throws a ClassCastException if the key holds a non-int value; it is logged
            // and tutorial_Value keeps its previous value.
            tutorial_Value = tutorialCount.getInt("tutorialValue", 0);
        } catch (RuntimeException e) {
            Log.d(TutorialActivityBase.class.getSimpleName(), "", e);
        }


        editor = tutorialCount.edit();
        editor.putInt("tutorialValue", TUTORIAL_END);
        // commit writes synchronously, so the flag is persisted before onCreate returns.
        editor.commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so back never closes the tutorial.
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        Context mContext;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is TutorialFragment5, followed by TutorialFragment1 to TutorialFragment4;
            // mContext is never assigned, so each fragment receives null.
            switch (position) {
                case 0:
                    return new TutorialFragment5(mContext);
                case 1:
                    return new TutorialFragment1(mContext);
                case 2:
                    return new TutorialFragment2(mContext);
                case 3:
                    return new TutorialFragment3(mContext);
                case 4:
                    return new TutorialFragment4(mContext);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem, otherwise getItem returns null for a
            // requested page.
            return 5;
        }
    }
}
