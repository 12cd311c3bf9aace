/*
 * Opens the futsal control screen through the Screens helper and checks that back asks before
 * leaving: button_1 in the exit dialog closes it and keeps the screen, button_2 closes it and
 * finishes the activity. Each back press shows a new dialog, so the latest one is fetched again
 * before the second answer.
 */
package com.galtarix.mtm_score_board.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.BoardModeHolder.SportType;

/** Leaving a match: back on the control screen asks first (UiUtils.showDialog, the exit dialog). */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    @Test
    public void noStaysAndYesLeaves() throws Exception {
        Screens.reset();
        Screens.grantDoNotDisturb(true);
        // The option screen's start leads to ControlActivity for futsal; open checks that class.
        ControlActivity control = Screens.open(Screens.start(Screens.optionScreen(SportType.FUTSAL).get()),
                ControlActivity.class).get();

        control.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(control.getString(R.string.exit_dialog_question),
                ((TextView) dialog.findViewById(R.id.dialog_main_content_text)).getText().toString());
        dialog.findViewById(R.id.button_1).performClick();
        // Runs queued main-looper work so the dialog's dismissal is done before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(control.isFinishing());

        control.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(control.isFinishing());
    }
}
