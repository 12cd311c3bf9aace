/*
 * Runs the phone as a scoreboard display under Robolectric and feeds it controller frames built by
 * DisplayLink. Each test sets up Bluetooth with DisplayLink.bluetooth (a name and a scan mode),
 * opens the settings or display screen through the helpers here, connects a controller over SPP or
 * GATT, sends commands and then reads the indicators and texts on screen. SPP frames are read on
 * the app's own threads, so those tests wait with waitFor before asserting. Discoverability is
 * driven by answering the screen's ACTION_REQUEST_DISCOVERABLE intent with a chosen result code.
 */
package com.galtarix.mtm_score_board.display;

import static com.galtarix.mtm_score_board.display.DisplayLink.operateCounter;
import static com.galtarix.mtm_score_board.display.DisplayLink.operateHw;
import static com.galtarix.mtm_score_board.display.DisplayLink.setCounter;
import static com.galtarix.mtm_score_board.display.DisplayLink.setText;
import static com.galtarix.mtm_score_board.display.DisplayLink.teamName;
import static com.galtarix.mtm_score_board.display.DisplayLink.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtarix.library.communication.device.server.ScoreBoardDisplayServer;
import com.galtarix.library.communication.transport.bluetooth.BluetoothSppService;
import com.galtarix.library.communication.transport.bluetooth.lowenergy.BleAdvertiserService;
import com.galtarix.library.data.MatchOptionManager.SportType;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.displayMode.DisplayModeActivity;
import com.galtarix.mtm_score_board.ui.activity.displayMode.DisplayModeSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.displayMode.NetDisplayModeActivity;
import com.galtarix.mtm_score_board.ui.activity.displayMode.TaekkyonDisplayModeActivity;
import com.galtarix.mtm_score_board.ui.indicator.foul.FoulIndicator;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;
import com.galtarix.mtm_score_board.ui.indicator.timer.MinutesTimerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Display mode: this phone runs the board side and shows what a controller sends. */
@RunWith(RobolectricTestRunner.class)
public class DisplayModeTest {
    /**
     * Scan mode that counts as discoverable; tests that start from plain SCAN_MODE_CONNECTABLE
     * switch to it later to show what a grant needs.
     */
    private static final int DISCOVERABLE = BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;

