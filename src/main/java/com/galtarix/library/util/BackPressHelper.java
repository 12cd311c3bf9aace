/*
 * Implements press-back-twice-to-exit with static state. A first press shows a guide toast and
 * records the time. A second press within 2000 ms finishes the activity, cancels the toast and
 * resets the time to zero.
 */
package com.galtarix.library.util;

import android.app.Activity;
import android.widget.Toast;

import com.galtarix.library.android.R;

public class BackPressHelper {

	private static long s_BackKeyPressedTime = 0;
	private static Toast s_Toast;

	public static void onBackPressed(Activity activity) {
		if (System.currentTimeMillis() > s_BackKeyPressedTime + 2000) {
			s_BackKeyPressedTime = System.currentTimeMillis();
			showGuide(activity);
			return;
		}

		if (System.currentTimeMillis() <= s_BackKeyPressedTime + 2000) {
			activity.finish();
			s_Toast.cancel();
			s_Toast = null;
			s_BackKeyPressedTime = 0;
		}
	}

	public static void showGuide(Activity activity) {
		s_Toast = Toast.makeText(activity, R.string.warning_backbutton, Toast.LENGTH_SHORT);
		s_Toast.show();
	}
}
