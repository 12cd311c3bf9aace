/*
 * Pushes game state from the app to every connected multi-board scoreboard. Most public helpers
 * come in two forms: one loops over the element list from MultiScoreBoardConnectionManager, and
 * the other acts on a single device. Before a left or right value is written, most helpers ask
 * DeviceOptionManager whether the device is mirrored and, if so, swap the sides, so each team's
 * data lands on the correct physical half. Dot-matrix boards can instead receive a whole screen:
 * syncCurrentScreenToScoreBoardWithXml fills a Layout from a game system and applies it. Static
 * fields hold the serve side and the colors read by a repeating team-name blinker, which
 * initTeamNameBlinker must create before it is started, stopped or queried.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.contestsystem.ContestSystem;
import com.galtarix.library.contestsystem.MatchSystem;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.data.StatusBoardDataStruct;
import com.galtarix.library.gamesystem.BasketballGameSystem;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.gamesystem.GameSystemFoulInterface;
import com.galtarix.library.gamesystem.NetGameSystem;
import com.galtarix.library.gamesystem.StatusBoardGameSystem;
import com.galtarix.library.scoreboard.Mt200.MT200;
import com.galtarix.library.scoreboard.Mt300.MT300v1;
import com.galtarix.library.scoreboard.layout.HwElement;
import com.galtarix.library.scoreboard.layout.Layout;
import com.galtarix.library.scoreboard.layout.LayoutManager;
import com.galtarix.library.scoreboard.layout.PojoBase;
import com.galtarix.library.scoreboard.layout.TeamName;
import com.galtarix.library.scoreboard.layout.Text;
import com.galtarix.library.scoreboard.layout.Timer;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.scoreboard.message.command.SetTextCommand;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.timer.CustomTimer;
import com.galtarix.library.util.DigitUtils;
import com.galtarix.library.util.TimeRepresentationHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * All members are static. Every broadcast helper reads the connection manager's list when it is
 * called, so a board that connects later only receives values sent after it appears in that list.
 */
public class MultiScoreBoardCommunicationHelper {
    public static final String TAG = MultiScoreBoardCommunicationHelper.class.getSimpleName();
    /**
     * While false, the per-call Log.d traces in the broadcast helpers are skipped. The layout
     * sync, the warnings and the error paths log whatever this flag holds.
     */
    private static boolean s_DebugLog = false;

    /**
     * The side whose team color the blinker blanks on alternate ticks. Any value other than LEFT
     * or RIGHT, including the initial null, leaves both colors steady on every tick.
     */
    private static ScoreBoardDeviceFeatureInterface.DisplaySide s_CurrentServe;
    /**
     * Base colors the blinker sends on its lit phase. They are read fresh on every tick, so a call
     * to setTeamNameBlinkerColor while the blinker runs takes effect at the next update without
     * restarting it.
     */
    private static MultiScoreBoardFeatureInterface.TeamColor s_LeftTeamColor;
    private static MultiScoreBoardFeatureInterface.TeamColor s_RigtTeamColor;
    /**
     * Created lazily by initTeamNameBlinker and reused afterwards. The start, stop and
     * running-check helpers dereference it without a null test, so they depend on that init call
     * having run first.
     */
    private static CustomTimer s_TeamNameBlinker;
    /**
     * Phase flag flipped on every blinker tick. While it is true, the serving side is drawn OFF,
     * so consecutive ticks alternate between dark and lit. setTeamNameBlinkerState lets a caller
     * force the phase the next tick uses.
     */
    private static boolean s_BlinkOnState = true;

    /**
     * Limit time here maps onto each board's 24-second counter. The pause, stop, start and set
     * helpers for it broadcast without any mirror check, because the counter is selected by its
     * own call and not by a display side.
     */
    public static void pauseScoreBoardLimitTime() {
        if (s_DebugLog) {
            Log.d(TAG, "pauseScoreBoardLimitTime");
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.pause24SecTimeCounter();
        }
    }

    public static void stopScoreBoardLimitTime() {
        if (s_DebugLog) {
            Log.d(TAG, "stopScoreBoardLimitTime");
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.stop24SecTimeCounter();
        }
    }

    public static void stopScoreBoardGameTime() {
        if (s_DebugLog) {
            Log.d(TAG, "stopScoreBoardGameTime");
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.stopQuarterTimeCounter();
        }
    }

    public static void startScoreBoardLimitTime() {
        if (s_DebugLog) {
            Log.d(TAG, "startScoreBoardLimitTime");
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.start24SecLimitTimeCounter();
        }
    }

    /**
     * Passes false and a null sport id to every board. The sport-typed overload below differs only
     * in that it first converts the app's SportType into a library SportId and passes that instead
     * of null.
     */
    public static void setScoreBoardGameTime(int min, int sec) {
        if (s_DebugLog) {
            Log.d(TAG, "setScoreBoardGameTime " + min + " " + sec);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.setGameTimeCounter(min, sec, false, null);
        }
    }

    public static void setScoreBoardLimitTime(int min, int sec) {
        if (s_DebugLog) {
            Log.d(TAG, "setScoreBoardLimitTime " + min + " " + sec);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.setLimitTimeCounter(min, sec);
        }
    }

    public static void pauseScoreBoardGameTime() {
        if (s_DebugLog) {
            Log.d(TAG, "pauseScoreBoardGameTime");
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.pauseQuarterTimeCounter();
        }
    }

