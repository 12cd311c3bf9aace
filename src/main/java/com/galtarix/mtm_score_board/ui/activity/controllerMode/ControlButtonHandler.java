/*
 * Routes clicks on the controller screen's buttons, by view id, to the owning ControlActivity. The
 * quarter and report buttons open the next-set dialog, the drawer buttons open a drawer, and
 * cancel undoes the last event. The two score buttons change a score by an amount that depends on
 * the sport type and on the button's "left" tag. The base listener decides when each hook runs:
 * onClickOperation performs the change and onLastClickOperation speaks the score when TTS is
 * enabled. The first registered device's flag sets the spoken order.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.view.Gravity;
import android.view.View;

import app.color.ElementRegistry;
import app.color.ElementFlags;
import app.scoreboard.AbstractMatch;
import app.scoreboard.BaseballCountBoard;
import com.galtarix.library.ui.listener.LastClickActivatedListener;
import app.model.BoardModeHolder.SportType;
import app.sound.AlertSound;
import app.util.VibratorHelper;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;

public class ControlButtonHandler extends LastClickActivatedListener {
    /**
     * The activity whose score, dialog and drawer methods every click drives; it is set once in
     * the constructor.
     */
    private ControlActivity activity;

    public ControlButtonHandler(ControlActivity activity) {
        this.activity = activity;
    }

    /**
     * Which direction records the PICKOFF event depends on the board's initial score. With initial
     * score 0, adding records PICKOFF and subtracting records no event; otherwise it is the
     * reverse. For example, initial score 0 with the LEFT lower button gives adjustLeftScore(-1,
     * null). Any side other than LEFT goes to the right score.
     */
    private void handlePickoff(ScoreBoardDeviceFeatureInterface.DisplaySide side, boolean isAdd, BaseballCountBoard gameSystem) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            if (gameSystem.getInitialScore() == 0) {
                if (isAdd) {
                    activity.adjustLeftScore(1, AbstractMatch.MatchEvent.PICKOFF);
                } else {
                    activity.adjustLeftScore(-1, null);
                }
            } else {
                if (isAdd) {
                    activity.adjustLeftScore(1, null);
                } else {
                    activity.adjustLeftScore(-1, AbstractMatch.MatchEvent.PICKOFF);
                }
            }
        } else {
            if (gameSystem.getInitialScore() == 0) {
                if (isAdd) {
                    activity.adjustRightScore(1, AbstractMatch.MatchEvent.PICKOFF);
                } else {
                    activity.adjustRightScore(-1, null);
                }
            } else {
                if (isAdd) {
                    activity.adjustRightScore(1, null);
                } else {
                    activity.adjustRightScore(-1, AbstractMatch.MatchEvent.PICKOFF);
                }
            }
        }

    }

    @Override
    protected void onClickOperation(View v) {
        // Cases ending in return skip the closing short vibration; cancel, the score buttons and
        // unlisted ids break out and still get it.
        switch (v.getId()) {

            case R.id.txt_quarter:
                VibratorHelper.vibrateLong();
                // In the last period the dialog opens with false, otherwise with true; the report
                // button below always passes false.
                if (activity.isLastPeriod()) {
                    activity.showNextSetDialog(false);
                } else {
                    activity.showNextSetDialog(true);
                }
                return;
            case R.id.btn_cancel: {
                VibratorHelper.vibrateLong();
                activity.undoLastEvent();
            }
            break;
            case R.id.btn_game_report:
                VibratorHelper.vibrateLong();
                activity.showNextSetDialog(false);
                return;
            case R.id.btn_left_drawer:
                VibratorHelper.vibrateLong();
                activity.drawerController.open(Gravity.LEFT);
                return;
            case R.id.btn_right_drawer:
                VibratorHelper.vibrateLong();
                activity.drawerController.open(Gravity.RIGHT);
                return;
            case R.id.btn_score_ctl_above: {
                // The tag is dereferenced directly, so every score button needs a non-null tag,
                // and any tag other than "left" counts as the right side.
                if (v.getTag().equals("left")) {
                    // Upper button: basketball adds 2 and pickoff adds through handlePickoff; any
                    // other sport changes nothing and only vibrates.
                    if (activity.sportType == SportType.BASKETBALL) {
                        activity.adjustLeftScore(2, AbstractMatch.MatchEvent.SCORE);
                    } else if (activity.sportType == SportType.PICKOFF) {
                        // The cast requires the pickoff game system to be a BaseballCountBoard and
                        // throws ClassCastException otherwise.
                        BaseballCountBoard gameSystem = (BaseballCountBoard) this.activity.gameSystem;
                        handlePickoff(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, true, gameSystem);
                    }
                } else {
                    if (activity.sportType == SportType.BASKETBALL) {
                        activity.adjustRightScore(2, AbstractMatch.MatchEvent.SCORE);
                    } else if (activity.sportType == SportType.PICKOFF) {
                        BaseballCountBoard gameSystem = (BaseballCountBoard) this.activity.gameSystem;
                        handlePickoff(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, true, gameSystem);
                    }
                }
            }
            break;
            case R.id.btn_score_ctl_below: {
                if (v.getTag().equals("left")) {
                    // Lower button: basketball adds 3, pickoff subtracts through handlePickoff,
                    // and number display and taekkyon subtract 1.
                    if (activity.sportType == SportType.BASKETBALL) {
                        activity.adjustLeftScore(3, AbstractMatch.MatchEvent.SCORE);
                    } else if (activity.sportType == SportType.PICKOFF) {
                        BaseballCountBoard gameSystem = (BaseballCountBoard) this.activity.gameSystem;
                        handlePickoff(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, false, gameSystem);
                    } else if (activity.sportType == SportType.NUMBER_DISPLAY) {
                        activity.adjustLeftScore(-1, AbstractMatch.MatchEvent.SCORE);
                    } else if (activity.sportType == SportType.TAEKKYON) {
                        activity.adjustLeftScore(-1, AbstractMatch.MatchEvent.SCORE);
                    }

                } else {
                    if (activity.sportType == SportType.BASKETBALL) {
                        activity.adjustRightScore(3, AbstractMatch.MatchEvent.SCORE);
                    } else if (activity.sportType == SportType.PICKOFF) {
                        BaseballCountBoard gameSystem = (BaseballCountBoard) this.activity.gameSystem;
                        handlePickoff(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, false, gameSystem);
                    } else if (activity.sportType == SportType.NUMBER_DISPLAY) {
                        activity.adjustRightScore(-1, AbstractMatch.MatchEvent.SCORE);
                    } else if (activity.sportType == SportType.TAEKKYON) {
                        activity.adjustRightScore(-1, AbstractMatch.MatchEvent.SCORE);
                    }
                }
            }
            break;

        }

        // Every id that reaches a break gets this short pulse, including ids with no case above.
        VibratorHelper.vibrateShort();
    }

    @Override
    protected void onLastClickOperation(View v) {
        switch (v.getId()) {
            case R.id.btn_score_ctl_above:
            case R.id.btn_score_ctl_below:
                if (ControlActivityHelper.isTtsEnabled()) {
                    // Both values are read from the score controls, not from the game system.
                    int leftScore = activity.leftScoreControl.getValue();
                    int rightScore = activity.rightScoreControl.getValue();
                    if (ElementRegistry.getInstance().getElementsListSize() != 0) {
                        ScoreBoardDeviceHandler slaveDevice = ElementRegistry.getInstance().retrieveElementsList().get(0);
                        // The first registered device's flag swaps the spoken order to right score
                        // first. With no devices the left score is spoken first.
                        if (ElementFlags.getFlag(slaveDevice)) {
                            if (activity.sportType != SportType.PICKOFF) {
                                AlertSound.announceScore(rightScore, leftScore);
                            }

                        } else {
                            if (activity.sportType != SportType.PICKOFF) {
                                AlertSound.announceScore(leftScore, rightScore);
                            }
                        }
                    } else if (activity.sportType != SportType.PICKOFF) {
                        AlertSound.announceScore(leftScore, rightScore);
                    }
                }
                break;
            default :
                //Do Nothing
        }
    }
}
