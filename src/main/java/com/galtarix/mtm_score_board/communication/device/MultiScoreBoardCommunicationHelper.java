/*
 * Sends scoreboard state, such as clocks, team names and colours, fouls, set scores, timeouts,
 * attack and serve indicators, text, timers and system time, to connected score boards through
 * static methods that keep no state of their own. Most operations come as a pair: a broadcast
 * overload that fetches the current board list from MultiScoreBoardConnectionManager, and a
 * per-board overload that asks DeviceOptionManager for the board's mirror option and swaps LEFT
 * and RIGHT when it is set. For boards implementing DotMatrixFeatureInterface,
 * syncCurrentScreenToScoreBoardWithXml gets a Layout, fills its fields from a game system object,
 * then registers and applies it. Status-board timers address hardware elements in groups of four
 * ids per table, and the layout pass and setStatusTimer both use that grouping.
 */
package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.command.OperateHwCommand;
import com.galtarix.library.communication.message.command.SetTextCommand;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.DigitUtils;
import com.galtarix.library.util.TimeRepresentationHelper;
import com.galtarix.mtm_score_board.communication.device.Mt200.MT200;
import com.galtarix.mtm_score_board.communication.device.Mt300.MT300v1;
import com.galtarix.mtm_score_board.communication.message.command.OperateCounterCommand;
import com.galtarix.mtm_score_board.communication.message.command.SetCounterCommand;
import com.galtarix.mtm_score_board.data.MatchOptionManager;
import com.galtarix.mtm_score_board.gamesystem.BasicGameSystem;
import com.galtarix.mtm_score_board.gamesystem.BasketballGameSystem;
import com.galtarix.mtm_score_board.gamesystem.GameSystemFoulInterface;
import com.galtarix.mtm_score_board.gamesystem.NetGameSystem;
import com.galtarix.mtm_score_board.gamesystem.StatusBoardGameSystem;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardCommunicationHelper;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.scoreboard.layout.HwElement;
import com.galtarix.mtm_score_board.scoreboard.layout.Layout;
import com.galtarix.mtm_score_board.scoreboard.layout.LayoutManager;
import com.galtarix.mtm_score_board.scoreboard.layout.PojoBase;
import com.galtarix.mtm_score_board.scoreboard.layout.TeamName;
import com.galtarix.mtm_score_board.scoreboard.layout.Text;
import com.galtarix.mtm_score_board.scoreboard.layout.Timer;
import com.galtarix.mtm_score_board.ui.listview.StatusBoardDataStruct;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 다수의 ScoreBoardDevice 에 지정된 메시지들을 보내기 위한 helper 클래스
 */
public class MultiScoreBoardCommunicationHelper {
    /**
     * Log tag for every Log call in the class, including the warnings and errors that print
     * whatever the debug flag holds.
     */
    public static final String TAG = "MultiScoreBoardCommunicationHelper";
    /**
     * Gates the Log.d traces at the top of most methods; while false they are skipped, but Log.w
     * and Log.e calls and the unguarded Log.d calls in syncCurrentScreenToScoreBoardWithXml and
     * the status-board layout pass still print.
     */
    private static boolean s_DebugLog = false;

