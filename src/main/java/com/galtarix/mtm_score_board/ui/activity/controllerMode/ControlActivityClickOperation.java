/*
 * Turns taps on the control screen into actions on ControlActivity: opening drawers, showing the
 * summary, cancelling, and sport-dependent score changes for each side. The base listener drives
 * two hooks: onClickOperation for each click, and onLastClickOperation, which here only announces
 * the score by speech. Score buttons pick their side from the view tag, and pickoff score changes
 * go through oppositeOperationByAction, which reads the practice system's goal score. Taps on the
 * drawer, report and quarter controls return early after a strong vibration; the others end with a
 * normal one.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.view.Gravity;
import android.view.View;

import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.gamesystem.PickoffPracticeSystem;
import com.galtarix.library.scoreboard.DeviceOptionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardConnectionManager;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.tts.TTS;
import com.galtarix.library.ui.listener.LastClickActivatedListener;
import com.galtarix.library.util.VibratorHelper;
import com.galtarix.mtm_score_board.R;

/**
 * ActivityControl click operation for each position
 */
public class ControlActivityClickOperation extends LastClickActivatedListener {
    private ControlActivity m_Activity = null;

    public ControlActivityClickOperation(ControlActivity activity) {
        m_Activity = activity;
    }

    /**
     * Called by the base listener separately from onClickOperation; it does anything only when
     * voice support is on.
     */
    @Override
    protected void onLastClickOperation(View view) {
        // Only the two score buttons are handled; a tap on any other view does nothing here.
        switch (view.getId()) {
            case R.id.btn_score_ctl_above:
            case R.id.btn_score_ctl_below:
                if (ControlActivityHelper.isVoiceSupportOn()) {
                    // The values are read from the on-screen indicators, not from the game system.
                    int leftScore = m_Activity.m_LeftScoreIndicator.getValue();
                    int rightScore = m_Activity.m_RightScoreIndicator.getValue();

                    // With a board connected, the mirror option of the first board in the list
                    // decides the spoken order. For left 5 and right 3, a mirrored board gives
                    // TTS.score(3, 5). Pickoff scores are never spoken on any path.
                    if (MultiScoreBoardConnectionManager.getInstance().getElementsListSize() != 0) {
                        ScoreBoardDevice device = (ScoreBoardDevice) MultiScoreBoardConnectionManager.getInstance().retrieveElementsList().get(0);
                        if (DeviceOptionManager.getMirrorOption(device)) {
                            if (m_Activity.m_SportType != MatchOptionManager.SportType.PICKOFF) {
                                TTS.score(rightScore, leftScore);
                            }
                        } else {
                            if (m_Activity.m_SportType != MatchOptionManager.SportType.PICKOFF) {
                                TTS.score(leftScore, rightScore);
                            }
                        }
                    } else {
                        if (m_Activity.m_SportType != MatchOptionManager.SportType.PICKOFF) {
                            TTS.score(leftScore, rightScore);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onClickOperation(View view) {
        // Early returns skip the closing vibrateNormal. Cases that break, and ids with no case,
        // fall through to it.
        switch (view.getId()) {
            // Left Drawer layout open button
            case R.id.btn_left_drawer:
                VibratorHelper.vibrateStrong();
                m_Activity.m_ControlPageDrawer.open(Gravity.LEFT);
                return;

            // Right Drawer layout open button
            case R.id.btn_right_drawer:
                VibratorHelper.vibrateStrong();
                m_Activity.m_ControlPageDrawer.open(Gravity.RIGHT);
                return;

            case R.id.btn_game_report:
                VibratorHelper.vibrateStrong();
                m_Activity.showSummary(false);
                return;

            case R.id.btn_cancel:
                VibratorHelper.vibrateStrong();
                // Uses break rather than return, so a cancel tap gets the strong vibration
                // followed by the normal one.
                m_Activity.cancelEvent();
                break;

            case R.id.btn_score_ctl_above:
                // Score buttons must have a tag, since a null tag throws here. Any tag other than
                // "left" is handled as the right side.
                if (view.getTag().equals("left")) {
                    // Above button: basketball adds 2, pickoff increments through
                    // oppositeOperationByAction, and other sports ignore the tap.
                    if (m_Activity.m_SportType == MatchOptionManager.SportType.BASKETBALL) {
                        m_Activity.updateLeftMainControl(2, GameSystemBase.GameElement.SCORE);
                    } else if (m_Activity.m_SportType == MatchOptionManager.SportType.PICKOFF) {
                        // The cast requires the activity's game system to be a
                        // PickoffPracticeSystem whenever the sport type is PICKOFF.
                        PickoffPracticeSystem pickoffPracticeSystem = (PickoffPracticeSystem)m_Activity.m_GameSystem;
                        oppositeOperationByAction(
                                ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, true, pickoffPracticeSystem);
                    }
                } else {
                    if (m_Activity.m_SportType == MatchOptionManager.SportType.BASKETBALL) {
                        m_Activity.updateRightMainControl(2, GameSystemBase.GameElement.SCORE);
                    } else if (m_Activity.m_SportType == MatchOptionManager.SportType.PICKOFF) {
                        PickoffPracticeSystem pickoffPracticeSystem = (PickoffPracticeSystem)m_Activity.m_GameSystem;
                        oppositeOperationByAction(
                                ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, true, pickoffPracticeSystem);
                    }
                }
                break;

            case R.id.btn_score_ctl_below:
                if (view.getTag().equals("left")) {
                    // Below button: basketball adds 3, pickoff decrements, number display and
                    // taekkyon subtract 1, and other sports ignore the tap.
                    if (m_Activity.m_SportType == MatchOptionManager.SportType.BASKETBALL) {
                        m_Activity.updateLeftMainControl(3, GameSystemBase.GameElement.SCORE);
                    } else if (m_Activity.m_SportType == MatchOptionManager.SportType.PICKOFF) {
                        PickoffPracticeSystem pickoffPracticeSystem = (PickoffPracticeSystem)m_Activity.m_GameSystem;
                        oppositeOperationByAction(
                                ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, false, pickoffPracticeSystem);
                    }
                    else if (m_Activity.m_SportType == MatchOptionManager.SportType.NUMBER_DISPLAY) {
                        m_Activity.updateLeftMainControl(-1, GameSystemBase.GameElement.SCORE);
                    }
                    else if (m_Activity.m_SportType == MatchOptionManager.SportType.TAEKKYON) {
                        m_Activity.updateLeftMainControl(-1, GameSystemBase.GameElement.SCORE);
                    }
                } else {
                    if (m_Activity.m_SportType == MatchOptionManager.SportType.BASKETBALL) {
                        m_Activity.updateRightMainControl(3, GameSystemBase.GameElement.SCORE);
                    } else if (m_Activity.m_SportType == MatchOptionManager.SportType.PICKOFF) {
                        PickoffPracticeSystem pickoffPracticeSystem = (PickoffPracticeSystem)m_Activity.m_GameSystem;
                        oppositeOperationByAction(
                                ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, false, pickoffPracticeSystem);
                    }
                    else if (m_Activity.m_SportType == MatchOptionManager.SportType.NUMBER_DISPLAY) {
                        m_Activity.updateRightMainControl(-1, GameSystemBase.GameElement.SCORE);
                    }
                    else if (m_Activity.m_SportType == MatchOptionManager.SportType.TAEKKYON) {
                        m_Activity.updateRightMainControl(-1, GameSystemBase.GameElement.SCORE);
                    }
                }
                break;

            case R.id.txt_quarter:
                VibratorHelper.vibrateStrong();
                // On the last quarter the summary opens with false, otherwise with true.
                if (m_Activity.isLastQuarter()) {
                    m_Activity.showSummary(false);
                } else {
                    m_Activity.showSummary(true);
                }
                return;
        }
        VibratorHelper.vibrateNormal();
    }

    /**
     * The element passed with the change depends on the goal score. With goal 0, an increment
     * carries GameElement.PICKOFF and a decrement carries null; with any other goal the pairing
     * flips. Example: goal 0 and a left above tap gives updateLeftMainControl(1, PICKOFF); goal 10
     * and a right below tap gives updateRightMainControl(-1, PICKOFF).
     */
    private void oppositeOperationByAction(ScoreBoardDeviceFeatureInterface.DisplaySide side, boolean isIncrement, PickoffPracticeSystem pickoffPracticeSystem) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            if (pickoffPracticeSystem.getGoalScore() == 0) {
                if (isIncrement) {
                    m_Activity.updateLeftMainControl(1, GameSystemBase.GameElement.PICKOFF);
                } else {
                    m_Activity.updateLeftMainControl(-1, null);
                }
            } else {
                if (isIncrement) {
                    m_Activity.updateLeftMainControl(1, null);
                } else {
                    m_Activity.updateLeftMainControl(-1, GameSystemBase.GameElement.PICKOFF);
                }
            }
        } else {
            // The right side repeats the left-side branches, using updateRightMainControl.
            if (pickoffPracticeSystem.getGoalScore() == 0) {
                if (isIncrement) {
                    m_Activity.updateRightMainControl(1, GameSystemBase.GameElement.PICKOFF);
                } else {
                    m_Activity.updateRightMainControl(-1, null);
                }
            } else {
                if (isIncrement) {
                    m_Activity.updateRightMainControl(1, null);
                } else {
                    m_Activity.updateRightMainControl(-1, GameSystemBase.GameElement.PICKOFF);
                }
            }
        }
    }
}
