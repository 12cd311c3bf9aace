/*
 * Drives the control screen's Bluetooth flow through its real dialogs while StandInBoards answers
 * as the boards in range. Each test reaches the scan dialog through openScanDialog, which builds
 * the control screen once per test and reuses it, then picks a board with connect. The board's
 * side is checked through link(), which gives what each board received, and the app's side through
 * the toast, ElementRegistry and the drawer's list. The connection work only finishes after real
 * time has passed, so waits poll with waitFor, which idles the main looper between sleeps. waitFor
 * never fails on timeout, so each wait is followed by its own assert.
 */
package com.galtarix.mtm_score_board.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.color.ElementRegistry;
import app.model.BoardModeHolder.SportType;
import app.scoreboard.dialog.BluetoothConnectDialog;
import app.scoreboard.dialog.BluetoothDisconnectAlertDialog;
import app.scoreboard.dialog.BluetoothDisconnectDialog;
import app.scoreboard.dialog.BluetoothScanDialog;
import app.ui.DeviceImageListAdapter;
import app.ui.DeviceListAdapter;
import standin.BoardStandIn;

/** Connecting a control screen to a board over Bluetooth, with stand-in boards at the far end. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * JUnit makes a new test object for every test, so this starts null in each test and
     * openScanDialog fills it once.
     */
    private ControlActivity control;

    @Before
    public void boardsInRange() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Notification policy access is granted before any screen is opened.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Installs the default boards; tests that need another set install again with their own
        // list.
        StandInBoards.install(System.out);
    }

    @After
    public void boardsOff() {
        // Removes the installed boards after each test.
        StandInBoards.uninstall();
    }

    @Test
    public void drawerScanListsTheBoardsAndConnectingRunsTheHandshake() throws Exception {
        StandInBoards.Board headset = new StandInBoards.Board("Headset", "00:11:22:33:44:77", 0, 0);
        // Three boards are in range, but the scan list below shows only the two MT boards, not the
        // headset.
        StandInBoards.install(System.out, StandInBoards.MT_100, StandInBoards.MT_300, headset);
        BluetoothScanDialog scan = openScanDialog();
        assertEquals(Arrays.asList("MT-100 STAND-IN", "MT-300 STAND-IN"), names(scan.findViewById(R.id.listview_device)));

        connect(scan, "MT-100 STAND-IN");
        assertEquals("MT-100 STAND-IN connected.", ShadowToast.getTextOfLatestToast());
        BoardStandIn board = StandInBoards.MT_100.link();
        // The handshake opens with the model id request, and every frame the board received parsed
        // cleanly.
        assertEquals(BoardStandIn.REQUEST_DEVICE_MODEL_ID, board.getReceived().get(0).opcode);
        assertTrue(board.getBadFrames().isEmpty());
        // The newest registered element is the board just connected, and its model comes from the
        // board's answer.
        ScoreBoardDevice device = ElementRegistry.getInstance().getLastRegisteredElement();
        assertEquals(DeviceModelId.MT_100NS, device.getState().modelId);
        assertEquals(Arrays.asList("MT-100 STAND-IN"), drawerDevices());
        // The control screen then puts the match on the board.
        waitFor(() -> board.getReceived(BoardStandIn.CHANGE_TEAM_NAME).size() == 2, 10);
        assertEquals(2, board.getReceived(BoardStandIn.CHANGE_TEAM_NAME).size());
    }

    @Test
    public void aDotMatrixBoardIsAlsoAskedItsScreenResolution() throws Exception {
        connect(openScanDialog(), "MT-300 STAND-IN");
        List<BoardStandIn.Command> received = StandInBoards.MT_300.link().getReceived();
        assertEquals(BoardStandIn.REQUEST_DEVICE_MODEL_ID, received.get(0).opcode);
        // A dot-matrix model gets a second request, for its screen resolution, right after the
        // model id, and the answer fills the width and height.
        assertEquals(BoardStandIn.REQUEST_SCREEN_RESOLUTION, received.get(1).opcode);
        ScoreBoardDevice device = ElementRegistry.getInstance().getLastRegisteredElement();
        assertEquals(DeviceModelId.MT_300, device.getState().modelId);
        assertEquals(192, device.getState().screenWidth);
        assertEquals(112, device.getState().screenHeight);
    }

    @Test
    public void disconnectingInTheDrawerTakesTheBoardOffTheList() throws Exception {
        connect(openScanDialog(), "MT-100 STAND-IN");
        openRightDrawer();
        // Once a board is connected, the same drawer button shows the connection list, which must
        // be visible for the long press below.
        control.findViewById(R.id.open_connection_drawer_btn).performClick();
        ShadowLooper.idleMainLooper();
        ListView drawerList = control.findViewById(R.id.listview_device_connection_information);
        assertEquals(View.VISIBLE, drawerList.getVisibility());
        // A long press on the board's row asks whether to disconnect it.
        drawerList.getOnItemLongClickListener().onItemLongClick(drawerList, drawerList.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(confirm), confirm instanceof BluetoothDisconnectDialog);
        confirm.findViewById(R.id.btn_disconnect).performClick();
        // Disconnecting ends asynchronously, so this waits up to 20 s for the registry to empty.
        waitFor(() -> ElementRegistry.getInstance().getElementsListSize() == 0, 20);
        assertEquals(0, ElementRegistry.getInstance().getElementsListSize());
        assertEquals(Collections.emptyList(), drawerDevices());
        // The board's side of the link has stopped too.
        assertFalse(StandInBoards.MT_100.link().isRunning());
    }

    @Test
    public void aLostConnectionShowsTheDisconnectAlert() throws Exception {
        connect(openScanDialog(), "MT-100 STAND-IN");
        // Stopping the board's end drops the link without the app asking, so the app has to notice
        // the loss itself.
        StandInBoards.MT_100.link().stop();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BluetoothDisconnectAlertDialog, 20);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(alert), alert instanceof BluetoothDisconnectAlertDialog && alert.isShowing());
        assertEquals("MT-100 STAND-IN was disconnected.",
                ((TextView) alert.findViewById(R.id.dialog_bluetooth_disconnect_content)).getText().toString());
        // A lost board leaves the drawer list as a disconnected one does.
        assertEquals(Collections.emptyList(), drawerDevices());
    }

    @Test
    public void aRefusedOrUnknownBoardShowsConnectionFailed() throws Exception {
        StandInBoards.Board unknown = new StandInBoards.Board("MT-100 UNKNOWN", "00:11:22:33:44:88", 0, 1);
        StandInBoards.install(System.out, StandInBoards.MT_100, unknown);
        // The MT-100 now refuses the connection, so no link is made and link() stays null.
        StandInBoards.MT_100.refuse(true);
        BluetoothScanDialog scan = openScanDialog();
        connect(scan, "MT-100 STAND-IN");
        assertFalse(scan.isShowing());
        assertEquals("MT-100 STAND-IN connection failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandInBoards.MT_100.link());

        // A board that reports an unknown model is dropped after the model id request.
        scan = openScanDialog();
        connect(scan, "MT-100 UNKNOWN");
        assertEquals("MT-100 UNKNOWN connection failed.", ShadowToast.getTextOfLatestToast());
        // The unknown board accepts the link and gets exactly one command, the model id request,
        // before the app drops it.
        assertEquals(1, unknown.link().getReceived().size());
        assertEquals(0, ElementRegistry.getInstance().getElementsListSize());
    }

    // ---------------------------------------------------------------------------------------------

    /** Starts a basketball match's control screen as the match options screen does. */
    private ControlActivity openControlScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent options = new Intent(app, MatchOptionSettingActivity.class).putExtra("sportTypeIntent", SportType.BASKETBALL);
        // Built with the sport extra as the match options screen expects; its start button then
        // starts the control screen.
        MatchOptionSettingActivity setting = Robolectric.buildActivity(MatchOptionSettingActivity.class, options).setup().get();
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.btn_gamestart).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), next.getComponent().getClassName());
        // The control screen is built from the intent the options screen started, so it gets that
        // match's extras.
        ControlActivity activity = Robolectric.buildActivity(ControlActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Control screen (opened once), the drawer's connect button, then "connect a board"; the scan
     * dialog gets the window focus (which starts its scan) and the scan runs to its end.
     */
    private BluetoothScanDialog openScanDialog() {
        if (control == null) {
            control = openControlScreen();
        }
        openRightDrawer();
        // With no board connected this button opens BluetoothConnectDialog, whose connect-board
        // button then opens the scan dialog.
        control.findViewById(R.id.open_connection_drawer_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog connect = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(connect), connect instanceof BluetoothConnectDialog);
        connect.findViewById(R.id.btn_connect_board).performClick();
        ShadowLooper.idleMainLooper();
        Dialog scan = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(scan), scan instanceof BluetoothScanDialog);
        scan.onWindowFocusChanged(true);
        View progress = scan.findViewById(R.id.progress_icon);
        // The scan is over when its progress icon leaves VISIBLE; after 5 s the caller's asserts
        // decide.
        waitFor(() -> progress.getVisibility() != View.VISIBLE, 5);
        return (BluetoothScanDialog) scan;
    }

    private List<String> drawerDevices() {
        ListView drawerList = control.findViewById(R.id.listview_device_connection_information);
        List<String> names = new ArrayList<>();
        // Names come from the drawer adapter's items, in list order.
        for (DeviceImageListAdapter.ImageDeviceItem item : ((DeviceImageListAdapter) drawerList.getAdapter()).getItems()) {
            names.add(item.name);
        }
        return names;
    }

    /** The user swipes the right drawer open; its connect button lives there. */
    private void openRightDrawer() {
        DrawerLayout drawer = control.findViewById(R.id.control_page_control_drawer_layout);
        // false skips the open animation, so the drawer is open once the looper is idled.
        drawer.openDrawer(GravityCompat.END, false);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (ScoreBoardDeviceHandler device : ((DeviceListAdapter) list.getAdapter()).getDevices()) {
            names.add(device.getState().name);
        }
        return names;
    }

    /** Taps the board in the scan list and waits until the dialog closes. */
    private static void connect(BluetoothScanDialog scan, String name) {
        ListView list = scan.findViewById(R.id.listview_device);
        // The row is found by the board's name in adapter order; waiting up to 30 s covers the
        // whole handshake.
        shadowOf(list).performItemClick(names(list).indexOf(name));
        waitFor(() -> !scan.isShowing(), 30);
    }

    static void waitFor(BooleanSupplier condition, int seconds) {
        // Example: seconds 10 puts the deadline 10 000 ms of wall clock ahead; the long multiply
        // keeps the product out of int arithmetic.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before each idle, so a condition already true returns at once
        // after one final idle.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // The real sleep lets work outside the main looper move on between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the final step posted, whether the condition held or time
        // ran out.
        ShadowLooper.idleMainLooper();
    }
}
