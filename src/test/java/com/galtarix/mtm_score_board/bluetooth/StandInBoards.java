package com.galtarix.mtm_score_board.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.bluetooth3.BluetoothManager;
import app.bluetooth3.SppConnectionManager;
import app.color.DeviceRegistry;
import app.color.ElementRegistry;
import com.galtarix.mtm_score_board.R;
import standin.BoardStandIn;

/**
 * Puts stand-in boards (stubs/standin/BoardStandIn) at the far end of Robolectric's Bluetooth, so
 * the app's own scan and connect reach them: Bluetooth on and the permissions a user grants, each
 * board a bonded device that classic discovery reports (DISCOVERY_STARTED, FOUND, FINISHED) when
 * the app starts a discovery, and a BoardStandIn put on the streams of every SPP socket the app
 * opens to a board's address. When the app closes its socket the board's end of the link ends too,
 * as with a real board. Call {@link #install} after the application exists (in a test).
 */
public final class StandInBoards {
    /** An FND board without A2DP (model MT-100NS), named so the finder's plain MT-100 branch accepts it. */
    public static final Board MT_100 = new Board("MT-100 STAND-IN", "00:11:22:33:44:55", 8, 1);
    /** A dot-matrix board (model MT-300 version 2), asked its screen resolution on connecting. */
    public static final Board MT_300 = new Board("MT-300 STAND-IN", "00:11:22:33:44:66", 5, 2);

    /** One board: its name and address on the air, what it reports, and its current link. */
    public static final class Board {
        public final String name;
        public final String address;
        final int modelCode;
        final int version;
        volatile boolean refusing;
        volatile BoardStandIn link;

        /** modelCode and version are what the board reports for REQUEST_DEVICE_MODEL_ID. */
        public Board(String name, String address, int modelCode, int version) {
            this.name = name;
            this.address = address;
            this.modelCode = modelCode;
            this.version = version;
        }

        /** With refusing on, the board turns down the app's connection attempts. */
        public Board refuse(boolean refusing) {
            this.refusing = refusing;
            return this;
        }

        /** The stand-in on the latest link, or null if the app has not opened one. */
        public BoardStandIn link() {
            return link;
        }
    }

    private static final List<Board> boards = new ArrayList<>();
    private static PrintStream log;
    private static Thread discoveryWatcher;

    private StandInBoards() {
    }

    /** Sets up the given boards (both if none given); log gets every command the boards receive. */
    public static void install(PrintStream log, Board... which) throws Exception {
        uninstall();
        StandInBoards.log = log;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The app keeps its Bluetooth singletons for the process; a new application gets new ones.
        setStatic(BluetoothManager.class, "instance", null);
        setStatic(SppConnectionManager.class, "instance", null);
        ElementRegistry.getInstance().clearElementList();
        ElementRegistry.getInstance().clearEventHandlerList();
        DeviceRegistry.getInstance().clearElementList();
        DeviceRegistry.getInstance().clearEventHandlerList();

        final BluetoothAdapter adapter = BluetoothManager.getInstance().getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (Board board : which.length == 0 ? new Board[]{MT_100, MT_300} : which) {
            board.refusing = false;
            board.link = null;
            boards.add(board);
            BluetoothDevice device = adapter.getRemoteDevice(board.address);
            shadowOf(device).setName(board.name);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);

        Field sockets = SppConnectionManager.class.getDeclaredField("handlersBySocket");
        sockets.setAccessible(true);
        sockets.set(SppConnectionManager.getInstance(false, false), new SocketWatch());

        final Handler main = new Handler(Looper.getMainLooper());
        discoveryWatcher = new Thread("StandInBoards discovery") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    if (adapter.isDiscovering()) {
                        // A discovery reports the boards in range and ends by itself.
                        adapter.cancelDiscovery();
                        main.post(() -> {
                            Context context = RuntimeEnvironment.getApplication();
                            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
                            for (Board board : new ArrayList<>(boards)) {
                                context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(
                                        BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(board.address)));
                            }
                            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                        });
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        discoveryWatcher.setDaemon(true);
        discoveryWatcher.start();
    }


    /**
     * Connects the first board the scan lists as a user does from a control screen: the drawer's
     * connect button, "connect a board", the scan, a tap on the board. Returns once the scan
     * dialog has closed and a board is registered, or after about 15 s, with the scan dialog.
     */
    public static Dialog connectFromDrawer(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.open_connection_drawer_btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_connect_board).performClick();
        ShadowLooper.idleMainLooper();
        Dialog scan = ShadowDialog.getLatestDialog();
        scan.onWindowFocusChanged(true);
        ListView list = scan.findViewById(R.id.listview_device);
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(list).performItemClick(0);
        for (int i = 0; i < 750 && (scan.isShowing() || ElementRegistry.getInstance().getElementsListSize() == 0); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return scan;
    }

    /** Switches every board off and stops watching for discoveries. */
    public static void uninstall() {
        if (discoveryWatcher != null) {
            discoveryWatcher.interrupt();
            discoveryWatcher = null;
        }
        for (Board board : boards) {
            if (board.link != null) {
                board.link.stop();
            }
        }
        boards.clear();
    }

    private static Board boardAt(BluetoothSocket socket) {
        BluetoothDevice device = socket.getRemoteDevice();
        for (Board board : new ArrayList<>(boards)) {
            if (device != null && board.address.equalsIgnoreCase(device.getAddress())) {
                return board;
            }
        }
        return null;
    }

    /**
     * The connection manager's socket map: the app puts each new socket here before its connect
     * thread starts, which is when the board at that address takes the link or turns it down.
     */
    private static final class SocketWatch extends HashMap<BluetoothSocket, Handler> {
        @Override
        public Handler put(BluetoothSocket socket, Handler handler) {
            Handler previous = super.put(socket, handler);
            Board board = socket == null ? null : boardAt(socket);
            if (board != null) {
                ShadowBluetoothSocket shadow = shadowOf(socket);
                if (board.refusing) {
                    shadow.setConnectException(new IOException(board.name + " refused the connection"));
                    try {
                        socket.close();
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                } else {
                    BoardStandIn standIn = new BoardStandIn(board.modelCode, board.version);
                    if (log != null) {
                        standIn.setLog(board.name, log);
                    }
                    standIn.attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
                    board.link = standIn;
                    watchLink(socket, standIn);
                }
            }
            return previous;
        }
    }

    /** Ends the board's side once the app has connected and then closed the socket. */
    private static void watchLink(final BluetoothSocket socket, final BoardStandIn standIn) {
        Thread watch = new Thread("StandInBoards link") {
            @Override
            public void run() {
                boolean wasConnected = false;
                while (standIn.isRunning()) {
                    boolean connected = socket.isConnected();
                    if (wasConnected && !connected) {
                        standIn.stop();
                        return;
                    }
                    wasConnected |= connected;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        watch.setDaemon(true);
        watch.start();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
