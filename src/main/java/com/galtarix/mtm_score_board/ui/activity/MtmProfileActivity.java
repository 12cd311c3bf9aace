/*
 * Opens the shared profile screen, but when no sport has been saved yet it first rewrites its own
 * intent so that "nextActivity" points at sport selection. The rewrite happens before
 * super.onCreate runs and replaces any "nextActivity" the caller set, such as ModeSelectActivity.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galtarix.library.ui.profile.ProfileActivity;

import app.model.BoardModeHolder;
import app.model.MatchOptionStore;

public class MtmProfileActivity extends ProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (MatchOptionStore.loadSelectedSport() == BoardModeHolder.SportType.UNKNOWN) {
            Intent intent = getIntent();
            intent.putExtra("nextActivity", SportsSelectActivity.class);
            setIntent(intent);
        }
        super.onCreate(savedInstanceState);
    }
}
