/*
 * Full-screen, keep-awake activity that pages through five tutorial fragments in a ViewPager. The
 * inner adapter creates one fragment per position. On create it reads a counter from shared
 * preferences into a static field and then writes 1 back, so the stored value is 1 after any
 * completed run. The back key is swallowed, so the user cannot leave the tutorial with it.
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

public class TutorialPagerActivity extends FragmentActivity {
	/**
	 * Static and shared by all instances; it holds the value read before onCreate overwrites the
	 * preference, so it is 0 when nothing was stored yet.
	 */
	public static int tutorialCountValue = 0;
	TutorialPagerAdapter pagerAdapter;
	ViewPager pager;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tutorial);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		
		// Shared Preferences
		prefs = getSharedPreferences("tutorialCount", 0);
		// A stored value of another type makes getInt throw; it is logged and the counter keeps
		// its previous value.
		try {
			tutorialCountValue = prefs.getInt("tutorialValue", 0);
		} catch(RuntimeException e) {
			Log.d(TutorialPagerActivity.class.getSimpleName(), "", e);
		}
		prefsEditor = prefs.edit();
		prefsEditor.putInt("tutorialValue", 1);
		// commit writes synchronously, so the flag is on disk before onCreate returns.
		prefsEditor.commit();
	}

    /**
     * Inner, non-static class, so it takes the activity as the context it hands to each fragment.
     */
    public class TutorialPagerAdapter extends FragmentPagerAdapter {
    	Context context;
		public TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
			context = TutorialPagerActivity.this;
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment;
			switch (position) {
			// Position 0 shows TutorialFragment5; positions 1 to 4 map to fragments 1 to 4, so the
			// fifth fragment is the first page.
			case 0:
				fragment = new TutorialFragment5(context);
				break;
			case 1:
                fragment = new TutorialFragment1(context);
                break;
			case 2:
                fragment = new TutorialFragment2(context);
                break;
            case 3:
                fragment = new TutorialFragment3(context);
                break;
            case 4:
                fragment = new TutorialFragment4(context);
                break;
			default:
				// Not reached while getCount returns 5, because the pager only asks for positions
				// 0 to 4.
				fragment = null;
				break;
		}
		
			return fragment;
		}

		@Override
		public int getCount() {
			return 5;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true consumes the back press, so the activity is not finished by it.
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