    /**
     * Converts through the enum's RawValue so that every board receives the library SportId that
     * matches the app-level SportType chosen by the caller.
     */
    public static void setScoreBoardGameTime(MatchOptionManager.SportType sportType, int min, int sec) {
        if (s_DebugLog) {
            Log.d(TAG, "setScoreBoardGameTime " + sportType + " " + min + " " + sec);
        }
        final com.galtarix.library.sport.SportId sportId =
                com.galtarix.library.sport.SportId.convertRawData(sportType.RawValue);
        final List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.setGameTimeCounter(min, sec, false, sportId);
        }
    }

    public static void updateScoreBoardTeamNames(String left, String right) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardTeamNames " + left + " " + right);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateScoreBoardTeamNames(element, left, right);
        }
    }

    /**
     * Casts the device to MultiScoreBoard, so callers must pass that type or get a
     * ClassCastException. With mirroring on, the logical left name goes to the physical RIGHT half
     * and vice versa: a left team "Hawks" is drawn on the right.
     */
    public static void updateScoreBoardTeamNames(ScoreBoardDevice device, String left, String right) {
        if (DeviceOptionManager.getMirrorOption(device)) {
            MultiScoreBoard list = (MultiScoreBoard) device;
            list.changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, right);
            list.changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, left);
        } else {
            MultiScoreBoard list = (MultiScoreBoard) device;
            list.changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, left);
            list.changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, right);
        }

    }

    /**
     * 排除 MT-300 足球
     */
    public static void startScoreBoardGameTime() {
        // The test uses both the model id and the sport id stored on the board itself, so an
        // MT_300 set to any other sport still starts. startScoreBoardGameTimeForce starts every
        // board with no such check, including the MT_300 football boards skipped here.
        if (s_DebugLog) {
            Log.d(TAG, "startScoreBoardGameTime");
        }

        final List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            if (element.getInfo().modelId == DeviceModelId.MT_300
                    && element.getSportId() == com.galtarix.library.sport.SportId.FOOTBALL) {
                //do nothing.
            } else {
                element.startQuarterTimeCounter();
            }
        }
    }

    /**
     * Starts the quarter counter on every connected board with no model or sport exclusion. Its
     * debug trace prints the same text as startScoreBoardGameTime, so the two cannot be told apart
     * in the log.
     */
    public static void startScoreBoardGameTimeForce() {
        if (s_DebugLog) {
            Log.d(TAG, "startScoreBoardGameTime");
        }

        final List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.startQuarterTimeCounter();
        }
    }

    /**
     * Builds a set command followed by a start command for the given counter. They go to one
     * device or, when device is null, to every connected board. The sportId parameter is only
     * written to the debug log.
     */
    public static void setAndStartCounter(
            ScoreBoardDevice device,
            @Deprecated SportId sportId,
            MultiScoreBoardFeatureInterface.CounterId countId,
            int hour, int min) {
        if (s_DebugLog) {
            Log.d(TAG, "setAndStartCounter " + sportId + " " + countId + " " + hour + " " + min);
        }

        final OperateCounterCommand operateCmd = new OperateCounterCommand(countId.rawValue, OperateCounterCommand.CounterOperation.COUNTER_START);

        // hour and min are each divided by 100 with integer division before being narrowed to
        // short; for example, hour 250 gives 2 and min 99 gives 0. The seconds field is fixed at
        // 10 whatever the arguments are.
        final short hourValue = (short) (hour / 100);
        final short minute = (short) (min / 100);
        final byte sec = 10;
        final SetCounterCommand setCmd = new SetCounterCommand(countId.rawValue, hourValue, minute, sec);

        // The set command is added before the operate command, and both send paths keep list
        // order, so a board receives the new counter value before the start request.
        final List<ScoreBoardCommand> commands = new ArrayList<>();
        commands.add(setCmd);
        commands.add(operateCmd);
        if (device == null) {
            List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
            for (MultiScoreBoard element : list) {
                sendSetAndStartCounterCommands(element, commands);
            }
        } else {
            sendSetAndStartCounterCommands(device, commands);
        }
    }

    /**
     * Both paths keep the list order. The T_150 branch sends one message per command in sequence,
     * while every other model receives a single ScoreBoardProtocolMessage that carries the whole
     * list.
     */
    private static void sendSetAndStartCounterCommands(ScoreBoardDevice device, List<ScoreBoardCommand> commands) {
        // T_150 gets each command separately
        if (device.getInfo().modelId == DeviceModelId.T_150) {
            for (ScoreBoardCommand command : commands) {
                device.sendMessage(command);
            }
        } else {
            device.sendMessage(new ScoreBoardProtocolMessage(null, commands));
        }
    }

    /**
     * Both counts are narrowed to byte with no range check, so 200 would arrive as -56. Each side
     * then goes through the mirror-aware per-side helper, which picks the physical half.
     */
    public static void updateScoreBoardFouls(int left, int right) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardFouls " + left + " " + right);
        }
        updateScoreBoardFoulOnLeft((byte) left);
        updateScoreBoardFoulOnRight((byte) right);
    }

    /**
     * Once a side's count reaches maximumfouls, the board shows its team-foul indicator instead of
     * the number. With maximum 5, left 5 and right 3, the left side gets setTeamFoul and the right
     * side gets foul 3.
     */
    public static void updateScoreBoardFouls(int left, int right, int maximumfouls) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardFouls " + left + " " + right + " " + maximumfouls);
        }
        if (left >= maximumfouls) {
            updateScoreBoardTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
        } else {
            updateScoreBoardFoulOnLeft((byte) left);
        }

        if (right >= maximumfouls) {
            updateScoreBoardTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
        } else {
            updateScoreBoardFoulOnRight((byte) right);
        }
    }

    /**
     * Any side other than LEFT, including BOTH or NONE, is routed to the right-hand helper.
     */
    public static void updateScoreBoardFoul(final ScoreBoardDeviceFeatureInterface.DisplaySide side, final byte foul) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            updateScoreBoardFoulOnLeft(foul);
        } else {
            updateScoreBoardFoulOnRight(foul);
        }
    }

    public static void updateScoreBoardFoulOnRight(byte foul) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardFoulOnRight " + foul);
        }
        final List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateScoreBoardFoulOnRight(element, foul);
        }

    }

    /**
     * The logical right team's fouls go to the board's LEFT half when mirroring is on, and to its
     * RIGHT half otherwise.
     */
    public static void updateScoreBoardFoulOnRight(MultiScoreBoard device, byte foul) {
        if (DeviceOptionManager.getMirrorOption(device)) {
            device.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, foul);
        } else {
            device.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, foul);
        }
    }

    public static void updateScoreBoardFoulOnLeft(byte foul) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardFoulOnLeft " + foul);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateScoreBoardFoulOnLeft(element, foul);
        }
    }

    /**
     * The mirror image of the right-hand helper: the left team's fouls go to the board's RIGHT
     * half when the board is mirrored.
     */
    public static void updateScoreBoardFoulOnLeft(MultiScoreBoard device, byte foul) {
        if (DeviceOptionManager.getMirrorOption(device)) {
            device.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, foul);
        } else {
            device.setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, foul);
        }
    }

    /**
     * On a mirrored board, LEFT becomes RIGHT and every other value, including BOTH, becomes LEFT.
     * On a board that is not mirrored, the side passes straight through to setTeamFoul unchanged.
     */
    public static void updateScoreBoardTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardTeamFoul " + side);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            if (DeviceOptionManager.getMirrorOption(element)) {
                if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                    element.setTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                } else {
                    element.setTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                }
            } else {
                element.setTeamFoul(side);
            }
        }
    }

    /**
     * Sends through the ScoreBoardCommunicationHelper singleton rather than the multi-board list.
     * It blocks the calling thread for 500 ms between the two sides. An interrupt is only printed,
     * and the right score is still sent afterwards.
     */
    public static void updateScoreBoardScores(int left, int right) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardScores " + left + " " + right);
        }
        ScoreBoardCommunicationHelper.getInstance().updateScoreBoardScoreOnLeft(left);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ScoreBoardCommunicationHelper.getInstance().updateScoreBoardScoreOnRight(right);
    }

    /**
     * By default, BLUE goes on the logical left and RED on the right. reversed swaps them, and a
     * mirrored board swaps them again, so a board that is both mirrored and reversed gets BLUE on
     * its physical left.
     */
    public static void updateScoreBoardTeamColors(boolean reversed) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardTeamColors " + reversed);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            if (DeviceOptionManager.getMirrorOption(element)) {
                if (!reversed) {
                    element.changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.RED, MultiScoreBoardFeatureInterface.TeamColor.BLUE);
                } else {
                    element.changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.BLUE, MultiScoreBoardFeatureInterface.TeamColor.RED);

                }
            } else {
                if (!reversed) {
                    element.changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.BLUE, MultiScoreBoardFeatureInterface.TeamColor.RED);
                } else {
                    element.changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor.RED, MultiScoreBoardFeatureInterface.TeamColor.BLUE);

                }
            }
        }
    }

    public static void updateScoreBoardTeamColors(MultiScoreBoardFeatureInterface.TeamColor left, MultiScoreBoardFeatureInterface.TeamColor right) {
        if (s_DebugLog) {
            Log.d(TAG, "updateScoreBoardTeamColors " + left + " " + right);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateScoreBoardTeamColors(element, left, right);
        }
    }


    /**
     * Casts the device to MultiScoreBoard. Mirroring swaps the argument order so each team's color
     * follows its name and score onto the same physical half.
     */
    public static void updateScoreBoardTeamColors(ScoreBoardDevice device, MultiScoreBoardFeatureInterface.TeamColor left, MultiScoreBoardFeatureInterface.TeamColor right) {
        if (DeviceOptionManager.getMirrorOption(device)) {
            ((MultiScoreBoard) device).changeTeamColor(right, left);
        } else {
            ((MultiScoreBoard) device).changeTeamColor(left, right);
        }
    }

    /**
     * Broadcast unchanged to every board. No mirror handling is needed, because a counter id, not
     * a display side, selects the target.
     */
    public static void syncCounter(MultiScoreBoardFeatureInterface.CounterId countId, short time) {
        if (s_DebugLog) {
            Log.d(TAG, "syncCounter " + countId + " " + time);
        }
        final List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.syncCounter(countId, time);
        }
    }

    /**
     * Writes the given physical side directly, with no mirror swap. updateScoreBoardTeamNames does
     * apply the swap, so callers that hold logical team sides should use that method.
     */
    public static void changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, String name) {
        if (s_DebugLog) {
            Log.d(TAG, "changeTeamName " + side + " " + name);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.changeTeamName(side, name);
        }
    }

    /**
     * Like changeTeamName, this passes the colors to each board as given, without consulting the
     * mirror option that updateScoreBoardTeamColors applies.
     */
    public static void changeTeamColor(MultiScoreBoardFeatureInterface.TeamColor left, MultiScoreBoardFeatureInterface.TeamColor right) {
        if (s_DebugLog) {
            Log.d(TAG, "changeTeamColor " + left + " " + right);
        }
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.changeTeamColor(left, right);
        }
    }

    /**
     * Forwards the number to each board's setFootsalLimitTime with no conversion and no logging.
     */
    public static void updateFutsalSetNumber(int number) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.setFootsalLimitTime(number);
        }
    }

    /**
     * Updates each board's stored sport id. startScoreBoardGameTime later reads that id to decide
     * whether an MT_300 board is skipped, so the call order between the two methods matters.
     */
    public static void setMultiScoreBoardSportType(com.galtarix.library.sport.SportId id) {
        final List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            element.updateSportId(id);
        }
    }

    /**
     * On mirrored boards, the left team's set score is written to the RIGHT half and the right
     * team's to the LEFT half.
     */
    public static void updateSetScores(MultiScoreBoard device, int leftScore, int rightScore) {
        if (DeviceOptionManager.getMirrorOption(device)) {
            device.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftScore);
            device.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, rightScore);
        } else {
            device.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftScore);
            device.setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, rightScore);
        }
    }

    public static void updateSetScores(int leftScore, int rightScore) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateSetScores(element, leftScore, rightScore);
        }
    }

    public static void updateTimeOutValue(ScoreBoardDeviceFeatureInterface.DisplaySide side, int val) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateTimeOutValue(element, side, val);
        }
    }

    /**
     * Only MT200 and MT300v1 boards take time-out values; other models return without anything
     * being sent. The side is swapped on mirrored boards, so a LEFT value of 2 becomes
     * setTimeOut(RIGHT, 2).
     */
    public static void updateTimeOutValue(MultiScoreBoard device, ScoreBoardDeviceFeatureInterface.DisplaySide side, int val) {

        if (device instanceof MT200 || device instanceof MT300v1) {
            boolean mirror = DeviceOptionManager.getMirrorOption(device);
            if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                if (mirror) {
                    device.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, val);
                } else {
                    device.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, val);
                }
            } else {
                if (mirror) {
                    device.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, val);
                } else {
                    device.setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, val);
                }
            }
        }
    }

    /**
     * Returns UNSUPPORTED_PARAMETER for boards without dot-matrix support. It returns
     * INTERNAL_REQUEST_FAILED when no layout is found or the text encoding fails, and otherwise
     * the converted result of applying the layout.
     */
    public static ErrorCode syncCurrentScreenToScoreBoardWithXml(MultiScoreBoard device,
                                                                 GameSystemBase gameSystem) {
        Log.d(TAG, "syncCurrentScreenToScoreBoardWithXml");

        if ((device instanceof DotMatrixFeatureInterface) == false) {
            //error, incompatible scoreboard type
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }
        DotMatrixFeatureInterface dotMatrixFeatureInterface =
                (DotMatrixFeatureInterface) device;

        // A layout already registered on the board is reused and refilled with current values.
        // Only when none is registered is a fresh one fetched from LayoutManager using the board's
        // version and screen size.
        Layout layoutObj = dotMatrixFeatureInterface.getRegisterDisplayLayout();
        if (layoutObj == null) {
            LayoutManager.LayoutId layoutId;
            PojoBase retrieveLayout;
            // Status boards also choose their layout by grid size, so the row and column from the
            // game system select among layouts for the same screen and sport.
            if (gameSystem instanceof StatusBoardGameSystem) {
                layoutId = LayoutManager.LayoutId.STATUS_BOARD;
                int versionNumber = device.getInfo().versionNumber;
                com.galtarix.library.sport.SportId sportId = SportId.convertRawData(gameSystem.getSportType().RawValue);
                int screenWidth = device.getInfo().screenWidth;
                int screenHeight = device.getInfo().screenHeight;
                StatusBoardGameSystem statusBoardGameSystem = (StatusBoardGameSystem) gameSystem;
                int row = statusBoardGameSystem.getRow();
                int column = statusBoardGameSystem.getColumn();
                retrieveLayout = LayoutManager.getStatusBoardLayout(versionNumber, sportId,
                        screenWidth, screenHeight, row, column);
            } else {
                layoutId = LayoutManager.convertLayoutId(SportId.convertRawData(gameSystem.getSportType().RawValue));
                retrieveLayout = LayoutManager.getLayout(layoutId, device.getInfo().versionNumber, device.getInfo().screenWidth,
                        device.getInfo().screenHeight);
            }
            if (retrieveLayout == null) {
                Log.e(TAG, "LayoutManager.getLayout failed. layoutObj null"
                        + " sportType=" + gameSystem.getSportType()
                        + " layoutId=" + layoutId
                        + " screen width=" + device.getInfo().screenWidth
                        + " height=" + device.getInfo().screenHeight);
                return ErrorCode.INTERNAL_REQUEST_FAILED;
            }
            // The result is cast to Layout, so LayoutManager must return a Layout in both branches
            // above.
            layoutObj = (Layout) retrieveLayout;
        }

        // The overload is chosen by a runtime check because gameSystem is statically a
        // GameSystemBase. Without the cast, the general version would run and status-board court
        // titles and timers would not be filled.
        if (gameSystem instanceof StatusBoardGameSystem) {
            updateScreenInfoToLayoutObj(dotMatrixFeatureInterface, (StatusBoardGameSystem) gameSystem, device.getHwProfile(), layoutObj);
        } else {
            updateScreenInfoToLayoutObj(dotMatrixFeatureInterface, gameSystem, device.getHwProfile(), layoutObj);
        }

        // Registering before applying means the next sync for this board finds this layout and
        // refills it instead of asking LayoutManager again.
        dotMatrixFeatureInterface.registerDisplayLayout(layoutObj);
        try {
            return ErrorCode.convert(
                    ((DotMatrixFeatureInterface) device).applyDisplayLayout());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
            return ErrorCode.INTERNAL_REQUEST_FAILED;
        }
    }

    /**
     * 拆開三位數成 3 個不同 key (100, 10, 1) 並設定各個 key 當中對應的個位數字
     * 例如 174 ，100 => 1, 10 => 7, 1 => 4
     */
    private static Map<Integer, Integer> retrieveScoreDigitsMap(HwProfile hwProfile,
                                                                ScoreBoardDeviceFeatureInterface.DisplaySide side,
                                                                int scoreValue) {
        // With SCORE_ALIGN INSIDE, digits sit against the centre of the board: a left score aligns
        // right and a right score aligns left. Any other placement aligns each score to the outer
        // edge.
        final DigitUtils.Align align;
        if (hwProfile.SCORE_ALIGN == ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE) {
            if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                align = DigitUtils.Align.RIGHT_DIGIT_ALIGN;
            } else {
                align = DigitUtils.Align.LEFT_DIGIT_ALIGN;
            }
        } else {
            if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                align = DigitUtils.Align.LEFT_DIGIT_ALIGN;
            } else {
                align = DigitUtils.Align.RIGHT_DIGIT_ALIGN;
            }
        }
        final DigitUtils.Digits digits = new DigitUtils.Digits(hwProfile.SCORE_DIGIT_LENGTH, align);
        final List<Integer> result = digits.align(scoreValue);
        Map<Integer, Integer> digitsMap = new HashMap<>();
        // Only digit lengths 2 and 3 fill the map. Any other length yields an empty map, so every
        // lookup returns null, which handleScore and handleMultiDigitValue turn into the FND
        // turn-off value. For length 2 there is no 100 key, so a hundreds element is switched off.
        if (hwProfile.SCORE_DIGIT_LENGTH == 3) {
            digitsMap.put(100, result.get(0));
            digitsMap.put(10, result.get(1));
            digitsMap.put(1, result.get(2));
        } else if (hwProfile.SCORE_DIGIT_LENGTH == 2) {
            digitsMap.put(10, result.get(0));
            digitsMap.put(1, result.get(1));
        }
        return digitsMap;
    }

    private static void updateScreenInfoToLayoutObj(DotMatrixFeatureInterface dotMatrixFeatureInterface,
                                                    GameSystemBase gameSystem,
                                                    HwProfile hwProfile,
                                                    PojoBase pojo) {
        // Computed once per call. Every side-dependent element below swaps left and right with it,
        // so the filled layout matches what the direct-command helpers send.
        boolean mirror = DeviceOptionManager.getMirrorOption((ScoreBoardDevice) dotMatrixFeatureInterface);
        MatchOptionManager.SportType sportType = gameSystem.getSportType();
        // Every listed sport shares the same filling logic. Any other sport only logs a warning
        // and leaves the layout as it was, but the caller still registers and applies it.
        switch (sportType) {
            case NUMBER_DISPLAY:
            case FUTSAL:
            case BASKETBALL:
            case TABLE_TENNIS:
            case BADMINTON:
            case NET:
            case JOKGU:
            case PICKOFF:
            case TIMER:
            case FOOTBALL: {
                Layout layoutObj = (Layout) pojo;
                //team names
                if (layoutObj.team_name != null) {
                    for (TeamName teamName : layoutObj.team_name) {
                        ScoreBoardDeviceFeatureInterface.DisplaySide teamNameSide;
                        // The element with id "0" receives the left team's name unless the board
                        // is mirrored, in which case it receives the right team's name. Every
                        // other id gets the opposite team.
                        if (teamName.id.equals("0")) {
                            if (mirror) {
                                teamNameSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                            } else {
                                teamNameSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                            }
                        } else {
                            if (mirror) {
                                teamNameSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                            } else {
                                teamNameSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                            }
                        }
                        if (teamNameSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                            teamName.value = gameSystem.getLeftTeamName();
                        } else {
                            teamName.value = gameSystem.getRightTeamName();
                        }
                        // The board is told the element's capacity, and a longer name is cut to
                        // that many characters: with length 8, "Thunderbolts" becomes "Thunderb".
                        dotMatrixFeatureInterface.setTeamNameMaxSize(teamNameSide, teamName.length);
                        if (teamName.value.length() > teamName.length) {
                            final String origin = teamName.value;
                            teamName.value = origin.substring(0, teamName.length);
                        }
                    }
                }

                if (layoutObj.timer != null) {
                    for (Timer timer : layoutObj.timer) {
                        // Timer "0" carries the game clock, with current and end times divided by
                        // 100 using integer division; for example, 65400 becomes 654. Any other
                        // timer id reads the limit-time values and requires the game system to be
                        // a BasketballGameSystem.
                        if (timer.id.equals("0")) {
                            timer.start = gameSystem.getCurrentTime() / 100;
                            timer.end = gameSystem.getEndTime() / 100;
                        } else {
                            BasketballGameSystem basketballGameSystem = (BasketballGameSystem) gameSystem;
                            timer.start = basketballGameSystem.getLimitCurrentTime() / 100;
                            timer.end = basketballGameSystem.getLimitEndTime() / 100;
                        }
                    }
                }
                //hardware signals or score
                if (layoutObj.hw_element != null) {
                    // Each score map is built for the physical side where that team's score
                    // appears, so the digit alignment follows the board half and not the team.
                    final int leftScoreVal = gameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                    final int rightScoreVal = gameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);

                    final Map<Integer, Integer> leftScoreDigitsMap =
                            retrieveScoreDigitsMap(hwProfile, mirror ? ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT : ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, leftScoreVal);
                    final Map<Integer, Integer> rightScoreDigitsMap =
                            retrieveScoreDigitsMap(hwProfile, mirror ? ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT : ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, rightScoreVal);

                    // A game system that is not a ContestSystem leaves the map null, so the
                    // match-number cases write nothing. A contest with no match number gets an
                    // empty map, which turns all three digits off. Match numbers always use
                    // right-side alignment.
                    Map<Integer, Integer> matchNumberMap;
                    try {
                        final ContestSystem contestSystem = (ContestSystem) gameSystem;
                        final Integer matchNumber = contestSystem.getMatchNumber();
                        matchNumberMap = matchNumber == null
                                ? new HashMap<Integer, Integer>()
                                : retrieveScoreDigitsMap(hwProfile, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, matchNumber);
                    } catch (ClassCastException e) {
                        matchNumberMap = null;
                    }

                    for (HwElement hwElement : layoutObj.hw_element) {
                        // hwElement.role must be an exact HwPositionList name. valueOf throws
                        // IllegalArgumentException for anything else, and nothing in this loop
                        // catches it.
                        final HwProfile.HwPositionList position = HwProfile.HwPositionList.valueOf(hwElement.role);

                        // cases are HwPositionList ordinals
                        switch (position.ordinal()) {
                            // Cases 4, 5 and 6 fill the hundreds, tens and ones digits of the left
                            // score position, and cases 9, 10 and 11 do the same for the right.
                            // handleScore applies the mirror swap and turns off missing digits.
                            case 4: {
                                handleScore(hwProfile, hwElement,
                                        ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT,
                                        leftScoreDigitsMap,
                                        rightScoreDigitsMap,
                                        mirror,
                                        100);
                            }
                            break;

                            case 5: {
                                handleScore(hwProfile, hwElement,
                                        ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT,
                                        leftScoreDigitsMap,
                                        rightScoreDigitsMap,
                                        mirror,
                                        10);
                            }
                            break;

                            case 6: {
                                handleScore(hwProfile, hwElement,
                                        ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT,
                                        leftScoreDigitsMap,
                                        rightScoreDigitsMap,
                                        mirror,
                                        1);
                            }
                            break;

                            case 9: {
                                handleScore(hwProfile, hwElement,
                                        ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT,
                                        leftScoreDigitsMap,
                                        rightScoreDigitsMap,
                                        mirror,
                                        100);
                            }
                            break;

                            case 10: {
                                handleScore(hwProfile, hwElement,
                                        ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT,
                                        leftScoreDigitsMap,
                                        rightScoreDigitsMap,
                                        mirror,
                                        10);
                            }
                            break;

                            case 11: {
                                handleScore(hwProfile, hwElement,
                                        ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT,
                                        leftScoreDigitsMap,
                                        rightScoreDigitsMap,
                                        mirror,
                                        1);
                            }
                            break;

                            // One case serves both team-foul positions, and gameSystem must
                            // implement GameSystemFoulInterface. When team fouls are in use and
                            // the count reaches the trigger, the F character is shown: with
                            // trigger 5, five fouls show F and four show 4.
                            case 12:
                            case 17: {
                                final GameSystemFoulInterface foulInterface =
                                        (GameSystemFoulInterface) gameSystem;
                                final int teamFoulTriggeredValue = foulInterface.getTeamFoulTriggerValue();
                                final int hwValue;

                                if (position == HwProfile.HwPositionList.LEFT_TEAM_FOUL) {
                                    if (mirror) {
                                        hwValue = foulInterface.getRightFoul();
                                    } else {
                                        hwValue = foulInterface.getLeftFoul();
                                    }
                                } else {
                                    if (mirror) {
                                        hwValue = foulInterface.getLeftFoul();
                                    } else {
                                        hwValue = foulInterface.getRightFoul();
                                    }
                                }
                                hwElement.value = (!foulInterface.isUsingTeamFoul() || hwValue < teamFoulTriggeredValue) ? hwValue : hwProfile.F_CHARACTOR;
                            }
                            break;

                            // Set score for the left-hand position, taken from the right team when
                            // mirrored. Case 36 does the same for the right-hand position.
                            case 33: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                                }
                            }
                            break;

                            case 36: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT);
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT);
                                }
                            }
                            break;

                            // A null attack team turns the indicator off, and the break leaves
                            // only the switch, so the loop goes on. Otherwise an indicator lights
                            // when the attacking side equals its mapped side after the mirror
                            // swap.
                            case 23:
                            case 24: {
                                final Integer attackTeamVal =
                                        gameSystem.getValue(GameSystemBase.GameElement.ATTACK_TEAM);
                                final ScoreBoardDeviceFeatureInterface.DisplaySide attackSide;

                                if (attackTeamVal == null) {
                                    hwElement.value = 0;
                                    break;
                                }

                                if (position == HwProfile.HwPositionList.LEFT_TEAM_ATTACK) {
                                    if (mirror) {
                                        attackSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                    } else {
                                        attackSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                    }
                                } else {
                                    if (mirror) {
                                        attackSide = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                    } else {
                                        attackSide = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                    }
                                }
                                hwElement.value = ScoreBoardDeviceFeatureInterface.DisplaySide.convertRawValue(attackTeamVal) == attackSide ? 1 : 0;
                            }
                            break;

                            // Cases 25 to 27 are three left-hand time-out lamps lit at thresholds
                            // 1, 2 and 3, and cases 28 to 30 do the same for the right. With 2
                            // time-outs, the first two lamps read 1 and the third reads 0.
                            // Mirroring swaps which team's count each group reads.
                            case 25: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) >= 1 ? 1 : 0;
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) >= 1 ? 1 : 0;
                                }
                            }
                            break;

                            case 26: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) >= 2 ? 1 : 0;
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) >= 2 ? 1 : 0;
                                }
                            }
                            break;

                            case 27: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) >= 3 ? 1 : 0;
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) >= 3 ? 1 : 0;
                                }
                            }
                            break;

                            case 28: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) >= 1 ? 1 : 0;
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) >= 1 ? 1 : 0;
                                }
                            }
                            break;

                            case 29: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) >= 2 ? 1 : 0;
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) >= 2 ? 1 : 0;
                                }
                            }
                            break;

                            case 30: {
                                if (mirror) {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) >= 3 ? 1 : 0;
                                } else {
                                    hwElement.value = gameSystem.getValue(GameSystemBase.GameElement.TIMEOUT, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) >= 3 ? 1 : 0;
                                }
                            }
                            break;

                            // Net Serve
                            case 37:
                            // Game systems that are not NetGameSystem leave serve indicators
                            // untouched. A null serve turns them off; otherwise only the indicator
                            // whose mapped side equals the serving side shows 1.
                            case 38: {
                                if (gameSystem instanceof NetGameSystem) {
                                    final ScoreBoardDeviceFeatureInterface.DisplaySide serve = ((NetGameSystem) gameSystem).getCurrentServe();
                                    if (serve == null) {
                                        hwElement.value = 0;
                                    } else {
                                        final ScoreBoardDeviceFeatureInterface.DisplaySide currentServe;
                                        if (position == HwProfile.HwPositionList.LEFT_TEAM_SERVE) {
                                            if (mirror) {
                                                currentServe = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                            } else {
                                                currentServe = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                            }
                                        } else {
                                            if (mirror) {
                                                currentServe = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                                            } else {
                                                currentServe = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                                            }
                                        }
                                        hwElement.value = (serve == currentServe ? 1 : 0);
                                    }
                                }
                            }
                            break;

                            // Cases 43 to 45 take the hundreds, tens and ones digits of the match
                            // number from matchNumberMap, and only when the game system is a
                            // ContestSystem.
                            case 43: {
                                if (gameSystem instanceof ContestSystem) {
                                    handleMultiDigitValue(hwProfile, matchNumberMap, 100, hwElement);

                                }
                            }
                            break;

                            case 44: {
                                if (gameSystem instanceof ContestSystem) {
                                    handleMultiDigitValue(hwProfile, matchNumberMap, 10, hwElement);
                                }
                            }
                            break;

                            case 45: {
                                if (gameSystem instanceof ContestSystem) {
                                    handleMultiDigitValue(hwProfile, matchNumberMap, 1, hwElement);
                                }
                            }
                            break;
                        }
                    }
                }

                // Text elements are filled by role. SET_NUMBER gets the set number followed by the
                // unit, so 3 and "SET" give "3SET". Roles not handled below keep whatever value
                // the layout already held.
                if (layoutObj.text != null) {
                    for (Text text : layoutObj.text) {
                        try {
                            // Casts to MatchSystem or ContestSystem fail for game systems without
                            // those features. The catch swallows that failure, leaves the text
                            // unchanged and moves on to the next element.
                            if (text.role != null) {
                                HwProfile.HwPositionList layoutId = HwProfile.HwPositionList.valueOf(text.role);
                                if (layoutId == HwProfile.HwPositionList.SET_NUMBER) {
                                    text.value = "" + gameSystem.getSetNumber() + text.unit;
                                } else if (layoutId == HwProfile.HwPositionList.MATCH_TEXT_LABEL) {
                                    MatchSystem matchSystem = ((MatchSystem) gameSystem);
                                    text.value = matchSystem.getMatchName();
                                } else {
                                    switch (layoutId) {
                                        case CONTEST_LABEL: {
                                            ContestSystem contestSystem = ((ContestSystem) gameSystem);
                                            text.value = contestSystem.getContestName();
                                            break;
                                        }
                                        case CONTEST_CATEGORY_LABEL: {
                                            ContestSystem contestSystem = ((ContestSystem) gameSystem);
                                            text.value = contestSystem.getContestCategoryName();
                                            break;
                                        }
                                        // MATCH_UNIT is blanked when there is no match number,
                                        // which matches the match-number digits being switched off
                                        // in that case.
                                        case MATCH_UNIT: {
                                            ContestSystem contestSystem = ((ContestSystem) gameSystem);
                                            if (contestSystem.getMatchNumber() == null) {
                                                text.value = "";
                                            } else {
                                                text.value = ((ContestSystem) gameSystem).getMatchUnit();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (ClassCastException | NoSuchMethodError exception) {
                            //不處理
                        }
                    }
                }

            }
            break;
            default:
                Log.w(TAG, "Unknown layout");
        }

    }

    /**
     * A null map means the game system has no contest data, so the element is left unchanged. A
     * missing digit key turns the segment off.
     */
    private static void handleMultiDigitValue(HwProfile hwProfile, Map<Integer, Integer> digitsMap,
                                              int digit,
                                              HwElement hwElement) {
        if (digitsMap == null) {
            return;
        }
        final Integer valueObj = digitsMap.get(digit);
        if (valueObj == null) {
            hwElement.value = hwProfile.FND_TURN_OFF_VALUE;
        } else {
            hwElement.value = valueObj;
        }
    }

    private static void updateScreenInfoToLayoutObj(DotMatrixFeatureInterface dotMatrixFeatureInterface,
                                                    StatusBoardGameSystem gameSystem,
                                                    HwProfile hwProfile,
                                                    PojoBase pojo) {
        // Only badminton, table tennis and jokgu status boards are filled; every other sport logs
        // a warning and the layout keeps its prior values.
        MatchOptionManager.SportType sportType = gameSystem.getSportType();
        switch (sportType) {
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS: {
                Layout layoutObj = (Layout) pojo;
                final int row = gameSystem.getRow();
                final int col = gameSystem.getColumn();
                // cellCount is the number of grid cells, and match-title text ids start right
                // after the court ids. For a 2 by 3 grid, cellCount is 6, so the third data struct
                // (index 2) writes court text "2" and match text "8".
                int blankCount = (row * col) - col;
                int cellCount = row * col;
                int grids = blankCount + cellCount;

                int index = 0;
                List<StatusBoardDataStruct> dataStructList = gameSystem.getActivatedDataStructList();
                // Each data struct scans every text element. The index counts structs and advances
                // even when no text id matches, so ids stay tied to each struct's position in the
                // activated list.
                for (StatusBoardDataStruct dataStruct : dataStructList) {
                    if (layoutObj.text != null) {
                        for (Text text : layoutObj.text) {
                            if (text.role != null) {
                                HwProfile.HwPositionList layoutId = HwProfile.HwPositionList.valueOf(text.role);
                                String textId = text.id;
                                if (layoutId == HwProfile.HwPositionList.COURT_TEXT_LABEL) {
                                    String courtRegex = String.valueOf(0 + index);
                                    if (textId.equals(courtRegex)) {
                                        text.value = dataStruct.courtTitle;
                                    }

                                } else if (layoutId == HwProfile.HwPositionList.MATCH_TEXT_LABEL) {
                                    String matchId = String.valueOf(cellCount + index);
                                    if (textId.equals(matchId)) {
                                        text.value = dataStruct.matchTitle;
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }

                if (layoutObj.hw_element != null) {
                    // Timer digits are filled from a time of 0, so status timers start at whatever
                    // the helper gives for zero until setStatusTimer sends real values.
                    int time = 0;
                    final TimeRepresentationHelper.TimeRepresentStruct timeStruct =
                            TimeRepresentationHelper.convertTimeRepresentationStruct(time);

                    for (HwElement hwElement : layoutObj.hw_element) {
                        Log.d(TAG, "HwElement Id" + hwElement.id);
                        // Element ids are grouped in fours per timer, and the remainder picks the
                        // digit: id 6 gives 2 and takes seconds10. This matches setStatusTimer's
                        // id blocks. Ids must parse as integers, or Integer.parseInt throws
                        // NumberFormatException.
                        int calIndex = Integer.parseInt(hwElement.id) % 4;
                        switch (calIndex) {
                            case 0:
                                hwElement.value = timeStruct.minute10;
                                break;
                            case 1:
                                hwElement.value = timeStruct.minute1;
                                break;
                            case 2:
                                hwElement.value = timeStruct.seconds10;
                                break;
                            case 3:
                                hwElement.value = timeStruct.second1;
                                break;
                        }
                    }
                }

                break;
            }
            default:
                Log.w(TAG, "Unknown layout");
        }
    }

    /**
     * The caller passes the side of the hardware position. On mirrored boards, the opposite team's
     * digit map is read, and a missing digit key writes the FND turn-off value.
     */
    private static void handleScore(HwProfile hwProfile, HwElement hwElement,
                                    ScoreBoardDeviceFeatureInterface.DisplaySide positionSide,
                                    Map<Integer, Integer> leftScoreDigitsMap,
                                    Map<Integer, Integer> rightScoreDigitsMap,
                                    boolean mirror, int digit) {
        final Integer valueObj;
        if (positionSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            if (mirror) {
                valueObj = rightScoreDigitsMap.get(digit);
            } else {
                valueObj = leftScoreDigitsMap.get(digit);
            }
        } else {
            if (mirror) {
                valueObj = leftScoreDigitsMap.get(digit);
            } else {
                valueObj = rightScoreDigitsMap.get(digit);
            }
        }
        if (valueObj == null) {
            hwElement.value = hwProfile.FND_TURN_OFF_VALUE;
        } else {
            hwElement.value = valueObj;
        }
    }

    public static void setAttackDirection(final ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        setAttackDirection(null, side);
    }

    /**
     * NONE becomes BOTH with blink rate 0 and off, clearing the indicators. Any other side is lit
     * with rate 1. A null device broadcasts to every connected board through the list overload.
     */
    public static void setAttackDirection(final MultiScoreBoard device, final ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.NONE) {
            if (device == null) {
                setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            } else {
                setAttackDirection(device, ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            }
        } else {
            if (device == null) {
                setAttackDirection(side, (byte) 1, true);
            } else {
                setAttackDirection(device, side, (byte) 1, true);
            }
        }
    }

    public static void setAttackDirection(final ScoreBoardDeviceFeatureInterface.DisplaySide side, final byte blinkRate, final boolean on) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            setAttackDirection(element, side, blinkRate, on);
        }
    }

    /**
     * On mirrored boards, LEFT and RIGHT swap and any other side, such as BOTH, passes through.
     * Boards that are not mirrored receive the side exactly as given.
     */
    public static void setAttackDirection(final MultiScoreBoard device, final ScoreBoardDeviceFeatureInterface.DisplaySide side, final byte blinkRate, final boolean on) {
        if (!(device instanceof MT300v1)) {
            //only MT300v1 boards are handled
            return;
        }

        if (DeviceOptionManager.getMirrorOption(device)) {
            switch (side) {
                case LEFT: {
                    if (DeviceOptionManager.getMirrorOption(device)) {
                        device.setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, blinkRate, on);
                    } else {
                        device.setAttackDirection(side, blinkRate, on);
                    }
                }
                break;

                case RIGHT: {
                    if (DeviceOptionManager.getMirrorOption(device)) {
                        device.setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, blinkRate, on);
                    } else {
                        device.setAttackDirection(side, blinkRate, on);
                    }
                }
                break;

                default: {
                    device.setAttackDirection(side, blinkRate, on);
                }
            }
        } else {
            device.setAttackDirection(side, blinkRate, on);
        }
    }

    public static void setServe(final ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        setServe(null, side);
    }

    /**
     * Uses the same NONE-to-BOTH mapping and blink rates as setAttackDirection, but for the serve
     * indicator, and with no check of the board model before sending.
     */
    public static void setServe(final MultiScoreBoard device, final ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.NONE) {
            if (device == null) {
                setServe(ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            } else {
                setServe(device, ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH, (byte) 0, false);
            }
        } else {
            if (device == null) {
                setServe(side, (byte) 1, true);
            } else {
                setServe(device, side, (byte) 1, true);
            }
        }
    }

    public static void setServe(final ScoreBoardDeviceFeatureInterface.DisplaySide side, final byte blinkRate, final boolean on) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            setServe(element, side, blinkRate, on);
        }
    }

    /**
     * On mirrored boards, LEFT and RIGHT swap, while BOTH and other values pass through unchanged
     * to the device's setServe.
     */
    public static void setServe(final MultiScoreBoard device, final ScoreBoardDeviceFeatureInterface.DisplaySide side, final byte blinkRate, final boolean on) {
        if (DeviceOptionManager.getMirrorOption(device)) {
            switch (side) {
                case LEFT: {
                    if (DeviceOptionManager.getMirrorOption(device)) {
                        device.setServe(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, blinkRate, on);
                    } else {
                        device.setServe(side, blinkRate, on);
                    }
                }
                break;

                case RIGHT: {
                    if (DeviceOptionManager.getMirrorOption(device)) {
                        device.setServe(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, blinkRate, on);
                    } else {
                        device.setServe(side, blinkRate, on);
                    }
                }
                break;

                default: {
                    device.setServe(side, blinkRate, on);
                }
            }
        } else {
            device.setServe(side, blinkRate, on);
        }
    }

    /**
     * 下指令文字下去指定位置
     *
     * @param textIdIndex starts from 0
     */
    public static void setMatchDescription(int textIdIndex, String text) {
        // A failure is logged with the board name and does not stop the loop, so the remaining
        // boards still receive the text.
        final List<MultiScoreBoard> scoreboardList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();

        for (MultiScoreBoard scoreBoard : scoreboardList) {
            ErrorCode errorCode = setMatchDescription(scoreBoard, textIdIndex, text);
            if (errorCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "setMatchDescription " + scoreBoard.getInfo().name + " resultCode=" + errorCode);
            }
        }
    }

    public static ErrorCode setMatchDescription(MultiScoreBoard scoreBoard, int textIdIndex, String text) {
        if (scoreBoard instanceof DotMatrixFeatureInterface == false) {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }
        final DotMatrixFeatureInterface dotMatrixFeatureInterface = (DotMatrixFeatureInterface) scoreBoard;
        // Description text ids start at 11, so index 2 targets id 13. The sum is narrowed to byte.
        final byte textId = (byte) (11 + textIdIndex);
        return ErrorCode.convert(dotMatrixFeatureInterface.setText(textId, text));

    }

    public static void setStatusTimer(int index, int milliSeconds) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            ErrorCode errorCode = setStatusTimer(element, index, milliSeconds);
            if (errorCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "setStatusTimer " + element.getInfo().name + " resultCode=" + errorCode);
            }
        }
    }

    /**
     * Returns UNSUPPORTED_PARAMETER for boards without dot-matrix support. Otherwise the
     * milliseconds are split into four digits, and all four commands go out in one
     * sendMessageFeature call.
     */
    public static ErrorCode setStatusTimer(MultiScoreBoard device, int index, int milliSeconds) {
        if (device instanceof DotMatrixFeatureInterface == false) {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }

        final TimeRepresentationHelper.TimeRepresentStruct timeStruct =
                TimeRepresentationHelper.convertTimeRepresentationStruct(milliSeconds);

        int minute10 = timeStruct.minute10;
        int minute1 = timeStruct.minute1;
        int second10 = timeStruct.seconds10;
        int second1 = timeStruct.second1;

        final List<ScoreBoardCommand> commands = new ArrayList<>();
        // The timer index starts at 1 and owns four consecutive hardware ids: index 3 uses ids 8
        // to 11 for tens of minutes, minutes, tens of seconds and seconds, in that order.
        final byte id = (byte) ((index - 1) * 4);
        final OperateHwCommand min10Cmd = new OperateHwCommand(id, (byte) minute10);
        final OperateHwCommand min1Cmd = new OperateHwCommand((byte) (id + 1), (byte) minute1);
        final OperateHwCommand second10Cmd = new OperateHwCommand((byte) (id + 2), (byte) second10);
        final OperateHwCommand second1Cmd = new OperateHwCommand((byte) (id + 3), (byte) second1);
        commands.add(min10Cmd);
        commands.add(min1Cmd);
        commands.add(second10Cmd);
        commands.add(second1Cmd);

        return ErrorCode.convert(device.getScoreBoardFeature().sendMessageFeature(commands));
    }

    /**
     * Uses the same (index-1)*4 id block as setStatusTimer but writes the profile's FND turn-off
     * value to all four digits. It returns null when no board is connected.
     */
    public static ErrorCode setTimerTurnOff(int index) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            final List<ScoreBoardCommand> commands = new ArrayList<>();
            final byte turn_off = element.getHwProfile().FND_TURN_OFF_VALUE;
            final byte id = (byte) ((index - 1) * 4);
            final OperateHwCommand min10Cmd = new OperateHwCommand(id, turn_off);
            final OperateHwCommand min1Cmd = new OperateHwCommand((byte) (id + 1), turn_off);
            final OperateHwCommand second10Cmd = new OperateHwCommand((byte) (id + 2), turn_off);
            final OperateHwCommand second1Cmd = new OperateHwCommand((byte) (id + 3), turn_off);
            commands.add(min10Cmd);
            commands.add(min1Cmd);
            commands.add(second10Cmd);
            commands.add(second1Cmd);

            return ErrorCode.convert(element.getScoreBoardFeature().sendMessageFeature(commands));
        }
        return null;
    }

    /**
     * The comma text id is max_running_timer plus calculateCommaTextId minus 1. With 4 timers,
     * cell 1 and 3 columns, that gives 4 + 6 - 1 = 9. A space hides the comma;
     * turnStatusTimerCommaOn writes ":" to the same id.
     */
    public static ErrorCode turnStatusTimerCommaOff(int cellIndex, int col, int max_running_timer) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            final List<ScoreBoardCommand> commands = new ArrayList<>();

            SetTextCommand cmd = null;
            try {
                cmd = new SetTextCommand((byte) (max_running_timer + calculateCommaTextId(cellIndex, col) - 1), " ");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            commands.add(cmd);
            return ErrorCode.convert(element.getScoreBoardFeature().sendMessageFeature(commands));
        }
        return null;
    }

    public static ErrorCode turnStatusTimerCommaOn(int cellIndex, int col, int max_running_timer) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            final List<ScoreBoardCommand> commands = new ArrayList<>();

            SetTextCommand cmd = null;
            try {
                cmd = new SetTextCommand((byte) (max_running_timer + calculateCommaTextId(cellIndex, col) - 1), ":");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "", e);
            }
            commands.add(cmd);
            return ErrorCode.convert(element.getScoreBoardFeature().sendMessageFeature(commands));
        }
        return null;
    }


    /**
     * One timestamp and the default time zone are taken before the loop, so all boards receive the
     * same time. SUCCESS, UNSUPPORTED and NOT_YET_IMPLEMENTED are all accepted; the first other
     * result is logged and returned, and later boards are not updated.
     */
    public static ErrorCode updateSystemTime() {
        final long systemTime = System.currentTimeMillis();
        final TimeZone timeZone = TimeZone.getDefault();

        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard device : list) {
            ErrorCode errorCode = ErrorCode.convert(device.setSystemTime(systemTime, timeZone));
            if (errorCode == ErrorCode.SUCCESS
                    || errorCode == ErrorCode.UNSUPPORTED
                    || errorCode == ErrorCode.NOT_YET_IMPLEMENTED) {
                continue;
            }
            Log.e(TAG, "updateSystemTime fail=" + errorCode.name());
            return errorCode;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Follows the same rules as updateSystemTime: unsupported and unimplemented boards are passed
     * over, and the first real failure ends the loop and is returned.
     */
    public static ErrorCode turnOffAllElement() {
        final List<MultiScoreBoard> scoreboardList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();

        for (MultiScoreBoard scoreboard : scoreboardList) {
            ErrorCode errorCode = ErrorCode.convert(scoreboard.turnOffAllHwElements());
            if (errorCode == ErrorCode.SUCCESS
                    || errorCode == ErrorCode.UNSUPPORTED
                    || errorCode == ErrorCode.NOT_YET_IMPLEMENTED) {
                continue;
            }
            Log.e(TAG, "turnOffAllElement fail=" + errorCode.name());
            return errorCode;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * The blinker reads this on its next tick; LEFT or RIGHT makes that team's color blink.
     */
    public static void setCurrentServeSide(ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        s_CurrentServe = side;
    }

    public static void setTeamNameBlinkerColor(MultiScoreBoardFeatureInterface.TeamColor leftColor,
                                               MultiScoreBoardFeatureInterface.TeamColor rightColor) {
        s_LeftTeamColor = leftColor;
        s_RigtTeamColor = rightColor;
    }

    /**
     * Stores the base colors and creates the timer only once. Later calls replace the colors and
     * set unlimited mode again, so a blinker that is already running keeps running with the new
     * colors.
     */
    public static void initTeamNameBlinker(MultiScoreBoardFeatureInterface.TeamColor leftColor,
                                           MultiScoreBoardFeatureInterface.TeamColor rightColor) {
        setTeamNameBlinkerColor(leftColor, rightColor);

        if (s_TeamNameBlinker == null) {
            s_TeamNameBlinker = new CustomTimer(500) {
                @Override
                protected void onCurrentTimeUpdated(int timer, boolean isLimitTime) {
                    // Each tick starts from the stored colors and blanks the serving side while
                    // the phase flag is set. It then flips the flag and broadcasts through the
                    // mirror-aware color helper, so the non-serving side is simply resent
                    // unchanged.
                    MultiScoreBoardFeatureInterface.TeamColor leftTeamColor = s_LeftTeamColor;
                    MultiScoreBoardFeatureInterface.TeamColor rightTeamColor = s_RigtTeamColor;

                    if (s_CurrentServe == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                        if (s_BlinkOnState) {
                            leftTeamColor = MultiScoreBoardFeatureInterface.TeamColor.OFF;
                        }
                    } else if (s_CurrentServe == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT) {
                        if (s_BlinkOnState) {
                            rightTeamColor = MultiScoreBoardFeatureInterface.TeamColor.OFF;
                        }
                    }

                    s_BlinkOnState = !s_BlinkOnState;

                    updateScoreBoardTeamColors(leftTeamColor, rightTeamColor);
                }

                @Override
                protected void onExpired() {
                }

                @Override
                protected void onStarted() {
                }

                @Override
                protected void onStopped() {
                }
            };
        }
        //set loop
        s_TeamNameBlinker.setUnlimitedTimer(true);
    }

    /**
     * Requires initTeamNameBlinker to have run first; otherwise s_TeamNameBlinker is null, as it
     * is for the stop and running-check helpers.
     */
    public static void startTeamNameBlinker() {
        s_TeamNameBlinker.startTimer();
    }

    public static void stopTeamNameBlinker() {
        s_TeamNameBlinker.stopTimer();
    }

    /**
     * Sets the phase the next tick uses: true makes that tick draw the serving side OFF.
     */
    public static void setTeamNameBlinkerState(boolean switchOn) {
        s_BlinkOnState = switchOn;
    }

    public static boolean isTeamNameBlinkerRunning() {
        return s_TeamNameBlinker.isTimerRunning();
    }

    public static void updateMatchInfos(MultiScoreBoard device,
                                        String contestName,
                                        String categoryName,
                                        String matchName,
                                        Integer matchNumber,
                                        String matchUnitText) {
        // Only MT_300 dot-matrix boards receive match info. The text ids come from the positions
        // in the board's hardware profile.
        if (device.getInfo().type == DeviceType.DOT_MATRIX
                && device.getInfo().modelId == DeviceModelId.MT_300) {
            byte contestLabelId = device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.CONTEST_LABEL);
            byte categoryLabelId = device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.CONTEST_CATEGORY_LABEL);
            byte matchLabelId = device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MATCH_TEXT_LABEL);
            byte matchUnitId = device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MATCH_UNIT);

            DotMatrixFeatureInterface dotMatrixFeatureInterface =
                    (DotMatrixFeatureInterface) device;

            dotMatrixFeatureInterface.setText(contestLabelId, contestName);
            dotMatrixFeatureInterface.setText(categoryLabelId, categoryName);
            dotMatrixFeatureInterface.setText(matchLabelId, matchName);

            if (matchNumber != null) {
                // Digits are read from indices 0 to 2, so SCORE_DIGIT_LENGTH must give at least
                // three entries. A null entry becomes the FND turn-off value, and the unit text is
                // sent only together with a match number.
                final List<Integer> digitList = new DigitUtils.Digits(
                        device.getHwProfile().SCORE_DIGIT_LENGTH,
                        DigitUtils.Align.RIGHT_DIGIT_ALIGN).align(matchNumber);

                final Integer centumObj = digitList.get(0);
                final Integer decimalObj = digitList.get(1);
                final Integer singleObj = digitList.get(2);

                final int turnOffValue = device.getHwProfile().FND_TURN_OFF_VALUE;
                device.operateHwValue(HwProfile.HwPositionList.MATCH_NUMBER_100, centumObj == null ? (byte) turnOffValue : centumObj.byteValue());
                device.operateHwValue(HwProfile.HwPositionList.MATCH_NUMBER_10, decimalObj == null ? (byte) turnOffValue : decimalObj.byteValue());
                device.operateHwValue(HwProfile.HwPositionList.MATCH_NUMBER_1, singleObj == null ? (byte) turnOffValue : singleObj.byteValue());

                if (matchUnitText != null) {
                    dotMatrixFeatureInterface.setText(matchUnitId, matchUnitText);
                }
            }
        }
    }

    public static void updateMatchInfos(String contestName,
                                        String categoryName,
                                        String matchName,
                                        Integer matchNumber,
                                        String matchUnitText) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateMatchInfos(element, contestName, categoryName, matchName, matchNumber, matchUnitText);
        }
    }

    /**
     * Sends the whole number as one byte to the MATCH_NUMBER_1 position, so values above 127 wrap:
     * 300 arrives as 44. Send errors are logged for each board.
     */
    public static void updateMatchNumber(int matchNumber) {
        final HwProfile.HwPositionList role = HwProfile.HwPositionList.MATCH_NUMBER_1;
        final List<MultiScoreBoard> scoreboardList
                = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();

        for (MultiScoreBoard scoreboard : scoreboardList) {
            final int rawId = scoreboard.getHwProfile().getHwPositionRawValue(role);
            final OperateHwCommand operateHwCommand
                    = new OperateHwCommand((byte) rawId, Integer.valueOf(matchNumber).byteValue());
            final ErrorCode errorCode = ErrorCode.convert(scoreboard.getMessageHandling().sendMessage(operateHwCommand));
            if (errorCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "SentError=" + errorCode + " device=" + scoreboard.getInfo().name);
            }
        }
    }

    /**
     * 接受運動項目相關計分參數，目前只處理 GYUTGI
     */
    public static void updateElement(GameSystemBase.GameElement element,
                                     ScoreBoardDeviceFeatureInterface.DisplaySide side,
                                     Object value) {
        // A null value returns before any board is touched. Otherwise the value must be an
        // Integer, which is narrowed to byte.
        if (value == null) {
            Log.w(TAG, "No data to send");
            return;
        }
        final List<MultiScoreBoard> deviceList
                = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();

        for (MultiScoreBoard device : deviceList) {
            // Only GYUTGI is handled. Any other element throws IllegalStateException, but only
            // when at least one board is connected. The value goes to the second team-foul
            // position, swapped on mirrored boards.
            switch (element) {
                case GYUTGI: {
                    boolean mirror = DeviceOptionManager.getMirrorOption(device);
                    HwProfile.HwPositionList hwPosition;
                    if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                        hwPosition = HwProfile.HwPositionList.LEFT_TEAM_FOUL_2;
                    } else {
                        hwPosition = HwProfile.HwPositionList.RIGHT_TEAM_FOUL_2;
                    }
                    if (mirror) {
                        hwPosition = (hwPosition == HwProfile.HwPositionList.LEFT_TEAM_FOUL_2) ?
                                HwProfile.HwPositionList.RIGHT_TEAM_FOUL_2 : HwProfile.HwPositionList.LEFT_TEAM_FOUL_2;
                    }
                    final int rawId = device.getHwProfile().getHwPositionRawValue(hwPosition);
                    final OperateHwCommand operateHwCommand
                            = new OperateHwCommand((byte) rawId, ((Integer) value).byteValue());
                    final ErrorCode errorCode = ErrorCode.convert(device.getMessageHandling().sendMessage(operateHwCommand));
                    if (errorCode != ErrorCode.SUCCESS) {
                        Log.w(TAG, "SentError=" + errorCode + " device=" + device.getInfo().name);
                    }
                }
                break;
                default:
                    throw new IllegalStateException("Unexpected value: " + element);
            }
        }
    }

    /**
     * 文字顯示設定
     *
     * @param id   文字顯示 Id
     * @param text 顯示內容
     */
    public static void updateTextElement(int id, String text) {
        try {
            // The command is built once and the same instance is sent to every board. An encoding
            // failure skips all boards.
            final SetTextCommand setTextCommand = new SetTextCommand((byte) id, text);
            final List<MultiScoreBoard> deviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
            for (MultiScoreBoard device : deviceList) {
                final ErrorCode errorCode = ErrorCode.convert(device.getMessageHandling().sendMessage(setTextCommand));
                if (errorCode != ErrorCode.SUCCESS) {
                    Log.w(TAG, "SentError=" + errorCode + " device=" + device.getInfo().name);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 比賽名稱 文字設定
     *
     * @param device  軟體根據不同 device 處理各自發送
     * @param content 內容
     */
    public static void updateMatchName(ScoreBoardDevice device, String content) {
        try {
            // A null raw value means the board's profile has no MATCH_TEXT_LABEL position, so
            // nothing is sent to that board.
            final Byte rawValueObj = device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MATCH_TEXT_LABEL);
            if (rawValueObj == null) {
                Log.w(TAG, "have no MATCH_TEXT_LABEL " + device.getInfo().modelId);
                return;
            }
            final SetTextCommand setTextCommand = new SetTextCommand(rawValueObj, content);
            final ErrorCode errorCode = ErrorCode.convert(device.getMessageHandling().sendMessage(setTextCommand));
            if (errorCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "SentError=" + errorCode + " device=" + device.getInfo().name);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void updateMatchName(String text) {
        List<MultiScoreBoard> list = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard element : list) {
            updateMatchName(element, text);
        }
    }

    /**
     * Comma text id offset for a status timer cell
     */
    private static int calculateCommaTextId(int cellNumber, int col) {
        // Two text ids per cell, times the number of columns: cell 1 with 3 columns gives 6.
        return cellNumber * col * 2;
    }

}