    /**
     * Calls pause24SecTimeCounter on every board in the connection manager's list. The list is
     * fetched fresh on each call, so it reflects whichever boards are connected at that moment,
     * and an empty list makes the call do nothing. The broadcast methods below follow the same
     * pattern.
     */
    public static void pauseScoreBoardLimitTime() {
        if (s_DebugLog) Log.d(TAG, "pauseScoreBoardLimitTime");

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).pause24SecTimeCounter();
        }
    }

    /**
     * Same broadcast as pauseScoreBoardLimitTime, but each board receives stop24SecTimeCounter
     * instead of the pause call.
     */
    public static void stopScoreBoardLimitTime() {
        if (s_DebugLog) Log.d(TAG, "stopScoreBoardLimitTime");

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).stop24SecTimeCounter();
        }
    }

    /**
     * Broadcasts start24SecLimitTimeCounter; no time value is passed, so any new limit must be set
     * beforehand with setScoreBoardLimitTime.
     */
    public static void startScoreBoardLimitTime() {
        if (s_DebugLog) Log.d(TAG, "startScoreBoardLimitTime");

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).start24SecLimitTimeCounter();
        }
    }

    /**
     * Sends minute and seconds unchanged to every board's game time counter, with no
     * sport-specific handling and no range check; the SportType overload below drops seconds for
     * basketball.
     */
    public static void setScoreBoardGameTime(int minute, int seconds) {
        if (s_DebugLog) Log.d(TAG, "setScoreBoardGameTime " + minute + " " + seconds);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).setGameTimeCounter(minute, seconds);
        }
    }

    /**
     * Pushes minute:seconds to the limit time counter of each connected board; the values go
     * through unchecked.
     */
    public static void setScoreBoardLimitTime(int minute, int seconds) {
        if (s_DebugLog) Log.d(TAG, "setScoreBoardLimitTime " + minute + " " + seconds);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).setLimitTimeCounter(minute, seconds);
        }
    }

    /**
     * Game time on the app side maps to each board's quarter counter, so pausing game time pauses
     * that counter; startScoreBoardGameTime is its counterpart.
     */
    public static void pauseScoreBoardGameTime() {
        if (s_DebugLog) Log.d(TAG, "pauseScoreBoardGameTime");

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).pauseQuarterTimeCounter();
        }
    }

    /**
     * Chooses what to send by sport: BASKETBALL sends the minute with seconds forced to 0, so (10,
     * 30) becomes 10:00; FUTSAL sends both values as given; any other sport type sends nothing,
     * although the board list is still walked.
     */
    public static void setScoreBoardGameTime(MatchOptionManager.SportType sportType, int minute, int seconds) {
        if (s_DebugLog) Log.d(TAG, "setScoreBoardGameTime " + sportType + " " + minute + " " + seconds);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            // sportType is the same for every board, so every board in the loop gets the same
            // branch.
            switch (sportType) {
                case BASKETBALL:
                    ((MultiScoreBoard) scoreBoardDevice).setGameTimeCounter(minute, 0);
                    break;

                case FUTSAL:
                    ((MultiScoreBoard) scoreBoardDevice).setGameTimeCounter(minute, seconds);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Broadcast form; mirroring is resolved per board by the overload below, so mirrored and
     * unmirrored boards connected at the same time each get the correct placement.
     */
    public static void updateScoreBoardTeamNames(String nameLeftScoreBoard, String nameRightScoreBoard) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardTeamNames " + nameLeftScoreBoard + " " + nameRightScoreBoard);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            updateScoreBoardTeamNames(scoreBoardDevice, nameLeftScoreBoard, nameRightScoreBoard);
        }
    }

    /**
     * nameLeftScoreBoard is the team meant for the left; on a board whose mirror option is set it
     * goes to the RIGHT display side and the other name to LEFT. For example ("A", "B") on a
     * mirrored board shows "B" left and "A" right. The device must be a MultiScoreBoard, or the
     * cast throws ClassCastException.
     */
    public static void updateScoreBoardTeamNames(ScoreBoardDevice scoreBoardDevice, String nameLeftScoreBoard, String nameRightScoreBoard) {
        if (DeviceOptionManager.getMirrorOption(scoreBoardDevice)) {
            ((MultiScoreBoard) scoreBoardDevice).changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, nameRightScoreBoard);
            ((MultiScoreBoard) scoreBoardDevice).changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, nameLeftScoreBoard);
        } else {
            ((MultiScoreBoard) scoreBoardDevice).changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, nameLeftScoreBoard);
            ((MultiScoreBoard) scoreBoardDevice).changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, nameRightScoreBoard);
        }
    }

    /**
     * Starts the quarter counter that serves as game time on each connected board.
     */
    public static void startScoreBoardGameTime() {
        if (s_DebugLog) Log.d(TAG, "startScoreBoardGameTime");

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).startQuarterTimeCounter();
        }
    }

    /**
     * Builds one message holding a SetCounterCommand followed by an OperateCounterCommand with
     * COUNTER_START, so the board gets the initial and limit values ahead of the start in the same
     * message. Both values are divided by 100 with integer division and narrowed to short:
     * initialValue 24000 becomes 240 and 2450 becomes 24, with the remainder dropped. Values of
     * 3,276,800 or more overflow the short.
     */
    public static void setAndStartCounter(ScoreBoardDevice scoreBoardDevice, SportId sportId, MultiScoreBoardFeatureInterface.CounterId id, int initialValue, int limitValue) {
        if (s_DebugLog) Log.d(TAG, "setAndStartCounter " + sportId + " " + id + " " + initialValue + " " + limitValue);

        // Fixed warning value of 10, passed as the last argument of SetCounterCommand for every
        // counter configured here.
        byte warningTime = 10;
        OperateCounterCommand operateCounterCommand = new OperateCounterCommand(id.rawValue, OperateCounterCommand.CounterOperation.COUNTER_START);
        SetCounterCommand setCounterCommand = new SetCounterCommand(id.rawValue, (short) (initialValue / 100), (short) (limitValue / 100), warningTime);

        List<ScoreBoardCommand> scoreBoardCommandList = new ArrayList<>();
        // The set command goes into the list before the start command, so the configuration comes
        // first in the message.
        scoreBoardCommandList.add(setCounterCommand);
        scoreBoardCommandList.add(operateCounterCommand);

        // A null device means broadcast: each connected board gets its own
        // ScoreBoardProtocolMessage, but all of them wrap the same command list object.
        if (null == scoreBoardDevice) {
            List<MultiScoreBoard> multiScoreBoards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
            for (MultiScoreBoard multiScoreBoard : multiScoreBoards) {
                multiScoreBoard.sendMessage(new ScoreBoardProtocolMessage(sportId, scoreBoardCommandList));
            }
        } else {
            scoreBoardDevice.sendMessage(new ScoreBoardProtocolMessage(sportId, scoreBoardCommandList));
        }
    }

    /**
     * Does no limit check, so the counts always show as numbers. Each int is narrowed to byte, so
     * counts above 127 wrap (128 becomes -128). Left and right are placed through the mirror-aware
     * helpers below.
     */
    public static void updateScoreBoardFouls(int fouls1, int fouls2) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardFouls " + fouls1 + " " + fouls2);

        updateScoreBoardFoulOnLeft((byte) fouls1);
        updateScoreBoardFoulOnRight((byte) fouls2);
    }

    /**
     * Handles each side on its own: a count at or above teamFoulLimitValue switches that side to
     * the team-foul indication instead of the number. With a limit of 5, (5, 3) sets the left team
     * foul and shows 3 on the right. A limit of 0 or below turns every count into a team foul.
     */
    public static void updateScoreBoardFouls(int leftFouls, int rightFouls, int teamFoulLimitValue) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardFouls " + leftFouls + " " + rightFouls + " " + teamFoulLimitValue);

        if (leftFouls >= teamFoulLimitValue) {
            updateScoreBoardTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
        } else {
            updateScoreBoardFoulOnLeft((byte) leftFouls);
        }

        if (rightFouls >= teamFoulLimitValue) {
            updateScoreBoardTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
        } else {
            updateScoreBoardFoulOnRight((byte) rightFouls);
        }
    }

    /**
     * Only LEFT takes the left path; RIGHT, BOTH and NONE all go to the right-team path.
     */
    public static void updateScoreBoardFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, byte foul) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            updateScoreBoardFoulOnLeft(foul);
        } else {
            updateScoreBoardFoulOnRight(foul);
        }
    }

    /**
     * Broadcasts the right team's foul count; the mirror swap is done per board by the overload
     * below.
     */
    public static void updateScoreBoardFoulOnRight(byte foul) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardFoulOnRight " + foul);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            updateScoreBoardFoulOnRight(multiScoreBoard, foul);
        }
    }

    /**
     * The right team's foul lands on the LEFT display side of a mirrored board and on RIGHT
     * otherwise.
     */
    public static void updateScoreBoardFoulOnRight(MultiScoreBoard scoreBoardDevice, byte foul) {
        if (DeviceOptionManager.getMirrorOption(scoreBoardDevice)) {
            scoreBoardDevice.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, foul);
        } else {
            scoreBoardDevice.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, foul);
        }
    }

    /**
     * Broadcasts the left team's foul count through the per-board overload below.
     */
    public static void updateScoreBoardFoulOnLeft(byte foul) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardFoulOnLeft " + foul);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            updateScoreBoardFoulOnLeft(multiScoreBoard, foul);
        }
    }

    /**
     * The left team's foul lands on the RIGHT display side of a mirrored board and on LEFT
     * otherwise.
     */
    public static void updateScoreBoardFoulOnLeft(MultiScoreBoard scoreBoardDevice, byte foul) {
        if (DeviceOptionManager.getMirrorOption(scoreBoardDevice)) {
            scoreBoardDevice.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, foul);
        } else {
            scoreBoardDevice.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, foul);
        }
    }

    /**
     * side names the logical team. On a mirrored board LEFT becomes RIGHT and any other value,
     * BOTH or NONE included, becomes LEFT. Unmirrored boards receive side unchanged.
     */
    public static void updateScoreBoardTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardTeamFoul " + side);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            if (DeviceOptionManager.getMirrorOption(multiScoreBoard)) {
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    multiScoreBoard.setTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                } else {
                    multiScoreBoard.setTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                }
            } else {
                multiScoreBoard.setTeamFoul(side);
            }
        }
    }

    /**
     * Scores do not go through the connection manager loop here; they are handed to the
     * ScoreBoardCommunicationHelper singleton, left before right, so which boards receive them and
     * any mirror handling are decided there.
     */
    public static void updateScoreBoardScores(int scoreLeft, int scoreRight) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardScores " + scoreLeft + " " + scoreRight);

        ScoreBoardCommunicationHelper.getInstance().updateScoreBoardScoreOnLeft(scoreLeft);
        ScoreBoardCommunicationHelper.getInstance().updateScoreBoardScoreOnRight(scoreRight);
    }

    /**
     * Chooses a fixed colour pair per board, with the first argument to changeTeamColor being the
     * left team's colour. Unmirrored and not reversed gives left BLUE and right RED. Either
     * mirroring or reverse alone gives RED and BLUE, and both together give BLUE and RED again.
     */
    public static void updateScoreBoardTeamColors(boolean reverse) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardTeamColors " + reverse);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            if (DeviceOptionManager.getMirrorOption(scoreBoardDevice)) {
                if (!reverse) {
                    ((MultiScoreBoard) scoreBoardDevice).changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.RED, MultiScoreBoardFeatureInterface.TeamColor.BLUE);
                } else {
                    ((MultiScoreBoard) scoreBoardDevice).changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.BLUE, MultiScoreBoardFeatureInterface.TeamColor.RED);
                }
            } else {
                if (!reverse) {
                    ((MultiScoreBoard) scoreBoardDevice).changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.BLUE, MultiScoreBoardFeatureInterface.TeamColor.RED);
                } else {
                    ((MultiScoreBoard) scoreBoardDevice).changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.RED, MultiScoreBoardFeatureInterface.TeamColor.BLUE);
                }
            }

        }
    }

    /**
     * Broadcast form; each board's mirror option is applied by the overload below.
     */
    public static void updateScoreBoardTeamColors(MultiScoreBoardFeatureInterface.TeamColor leftTeamColor, MultiScoreBoardFeatureInterface.TeamColor rightTeamColor) {
        if (s_DebugLog) Log.d(TAG, "updateScoreBoardTeamColors " + leftTeamColor + " " + rightTeamColor);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            updateScoreBoardTeamColors(scoreBoardDevice, leftTeamColor, rightTeamColor);
        }
    }

    /**
     * A mirrored board gets the two colours swapped, so the right team's colour is sent first; the
     * device must be a MultiScoreBoard for the cast to succeed.
     */
    public static void updateScoreBoardTeamColors(ScoreBoardDevice scoreBoardDevice, MultiScoreBoardFeatureInterface.TeamColor leftTeamColor, MultiScoreBoardFeatureInterface.TeamColor rightTeamColor) {
        if (DeviceOptionManager.getMirrorOption(scoreBoardDevice)) {
            ((MultiScoreBoard) scoreBoardDevice).changeTeamColor(rightTeamColor, leftTeamColor);
        } else {
            ((MultiScoreBoard) scoreBoardDevice).changeTeamColor(leftTeamColor, rightTeamColor);
        }
    }

    /**
     * Pushes the counter value unchanged to every board with no mirror handling, since counters
     * are addressed by id rather than side.
     */
    public static void syncCounter(MultiScoreBoardFeatureInterface.CounterId counterId, short counterValue) {
        if (s_DebugLog) Log.d(TAG, "syncCounter " + counterId + " " + counterValue);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            multiScoreBoard.syncCounter(counterId, counterValue);
        }
    }

    /**
     * Unlike updateScoreBoardTeamNames, side goes to every board as given with no mirror swap, so
     * a mirrored board shows the name on the literal side passed.
     */
    public static void changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, String teamName) {
        if (s_DebugLog) Log.d(TAG, "changeTeamName " + side + " " + teamName);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            multiScoreBoard.changeTeamName(side, teamName);
        }
    }

    /**
     * Sends the colours to every board as given with no mirror swap; the
     * updateScoreBoardTeamColors overloads do the mirror-aware placement.
     */
    public static void changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor leftTeamColor, MultiScoreBoardFeatureInterface.TeamColor rightTeamColor) {
        if (s_DebugLog) Log.d(TAG, "changeTeamColor " + leftTeamColor + " " + rightTeamColor);

        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            multiScoreBoard.changeTeamColor(leftTeamColor, rightTeamColor);
        }
    }

    /**
     * Forwards setNumber to setFootsalLimitTime on each board; what limit results from it is
     * decided inside MultiScoreBoard.
     */
    public static void updateFutsalSetNumber(int setNumber) {
        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (ScoreBoardDevice scoreBoardDevice : elementsList) {
            ((MultiScoreBoard) scoreBoardDevice).setFootsalLimitTime(setNumber);
        }
    }

    /**
     * Updates the sport id held by each connected board via updateSportId.
     */
    public static void setMultiScoreBoardSportType(SportId sportId) {
        List<MultiScoreBoard> multiScoreBoards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : multiScoreBoards) {
            multiScoreBoard.updateSportId(sportId);
        }
    }

    /**
     * Mirrored boards get the left team's set score on the RIGHT side and the right team's on
     * LEFT; unmirrored boards get them as passed.
     */
    public static void updateSetScores(MultiScoreBoard multiScoreBoard, int leftSetScore, int rightSetScore) {
        if (DeviceOptionManager.getMirrorOption(multiScoreBoard)) {
            multiScoreBoard.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftSetScore);
            multiScoreBoard.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, rightSetScore);
        } else {
            multiScoreBoard.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftSetScore);
            multiScoreBoard.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, rightSetScore);
        }
    }

    /**
     * Broadcast of set scores; the per-board overload above resolves mirroring.
     */
    public static void updateSetScores(int leftSetScore, int rightSetScore) {
        List<MultiScoreBoard> multiScoreBoards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : multiScoreBoards) {
            updateSetScores(multiScoreBoard, leftSetScore, rightSetScore);
        }
    }

    /**
     * Broadcast of a timeout value; boards that the overload below filters out get nothing and no
     * error is reported.
     */
    public static void updateTimeOutValue(ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        List<MultiScoreBoard> multiScoreBoards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : multiScoreBoards) {
            updateTimeOutValue(multiScoreBoard, side, value);
        }
    }

    /**
     * Only boards that are instances of MT200 or MT300v1 receive timeouts; any other board returns
     * without sending. side is the logical team and is swapped on mirrored boards; any value other
     * than LEFT takes the right-team branch.
     */
    public static void updateTimeOutValue(MultiScoreBoard multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        if (multiScoreBoard instanceof MT200 || multiScoreBoard instanceof MT300v1) {
            boolean mirrorOption = DeviceOptionManager.getMirrorOption(multiScoreBoard);
            if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                if (mirrorOption) {
                    multiScoreBoard.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, value);
                } else {
                    multiScoreBoard.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, value);
                }
            } else {
                if (mirrorOption) {
                    multiScoreBoard.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, value);
                } else {
                    multiScoreBoard.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, value);
                }
            }
        }
    }

    /**
     * Ensures the board has a filled layout and applies it. It returns UNSUPPORTED_PARAMETER for
     * boards that do not implement DotMatrixFeatureInterface, INTERNAL_REQUEST_FAILED when no
     * layout can be found or the encoding fails, and otherwise the converted result of
     * applyDisplayLayout.
     */
    public static ErrorCode syncCurrentScreenToScoreBoardWithXml(MultiScoreBoard multiScoreBoard, BasicGameSystem gameInfoObj) {
        Log.d(TAG, "syncCurrentScreenToScoreBoardWithXml");

        if (!(multiScoreBoard instanceof DotMatrixFeatureInterface)) {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }
        DotMatrixFeatureInterface dotMatrixFeature = (DotMatrixFeatureInterface) multiScoreBoard;


        // Reuses the layout already registered on the board when there is one; it is overwritten
        // in place below, so values from the last sync stay until replaced.
        Layout layoutObj = dotMatrixFeature.getRegisterDisplayLayout();
        if (null == layoutObj) {
            PojoBase pojoBase;
            LayoutManager.LayoutId layoutId;
            // Status-board layouts depend on the row and column grid of the game system; other
            // game systems map their sport id to a LayoutId first.
            if (gameInfoObj instanceof StatusBoardGameSystem) {
                layoutId = LayoutManager.LayoutId.STATUS_BOARD;
                // The sport id comes from the sport type's RawValue through
                // SportId.convertRawData, and the board's version number and screen width and
                // height select the layout variant.
                pojoBase = LayoutManager.getStatusBoardLayout(multiScoreBoard.getInfo().versionNumber, SportId.convertRawData(gameInfoObj.getSportType().RawValue), multiScoreBoard.getInfo().screenWidth, multiScoreBoard.getInfo().screenHeight, ((StatusBoardGameSystem) gameInfoObj).getRow(), ((StatusBoardGameSystem) gameInfoObj).getColumn());
            } else {
                layoutId = LayoutManager.convertLayoutId(SportId.convertRawData(gameInfoObj.getSportType().RawValue));
                pojoBase = LayoutManager.getLayout(layoutId, multiScoreBoard.getInfo().versionNumber, multiScoreBoard.getInfo().screenWidth, multiScoreBoard.getInfo().screenHeight);
            }

            // A null result means LayoutManager has no layout for this sport, version and screen;
            // nothing is registered and the board is left as it was.
            if (null == pojoBase) {
                Log.e(TAG, "layoutObj null sportType=" + gameInfoObj.getSportType() + " layoutId=" + layoutId);
                return ErrorCode.INTERNAL_REQUEST_FAILED;
            }
            // The cast relies on LayoutManager returning a Layout instance for these requests.
            layoutObj = (Layout) pojoBase;
        }


        // The cast chooses the StatusBoardGameSystem overload at compile time. Java picks
        // overloads by static type, so without it a status board would go through the
        // BasicGameSystem overload.
        if (gameInfoObj instanceof StatusBoardGameSystem) {
            updateScreenInfoToLayoutObj(dotMatrixFeature, (StatusBoardGameSystem) gameInfoObj, multiScoreBoard.getHwProfile(), layoutObj);
        } else {
            updateScreenInfoToLayoutObj(dotMatrixFeature, gameInfoObj, multiScoreBoard.getHwProfile(), layoutObj);
        }
        // Registered before applying, so the next sync finds and reuses this same layout object.
        dotMatrixFeature.registerDisplayLayout(layoutObj);

        // applyDisplayLayout can throw UnsupportedEncodingException; it is logged and the method
        // falls through to INTERNAL_REQUEST_FAILED.
        try {
            return ErrorCode.convert(((DotMatrixFeatureInterface) multiScoreBoard).applyDisplayLayout());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
        }

        return ErrorCode.INTERNAL_REQUEST_FAILED;
    }

    /**
     * FND에 표시할 점수의 각 자리 값을 map으로 돌려준다.
     * key는 자리(100/10/1)이고 value는 해당 자리의 값이다.
     */
    private static Map<Integer, Integer> retrieveScoreDigitsMap(HwProfile hwProfile, ScoreBoardDeviceFeatureInterface.DisplaySide team, int score) {
        // With INSIDE placement the digits are pushed toward the centre of the board: the left
        // side is right-aligned and the right side left-aligned. Any other placement reverses
        // this. team here is the physical side, which the caller has already adjusted for
        // mirroring.
        DigitUtils.Align align;
        if (hwProfile.SCORE_ALIGN == ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE) {
            if (team == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                align = DigitUtils.Align.RIGHT_DIGIT_ALIGN;
            } else {
                align = DigitUtils.Align.LEFT_DIGIT_ALIGN;
            }
        } else {
            if (team == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                align = DigitUtils.Align.LEFT_DIGIT_ALIGN;
            } else {
                align = DigitUtils.Align.RIGHT_DIGIT_ALIGN;
            }
        }
        // Splits the score into SCORE_DIGIT_LENGTH positions, aligned as chosen above.
        List<Integer> digits = new DigitUtils.Digits(hwProfile.SCORE_DIGIT_LENGTH, align).align(score);

        Map<Integer, Integer> digitsMap = new HashMap<>();
        // Length 3 maps positions 0, 1 and 2 to keys 100, 10 and 1; length 2 maps positions 0 and
        // 1 to 10 and 1. Any other length leaves the map empty, so handleScore turns every score
        // digit off.
        if (hwProfile.SCORE_DIGIT_LENGTH == 3) {
            digitsMap.put(100, digits.get(0));
            digitsMap.put(10, digits.get(1));
            digitsMap.put(1, digits.get(2));
        } else if (hwProfile.SCORE_DIGIT_LENGTH == 2) {
            digitsMap.put(10, digits.get(0));
            digitsMap.put(1, digits.get(1));
        }
        return digitsMap;
    }

    /**
     * Writes game state into the layout's team names, timers, hardware elements and texts for the
     * listed sports. Values are read by logical team, and each element's role names a physical
     * side, so the mirror option, read once here, decides which team feeds each element.
     */
    private static void updateScreenInfoToLayoutObj(DotMatrixFeatureInterface dotMatrixFeature, BasicGameSystem gameInfoObj, HwProfile hwProfile, PojoBase obj) {
        boolean mirrorOption = DeviceOptionManager.getMirrorOption((ScoreBoardDevice) dotMatrixFeature);
        MatchOptionManager.SportType sportType = gameInfoObj.getSportType();

        switch (sportType) {
            case BASKETBALL:
            case FUTSAL:
            case NET:
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS: {
                Layout layoutObj = (Layout) obj;

                // Team name id "0" is the left slot and any other id is the right slot; on a
                // mirrored board the two swap, so slot "0" gets the right team's name.
                if (null != layoutObj.team_name) {
                    for (TeamName teamName : layoutObj.team_name) {
                        ScoreBoardDeviceFeatureInterface.DisplaySide side;
                        if (teamName.id.equals("0")) {
                            if (mirrorOption) {
                                side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                            } else {
                                side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                            }
                        } else {
                            if (mirrorOption) {
                                side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                            } else {
                                side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                            }
                        }
                        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                            teamName.value = gameInfoObj.getLeftTeamName();
                        } else {
                            teamName.value = gameInfoObj.getRightTeamName();
                        }
                        // The board is told the slot's maximum size, then the value is cut to it;
                        // with length 4, "Tigers" becomes "Tige".
                        dotMatrixFeature.setTeamNameMaxSize(side, teamName.length);
                        if (teamName.value.length() > teamName.length) {
                            teamName.value = teamName.value.substring(0, teamName.length);
                        }
                    }
                }
                // Timer id "0" is the game clock, and its times are divided by 100 with integer
                // division, so 60000 becomes 600. Any other id reads the limit clock and requires
                // gameInfoObj to be a BasketballGameSystem; the cast throws ClassCastException for
                // other game systems.
                if (null != layoutObj.timer) {
                    for (Timer timer : layoutObj.timer) {
                        if (timer.id.equals("0")) {
                            timer.start = gameInfoObj.getCurrentTime() / 100;
                            timer.end = gameInfoObj.getEndTime() / 100;
                        } else {
                            timer.start = ((BasketballGameSystem) gameInfoObj).getLimitCurrentTime() / 100;
                            timer.end = ((BasketballGameSystem) gameInfoObj).getLimitEndTime() / 100;
                        }
                    }
                }
                if (null != layoutObj.hw_element) {
                    // Scores are read by logical team, but each team's digit map is aligned for
                    // the physical side where that team appears, so on a mirrored board the left
                    // team's score is aligned as a right-side number.
                    int leftScore = gameInfoObj.getValue(BasicGameSystem.GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                    int rightScore = gameInfoObj.getValue(BasicGameSystem.GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                    Map<Integer, Integer> leftTeamScoreMap = retrieveScoreDigitsMap(hwProfile, mirrorOption ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftScore);
                    Map<Integer, Integer> rightTeamScoreMap = retrieveScoreDigitsMap(hwProfile, mirrorOption ? ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT : ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, rightScore);

                    for (HwElement element : layoutObj.hw_element) {
                        // valueOf needs role to match an enum constant exactly; an unknown role
                        // throws IllegalArgumentException and a null role throws
                        // NullPointerException. Roles that match none of the cases leave
                        // element.value as it was loaded.
                        HwProfile.HwPositionList hwPositionList = HwProfile.HwPositionList.valueOf(element.role);
                        switch (hwPositionList) {
                            // handleScore picks the team map by physical side and mirror option,
                            // then the digit. On a mirrored board LEFT_TEAM_SCORE_10 shows the
                            // right team's tens digit.
                            case LEFT_TEAM_SCORE_100: {
                                handleScore(hwProfile, element, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftTeamScoreMap, rightTeamScoreMap, mirrorOption, 100);
                                break;
                            }
                            case LEFT_TEAM_SCORE_10: {
                                handleScore(hwProfile, element, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftTeamScoreMap, rightTeamScoreMap, mirrorOption, 10);
                                break;
                            }
                            case LEFT_TEAM_SCORE_1: {
                                handleScore(hwProfile, element, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftTeamScoreMap, rightTeamScoreMap, mirrorOption, 1);
                                break;
                            }
                            case RIGHT_TEAM_SCORE_100: {
                                handleScore(hwProfile, element, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftTeamScoreMap, rightTeamScoreMap, mirrorOption, 100);
                                break;
                            }
                            case RIGHT_TEAM_SCORE_10: {
                                handleScore(hwProfile, element, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftTeamScoreMap, rightTeamScoreMap, mirrorOption, 10);
                                break;
                            }
                            case RIGHT_TEAM_SCORE_1: {
                                handleScore(hwProfile, element, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftTeamScoreMap, rightTeamScoreMap, mirrorOption, 1);
                                break;
                            }
                            case LEFT_TEAM_FOUL:
                            case RIGHT_TEAM_FOUL: {
                                // Foul roles require gameInfoObj to implement
                                // GameSystemFoulInterface, or the cast throws.
                                GameSystemFoulInterface gameSystemFoulInterface = (GameSystemFoulInterface) gameInfoObj;

                                int teamFoulLimit = gameSystemFoulInterface.getTeamFoulTriggerValue();
                                int foulValue;
                                if (hwPositionList == HwProfile.HwPositionList.LEFT_TEAM_FOUL) {
                                    if (mirrorOption) {
                                        foulValue = gameSystemFoulInterface.getRightFoul();
                                    } else {
                                        foulValue = gameSystemFoulInterface.getLeftFoul();
                                    }
                                } else {
                                    if (mirrorOption) {
                                        foulValue = gameSystemFoulInterface.getLeftFoul();
                                    } else {
                                        foulValue = gameSystemFoulInterface.getRightFoul();
                                    }
                                }

                                // At or above the trigger value the element shows
                                // hwProfile.F_CHARACTOR instead of the count; with a trigger of 5,
                                // a count of 6 shows F_CHARACTOR and a count of 4 shows 4.
                                if (foulValue >= teamFoulLimit) {
                                    foulValue = hwProfile.F_CHARACTOR;
                                }
                                element.value = foulValue;
                                break;
                            }
                            case LEFT_TEAM_ATTACK:
                            case RIGHT_TEAM_ATTACK: {
                                // A null attacking team switches both attack elements off.
                                // Otherwise the attacking side is decoded with convertRawValue,
                                // and only the element whose mirror-adjusted side matches it gets
                                // 1.
                                Integer value = gameInfoObj.getValue(BasicGameSystem.GameElement.ATTACK_TEAM);
                                if (null == value) {
                                    element.value = 0;
                                } else {
                                    ScoreBoardDeviceFeatureInterface.DisplaySide convertedSide;
                                    if (hwPositionList == HwProfile.HwPositionList.LEFT_TEAM_ATTACK) {
                                        if (mirrorOption) {
                                            convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                        } else {
                                            convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                        }
                                    } else {
                                        if (mirrorOption) {
                                            convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                        } else {
                                            convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                        }
                                    }

                                    ScoreBoardDeviceFeatureInterface.DisplaySide attackTeam = ScoreBoardDeviceFeatureInterface.DisplaySide.convertRawValue(value);
                                    if (attackTeam != convertedSide) {
                                        element.value = 0;
                                    } else {
                                        element.value = 1;
                                    }
                                }
                                break;
                            }

                            // Timeout element N is lit when the team's timeout count is at least
                            // N. A count of 2 sets _1 and _2 to 1 and leaves _3 at 0. Mirrored
                            // boards read the other team's count for these elements.
                            case LEFT_TIME_OUT_1: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) < 1 ? 0 : 1;
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) < 1 ? 0 : 1;
                                }
                                break;
                            }
                            case LEFT_TIME_OUT_2: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) < 2 ? 0 : 1;
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) < 2 ? 0 : 1;
                                }
                                break;
                            }
                            case LEFT_TIME_OUT_3: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) < 3 ? 0 : 1;
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) < 3 ? 0 : 1;
                                }
                                break;
                            }


                            case RIGHT_TIME_OUT_1: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) < 1 ? 0 : 1;
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) < 1 ? 0 : 1;
                                }
                                break;
                            }
                            case RIGHT_TIME_OUT_2: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) < 2 ? 0 : 1;
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) < 2 ? 0 : 1;
                                }
                                break;
                            }
                            case RIGHT_TIME_OUT_3: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) < 3 ? 0 : 1;
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) < 3 ? 0 : 1;
                                }
                                break;
                            }

                            // The set score is copied as a raw value with no digit splitting, from
                            // the other team when mirrored.
                            case LEFT_TEAM_SET_SCORE_1: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                                }
                                break;
                            }
                            case RIGHT_TEAM_SET_SCORE_1: {
                                if (mirrorOption) {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                                } else {
                                    element.value = gameInfoObj.getValue(BasicGameSystem.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                                }
                                break;
                            }



                            // Serve elements are filled only when gameInfoObj is a NetGameSystem;
                            // for other game systems they keep the value they already had. A null
                            // current serve turns both off, and otherwise only the mirror-adjusted
                            // side matching the server gets 1.
                            case LEFT_TEAM_SERVE:
                            case RIGHT_TEAM_SERVE: {
                                if (gameInfoObj instanceof NetGameSystem) {
                                    NetGameSystem netGameObj = (NetGameSystem) gameInfoObj;

                                    ScoreBoardDeviceFeatureInterface.DisplaySide currentServe = netGameObj.getCurrentServe();

                                    if (null == currentServe) {
                                        element.value = 0;
                                    } else{
                                        ScoreBoardDeviceFeatureInterface.DisplaySide convertedSide;
                                        if (hwPositionList == HwProfile.HwPositionList.LEFT_TEAM_SERVE) {
                                            if (mirrorOption) {
                                                convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                            } else {
                                                convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                            }
                                        } else {
                                            if (mirrorOption) {
                                                convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                            } else {
                                                convertedSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                            }
                                        }

                                        if(currentServe != convertedSide){
                                            element.value = 0;
                                        }else{
                                            element.value = 1;
                                        }
                                    }
                                }

                                break;
                            }
                        }
                    }
                }
                // Texts with a null role are skipped. Of the roles, only SET_NUMBER is filled: the
                // set number followed by text.unit, so set 3 with unit "S" gives "3S".
                if (null != layoutObj.text) {
                    for (Text text : layoutObj.text) {
                        if (text.role != null) {
                            HwProfile.HwPositionList hwPositionList = HwProfile.HwPositionList.valueOf(text.role);
                            switch (hwPositionList) {
                                case SET_NUMBER:
                                    text.value = String.valueOf(gameInfoObj.getSetNumber()) + text.unit;
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            break;

            // Other sports only log a warning; the layout stays unchanged, and the caller still
            // registers and applies it.
            default: {
                Log.w(TAG, "Unknown layout");
            }
        }
    }

    /**
     * Status-board pass: fills court and match labels from the activated data entries and resets
     * every timer digit to zero. It does not read the mirror option.
     */
    private static void updateScreenInfoToLayoutObj(DotMatrixFeatureInterface dotMatrixFeature, StatusBoardGameSystem gameInfoObj, HwProfile hwProfile, PojoBase obj) {
        MatchOptionManager.SportType sportType = gameInfoObj.getSportType();

        switch (sportType) {
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS: {
                Layout layoutObj = (Layout) obj;

                // Court labels use text ids from 0 upward, and match labels are numbered after a
                // block of row * column ids. With 2 rows and 3 columns the match labels start at
                // id 6.
                int rowColumnTextStartIndex = gameInfoObj.getRow() * gameInfoObj.getColumn();
                int columnTextSeperatorCount = gameInfoObj.getColumn() - 1;
                int rowTextSeperatorCount = gameInfoObj.getColumn() - 1;
                int index = 0;
                // index counts activated entries in list order, so entry i fills court label "i"
                // and match label "start + i"; with the 2x3 grid the third entry writes ids "2"
                // and "8". Every text is scanned once for each entry.
                for (StatusBoardDataStruct statusBoardDataStruct : gameInfoObj.getActivatedDataStructList()) {
                    if (null != layoutObj.text) {
                        for (Text text : layoutObj.text) {
                            if (text.role != null) {
                                HwProfile.HwPositionList hwPositionList = HwProfile.HwPositionList.valueOf(text.role);
                                String id = text.id;
                                if (hwPositionList == HwProfile.HwPositionList.COURT_TEXT_LABEL) {
                                    if (id.equals(String.valueOf(0 + index))) {
                                        text.value = statusBoardDataStruct.courtTitle;
                                    }
                                } else if (hwPositionList == HwProfile.HwPositionList.MATCH_TEXT_LABEL) {
                                    if (id.equals(String.valueOf(rowColumnTextStartIndex + index))) {
                                        text.value = statusBoardDataStruct.matchTitle;
                                    }
                                }
                            }
                        }
                    }
                    index += 1;
                }

                if (null != layoutObj.hw_element) {
                    // Every timer digit is filled from a time of 0, so a sync shows zeroed timers;
                    // live values are sent afterwards through setStatusTimer.
                    TimeRepresentationHelper.TimeRepresentStruct timeRepresentStruct = TimeRepresentationHelper.convertTimeRepresentationStruct(0);

                    for (HwElement element : layoutObj.hw_element) {
                        Log.d(TAG, "HwElement Id" + element.id);
                       // The element id modulo 4 picks the digit, matching the four-id grouping
                       // per table in setStatusTimer; id 6 gives 2, the seconds-tens digit of
                       // table 2. A non-numeric id makes parseInt throw NumberFormatException.
                       switch (Integer.parseInt(element.id) % 4) {
                            case 0: {
                                element.value = timeRepresentStruct.minute10;
                                break;
                            }
                            case 1: {
                                element.value = timeRepresentStruct.minute1;
                                break;
                            }
                            case 2: {
                                element.value = timeRepresentStruct.seconds10;
                                break;
                            }
                            case 3: {
                                element.value = timeRepresentStruct.second1;
                                break;
                            }
                        }
                    }
                }
            }
            break;

            default: {
                Log.w(TAG, "Unknown layout");
            }
        }

    }

    /**
     * side is the physical side named by the element's role; when needMirror is set the other
     * team's map is used. A missing key or null value sets FND_TURN_OFF_VALUE, so a _100 role on a
     * two-digit profile is switched off.
     */
    private static void handleScore(HwProfile hwProfile, HwElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, Map<Integer, Integer> leftTeamScoreMap, Map<Integer, Integer> rightTeamScoreMap, boolean needMirror, int digitIndex) {
        Integer leftSide;
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            if (needMirror) {
                leftSide = rightTeamScoreMap.get(digitIndex);
            } else {
                leftSide = leftTeamScoreMap.get(digitIndex);
            }
        } else {
            if (needMirror) {
                leftSide = leftTeamScoreMap.get(digitIndex);
            } else {
                leftSide = rightTeamScoreMap.get(digitIndex);
            }
        }

        if (null == leftSide) {
            element.value = hwProfile.FND_TURN_OFF_VALUE;
        } else {
            element.value = leftSide;
        }
    }

    /**
     * Shortcut that broadcasts the attack direction to all connected boards.
     */
    public static void setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        setAttackDirection(null, side);
    }

    /**
     * NONE becomes BOTH with value 0 and setDirectly false, which clears the indicator on both
     * sides; any other side is sent with value 0x01 and setDirectly true. A null board means
     * broadcast.
     */
    public static void setAttackDirection(MultiScoreBoard multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.NONE) {
            if (null == multiScoreBoard) {
                setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            } else {
                setAttackDirection(multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            }
        } else {
            if (null == multiScoreBoard) {
                setAttackDirection(side, (byte) 0x01, true);
            } else {
                setAttackDirection(multiScoreBoard,side, (byte) 0x01, true);

            }
        }
    }

    /**
     * Broadcast form; the per-board overload below filters by model and applies mirroring.
     */
    public static void setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide side, byte attackValue, boolean setDirectly) {
        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            setAttackDirection(multiScoreBoard, side, attackValue, setDirectly);
        }
    }

    /**
     * Only boards that are instances of MT300v1 receive attack direction; any other board gets
     * nothing. On a mirrored board LEFT and RIGHT swap, while BOTH and NONE pass through
     * unchanged.
     */
    public static void setAttackDirection(MultiScoreBoard multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide side, byte attackValue, boolean setDirectly) {
        if (multiScoreBoard instanceof MT300v1) {
            if (DeviceOptionManager.getMirrorOption(multiScoreBoard)) {
                switch (side) {
                    case LEFT:
                    case RIGHT: {
                        if (DeviceOptionManager.getMirrorOption(multiScoreBoard)) {
                            multiScoreBoard.setAttackDirection(side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, attackValue, setDirectly);
                        } else {
                            multiScoreBoard.setAttackDirection(side, attackValue, setDirectly);
                        }
                    }
                    break;

                    default: {
                        multiScoreBoard.setAttackDirection(side, attackValue, setDirectly);
                    }
                    break;
                }
            } else {
                multiScoreBoard.setAttackDirection(side, attackValue, setDirectly);
            }
        }
    }

    /**
     * Shortcut that broadcasts the serve indicator to all connected boards.
     */
    public static void setServe(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        setServe(null, side);
    }

    /**
     * NONE becomes BOTH with value 0 and setDirectly false; any other side is sent with 0x01 and
     * true. A null board means broadcast.
     */
    public static void setServe(MultiScoreBoard multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.NONE) {
            if (null == multiScoreBoard) {
                setServe(ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            } else {
                setServe(multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            }
        } else {
            if (null == multiScoreBoard) {
                setServe(side, (byte) 0x01, true);
            } else {
                setServe(multiScoreBoard,side, (byte) 0x01, true);

            }
        }
    }

    /**
     * Broadcast form; unlike attack direction, every connected board is passed to the per-board
     * overload, whatever its model.
     */
    public static void setServe(ScoreBoardDeviceFeatureInterface.DisplaySide side, byte value, boolean setDirectly) {
        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            setServe(multiScoreBoard, side, value, setDirectly);
        }
    }

    /**
     * On a mirrored board LEFT and RIGHT swap and BOTH and NONE pass through unchanged; unmirrored
     * boards receive side as given.
     */
    public static void setServe(MultiScoreBoard multiScoreBoard, ScoreBoardDeviceFeatureInterface.DisplaySide side, byte value, boolean setDirectly) {
        if (DeviceOptionManager.getMirrorOption(multiScoreBoard)) {
            switch (side) {
                case LEFT:
                case RIGHT: {
                    if (DeviceOptionManager.getMirrorOption(multiScoreBoard)) {
                        multiScoreBoard.setServe(side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, value, setDirectly);
                    } else {
                        multiScoreBoard.setServe(side, value, setDirectly);
                    }
                }
                break;

                default: {
                    multiScoreBoard.setServe(side, value, setDirectly);
                }
                break;
            }
        } else {
            multiScoreBoard.setServe(side, value, setDirectly);
        }
    }

    /**
     * A failure on one board is logged with its name and result code, and the loop goes on to the
     * remaining boards.
     */
    public static void setMatchDescription(int row, String text) {
        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            ErrorCode errorCode = setMatchDescription(multiScoreBoard, row, text);
            if (errorCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "setMatchDescription " + multiScoreBoard.getInfo().name + " resultCode=" + errorCode);
            }
        }
    }

    /**
     * The text id is row + 11 cast to byte, so row 0 writes id 11 and row 2 writes id 13. Boards
     * without DotMatrixFeatureInterface get UNSUPPORTED_PARAMETER.
     */
    public static ErrorCode setMatchDescription(MultiScoreBoard multiScoreBoard, int row, String text) {
        if (multiScoreBoard instanceof DotMatrixFeatureInterface) {
            return ErrorCode.convert(((DotMatrixFeatureInterface) multiScoreBoard).setText((byte) (row + 11), text));
        }
        return ErrorCode.UNSUPPORTED_PARAMETER;
    }

    /**
     * Broadcast of a status timer; per-board failures are logged without stopping the loop.
     */
    public static void setStatusTimer(int tableNo, int time) {
        List<MultiScoreBoard> elementsList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard multiScoreBoard : elementsList) {
            ErrorCode errorCode = setStatusTimer(multiScoreBoard, tableNo, time);
            if (errorCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "setStatusTimer " + multiScoreBoard.getInfo().name + " resultCode=" + errorCode);
            }
        }
    }

    /**
     * The time is split into four digits by TimeRepresentationHelper. tableNo counts from 1, and
     * table N drives hardware ids (N-1)*4 to (N-1)*4+3, so table 3 uses ids 8 to 11. All four
     * commands go out in one sendMessageFeature call.
     */
    public static ErrorCode setStatusTimer(MultiScoreBoard multiScoreBoard, int tableNo, int time) {
        if (!(multiScoreBoard instanceof DotMatrixFeatureInterface)) {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }

        TimeRepresentationHelper.TimeRepresentStruct timeRepresentStruct = TimeRepresentationHelper.convertTimeRepresentationStruct(time);
        int minute10 = timeRepresentStruct.minute10;
        int minute1 = timeRepresentStruct.minute1;
        int sec10 = timeRepresentStruct.seconds10;
        int sec1 = timeRepresentStruct.second1;

        List<ScoreBoardCommand> scoreBoardCommandList = new ArrayList<>();
        int startHwId = (tableNo - 1) * 4;
        OperateHwCommand minute10Command = new OperateHwCommand((byte) startHwId, (byte) minute10);
        OperateHwCommand minute1Command = new OperateHwCommand((byte) (startHwId + 1), (byte) minute1);
        OperateHwCommand sec10Command = new OperateHwCommand((byte) (startHwId + 2), (byte) sec10);
        OperateHwCommand sec1Command = new OperateHwCommand((byte) (startHwId + 3), (byte) sec1);

        scoreBoardCommandList.add(minute10Command);
        scoreBoardCommandList.add(minute1Command);
        scoreBoardCommandList.add(sec10Command);
        scoreBoardCommandList.add(sec1Command);

        return ErrorCode.convert(multiScoreBoard.getScoreBoardFeature().sendMessageFeature(scoreBoardCommandList));
    }

    /**
     * Uses only the first board in the list and returns null when no board is connected, so
     * callers must check for null. All four digits of the table, numbered as in setStatusTimer,
     * are set to FND_TURN_OFF_VALUE.
     */
    public static ErrorCode setTimerTurnOff(int tableNo) {
        List<MultiScoreBoard> boards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        if (!boards.isEmpty()) {
            MultiScoreBoard multiScoreBoard = boards.get(0);

            List<ScoreBoardCommand> scoreBoardCommandList = new ArrayList<>();
            byte fndTurnOffValue = multiScoreBoard.getHwProfile().FND_TURN_OFF_VALUE;

            int startHwId = (tableNo - 1) * 4;
            OperateHwCommand minute10Command = new OperateHwCommand((byte) startHwId, fndTurnOffValue);
            OperateHwCommand minute1Command = new OperateHwCommand((byte) (startHwId + 1), fndTurnOffValue);
            OperateHwCommand sec10Command = new OperateHwCommand((byte) (startHwId + 2), fndTurnOffValue);
            OperateHwCommand sec1Command = new OperateHwCommand((byte) (startHwId + 3), fndTurnOffValue);

            scoreBoardCommandList.add(minute10Command);
            scoreBoardCommandList.add(minute1Command);
            scoreBoardCommandList.add(sec10Command);
            scoreBoardCommandList.add(sec1Command);

            return ErrorCode.convert(multiScoreBoard.getScoreBoardFeature().sendMessageFeature(scoreBoardCommandList));
        }

        return null;
    }

    /**
     * Writes a space to the comma text at id startIndex + row*column*2 - 1, so row 2, column 3 and
     * startIndex 11 give id 22. Only the first connected board is addressed, and the method
     * returns null when there is none.
     */
    public static ErrorCode turnStatusTimerCommaOff(int row, int column, int startIndex) {
        List<MultiScoreBoard> boards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        if (!boards.isEmpty()) {
            MultiScoreBoard multiScoreBoard = boards.get(0);

            List<ScoreBoardCommand> scoreBoardCommandList = new ArrayList<>();

            SetTextCommand setCommand = null;
            try {
                setCommand = new SetTextCommand((byte) (startIndex + calculateCommaTextId(row, column) - 1), " ");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            scoreBoardCommandList.add(setCommand);

            return ErrorCode.convert(multiScoreBoard.getScoreBoardFeature().sendMessageFeature(scoreBoardCommandList));
        }

        return null;
    }

    /**
     * Writes ":" to the same text id as turnStatusTimerCommaOff, on the first connected board
     * only, and returns null when no board is connected.
     */
    public static ErrorCode turnStatusTimerCommaOn(int row, int column, int startIndex) {
        List<MultiScoreBoard> boards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        if (!boards.isEmpty()) {
            MultiScoreBoard multiScoreBoard = boards.get(0);

            List<ScoreBoardCommand> scoreBoardCommandList = new ArrayList<>();

            SetTextCommand setCommand = null;
            try {
                setCommand = new SetTextCommand((byte) (startIndex + calculateCommaTextId(row, column) - 1), ":");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "", e);
            }

            scoreBoardCommandList.add(setCommand);

            return ErrorCode.convert(multiScoreBoard.getScoreBoardFeature().sendMessageFeature(scoreBoardCommandList));
        }

        return null;
    }

    public static ErrorCode updateSystemTime() {
        // get current system time
        long dateTimeMillis = System.currentTimeMillis();
        // The time and default time zone are read once, so every board receives the same instant.
        TimeZone currentTimeZone = TimeZone.getDefault();

        List<MultiScoreBoard> boards = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard board : boards) {
            int errorCode = board.setSystemTime(dateTimeMillis, currentTimeZone);
            ErrorCode resultCode = ErrorCode.convert(errorCode);
            // UNSUPPORTED and NOT_YET_IMPLEMENTED count as acceptable. Any other failure returns
            // at once, so boards later in the list are not updated. An empty list returns SUCCESS.
            if (resultCode != ErrorCode.SUCCESS && resultCode != ErrorCode.UNSUPPORTED && resultCode != ErrorCode.NOT_YET_IMPLEMENTED) {
                Log.e(TAG, "updateSystemTime fail=" + resultCode.name());
                return resultCode;
            }
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Returns row * column * 2, so 2 rows and 3 columns give 12; the comma methods add startIndex
     * and subtract 1 from it.
     */
    private static int calculateCommaTextId(int row, int column) {
        return row * column * 2;
    }
}