    /**
     * Puts the sport in the sportTypeIntent extra, the same extra the settings screen is checked
     * to pass on to the display.
     */
    private static Intent forSport(Class<? extends Activity> screen, SportType sport) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sportTypeIntent", sport);
    }

    /**
     * Builds the settings screen through its full lifecycle and runs pending main-looper work so
     * its views are ready to click.
     */
    private static DisplayModeSettingActivity settings(SportType sport) {
        DisplayModeSettingActivity settings = Robolectric.buildActivity(DisplayModeSettingActivity.class,
                forSport(DisplayModeSettingActivity.class, sport)).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Fails first if the intent targets a screen other than the one asked for, so a wrong screen
     * choice shows as a plain name mismatch; then builds the screen and idles the main looper.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String text(Activity screen, int id) {
        // String.trim also strips U+0000 characters, so this helper would hide zero padding; the
        // padding test reads the raw text instead.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void taekkyonDisplayShowsWhatTheControllerSends() throws Exception {
        BluetoothAdapter adapter = DisplayLink.bluetooth("Court 1", DISCOVERABLE);
        DisplayModeSettingActivity settings = settings(SportType.TAEKKYON);
        View start = settings.findViewById(R.id.btn_gamestart);
        // Start stays invisible until the permission button is pressed; the adapter is already
        // discoverable, so the press makes start visible at once with no request to answer.
        assertEquals(View.INVISIBLE, start.getVisibility());
        settings.findViewById(R.id.btn_permission).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        // Start finishes the settings screen and launches the display with the same sport extra.
        start.performClick();
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SportType.TAEKKYON, next.getSerializableExtra("sportTypeIntent"));

        TaekkyonDisplayModeActivity display = open(next, TaekkyonDisplayModeActivity.class);
        // The board takes the app's board name (two marker bytes before the phone's name).
        assertEquals("\u0015\u0016Court 1", adapter.getName());

        DisplayLink.Controller controller = DisplayLink.connect("00:11:22:33:44:77");
        // One SPP frame with twelve commands: team names; score digits at positions 9 and 10 (1
        // and 2 make 12) and 13 and 14 (0 and 9 make 9); fouls at 0 and 15; the round at 7; two
        // texts; and counter 0 at 1800 tenths, which the clock shows as 180000 ms.
        controller.send(teamName(0, "BLUE"), teamName(1, "RED"), operateHw(9, 1), operateHw(10, 2),
                operateHw(13, 0), operateHw(14, 9), operateHw(0, 3), operateHw(15, 1), operateHw(7, 2),
                setText(0, "Senior"), setText(2, "KIM"), setCounter(0, 1800, 0));
        ScoreIndicator right = display.findViewById(R.id.right_score_control).findViewById(R.id.score);
        // Waits on the right score only; the other values from the same frame are then read
        // without waiting.
        waitFor("the frame on screen", () -> right.getValue() == 9);

        assertEquals("BLUE", text(display, R.id.txt_Left_Name));
        assertEquals("RED", text(display, R.id.txt_Right_Name));
        ScoreIndicator left = display.findViewById(R.id.left_score_control).findViewById(R.id.score);
        assertEquals(12, left.getValue());
        assertEquals(3, ((FoulIndicator) display.findViewById(R.id.left_foul)).getValue());
        assertEquals(1, ((FoulIndicator) display.findViewById(R.id.left_foul2)).getValue());
        assertEquals("2", text(display, R.id.round_circle_text));
        assertEquals("Senior", text(display, R.id.left_upper_text));
        assertEquals("KIM", text(display, R.id.txt_Left_Player));
        MinutesTimerIndicator clock = display.findViewById(R.id.btn_Game_Time);
        assertEquals(180000, clock.getCurrentTime());

        // Operation 1 on counter 0 starts the clock and operation 2 pauses it, as the two waits
        // check.
        controller.send(operateCounter(0, 1));
        waitFor("the clock counting down", () -> clock.isRunning() && clock.getCurrentTime() < 180000);
        controller.send(operateCounter(0, 2));
        waitFor("the clock paused", () -> !clock.isRunning());
        // After the pause the time is read, 300 ms pass and the looper runs, and the time must be
        // unchanged, which shows the clock really stopped.
        int paused = clock.getCurrentTime();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(paused, clock.getCurrentTime());
    }

    @Test
    public void netDisplayOpensOnItsIdleBoardWithoutABluetoothServer() throws Exception {
        DisplayLink.bluetooth("\u0015\u0016Hall", DISCOVERABLE);
        NetDisplayModeActivity display = open(forSport(NetDisplayModeActivity.class, SportType.NET), NetDisplayModeActivity.class);
        assertFalse(display.isFinishing());
        assertEquals("1 SET", text(display, R.id.curSet_txt));
        assertEquals(0, ((ScoreIndicator) display.findViewById(R.id.left_score)).getValue());
        // Its transport is IoTivity, which has no server in this build: nothing listens on Bluetooth.
        assertFalse(BluetoothSppService.getInstance().isListening());
    }

    @Test
    public void blankedDigitsAndAnOffColourHideWhatTheyStandFor() throws Exception {
        DisplayLink.bluetooth("\u0015\u0016Court 2", DISCOVERABLE);
        TaekkyonDisplayModeActivity display = open(forSport(TaekkyonDisplayModeActivity.class, SportType.TAEKKYON),
                TaekkyonDisplayModeActivity.class);
        DisplayLink.Controller controller = DisplayLink.connect("00:11:22:33:44:79");
        ScoreIndicator left = display.findViewById(R.id.left_score_control).findViewById(R.id.score);
        controller.send(operateHw(9, 4), operateHw(10, 2));
        // Tens 4 and ones 2 give 42 before the blank digit is sent.
        waitFor("the score", () -> left.getValue() == 42);

        // 0x0A is the board's blank digit: the display shows it as 0.
        controller.send(operateHw(9, 0x0A), operateHw(6, 0), operateHw(7, 0));
        waitFor("the blanked digit", () -> left.getValue() == 2);
        // Value 0 at positions 6 and 7, sent in the same frame as the blank digit, must leave the
        // left name and the round text invisible.
        assertEquals(View.INVISIBLE, display.findViewById(R.id.txt_Left_Name).getVisibility());
        assertEquals(View.INVISIBLE, display.findViewById(R.id.round_circle_text).getVisibility());
    }

    @Test
    public void framesReadTogetherShowEvenWhenAFooterSpansTwoChunks() throws Exception {
        DisplayLink.bluetooth("\u0015\u0016Court 5", DISCOVERABLE);
        TaekkyonDisplayModeActivity display = open(forSport(TaekkyonDisplayModeActivity.class, SportType.TAEKKYON),
                TaekkyonDisplayModeActivity.class);
        DisplayLink.Controller controller = DisplayLink.connect("00:11:22:33:44:82");
        // 101 bytes: the display handles a read 100 bytes at a time, so FC ends one piece and FA
        // starts the next, which goes on with the second frame.
        byte[] first = DisplayLink.frame(teamName(0, "BLUE"), teamName(1, "RED"), operateHw(9, 1),
                operateHw(10, 2), operateHw(13, 0), operateHw(14, 9), operateHw(0, 3), operateHw(15, 1));
        // Two 38-byte team names and six 3-byte digit commands make 94 bytes, and the count byte
        // makes 95. The two header bytes, length, checksum and two footer bytes add 6, giving 101.
        // The second frame's body is 4 bytes, so that frame is 10.
        assertEquals(101, first.length);
        byte[] second = DisplayLink.frame(operateHw(7, 2));
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // Both frames go in one write straight to the socket's input feeder on the test thread,
        // not through Controller.send, so the display reads them together.
        shadowOf(controller.socket).getInputStreamFeeder().write(both);
        shadowOf(controller.socket).getInputStreamFeeder().flush();

        ScoreIndicator right = display.findViewById(R.id.right_score_control).findViewById(R.id.score);
        // Waits for a value from each frame: the right score 9 from the first and the round 2 from
        // the second.
        waitFor("both frames on screen", () -> right.getValue() == 9 && "2".equals(text(display, R.id.round_circle_text)));
        assertEquals("BLUE", text(display, R.id.txt_Left_Name));
        assertEquals(12, ((ScoreIndicator) display.findViewById(R.id.left_score_control).findViewById(R.id.score)).getValue());
    }

    @Test
    public void whenTheControllerLeavesTheDisplayListensForTheNextOne() throws Exception {
        DisplayLink.bluetooth("\u0015\u0016Court 3", DISCOVERABLE);
        TaekkyonDisplayModeActivity display = open(forSport(TaekkyonDisplayModeActivity.class, SportType.TAEKKYON),
                TaekkyonDisplayModeActivity.class);
        DisplayLink.Controller first = DisplayLink.connect("00:11:22:33:44:80");
        first.send(teamName(0, "FIRST"));
        waitFor("the first controller's name", () -> "FIRST".equals(text(display, R.id.txt_Left_Name)));
        // While one controller is connected the board takes no other.
        assertFalse(BluetoothSppService.getInstance().isListening());

        // leave ends the controller's sending thread, which the display sees as a dropped link.
        // The display's discoverability request is then polled with
        // peekNextStartedActivityForResult, so the wait does not consume it before it is taken.
        first.leave();
        ShadowActivity shadow = shadowOf(display);
        waitFor("the discoverable request", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
        // the server holds no controller that has left
        assertTrue(((ScoreBoardDisplayServer) DisplayLink.field(display, "m_DisplayServer")).retrieveConnectedControllerList().isEmpty());

        // A refusal leaves it closed; granting the requested 60 s opens it again.
        shadow.receiveResult(request.intent, 0, null);
        assertEquals("Turning discoverable failed 0", ShadowToast.getTextOfLatestToast());
        assertFalse(BluetoothSppService.getInstance().isListening());
        // The adapter is still discoverable from setup, so a grant of 60 alone reopens the server;
        // in the settings test, a grant without that scan mode is refused.
        shadow.receiveResult(request.intent, 60, null);
        waitFor("listening again", () -> BluetoothSppService.getInstance().isListening());

        // A controller at a new address connects once the display listens again, and its name
        // replaces the first controller's on screen.
        DisplayLink.Controller second = DisplayLink.connect("00:11:22:33:44:81");
        second.send(teamName(0, "SECOND"));
        waitFor("the second controller's name", () -> "SECOND".equals(text(display, R.id.txt_Left_Name)));
    }

    @Test
    public void aShortTeamNameShowsWithoutItsZeroPadding() throws Exception {
        DisplayLink.bluetooth("\u0015\u0016Court 5", DISCOVERABLE);
        TaekkyonDisplayModeActivity display = open(forSport(TaekkyonDisplayModeActivity.class, SportType.TAEKKYON),
                TaekkyonDisplayModeActivity.class);
        DisplayLink.connect("00:11:22:33:44:82").send(teamName(0, "BLUE"));
        waitFor("the name on screen", () -> "BLUE".equals(text(display, R.id.txt_Left_Name)));
        // Reads the raw text, not the trimmed helper, so zero bytes left over from the 36-byte
        // name field would make this fail.
        assertEquals("BLUE", ((TextView) display.findViewById(R.id.txt_Left_Name)).getText().toString());
    }

    @Test
    public void aTaekkyonDisplayOpenedUndiscoverableListensOnceTheRemoteGetsItGranted() throws Exception {
        BluetoothAdapter adapter = DisplayLink.bluetooth("\u0015\u0016Court 5", BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        TaekkyonDisplayModeActivity display = open(forSport(TaekkyonDisplayModeActivity.class, SportType.TAEKKYON),
                TaekkyonDisplayModeActivity.class);
        // Opened with SCAN_MODE_CONNECTABLE only, the display does not listen at first.
        assertFalse(BluetoothSppService.getInstance().isListening());

        // The remote's up key asks for discoverability; granting it opens the server.
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        ShadowActivity.IntentForResult request = shadowOf(display).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
        shadowOf(adapter).setScanMode(DISCOVERABLE);
        shadowOf(display).receiveResult(request.intent, 60, null);
        waitFor("listening", () -> BluetoothSppService.getInstance().isListening());
    }

    @Test
    public void settingsAskForDiscoverabilityAndOnlyAGrantShowsStart() throws Exception {
        BluetoothAdapter adapter = DisplayLink.bluetooth("Court 4", BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        DisplayModeSettingActivity settings = settings(SportType.BADMINTON);
        View start = settings.findViewById(R.id.btn_gamestart);
        settings.findViewById(R.id.btn_permission).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
        // The request asks for 60 s of discoverability.
        assertEquals(60, request.intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));

        // Result 0 is a refusal: an error toast appears and start stays hidden.
        shadowOf(settings).receiveResult(request.intent, 0, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Turning discoverable failed 0", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, start.getVisibility());

        // A granted duration while the adapter is still not discoverable does not count.
        shadowOf(settings).receiveResult(request.intent, 120, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Device is not Connectable and Discoverable", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, start.getVisibility());

        shadowOf(adapter).setScanMode(DISCOVERABLE);
        shadowOf(settings).receiveResult(request.intent, 120, null);
        // Only once the adapter is discoverable does a 120 s grant show start, and for a badminton
        // setting start is expected to open the Taekkyon display screen.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(TaekkyonDisplayModeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void basketballDisplayShowsWhatABleControllerSends() throws Exception {
        BluetoothAdapter adapter = DisplayLink.bluetooth("\u0015\u0016Gym", DISCOVERABLE);
        // Multiple-advertisement support is turned on here; the next test turns it off to show the
        // display refusing to start.
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        DisplayModeSettingActivity settings = settings(SportType.BASKETBALL);
        settings.findViewById(R.id.btn_permission).performClick();
        settings.findViewById(R.id.btn_gamestart).performClick();
        DisplayModeActivity display = open(shadowOf(settings).getNextStartedActivity(), DisplayModeActivity.class);
        // Opening the display must start BleAdvertiserService, the next service recorded.
        Intent advertiser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BleAdvertiserService.class.getName(), advertiser.getComponent().getClassName());

        // BleController.send hands the frame to the GATT server shadow on the test thread, so a
        // single main-looper idle comes before the checks instead of waitFor.
        DisplayLink.BleController controller = DisplayLink.connectBle("00:11:22:33:44:90");
        // Digits 5 and 1 make 51, right ones 7 makes 7, left foul 4, round 2 shown as 2Q, and 6000
        // tenths on counter 0 shown as 600000 ms.
        controller.send(teamName(0, "HAWKS"), teamName(1, "BULLS"), operateHw(9, 5), operateHw(10, 1),
                operateHw(14, 7), operateHw(0, 4), operateHw(7, 2), setCounter(0, 6000, 0));
        ShadowLooper.idleMainLooper();

        assertEquals("HAWKS", text(display, R.id.txt_Left_Name));
        assertEquals("BULLS", text(display, R.id.txt_Right_Name));
        assertEquals(51, ((ScoreIndicator) display.findViewById(R.id.left_score_control).findViewById(R.id.score)).getValue());
        assertEquals(7, ((ScoreIndicator) display.findViewById(R.id.right_score_control).findViewById(R.id.score)).getValue());
        assertEquals(4, ((FoulIndicator) display.findViewById(R.id.left_foul)).getValue());
        assertEquals("2Q", text(display, R.id.txt_quarter));
        assertEquals(600000, ((MinutesTimerIndicator) display.findViewById(R.id.btn_Game_Time)).getCurrentTime());
    }

    @Test
    public void withoutBleAdvertisingTheDisplayTellsAndDoesNotStart() throws Exception {
        BluetoothAdapter adapter = DisplayLink.bluetooth("\u0015\u0016Gym", DISCOVERABLE);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(false);
        // Without multiple-advertisement support, opening a futsal display must show the
        // BLE-unsupported toast and start no service.
        open(forSport(DisplayModeActivity.class, SportType.FUTSAL), DisplayModeActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ble_unsupported_error_message),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
