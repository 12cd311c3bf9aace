/*
 * Decides the first real screen once the splash finishes. With no saved sport, or with status
 * board saved, it opens sport selection. Otherwise it opens mode selection, routed through the
 * profile screen when profiles are enabled and no token is stored. The chosen intent starts a
 * fresh task, so pressing back never returns to the splash.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.content.Intent;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.model.BoardModeHolder;
import app.model.MatchOptionStore;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.galtarix.mtm_score_board.ui.activity.tutorial.TutorialActivity;

public class SplashActivity extends BaseSplashActivity {

  @Override
  protected Class getNextActivityClass() {
    return TutorialActivity.class;
  }

  @Override
  protected void goToNextScreen() {
    Intent intent;
    BoardModeHolder.SportType selectedType = MatchOptionStore.loadSelectedSport();
    // Both the unknown and status board cases send the user to sport selection without a sport
    // type extra.
    if (BoardModeHolder.SportType.UNKNOWN == selectedType) {
      intent = new Intent(getApplicationContext(), SportsSelectActivity.class);
    }
    else if (BoardModeHolder.SportType.STATUS_BOARD == selectedType) {
      intent = new Intent(getApplicationContext(), SportsSelectActivity.class);
    }
    else {
      if (MTMApplication.profileEnabled) {
        String token = PrefsController.getInstance(getApplicationContext()).getToken();
        // A null token or one equal to Constants.EMPTY counts as not signed in, so the profile
        // screen opens first and then moves on to mode selection.
        if (token == null || token.equals(Constants.EMPTY)) {
          intent = new Intent(getApplicationContext(), MtmProfileActivity.class);
          intent.putExtra("nextActivity", ModeSelectActivity.class);
        }
        else {
          intent = new Intent(getApplicationContext(), ModeSelectActivity.class);
        }
      }
      else {
        intent = new Intent(getApplicationContext(), ModeSelectActivity.class);
      }
      // Attached on all three mode-select routes, including the one through the profile screen.
      intent.putExtra("sportTypeIntent", selectedType);
    }

    // CLEAR_TASK takes effect only together with NEW_TASK; it wipes the existing task so the
    // splash leaves the back stack.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
}
