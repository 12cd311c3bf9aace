/*
 * Drives every connected scoreboard device through static methods; most public methods walk
 * ElementRegistry.getInstance().retrieveElementsList() and hand each device to a per-device
 * variant or a device call. Many per-device paths first ask ElementFlags.getFlag whether the board
 * is reversed and, if it is, exchange LEFT and RIGHT, so callers can always speak in match sides.
 * syncScreenWithXml reuses or builds a device layout, fills it from an AbstractMatch with
 * fillLayout or fillCourtLayout, stores it back on the device and sends it. Static fields hold the
 * blink state: setTeamColors and setBlinkSide feed a lazily created repeating timer that
 * startColorBlink starts, and each tick pushes colors through updateTeamColors. Send results come
 * back as ErrorCode values that are either returned to the caller or logged per device while the
 * loop goes on.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import app.scoreboard.device.AttackScoreBoardDevice;
import app.color.CounterId;
import app.color.ElementFlags;
import app.color.ElementRegistry;
import app.color.LampColor;
import command.OperateCounterCommand;
import command.SetCounterCommand;
import command.SetTextCommand;
import command.OperateHwCommand;
import app.court.SportType;
import app.scoreboard.mt200.Mt200Device;
import app.scoreboard.AbstractMatch;
import app.scoreboard.FoulState;
import app.scoreboard.MatchBoard;
import game.LimitTimeGame;
import app.scoreboard.VolleyballMatch;
import app.device.DeviceInfo;
import label.CounterProvider;
import label.LabelProvider;
import app.model.BoardModeHolder;
import app.model.MatchInfo;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import timer.AbstractTimer;
import app.util.DigitHelper;
import app.util.Pair2;
import app.util.TimeDisplay;

import com.galtarix.library.scoreboard.layout.HwElement;
import com.galtarix.library.scoreboard.layout.Layout;
import com.galtarix.library.scoreboard.layout.LayoutBase;
import com.galtarix.library.scoreboard.layout.ScoreboardLayouts;
import com.galtarix.library.scoreboard.layout.TeamName;
import com.galtarix.library.scoreboard.layout.Text;
import com.galtarix.library.scoreboard.layout.Timer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide.BOTH;
import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide.NONE;
import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
import static app.scoreboard.AbstractMatch.MatchEvent.ATTACK_TEAM;
import static app.scoreboard.AbstractMatch.MatchEvent.SCORE;
import static app.scoreboard.AbstractMatch.MatchEvent.SET_SCORE;
import static app.scoreboard.AbstractMatch.MatchEvent.TIMEOUT;
import static com.galtarix.library.communication.device.DeviceType.DOT_MATRIX;
import static com.galtarix.library.communication.device.DeviceModelId.MT_300;
import static com.galtarix.library.communication.device.DeviceModelId.T_150;
import static com.galtarix.library.communication.devicefinder.ErrorCode.NOT_YET_IMPLEMENTED;
import static com.galtarix.library.communication.devicefinder.ErrorCode.UNSUPPORTED;

public class ScoreBoardController {
    public static final String TAG = "f";
    /**
     * Gates the Log.d traces in the broadcast methods; it starts false, so by default those traces
     * are skipped, while Log.w and Log.e calls are not gated.
     */
    private static boolean debugEnabled = false;
    /**
     * Base left color for the blink ticks, set by setTeamColors; each tick reads it again, so a
     * later setTeamColors call changes the colors while blinking without restarting the timer.
     */
    private static LampColor leftColor;
    /**
     * Base right color for the blink ticks, written and read the same way as leftColor.
     */
    private static LampColor rightColor;
    /**
     * Side whose color the blink ticks switch off; when it is neither LEFT nor RIGHT (for example
     * BOTH, NONE or still null), every tick sends both base colors unchanged.
     */
    private static ScoreBoardDeviceFeatureInterface.DisplaySide blinkSide;
    /**
     * Created on the first startColorBlink call and kept afterwards; pauseBlink and stopBlink act
     * on it but never clear it, so one instance is reused for the life of the class.
     */
    private static AbstractTimer blinkTimer;
    /**
     * Blink phase: while true the next tick turns blinkSide off, then the tick flips it, so the
     * lamps alternate off and on with each timer period.
     */
    private static boolean blinkOn = true;

    /**
     * Only stores the side; the running timer picks it up on its next tick.
     */
    public static void setBlinkSide(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide) {
        blinkSide = displaySide;
    }

    /**
     * 전광판 디바이스에 명령어를 전송한다.
     *
     * @param sb          전광판 디바이스
     * @param displaySide 왼쪽, 오른쪽 구분
     * @param value       값
     * @param enable      활성화 여부
     * @see ElementFlags
     */
    public static void sendToSide(ScoreBoardDevice sb, ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, byte value, boolean enable) {
        //보드를 연결했을 때 실제 마주보는 기준이 반대인 경우 값 전송 시에도 역으로 전송 한다.
        if (ElementFlags.getFlag(sb)) {
            // On a reversed board LEFT and RIGHT swap before sending, while BOTH, NONE and any
            // other side fall to the default branch and pass through unchanged.
            switch (displaySide) {
                case LEFT:
                case RIGHT:
                    if (ElementFlags.getFlag(sb)) {
                        // For example, a LEFT request on a reversed board calls
                        // setScoreDigitsCounting(RIGHT, value, enable).
                        final ScoreBoardDeviceFeatureInterface.DisplaySide side = displaySide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? RIGHT : LEFT;
                        sb.setScoreDigitsCounting(side, value, enable);
                    } else {
                        sb.setScoreDigitsCounting(displaySide, value, enable);
                    }
                    break;
                default:
                    sb.setScoreDigitsCounting(displaySide, value, enable);
            }
        } else {
            // A board that is not reversed gets the side exactly as given.
            sb.setScoreDigitsCounting(displaySide, value, enable);
        }
    }

    /**
     * 연결된 전광판 모두에게 명령어 전송
     *
     * @param displaySide 왼쪽, 오른쪽 구분
     * @param value       값
     * @param enable      활성화 여부
     */
    public static void sendToAllDevices(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, byte value, boolean enable) {
        // Each device is checked for reversal on its own, so a mix of reversed and normal boards
        // each receive the side that matches their orientation.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            sendToSide(sb, displaySide, value, enable);
        }
    }

    /**
     * 상태 타이머 값을 자리별로 나누어 전광판에 전송한다.
     *
     * @param sb      전광판 디바이스
     * @param timerId 타이머 번호 (1부터)
     * @param seconds 시간
     */
    public static ErrorCode sendStatusTimer(final ScoreBoardDevice sb, int timerId, int seconds) {
        // Devices without the layout interface return UNSUPPORTED_PARAMETER and nothing is sent to
        // them.
        if (!(sb instanceof ScoreBoardLayoutInterface)) {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }

        // The seconds value is split by TimeDisplay into four single digits: tens and ones of
        // minutes, then tens and ones of seconds.
        TimeDisplay.TimeParts parts = TimeDisplay.splitTime(seconds);
        int m1 = parts.minutesTens;
        int m2 = parts.minutesOnes;
        int s3 = parts.secondsTens;
        int s4 = parts.secondsOnes;

        List<CommandData> commands = new ArrayList<>();

        // Each timer owns four consecutive hardware positions, so timerId 1 uses positions 0 to 3
        // and timerId 2 uses positions 4 to 7; timerId must therefore start at 1.
        int startIndex = ((timerId - 1) * 4);

        // The digits go out most significant first: minutes tens at startIndex, minutes ones at
        // +1, seconds tens at +2, seconds ones at +3, the same order fillCourtLayout assumes when
        // it maps element id modulo 4.
        OperateHwCommand cmd2 = new OperateHwCommand((byte) startIndex, (byte) m1);
        OperateHwCommand cmd3 = new OperateHwCommand((byte) (startIndex + 1), (byte) m2);
        OperateHwCommand cmd4 = new OperateHwCommand((byte) (startIndex + 2), (byte) s3);
        OperateHwCommand cmd5 = new OperateHwCommand((byte) (startIndex + 3), (byte) s4);

        commands.add(cmd2);
        commands.add(cmd3);
        commands.add(cmd4);
        commands.add(cmd5);

        // All four digits go in one sendCommands call, and its int result is turned into an
        // ErrorCode with fromCode.
        int send = sb.getDeviceControl().sendCommands(commands);
        return ErrorCode.fromCode(send);
    }

    /**
     * A failure on one device is only logged with that device's address; the loop keeps going, so
     * the other devices are still updated.
     */
    public static void setStatusTimerOnAll(int timerId, int seconds) {
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            final ErrorCode resultCode = sendStatusTimer(sb, timerId, seconds);
            if (resultCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "setStatusTimer " + sb.getState().connection.address + " resultCode=" + resultCode);
            }
        }
    }

    /**
     * Only stores the two colors for the blink ticks; nothing is sent to any device here.
     */
    public static void setTeamColors(LampColor leftColor, LampColor rightColor) {
        ScoreBoardController.leftColor = leftColor;
        ScoreBoardController.rightColor = rightColor;
    }

    /**
     * 첫번째 디바이스의 타이머 자리들을 기본값으로 설정한다.
     *
     * @param timerId 타이머 번호 (1부터)
     * @return 결과 코드, 연결된 디바이스가 없으면 null
     */
    public static ErrorCode sendStatusTimerToFirst(final int timerId) {
        // The method returns inside the first iteration, so only the first device in the registry
        // list is written, and an empty list gives null.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ErrorCode resultCode;

            List<CommandData> commands = new ArrayList<>();

            // The device's defaultValue fills all four digit positions of the timer, using the
            // same startIndex layout as sendStatusTimer, so the timer shows that default in place
            // of digits.
            byte defaultByte = sb.getDeviceInfo().defaultValue;

            int startIndex = ((timerId - 1) * 4);

            OperateHwCommand cmd2 = new OperateHwCommand((byte) startIndex, defaultByte);
            OperateHwCommand cmd3 = new OperateHwCommand((byte) (startIndex + 1), defaultByte);
            OperateHwCommand cmd4 = new OperateHwCommand((byte) (startIndex + 2), defaultByte);
            OperateHwCommand cmd5 = new OperateHwCommand((byte) (startIndex + 3), defaultByte);

            commands.add(cmd2);
            commands.add(cmd3);
            commands.add(cmd4);
            commands.add(cmd5);
            int send = sb.getDeviceControl().sendCommands(commands);
            resultCode = ErrorCode.fromCode(send);
            return resultCode;
        }
        return null;

    }

    /**
     * An MT_300 whose default sport is FOOTBALL is skipped, and every other device starts its
     * quarter timer.
     */
    public static void startGameTime() {
        if (debugEnabled) Log.d(TAG, "startScoreBoardGameTime");

        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            if (sb.getState().modelId == MT_300 && sb.getDefaultType() == SportType.FOOTBALL) {
                continue;
            }
            sb.startQuarterTimer();
        }
    }

    /**
     * Same as startGameTime but with no model check, so an MT_300 set up for FOOTBALL is started
     * too.
     */
    public static void startGameTimeAll() {
        if (debugEnabled) Log.d(TAG, "startScoreBoardGameTime");
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            sb.startQuarterTimer();
        }
    }

    /**
     * The cast assumes every registry entry is a ScoreBoardDevice; any other handler type would
     * throw ClassCastException and stop the loop partway.
     */
    public static void startLimitTime() {
        if (debugEnabled) Log.d(TAG, "startScoreBoardLimitTime");
        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ((ScoreBoardDevice) sb).startLimitTimer();
        }
    }

    /**
     * Stops the quarter timer on every device, with the same cast assumption as startLimitTime and
     * no model exclusion, so it also reaches the MT_300 FOOTBALL boards that startGameTime
     * skipped.
     */
    public static void stopGameTime() {
        if (debugEnabled) Log.d(TAG, "stopScoreBoardGameTime");
        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ((ScoreBoardDevice) sb).stopQuarterTimer();
        }
    }

    /**
     * Stops the limit timer on every registry entry, cast to ScoreBoardDevice in the same way.
     */
    public static void stopLimitTime() {
        if (debugEnabled) Log.d(TAG, "stopScoreBoardLimitTime");
        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ((ScoreBoardDevice) sb).stopLimitTimer();
        }
    }

    /**
     * The counter id and short time value are handed unchanged to each device's
     * sendCounterCommand; no reversal or scaling is applied.
     */
    public static void syncCounter(CounterId counterId, short time) {
        if (debugEnabled) Log.d(TAG, "syncCounter " + counterId + " " + time);

        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            sb.sendCounterCommand(counterId, time);
        }
    }

    /**
     * match 객체를 받아서 화면을 업데이트하도록 layout을 가져오게 되고 layout에 입력을 완성해서 전달
     *
     * @param sb    디바이스 정보
     * @param match 경기 데이터
     */
    public static ErrorCode syncScreenWithXml(final ScoreBoardDevice sb, AbstractMatch match) {
        // This log line is always written, unlike the debugEnabled traces elsewhere.
        Log.d(TAG, "syncCurrentScreenToScoreBoardWithXml");

        // Only devices with the layout interface can take a layout; any other device returns
        // UNSUPPORTED_PARAMETER before any layout work.
        if (!(sb instanceof ScoreBoardLayoutInterface)) {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }

        final ScoreBoardLayoutInterface ss = (ScoreBoardLayoutInterface) sb;
        // A layout already stored on the device is reused as it is, and a new one is built only
        // when the device has none, so later calls refill the same layout object.
        LayoutBase layoutObj = ss.getLayout();

        if (layoutObj == null) {
            // A MatchBoard gets the extended layout chosen by firmware version, sport, screen
            // width and height, court number and match number; the STATUS_BOARD id is used only in
            // the failure log.
            if (match instanceof MatchBoard) {
                MatchBoard bb = (MatchBoard) match;
                ScoreboardLayouts.LayoutType id = ScoreboardLayouts.LayoutType.STATUS_BOARD;
                if (layoutObj == null) {
                    layoutObj = ((LayoutBase) ScoreboardLayouts.getExtendedLayout(sb.getState().version,
                            SportType.fromCode(match.getConfig().code),
                            sb.getState().screenWidth,
                            sb.getState().screenHeight,
                            bb.getCourtNumber(),
                            bb.getMatchNumber()));
                }
                // If no extended layout matches, the error is logged with the sport and screen
                // size and INTERNAL_REQUEST_FAILED is returned without sending anything.
                if (layoutObj == null) {
                    Log.e(TAG, "LayoutManager.getLayout failed. layoutObj null sportType=" + match.getConfig()
                            + " layoutId=" + id
                            + " screen width=" + sb.getState().screenWidth
                            + " height=" + sb.getState().screenHeight);
                    return ErrorCode.INTERNAL_REQUEST_FAILED;
                }
            } else {
                // Any other match picks a layout type from its sport code, then looks up the
                // layout for that type, version and screen size.
                ScoreboardLayouts.LayoutType id = ScoreboardLayouts.fromSport(SportType.fromCode(match.getConfig().code));
                if (layoutObj == null) {
                    layoutObj = ((LayoutBase) ScoreboardLayouts.getLayout(id, sb.getState().version, sb.getState().screenWidth, sb.getState().screenHeight));
                }
                // No matching layout also gives INTERNAL_REQUEST_FAILED, and nothing is sent.
                if (layoutObj == null) {
                    Log.e(TAG, "LayoutManager.getLayout failed. layoutObj null sportType=" + match.getConfig()
                            + " layoutId=" + id
                            + " screen width=" + sb.getState().screenWidth
                            + " height=" + sb.getState().screenHeight);
                    return ErrorCode.INTERNAL_REQUEST_FAILED;
                }
            }
        }

        // A MatchBoard is filled with the court layout rules and every other match with the
        // general sport rules; both write values into the layout object in place.
        if (match instanceof MatchBoard) {
            fillCourtLayout(ss, (MatchBoard) match, sb.getDeviceInfo(), layoutObj);
        } else {
            fillLayout(ss, match, sb.getDeviceInfo(), layoutObj);
        }

        // The filled layout is stored back on the device before sending, which is what lets the
        // next call skip the lookup and reuse it.
        ss.setLayout(layoutObj);
        try {
            // The send result is turned into an ErrorCode; an UnsupportedEncodingException from
            // the text encoding is logged and ends in INTERNAL_REQUEST_FAILED.
            return ErrorCode.fromCode(ss.sendCurrentLayout());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
        }
        return ErrorCode.INTERNAL_REQUEST_FAILED;

    }

    /**
     * 연결된 모든 스코어보드에 대한 전광판을 끈다.
     */
    public static ErrorCode turnOffAllElements() {
        // resetScores is called on each device in turn, and UNSUPPORTED or NOT_YET_IMPLEMENTED
        // results are treated like success so that models without the feature do not block the
        // rest.
        int result;
        ErrorCode resultCode;
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            result = sb.resetScores();
            resultCode = ErrorCode.fromCode(result);
            // Any other failure logs and returns at once, so the devices after the failing one are
            // not reset at all.
            if ((resultCode != ErrorCode.SUCCESS) && (resultCode != UNSUPPORTED) && (resultCode != NOT_YET_IMPLEMENTED)) {
                Log.e(TAG, "turnOffAllElement fail=" + resultCode.name());
                return resultCode;
            }
        }
        // SUCCESS is also the result when the registry is empty.
        return ErrorCode.SUCCESS;
    }

    /**
     * 첫번째 전광판에 스페이스 문자 하나를 전송한다.
     */
    public static ErrorCode sendSpaceChar(int numBoard, int numOffset, int startOffset) {
        // Only the first device in the registry is written, because the loop returns on its first
        // pass; with no devices the result is null.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            List<CommandData> commands = new ArrayList<>();
            SetTextCommand command = null;
            try {
                // The text position is startOffset + calcOffset(numBoard, numOffset) - 1; for
                // example numBoard 2, numOffset 3 and startOffset 1 give 1 + 12 - 1 = 12, and the
                // sum is cast to a byte.
                command = new SetTextCommand((byte) (startOffset + calcOffset(numBoard, numOffset) - 1), " ");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            commands.add(command);

            int send = sb.getDeviceControl().sendCommands(commands);
            ErrorCode resultCode = ErrorCode.fromCode(send);
            return resultCode;
        }
        return null;
    }

    /**
     * Writes a colon to the first device at the same computed position as sendSpaceChar, and also
     * returns null when no device is registered.
     */
    public static ErrorCode sendColonChar(int numBoard, int numOffset, int startOffset) {
        ErrorCode resultCode;
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            List<CommandData> commands = new ArrayList<>();
            SetTextCommand command = null;
            try {
                command = new SetTextCommand((byte) (startOffset + calcOffset(numBoard, numOffset) - 1), ":");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "", e);
            }
            commands.add(command);
            int send = sb.getDeviceControl().sendCommands(commands);
            resultCode = ErrorCode.fromCode(send);
            return resultCode;
        }
        return null;
    }

    /**
     * GYUTGI 이벤트의 팀 파울 값을 연결된 전광판에 전송한다.
     *
     * @param matchEvent  MatchEvent
     * @param displaySide Display Side
     * @param data        설정될 값 (Integer)
     */
    public static void sendTeamFoul(AbstractMatch.MatchEvent matchEvent, ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, Object data) {
        // A null value logs a warning and returns before any device is touched.
        if (data == null) {
            Log.w(TAG, "No data to send");
            return;
        }
        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            // Only GYUTGI is handled; any other event throws IllegalStateException, and because
            // the check sits inside the loop it throws only when at least one device is
            // registered.
            switch (matchEvent) {
                case GYUTGI:
                    DeviceInfo.ElementRole element;
                    boolean flag = ElementFlags.getFlag(sb);

                    // Any side other than LEFT, including BOTH and NONE, selects the right team
                    // foul element.
                    if (displaySide == LEFT) {
                        element = DeviceInfo.ElementRole.LEFT_TEAM_FOUL_2;
                    } else {
                        element = DeviceInfo.ElementRole.RIGHT_TEAM_FOUL_2;
                    }
                    // On a reversed board the chosen element swaps, so a LEFT request writes
                    // RIGHT_TEAM_FOUL_2 and any other side writes LEFT_TEAM_FOUL_2.
                    if (flag) {
                        if (element == DeviceInfo.ElementRole.LEFT_TEAM_FOUL_2) {
                            element = DeviceInfo.ElementRole.RIGHT_TEAM_FOUL_2;
                        } else {
                            element = DeviceInfo.ElementRole.LEFT_TEAM_FOUL_2;
                        }
                    }

                    // The element role is turned into this model's hardware position through its
                    // DeviceInfo, so the same role can land on different positions on different
                    // models.
                    byte position = sb.getDeviceInfo().getElementCode(element);
                    // data must be an Integer or the cast throws ClassCastException; byteValue
                    // keeps only the low 8 bits, so 300 would be sent as 44.
                    OperateHwCommand command = new OperateHwCommand(position, ((Integer) data).byteValue());
                    // A failed send is only logged with the device address, and the loop goes on
                    // to the next device.
                    ErrorCode result = ErrorCode.fromCode(sb.getMessageProcessor().sendCommand(command));
                    if (result != ErrorCode.SUCCESS) {
                        Log.w(TAG, "SentError=" + result + " device=" + sb.getState().connection.address);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + matchEvent);
            }
        }
    }

    /**
     * Only DOT_MATRIX devices of model MT_300 are updated; any other device is left as it is
     * without a log line.
     */
    public static void updateMatchDisplay(ScoreBoardDevice device, String text1, String text2, String text3, Integer matchNumber, String matchUnit) {
        if (device.getState().deviceType == DOT_MATRIX && device.getState().modelId == MT_300) {
            byte matchLabelT1Id = device.getDeviceInfo().getElementCode(DeviceInfo.ElementRole.CONTEST_LABEL);
            byte matchLabelT2Id = device.getDeviceInfo().getElementCode(DeviceInfo.ElementRole.CONTEST_CATEGORY_LABEL);
            byte matchLabelT3Id = device.getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MATCH_TEXT_LABEL);
            byte matchLabelUnitId = device.getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MATCH_UNIT);
            // The cast assumes an MT_300 dot matrix device implements the layout interface; the
            // three label texts are sent before any match number digit.
            ScoreBoardLayoutInterface ss = (ScoreBoardLayoutInterface) device;
            ss.sendElementText(matchLabelT1Id, text1);
            ss.sendElementText(matchLabelT2Id, text2);
            ss.sendElementText(matchLabelT3Id, text3);

            // A null matchNumber skips the number digits and also the unit text, so matchUnit is
            // only shown together with a number.
            if (matchNumber != null) {
                // The number is right-aligned across the device's digitCount, and the next lines
                // read three entries, so the layout must return at least three.
                DigitHelper.DigitLayout dd = new DigitHelper.DigitLayout(device.getDeviceInfo().digitCount, DigitHelper.DigitAlign.RIGHT_DIGIT_ALIGN);
                List<Integer> sfd = dd.layoutDigits(matchNumber);
                // A null entry is replaced by the device's defaultValue.
                Integer matchNumberHundreds = sfd.get(0);
                Integer matchNumberTens = sfd.get(1);
                Integer matchNumberOnes = sfd.get(2);
                int defaultValue = device.getDeviceInfo().defaultValue;
                // Hundreds, tens and ones go to the MATCH_NUMBER_100, MATCH_NUMBER_10 and
                // MATCH_NUMBER_1 roles through setFeatureByType, with each value cast to a byte.
                device.setFeatureByType(DeviceInfo.ElementRole.MATCH_NUMBER_100, (byte) ((matchNumberHundreds == null) ? defaultValue : matchNumberHundreds));
                device.setFeatureByType(DeviceInfo.ElementRole.MATCH_NUMBER_10, (byte) ((matchNumberTens == null) ? defaultValue : matchNumberTens));
                device.setFeatureByType(DeviceInfo.ElementRole.MATCH_NUMBER_1, (byte) ((matchNumberOnes == null) ? defaultValue : matchNumberOnes));
                // The unit text is sent only when both a number and a unit are given.
                if (matchUnit != null) {
                    ss.sendElementText(matchLabelUnitId, matchUnit);
                }
            }
        }
    }

    /**
     * 연결된 모든 전광판에 경기 텍스트를 표시한다. (DOT_MATRIX MT_300 에만 적용)
     *
     * @param text1       대회명 (CONTEST_LABEL)
     * @param text2       경기 종목 (CONTEST_CATEGORY_LABEL)
     * @param text3       경기 텍스트 (MATCH_TEXT_LABEL)
     * @param matchNumber 경기 번호
     * @param matchUnit   경기 번호 단위 (MATCH_UNIT)
     * @see items.DeviceInfo.ElementRole#MATCH_TEXT_LABEL
     */
    public static void updateMatchDisplayAll(String text1, String text2, String text3, Integer matchNumber, String matchUnit) {
        // Each device checks its own type and model in updateMatchDisplay, so devices that do not
        // qualify are simply passed over.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            updateMatchDisplay(sb, text1, text2, text3, matchNumber, matchUnit);
        }
    }

    /**
     * 전광판에 경기 텍스트 라벨을 전송한다.
     *
     * @param sb   객체
     * @param text 텍스트
     * @see items.DeviceInfo.ElementRole#MATCH_TEXT_LABEL
     */
    public static void sendMatchTextLabel(final ScoreBoardDeviceHandler sb, String text) {
        try {
            // The role is looked up in this device's DeviceInfo; when the lookup yields null the
            // model id is logged and nothing is sent.
            Byte position = sb.getDeviceInfo().getElementCode(DeviceInfo.ElementRole.MATCH_TEXT_LABEL);
            if (position == null) {
                Log.w(TAG, "have no MATCH_TEXT_LABEL " + sb.getState().modelId);
                return;
            }

            // The text is encoded into a SetTextCommand and sent through the device's message
            // processor; a send failure is only logged.
            SetTextCommand command = new SetTextCommand(position, text);
            int send = sb.getMessageProcessor().sendCommand(command);
            ErrorCode resultCode = ErrorCode.fromCode(send);
            if (resultCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "SentError=" + resultCode + " device=" + sb.getState().connection.address);
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is printed with its stack trace and the method returns without
            // sending.
            e.printStackTrace();
        }
    }

    /**
     * 연결된 모든 전광판에 경기 텍스트 라벨을 전송한다.
     *
     * @param text 텍스트
     * @see items.DeviceInfo.ElementRole#MATCH_TEXT_LABEL
     */
    public static void sendMatchTextLabelAll(String text) {
        // Each device is handled on its own, so a model without MATCH_TEXT_LABEL only logs and the
        // rest still get the text.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            sendMatchTextLabel(sb, text);
        }
    }


    /**
     * Writes value to the MATCH_NUMBER_1 position of every device with no reversal check; the int
     * is cast to a byte, so only its low 8 bits are sent.
     */
    public static void sendMatchNumber1(int value) {
        DeviceInfo.ElementRole element = DeviceInfo.ElementRole.MATCH_NUMBER_1;

        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            byte position = sb.getDeviceInfo().getElementCode(element);
            OperateHwCommand command = new OperateHwCommand(position, (byte) value);
            ErrorCode result = ErrorCode.fromCode(sb.getMessageProcessor().sendCommand(command));
            if (result != ErrorCode.SUCCESS) {
                Log.w(TAG, "SentError=" + result + " device=" + sb.getState().connection.address);
            }
        }
    }

    /**
     * LEFT goes to the left foul update and every other side, BOTH and NONE included, goes to the
     * right foul update.
     */
    public static void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, byte value) {
        if (displaySide == LEFT) {
            updateLeftFoul(value);
        } else {
            updateRightFoul(value);
        }
    }

    /**
     * 전광판의 왼쪽 파울 값을 설정한다.
     *
     * @param value 변경 값
     */
    public static void updateLeftFoul(byte value) {
        // Broadcasts the left foul to every device; reversal is decided per device in
        // updateLeftFoulOnDevice.
        if (debugEnabled) Log.d(TAG, "updateScoreBoardFoulOnLeft " + value);

        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            updateLeftFoulOnDevice(sb, value);
        }
    }

    public static void updateLeftFoulOnDevice(ScoreBoardDevice sb, byte value) {
        // The left value goes to setTeamFoul on the RIGHT side when the board is reversed.
        if (ElementFlags.getFlag(sb)) {
            sb.setTeamFoul(RIGHT, value);
        } else {
            sb.setTeamFoul(LEFT, value);
        }
    }

    /**
     * 전광판의 오른쪽 파울 값을 설정한다.
     *
     * @param value 변경 값
     */
    public static void updateRightFoul(byte value) {
        // Broadcasts the right foul to every device, each one deciding its own side in
        // updateRightFoulOnDevice.
        if (debugEnabled) Log.d(TAG, "updateScoreBoardFoulOnRight " + value);

        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            updateRightFoulOnDevice(sb, value);
        }
    }

    /**
     * Mirror of updateLeftFoulOnDevice: on a reversed board the right value is written to the LEFT
     * side.
     */
    public static void updateRightFoulOnDevice(ScoreBoardDevice sb, byte value) {
        if (ElementFlags.getFlag(sb)) {
            sb.setTeamFoul(LEFT, value);
        } else {
            sb.setTeamFoul(RIGHT, value);
        }
    }

    /**
     * 전광판에 들어가는 선수의 이름을 업데이트한다.
     *
     * @param player1 Pair (first = 이름, second = 위치 ID)
     * @param player2 Pair (first = 이름, second = 위치 ID)
     */
    public static void updatePlayerNames(Pair2<String, Integer> player1, Pair2<String, Integer> player2) {
        if (debugEnabled) Log.d(TAG, "updateScoreBoardPlayerNames " + player1.first + " " + player2.first);

        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            updatePlayerNamesOnDevice(sb, player1, player2);
        }
    }

    /**
     * The two positions stay fixed and only the names swap on a reversed board: player1's position
     * then shows player2's name and player2's position shows player1's.
     */
    public static void updatePlayerNamesOnDevice(ScoreBoardDeviceHandler sb, Pair2<String, Integer> player1, Pair2<String, Integer> player2) {
        SetTextCommand command1;
        SetTextCommand command2;
        boolean flag = ElementFlags.getFlag(sb);
        try {
            if (flag) {
                // second holds the position and is narrowed with byteValue, so a null position
                // throws NullPointerException here.
                command1 = new SetTextCommand(player1.second.byteValue(), player2.first);
                command2 = new SetTextCommand(player2.second.byteValue(), player1.first);
            } else {
                command1 = new SetTextCommand(player1.second.byteValue(), player1.first);
                command2 = new SetTextCommand(player2.second.byteValue(), player2.first);
            }


            // Both commands are built before either is sent, so an encoding failure in either one
            // sends nothing; player1's position is always written first.
            sb.processMessage(command1);
            sb.processMessage(command2);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * 연결된 모든 전광판에 팀 컬러를 변경한다.
     *
     * @param leftColor  왼쪽 컬러
     * @param rightColor 오른쪽 컬러
     */
    public static void changeTeamColor(LampColor leftColor, LampColor rightColor) {
        // Sends the colors as given, without the reversal swap that updateTeamColors applies per
        // device.
        if (debugEnabled) Log.d(TAG, "changeTeamColor " + leftColor + " " + rightColor);

        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            sb.setTeamColors(leftColor, rightColor);
        }
    }

    /**
     * 전광판의 좌,우 점수를 설정한다.
     *
     * @param leftScore  좌측 점수
     * @param rightScore 우측 점수
     */
    public static void updateScores(int leftScore, int rightScore) {
        // Goes through ScoreBoardBroadcaster instead of the registry loop used elsewhere, and
        // sends left before right.
        if (debugEnabled) Log.d(TAG, "updateScoreBoardScores " + leftScore + " " + rightScore);

        ScoreBoardBroadcaster.getInstance().updateScoreOnLeft(leftScore);
        try {
            // The calling thread is blocked for 500 ms between the left and right score; if it is
            // interrupted the stack trace is printed and the right score is still sent.
            Thread.sleep(500);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        ScoreBoardBroadcaster.getInstance().updateScoreOnRight(rightScore);
    }

    /**
     * A null digit map leaves the element untouched, so it keeps whatever value the layout already
     * held; a missing or null digit falls back to the device's defaultValue.
     */
    private static void setElementValue(final DeviceInfo item, Map<Integer, Integer> digits, int dp, final HwElement element) {
        if (digits == null) {
            return;
        }

        Integer num = digits.get(dp);
        if (num == null) {
            final int defaultValue = item.defaultValue;
            element.value = defaultValue;
        } else {
            element.value = num;
        }
    }

    /**
     * 연결된 전광판에 팀 컬러를 변경한다.
     *
     * @param leftColor  왼쪽 컬러
     * @param rightColor 오른쪽 컬러
     * @see ElementFlags
     */
    public static void updateTeamColorsOnDevice(ScoreBoardDeviceHandler sb,
                                                LampColor leftColor,
                                                LampColor rightColor) {
        // On a reversed board the right color goes to the left lamp and the left color to the
        // right lamp.
        if (ElementFlags.getFlag(sb)) {
            ((ScoreBoardDevice) sb).setTeamColors(
                    rightColor,
                    leftColor);
        } else {
            ((ScoreBoardDevice) sb).setTeamColors(
                    leftColor,
                    rightColor);
        }
    }

    /**
     * Picks the digit map by display side and reversal: LEFT reads leftDigits unless reversed,
     * when it reads rightDigits, and any other side does the opposite; dp picks the 100, 10 or 1
     * digit.
     */
    private static void setDigitFromMap(final DeviceInfo item,
                                        final HwElement element,
                                        final ScoreBoardDeviceFeatureInterface.DisplaySide displaySide,
                                        final Map<Integer, Integer> leftDigits,
                                        final Map<Integer, Integer> rightDigits,
                                        final boolean flag,
                                        final int dp) {

        Integer num;
        if (displaySide == LEFT) {
            if (flag) {
                num = rightDigits.get(dp);
            } else {
                num = leftDigits.get(dp);
            }
        } else {
            if (flag) {
                num = leftDigits.get(dp);
            } else {
                num = rightDigits.get(dp);
            }
        }

        // A missing digit, for example the 100 key on a two-digit device, shows defaultValue.
        if (num == null) {
            final int defaultValue = item.defaultValue;
            element.value = defaultValue;
        } else {
            element.value = num;
        }
    }

    /**
     * 연결된 모든 전광판에 팀 컬러를 변경한다.
     * 방향이 반전된 장치는 색상을 반전하여 설정한다.
     *
     * @param leftColor  왼쪽 컬러
     * @param rightColor 오른쪽 컬러
     * @see #updateTeamColorsOnDevice(ScoreBoardDeviceHandler, LampColor, LampColor)
     */
    public static void updateTeamColors(LampColor leftColor, LampColor rightColor) {
        // Broadcasts the colors, and each device applies its own reversal in
        // updateTeamColorsOnDevice.
        if (debugEnabled) Log.d(TAG, "updateScoreBoardTeamColors " + leftColor + " " + rightColor);

        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            updateTeamColorsOnDevice(sb, leftColor, rightColor);
        }
    }

    /**
     * 500ms 간격으로 blinkSide 쪽 팀 컬러를 껐다 켰다 하며 점멸한다.
     *
     * @param leftColor  왼쪽 컬러
     * @param rightColor 오른쪽 컬러
     * @see #updateTeamColors(LampColor, LampColor)
     */
    public static void startColorBlink(LampColor leftColor, LampColor rightColor) {
        // The colors are stored first so that ticks read them; the timer is built once with a 500
        // ms period, and a second call while it is running only replaces the colors.
        setTeamColors(leftColor, rightColor);
        if (blinkTimer == null) {
            blinkTimer = new AbstractTimer(500) {

                @Override
                protected void onStarted() {

                }

                @Override
                protected void onStopped() {
                }

                @Override
                protected void onTick(int flag, boolean wrapped) {
                    // Each tick starts again from the stored base colors, so the OFF set on one
                    // tick never carries over to the next.
                    LampColor lcolor = ScoreBoardController.leftColor;
                    LampColor rcolor = ScoreBoardController.rightColor;

                    // With blinkSide LEFT the ticks send OFF and the left color by turns: a tick
                    // with blinkOn true turns the left lamp off, and the next tick, with blinkOn
                    // now false, restores it.
                    if (blinkSide == LEFT && blinkOn) {
                        lcolor = LampColor.OFF;
                    } else if (blinkSide == RIGHT && blinkOn) {
                        rcolor = LampColor.OFF;
                    }

                    // The phase flips even when blinkSide is BOTH or NONE, but then both colors
                    // stay on at every tick.
                    blinkOn = !blinkOn;

                    // updateTeamColors applies the reversal per device, so blinkSide always names
                    // the match side and not the physical lamp.
                    updateTeamColors(lcolor, rcolor);
                }

                @Override
                protected void onFinished() {

                }
            };
        }
        // Repeat is set on every call, so a timer that was halted or stopped before is put back
        // into repeat mode before it restarts.
        blinkTimer.setRepeat(true);
        // start is called only when isRunning reports false, which keeps a running timer from
        // being started twice.
        if (!blinkTimer.isRunning()) {
            blinkTimer.start();
        }

    }

    /**
     * 전광판에 팀 파울을 업데이트한다.
     *
     * @param displaySide 왼쪽 또는 오른쪽
     */
    public static void updateTeamFoul(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide) {
        // Asks each device to update its team foul for a side, swapping sides on reversed boards.
        if (debugEnabled) Log.d(TAG, "updateScoreBoardTeamFoul " + displaySide);

        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            // On a reversed board LEFT becomes RIGHT, and any other side, BOTH and NONE included,
            // becomes LEFT; boards that are not reversed get the side as given.
            if (ElementFlags.getFlag(sb)) {
                if (displaySide == LEFT) {
                    sb.setTeamFoul(RIGHT);
                } else {
                    sb.setTeamFoul(LEFT);
                }
            } else {
                sb.setTeamFoul(displaySide);
            }
        }
    }

    /**
     * 전광판의 왼쪽 팀 이름과 오른쪽 팀 이름을 업데이트한다.
     * <p>
     * 보드를 연결했을 때 실제 마주보는 기준이 반대인 경우 값 전송 시에도 역으로 전송 한다.
     *
     * @param sb            객체
     * @param leftTeamName  왼쪽팀 이름
     * @param rightTeamName 오른쪽 팀 이름
     * @see ElementFlags
     */
    public static void updateTeamNameOnDevice(ScoreBoardDeviceHandler sb, String leftTeamName, String rightTeamName) {
        // On a reversed board the physical LEFT name area gets rightTeamName and the RIGHT area
        // gets leftTeamName; the cast assumes the handler is a ScoreBoardDevice.
        if (ElementFlags.getFlag(sb)) {
            ((ScoreBoardDevice) sb).setTeamName(LEFT, rightTeamName);
            ((ScoreBoardDevice) sb).setTeamName(RIGHT, leftTeamName);
        } else {
            ((ScoreBoardDevice) sb).setTeamName(LEFT, leftTeamName);
            ((ScoreBoardDevice) sb).setTeamName(RIGHT, rightTeamName);
        }
    }


    /**
     * Turns a score into a map from place value (100, 10, 1) to digit for one side of the device.
     */
    private static Map<Integer, Integer> buildScoreDigits(DeviceInfo item, ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, int value) {
        DigitHelper.DigitAlign align;
        // On an INSIDE placement the left side is right-aligned and the right side left-aligned;
        // every other placement uses the reverse, left-aligned on the left side and right-aligned
        // on the right.
        if (item.placement == ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE) {
            if (displaySide == LEFT) {
                align = DigitHelper.DigitAlign.RIGHT_DIGIT_ALIGN;
            } else {
                align = DigitHelper.DigitAlign.LEFT_DIGIT_ALIGN;
            }
        } else {
            if (displaySide == LEFT) {
                align = DigitHelper.DigitAlign.LEFT_DIGIT_ALIGN;
            } else {
                align = DigitHelper.DigitAlign.RIGHT_DIGIT_ALIGN;
            }
        }
        DigitHelper.DigitLayout dd = new DigitHelper.DigitLayout(item.digitCount, align);
        List<Integer> sfd = dd.layoutDigits(value);
        Map<Integer, Integer> scoreDigits = new HashMap<>();
        // Three-digit devices map list entries 0, 1 and 2 to keys 100, 10 and 1, and two-digit
        // devices map entries 0 and 1 to 10 and 1; any other digitCount gives an empty map, so
        // every digit element later gets defaultValue.
        if (item.digitCount == 3) {
            scoreDigits.put(100, sfd.get(0));
            scoreDigits.put(10, sfd.get(1));
            scoreDigits.put(1, sfd.get(2));
        } else if (item.digitCount == 2) {
            scoreDigits.put(10, sfd.get(0));
            scoreDigits.put(1, sfd.get(1));
        }
        return scoreDigits;
    }

    /**
     * 연결된 모든 전광판의 팀 이름을 업데이트한다.
     *
     * @param leftName  왼쪽 팀 이름
     * @param rightName 오른쪽 팀 이름
     * @see ScoreBoardController#updateTeamNameOnDevice(ScoreBoardDeviceHandler, String, String)
     */
    public static void updateTeamNames(String leftName, String rightName) {
        // Broadcasts both names, and each device decides in updateTeamNameOnDevice whether to swap
        // them.
        if (debugEnabled) Log.d(TAG, "updateScoreBoardTeamNames " + leftName + " " + rightName);

        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            updateTeamNameOnDevice(sb, leftName, rightName);
        }
    }

    /**
     * T_150 devices get each command through processMessage one at a time in list order, while
     * every other model gets the whole list in a single CommandMessage.
     */
    private static void sendPackets(ScoreBoardDeviceHandler sb, List<CommandData> commands) {
        if (sb.getState().modelId == T_150) {
            for (CommandData command : commands) {
                sb.processMessage(command);
            }
        } else {
            sb.handleMessage(new CommandMessage(null, commands));
        }
    }


    /**
     * Layout에 구성 된 전광판 모델 별 위치 ID, 값 등을 사용하여 경기 데이터를 layout 에 채운다.
     *
     * @param sb     전광판 객체
     * @param match  경기 데이터
     * @param item   전광판 항목 정보
     * @param layout 객체
     */
    private static void fillLayout(ScoreBoardLayoutInterface sb, AbstractMatch match, DeviceInfo item, Layout layout) {
        // The reversal flag is read once for the whole fill; the cast assumes the layout interface
        // object is also a ScoreBoardDeviceHandler.
        boolean flag = ElementFlags.getFlag((ScoreBoardDeviceHandler) sb);

        LayoutBase base;
        BoardModeHolder.SportType sportType = match.getConfig();
        // Only the listed sports are filled; any other sport logs and leaves the layout as it was,
        // and the caller still sends it.
        switch (sportType) {
            case BASKETBALL:
            case FUTSAL:
            case FOOTBALL:
            case TIMER:
            case PICKOFF:
            case NET:
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS:
            case NUMBER_DISPLAY:
                base = ((LayoutBase) layout);

                final List<TeamName> teamNames = base.teamNames;
                if (teamNames != null) {
                    for (TeamName tt : teamNames) {
                        final ScoreBoardDeviceFeatureInterface.DisplaySide displaySide;
                        // Team name id "0" is the left team and any other id is the right team,
                        // with sides swapped on reversed boards; for example on a reversed board
                        // id "0" gets the right team's name.
                        if (tt.id.equals("0")) {
                            displaySide = flag ? RIGHT : LEFT;
                        } else {
                            displaySide = flag ? LEFT : RIGHT;
                        }
                        if (displaySide == LEFT) {
                            tt.value = match.getLeftName();
                        } else {
                            tt.value = match.getRightName();
                        }
                        // The device is told the full field length before the value is cut to it;
                        // for example a length of 4 turns "Tigers" into "Tige".
                        sb.setTeamNameLength(displaySide, tt.length);
                        if (tt.value.length() > tt.length) {
                            tt.value = tt.value.substring(0, tt.length);
                        }
                    }
                }

                // Every timer in the layout gets a start and end value from the match; the layout
                // keeps them and sets no other timer field.
                List<Timer> timers = base.timers;
                if (timers != null) {
                    for (Timer tt : timers) {
                        if (tt.id.equals("0")) {
                            // Match times are divided by 100 before going into the layout. A timer
                            // with any id other than "0" requires the match to be a LimitTimeGame, or
                            // the cast throws.
                            tt.start = match.getCurrentTime() / 100;
                            tt.end = match.getEndTime() / 100;
                        } else {
                            LimitTimeGame limitTimeGame = (LimitTimeGame) match;
                            tt.start = limitTimeGame.getLimitCurrentTime() / 100;
                            tt.end = limitTimeGame.getLimitEndTime() / 100;
                        }
                    }

                }

                if (base.hwElements != null) {


                    DeviceInfo.ElementRole elementType;

                    Map<Integer, Integer> leftDigits;
                    Map<Integer, Integer> rightDigits;
                    Map<Integer, Integer> matchNumberDigits;

                    // Scores are read in match sides, and the device side used for alignment is
                    // chosen on the next lines.
                    int scoreLeft = match.getValue(SCORE, LEFT);
                    int scoreRight = match.getValue(SCORE, RIGHT);

                    // On a reversed board the left score is aligned as a right-side number,
                    // because it will be shown on the physical right side.
                    leftDigits = buildScoreDigits(item, flag ? RIGHT : LEFT, scoreLeft);
                    rightDigits = buildScoreDigits(item, flag ? LEFT : RIGHT, scoreRight);
                    // A match that is not a LabelProvider, or has no match number, leaves
                    // matchNumberDigits null, and the match number cases then leave those elements
                    // as they were. Match number digits always use the right-side alignment.
                    try {
                        Integer counter = ((LabelProvider) match).getCounter();
                        matchNumberDigits = counter == null ? null : buildScoreDigits(item, RIGHT, counter);
                    } catch (ClassCastException e) {
                        matchNumberDigits = null;
                    }

                    /*
                     * 왼쪽 팀 디지트 처리
                     */
                    for (HwElement element : base.hwElements) {
                        // valueOf throws IllegalArgumentException for a role string that names no
                        // ElementRole; nothing catches it here, so it stops the fill and the whole
                        // syncScreenWithXml call.
                        elementType = DeviceInfo.ElementRole.valueOf(element.role);
                        // 항목 종류의 순서값으로 분기한다.
                        switch (elementType.ordinal()) {
                            case 4:
                                // The side passed here is the physical side; setDigitFromMap
                                // handles the reversal by reading from the other map.
                                setDigitFromMap(item, element, LEFT, leftDigits, rightDigits, flag, 100);
                                break;
                            case 5:
                                setDigitFromMap(item, element, LEFT, leftDigits, rightDigits, flag, 10);
                                break;
                            case 6:
                                setDigitFromMap(item, element, LEFT, leftDigits, rightDigits, flag, 1);
                                break;

                            /*
                             * 오른쪽 팀 디지트 처리
                             */
                            case 9:
                                // Right physical side, with the same place values as the left
                                // group.
                                setDigitFromMap(item, element, RIGHT, leftDigits, rightDigits, flag, 100);
                                break;
                            case 10:
                                setDigitFromMap(item, element, RIGHT, leftDigits, rightDigits, flag, 10);
                                break;
                            case 11:
                                setDigitFromMap(item, element, RIGHT, leftDigits, rightDigits, flag, 1);
                                break;

                            // 팀 파울
                            case 12:
                            case 17:
                                // The match must implement FoulState; if it does not, the cast
                                // throws ClassCastException, which this method does not catch.
                                FoulState currentFoul = (FoulState) match;
                                int numberOfWarning = currentFoul.getWarnings();

                                int value;

                                //flag가 true이면 LEFT와 RIGHT가 바뀜
                                if (elementType == DeviceInfo.ElementRole.LEFT_TEAM_FOUL) {
                                    if (flag) {
                                        value = currentFoul.getRightFouls();
                                    } else {
                                        value = currentFoul.getLeftFouls();
                                    }
                                } else {
                                    if (flag) {
                                        value = currentFoul.getLeftFouls();
                                    } else {
                                        value = currentFoul.getRightFouls();
                                    }
                                }

                                // Once fouls reach the warning count while fouls are active, the
                                // element shows item.fifthCode instead of the count. For
                                // example, with 5 warnings and 5 fouls it shows the F character (fifthCode).
                                if (currentFoul.isFoulActive() && (value >= numberOfWarning)) {
                                    value = item.fifthCode;
                                }
                                // Otherwise the raw foul count goes into the element.
                                element.value = value;
                                break;

                            // 공격 팀 표시
                            case 23:
                            case 24:
                                // With no attacking team both attack lamps get 0.
                                Integer attackTeamValue = match.getAttackTeamValue(ATTACK_TEAM);
                                if (attackTeamValue == null) {
                                    element.value = 0;
                                }
                                else {
                                    ScoreBoardDeviceFeatureInterface.DisplaySide side;
                                    // LEFT_TEAM_ATTACK is the left lamp and any other role in this
                                    // group is the right lamp, swapped on reversed boards.
                                    if (elementType == DeviceInfo.ElementRole.LEFT_TEAM_ATTACK) {
                                        side = flag ? RIGHT : LEFT;
                                    } else {
                                        side = flag ? LEFT : RIGHT;
                                    }

                                    // The lamp shows 1 only when the attacking team code maps to
                                    // this lamp's side, so at most one of the two lamps is lit.
                                    element.value = ScoreBoardDeviceFeatureInterface.DisplaySide.fromCode(attackTeamValue) == side ? 1 : 0;
                                }
                                break;

                            /*
                             * 왼쪽 Timeout
                             */
                            case 25:
                                // The three timeout lamps light as a count; for example 2 timeouts
                                // on the side shown here light the first two lamps and leave the
                                // third at 0.
                                if (flag) {
                                    element.value = match.getValue(TIMEOUT, RIGHT) >= 1 ? 1 : 0;
                                } else {
                                    element.value = match.getValue(TIMEOUT, LEFT) >= 1 ? 1 : 0;
                                }
                                break;
                            case 26:
                                if (flag) {
                                    element.value = match.getValue(TIMEOUT, RIGHT) >= 2 ? 1 : 0;
                                } else {
                                    element.value = match.getValue(TIMEOUT, LEFT) >= 2 ? 1 : 0;
                                }
                                break;
                            case 27:
                                if (flag) {
                                    element.value = match.getValue(TIMEOUT, RIGHT) >= 3 ? 1 : 0;
                                } else {
                                    element.value = match.getValue(TIMEOUT, LEFT) >= 3 ? 1 : 0;
                                }
                                break;

                            /*
                             * 오른쪽 Timeout
                             */
                            case 28:
                                // The right timeout lamps read the right team, or the left team on
                                // a reversed board, with the same thresholds of 1, 2 and 3.
                                if (flag) {
                                    element.value = match.getValue(TIMEOUT, LEFT) >= 1 ? 1 : 0;
                                } else {
                                    element.value = match.getValue(TIMEOUT, RIGHT) >= 1 ? 1 : 0;
                                }
                                break;
                            case 29:
                                if (flag) {
                                    element.value = match.getValue(TIMEOUT, LEFT) >= 2 ? 1 : 0;
                                } else {
                                    element.value = match.getValue(TIMEOUT, RIGHT) >= 2 ? 1 : 0;
                                }
                                break;
                            case 30:
                                if (flag) {
                                    element.value = match.getValue(TIMEOUT, LEFT) >= 3 ? 1 : 0;
                                } else {
                                    element.value = match.getValue(TIMEOUT, RIGHT) >= 3 ? 1 : 0;
                                }
                                break;

                            // 세트 점수
                            case 33:

                                // The set score goes into the element as is, taken from the other
                                // team on a reversed board.
                                if (flag) {
                                    element.value = match.getValue(SET_SCORE, RIGHT);
                                } else {
                                    element.value = match.getValue(SET_SCORE, LEFT);
                                }
                                break;
                            case 36:

                                if (flag) {
                                    element.value = match.getValue(SET_SCORE, LEFT);
                                } else {
                                    element.value = match.getValue(SET_SCORE, RIGHT);
                                }
                                break;


                            // 서브 팀 표시
                            case 37:
                            case 38:
                                // A match that is not a VolleyballMatch leaves the serve lamps
                                // unchanged; a null server turns both off.
                                if (match instanceof VolleyballMatch) {
                                    final ScoreBoardDeviceFeatureInterface.DisplaySide currentServer = ((VolleyballMatch) match).getCurrentServer();
                                    if (currentServer == null) {
                                        element.value = 0;
                                    } else {
                                        ScoreBoardDeviceFeatureInterface.DisplaySide side;
                                        // LEFT_TEAM_SERVE is the left lamp and any other role is
                                        // the right lamp, sides swapped on reversed boards, and
                                        // the lamp shows 1 only for the serving side.
                                        if (elementType == DeviceInfo.ElementRole.LEFT_TEAM_SERVE) {
                                            side = flag ? RIGHT : LEFT;
                                        } else {
                                            side = flag ? LEFT : RIGHT;
                                        }
                                        element.value = currentServer == side ? 1 : 0;
                                    }
                                }
                                break;

                            // 경기 번호 디지트
                            case 43:
                                // Non-LabelProvider matches leave these digits unchanged, and a
                                // null matchNumberDigits does the same inside setElementValue.
                                if (match instanceof LabelProvider) {
                                    setElementValue(item, matchNumberDigits, 100, element);
                                }
                                break;

                            case 44:
                                if (match instanceof LabelProvider) {
                                    setElementValue(item, matchNumberDigits, 10, element);
                                }
                                break;

                            case 45:
                                if (match instanceof LabelProvider) {
                                    setElementValue(item, matchNumberDigits, 1, element);
                                }
                                break;
                        }
                    }
                }

                // Text elements are filled by role; each text is handled in its own try block so
                // one failure skips only that text.
                List<Text> tlist = base.texts;
                if (tlist != null) {
                    for (Text tt : tlist) {
                        try {
                            // A text with no role keeps its layout value.
                            if (tt.role != null) {
                                DeviceInfo.ElementRole elementType = DeviceInfo.ElementRole.valueOf(tt.role);
                                if (elementType == DeviceInfo.ElementRole.SET_NUMBER) {
                                    // The set number is followed directly by the unit text, so set
                                    // 2 with unit "S" gives "2S".
                                    tt.value = String.valueOf(match.getSetNumber()) + tt.unit;
                                } else if (elementType == DeviceInfo.ElementRole.MATCH_TEXT_LABEL) {
                                    // MATCH_TEXT_LABEL is taken from a CounterProvider, while the
                                    // other label roles below come from a LabelProvider.
                                    tt.value = ((CounterProvider) match).getLabelC();
                                } else {
                                    switch (elementType) {
                                        case CONTEST_LABEL:
                                            tt.value = ((LabelProvider) match).getLabelA();
                                            break;
                                        case CONTEST_CATEGORY_LABEL:
                                            tt.value = ((LabelProvider) match).getLabelB();
                                            break;
                                        case MATCH_UNIT:
                                            // The unit text is shown only when the match has a
                                            // counter, and is otherwise cleared to an empty
                                            // string.
                                            if (((LabelProvider) match).getCounter() != null) {
                                                tt.value = ((LabelProvider) match).getSubtitle();
                                            } else {
                                                tt.value = "";
                                            }
                                            break;
                                    }
                                }
                            }
                        } catch (ClassCastException | NoSuchMethodError e) {
                            // 해당 정보를 제공하지 않는 경기는 건너뛴다.
                        }
                    }
                }

                break;
            default:
                Log.w(TAG, "Unknown layout");
        }
    }

    /**
     * The counter is configured and then started; sportType appears only in the debug log, and a
     * null dev sends to every registered device.
     */
    public static void startCounter(ScoreBoardDeviceHandler dev, @Deprecated SportType sportType, CounterId counterId, int value, int waterMark) {
        if (debugEnabled) Log.d(TAG, "setAndStartCounter " + sportType + " " + counterId + " " + value + " " + waterMark);
        OperateCounterCommand command1 = new OperateCounterCommand(counterId.value, OperateCounterCommand.CounterAction.COUNTER_START);
        // value and waterMark are divided by 100 and cast to short, so 90000 becomes 900; a result
        // above 32767 wraps when cast.
        SetCounterCommand command2 = new SetCounterCommand(counterId.value, (short) (value / 100), (short) (waterMark / 100), (byte) 10);

        List<CommandData> commands = new ArrayList<>();
        // The set command goes before the start command, so the counter is started only after its
        // values are in place.
        commands.add(command2);
        commands.add(command1);

        if (dev == null) {
            for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
                sendPackets(sb, commands);
            }
        } else {
            sendPackets(dev, commands);
        }
    }

    /**
     * NONE clears both sides by sending 0 with limit false; any other side sends 1 with limit
     * true; a null dev means every registered device.
     */
    public static void setFoulOnDeviceType(ScoreBoardDevice dev, ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        if (side == NONE) {
            if (dev == null) {
                sendFoulToAll(BOTH, (byte) 0, false);
            } else {
                sendFoulToDevice(dev, BOTH, (byte) 0, false);
            }
        } else {
            if (dev == null) {
                sendFoulToAll(side, (byte) 1, true);
            } else {
                sendFoulToDevice(dev, side, (byte) 1, true);
            }
        }
    }

    /**
     * Writes both scores to every device, each one applying its own reversal in setScoreOnDevice.
     */
    public static void setScoreOnAll(int leftScore, int rightScore) {
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            setScoreOnDevice(sb, leftScore, rightScore);
        }
    }

    /**
     * 스코어보드 디바이스의 전광판 상태를 설정한다.
     *
     * @param sb    전광판 디바이스
     * @param side  왼쪽, 오른쪽 팀 구분
     * @param data  값
     * @param limit 값
     */
    public static void sendFoulToDevice(ScoreBoardDevice sb, ScoreBoardDeviceFeatureInterface.DisplaySide side, byte data, boolean limit) {
        // Only scoreboard.ScoreBoardDevice and AttackScoreBoardDevice are written, and other devices are
        // skipped silently. Reversed boards exchange LEFT and RIGHT, while BOTH and NONE pass
        // through.
        if (sb instanceof scoreboard.ScoreBoardDevice || sb instanceof AttackScoreBoardDevice) {
            if (ElementFlags.getFlag(sb)) {
                switch (side) {
                    case LEFT:
                    case RIGHT:
                        // BOTH, NONE and any other side reach the default branch unchanged.
                        if (ElementFlags.getFlag(sb)) {
                            final ScoreBoardDeviceFeatureInterface.DisplaySide side2 = side == LEFT ? RIGHT : LEFT;
                            sb.setScoreDigits(side2, data, limit);
                        } else {
                            sb.setScoreDigits(side, data, limit);
                        }
                        break;
                    default:
                        sb.setScoreDigits(side, data, limit);
                }
            } else {
                sb.setScoreDigits(side, data, limit);
            }
        }
    }

    /**
     * On a reversed board the left score goes to the RIGHT block and the right score to the LEFT
     * block.
     */
    public static void setScoreOnDevice(ScoreBoardDevice sb, int leftScore, int rightScore) {
        if (ElementFlags.getFlag(sb)) {
            sb.setScoreBlocks(RIGHT, leftScore);
            sb.setScoreBlocks(LEFT, rightScore);
        } else {
            sb.setScoreBlocks(LEFT, leftScore);
            sb.setScoreBlocks(RIGHT, rightScore);
        }

    }

    /**
     * One command object is built and sent to every device; if the text cannot be encoded no
     * device receives anything, and the position is cast to a byte.
     */
    public static void sendTextToAll(int position, String text) {
        try {
            SetTextCommand command = new SetTextCommand((byte) position, text);
            for (ScoreBoardDeviceHandler device : ElementRegistry.getInstance().retrieveElementsList()) {
                // A failed send is only logged, so the remaining devices still get the text.
                ErrorCode resultCode = ErrorCode.fromCode(device.getMessageProcessor().sendCommand(command));
                if (resultCode != ErrorCode.SUCCESS) {
                    Log.w(TAG, "SentError=" + resultCode + " device=" + device.getState().connection.address);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 연결된 모든 스코어보드에 대한 전광판 상태를 설정한다.
     *
     * @param side  왼쪽, 오른쪽 팀 구분
     * @param data  값
     * @param limit 값
     * @see #sendFoulToDevice(ScoreBoardDevice, ScoreBoardDeviceFeatureInterface.DisplaySide, byte, boolean)
     */
    public static void sendFoulToAll(ScoreBoardDeviceFeatureInterface.DisplaySide side, byte data, boolean limit) {
        // Each device applies its own type filter and reversal in sendFoulToDevice.
        for (ScoreBoardDevice device : ElementRegistry.getInstance().retrieveElementsList()) {
            sendFoulToDevice(device, side, data, limit);
        }
    }

    public static void setTimeoutCountOnDevice(ScoreBoardDevice dev, ScoreBoardDeviceFeatureInterface.DisplaySide side, int data) {
        // Timeout counts are written only on Mt200Device, scoreboard.ScoreBoardDevice and
        // AttackScoreBoardDevice, with sides swapped on reversed boards.
        if ((dev instanceof Mt200Device) || (dev instanceof scoreboard.ScoreBoardDevice) || (dev instanceof AttackScoreBoardDevice)) {
            boolean flag = ElementFlags.getFlag(dev);
            // Any side other than LEFT is treated as the right side, then swapped on a reversed
            // board.
            if (side == LEFT) {
                if (flag) {
                    dev.setTimeOut(RIGHT, data);
                } else {
                    dev.setTimeOut(LEFT, data);
                }
            } else {
                if (flag) {
                    dev.setTimeOut(LEFT, data);
                } else {
                    dev.setTimeOut(RIGHT, data);
                }
            }
        }
    }

    /**
     * 연결된 모든 전광판에 타임아웃의 카운드 값을 설정한다.
     *
     * @param displaySide 왼쪽, 오른쪽 구분
     * @param count       타임아웃 값
     */
    public static void setTimeoutCount(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, int count) {
        // Each device checks its own type in setTimeoutCountOnDevice, so unsupported types are
        // skipped without a log line.
        for (ScoreBoardDevice device : ElementRegistry.getInstance().retrieveElementsList()) {
            setTimeoutCountOnDevice(device, displaySide, count);
        }
    }

    /**
     * 전광판 디바이스에 번호, 텍스트를 설정하는 명령어를 전송한다.
     *
     * @param sb   객체
     * @param num  번호
     * @param name 이름
     */
    public static ErrorCode sendMatchDescription(ScoreBoardDevice sb, int num, String name) {
        int send;
        ErrorCode resultCode;
        if (sb instanceof ScoreBoardLayoutInterface) {
            // The element position is num + 11 cast to a byte, so num 1 writes position 12; the
            // name is sent through sendElementText.
            send = ((ScoreBoardLayoutInterface) sb).sendElementText((byte) (num + 11), name);
            resultCode = ErrorCode.fromCode(send);
        } else {
            return ErrorCode.UNSUPPORTED_PARAMETER;
        }
        return resultCode;
    }

    /**
     * 연결된 모든 전광판 디바이스 객체에 번호, 이름을 설정하는 명령어를 전송한다.
     *
     * @param num  번호
     * @param name 이름
     * @see #sendMatchDescription(ScoreBoardDevice, int, String)
     */
    public static void setMatchDescription(int num, String name) {
        // Failures are logged per device with its address, and devices without the layout
        // interface log UNSUPPORTED_PARAMETER.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ErrorCode resultCode = sendMatchDescription(sb, num, name);
            if (resultCode != ErrorCode.SUCCESS) {
                Log.w(TAG, "setMatchDescription " + sb.getState().connection.address + " resultCode=" + resultCode);
            }
        }
    }

    /**
     * 연결된 모든 전광판 디바이스 객체 종목을 설정한다.
     *
     * @param sportType 스포츠종목
     */
    public static void setSportType(SportType sportType) {
        // The sport is passed to every device as is; nothing is sent to a device that is not in
        // the registry.
        for (ScoreBoardDevice sb : ElementRegistry.getInstance().retrieveElementsList()) {
            sb.setSport(sportType);
        }
    }

    /**
     * 연결된 모든 전광판 디바이스 객체에 경기 타이머의 값을 설정한다.
     *
     * @param mainTimerValue 시간
     * @param step           틱 간격
     */
    public static void setGameTime(int mainTimerValue, int step) {
        // Each device's main timer is configured with false for the third argument and no sport;
        // setGameTimeForSport is the variant that passes one.
        if (debugEnabled) Log.d(TAG, "setScoreBoardGameTime " + mainTimerValue + " " + step);
        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ((ScoreBoardDevice) sb).configureMainTimer(mainTimerValue, step, false, null);
        }
    }

    public static void setGameTimeForSport(BoardModeHolder.SportType sportType, int mainTimerValue, int step) {
        if (debugEnabled) Log.d(TAG, "setScoreBoardGameTime " + sportType + " " + mainTimerValue + " " + step);
        // The board sport is turned into a SportType by its numeric code before it is handed to
        // each device.
        final SportType sport = SportType.fromCode(sportType.code);
        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ((ScoreBoardDevice) sb).configureMainTimer(mainTimerValue, step, false, sport);
        }
    }

    /**
     * 연결된 모든 전광판 디바이스 객체에 리밋 타이머의 값을 설정한다.
     *
     * @param limit 시간
     * @param step  틱 간격
     */
    public static void setLimitTime(int limit, int step) {
        // Configures the limit timer on every device; the cast assumes each registry entry is a
        // ScoreBoardDevice.
        if (debugEnabled) Log.d(TAG, "setScoreBoardLimitTime " + limit + " " + step);

        for (ScoreBoardDeviceHandler sb : ElementRegistry.getInstance().retrieveElementsList()) {
            ((ScoreBoardDevice) sb).configureLimitTimer(limit, step);
        }
    }

    /**
     * 전광판 디바이스 객체에 대한 반칙 상태. sb 가 null 이면 연결된 모든 전광판에 적용한다.
     * <p>
     * 보드를 연결했을 때 실제 마주보는 기준이 반대인 경우 값 전송 시에도 역으로 전송 한다.
     *
     * @param sb          전광판 디바이스 또는 null
     * @param displaySide 왼쪽, 오른쪽, 양쪽 or none
     */
    public static void setFoulOnSide(ScoreBoardDevice sb, ScoreBoardDeviceFeatureInterface.DisplaySide displaySide) {
        // NONE clears both sides with 0 and enable false; any other side sends 1 with enable true;
        // a null sb means every device, each going through sendToSide with its own reversal.
        if (displaySide == NONE) {
            if (sb == null) {
                sendToAllDevices(BOTH, (byte) 0, false);
            } else {
                sendToSide(sb, BOTH, (byte) 0, false);
            }
        } else {
            if (sb == null) {
                sendToAllDevices(displaySide, (byte) 1, true);
            } else {
                sendToSide(sb, displaySide, (byte) 1, true);
            }
        }
    }

    /**
     * Sets the blink phase directly; false makes the next tick leave both colors on and then
     * resume alternating.
     */
    public static void setBlinkEnabled(boolean blinkOn) {
        ScoreBoardController.blinkOn = blinkOn;
    }

    /**
     * Pauses the blink timer through halt; the lamps keep whatever colors the last tick sent.
     */
    public static void pauseBlink() {
        if (blinkTimer != null) {
            blinkTimer.halt();
        }
    }

    /**
     * Stops the blink timer but keeps the instance, so a later startColorBlink reuses it and
     * starts it again if isRunning reports false.
     */
    public static void stopBlink() {
        if (blinkTimer != null) {
            blinkTimer.stop();
        }
    }

    private static int calcOffset(int numBoard, int numOffset) {
        // For example, numBoard 2 and numOffset 3 give 12.
        return numBoard * numOffset * 2;
    }

    /**
     * True only when a blink timer exists and reports that it is running.
     */
    public static boolean isBlinking() {
        return blinkTimer != null && blinkTimer.isRunning();
    }

    /**
     * NONE clears both sides on every device, while any other side sets that side to 1 instead of
     * clearing it.
     */
    public static void clearFoul(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide) {
        setFoulOnDeviceType(null, displaySide);
    }

    /**
     * Fills a court board layout with court keys, match titles and zeroed timer digits; sports
     * other than JOKGU, BADMINTON and TABLE_TENNIS only log.
     */
    private static void fillCourtLayout(ScoreBoardLayoutInterface sb, MatchBoard matchBoard, DeviceInfo item, Layout layout) {
        BoardModeHolder.SportType sportType = matchBoard.getConfig();
        LayoutBase base;
        switch (sportType) {
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS:
                base = ((LayoutBase) layout);
                // Match title ids start at court number times match number; for example court 2
                // with match number 3 puts the titles at ids 6, 7 and 8.
                int matchLabelOffset = matchBoard.getCourtNumber() * matchBoard.getMatchNumber();

                int firstMatchCount = matchBoard.getMatchNumber();
                int secondMatchCount = matchBoard.getMatchNumber();

                List<MatchInfo> infos = matchBoard.getFirstMatches();
                int c = 0;
                // For each first-round match at index c, the court label with id c gets its
                // courtKey and the match label with id matchLabelOffset + c gets its title; every
                // text is scanned again for each match.
                for (MatchInfo mm : infos) {
                    List<Text> tlist = base.texts;
                    if (tlist != null) {
                        for (Text tt : tlist) {
                            if (tt.role != null) {
                                // An unknown role string makes valueOf throw
                                // IllegalArgumentException, which nothing here catches.
                                DeviceInfo.ElementRole elementType = DeviceInfo.ElementRole.valueOf(tt.role);
                                final String id = tt.id;
                                if (elementType == DeviceInfo.ElementRole.COURT_TEXT_LABEL) {
                                    if (id.equals(String.valueOf(0 + c))) {
                                        tt.value = mm.courtKey;
                                    }
                                } else if (elementType == DeviceInfo.ElementRole.MATCH_TEXT_LABEL) {
                                    if (id.equals(String.valueOf(matchLabelOffset + c))) {
                                        tt.value = mm.matchTitle;
                                    }
                                }
                            }
                        }
                    }
                    c++;
                }

                // Every timer digit is filled from zero seconds, so the court timers start out
                // showing the digits of zero.
                final TimeDisplay.TimeParts parts = TimeDisplay.splitTime(0);
                if (base.hwElements != null) {
                    for (HwElement element : base.hwElements) {
                        Log.d(TAG, "HwElement Id" + element.id);
                        // The element id must parse as an integer or NumberFormatException stops
                        // the fill; id modulo 4 picks the digit, so id 5 takes the minutes ones
                        // digit, matching the four-position timers of sendStatusTimer.
                        int digitPlace = Integer.parseInt(element.id) % 4;
                        switch (digitPlace) {
                            case 0:
                                element.value = parts.minutesTens;
                                break;
                            case 1:
                                element.value = parts.minutesOnes;
                                break;
                            case 2:
                                element.value = parts.secondsTens;
                                break;
                            case 3:
                                element.value = parts.secondsOnes;
                                break;
                        }
                    }
                }

                break;
            default:
                // Any other sport leaves the layout unchanged, and the caller still sets and sends
                // it.
                Log.w(TAG, "Unknown layout");
        }
    }
}
