package com.galtarix.mtm_score_board.display;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.communication.transport.bluetooth.BluetoothSppService;
import com.galtarix.library.communication.transport.bluetooth.lowenergy.BlePeripheralManipulator;
import com.galtarix.library.scoreboard.ScoreboardUuids;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone's Bluetooth as a display sees it (adapter on, connectable and discoverable, named),
 * and a controller that connects to the SPP server the display opened (Robolectric's server socket
 * hands the app a socket, as accept() does on a device) or to its GATT server (Robolectric's GATT
 * server reports the connection and the characteristic writes) and writes framed commands:
 * FB FD | LEN | CHK | CNT | (opcode payload) x CNT | FC FA, CHK = -(CNT + command bytes) mod 256.
 */
final class DisplayLink {
    static final int OPERATE_HW = 0x01;
    static final int OPERATE_COUNTER = 0x05;
    static final int CHANGE_TEAM_NAME = 0x06;
    static final int SET_COUNTER = 0x09;
    static final int SET_TEXT = 0x17;

    private DisplayLink() {
    }

    /** Bluetooth on and discoverable under the given name; the app's Bluetooth singletons made anew. */
    static BluetoothAdapter bluetooth(String name, int scanMode) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setStatic(BluetoothManipulator.class, "s_Instance", null);
        setStatic(BluetoothSppService.class, "s_Instance", null);
        setStatic(BlePeripheralManipulator.class, "s_Instance", null);
        BluetoothAdapter adapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setScanMode(scanMode);
        adapter.setName(name);
        return adapter;
    }

    /** A controller phone that connects to the display's listening (insecure SPP) server. */
    static Controller connect(String address) throws Exception {
        BluetoothAdapter adapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("Controller " + address);
        Object acceptThread = field(BluetoothSppService.getInstance(), "mInsecureAcceptThread");
        if (acceptThread == null) {
            throw new IllegalStateException("the display is not listening");
        }
        BluetoothServerSocket server = (BluetoothServerSocket) field(acceptThread, "mmServerSocket");
        return new Controller(shadowOf(server).deviceConnected(device));
    }

    /**
     * The controller's end of the link. Its writes come from its own thread, the controller's
     * radio: when that ends ({@link #leave}) the display's blocked read fails, as when a link drops.
     */
    static final class Controller {
        final BluetoothSocket socket;
        private final ExecutorService radio = Executors.newSingleThreadExecutor();

        Controller(BluetoothSocket socket) {
            this.socket = socket;
        }

        /** Sends one frame holding the given commands (each: opcode then payload). */
        void send(byte[]... commands) throws Exception {
            final byte[] frame = frame(commands);
            radio.submit(() -> {
                shadowOf(socket).getInputStreamFeeder().write(frame);
                shadowOf(socket).getInputStreamFeeder().flush();
                return null;
            }).get();
        }

        void leave() throws InterruptedException {
            radio.shutdown();
            radio.awaitTermination(5, TimeUnit.SECONDS);
        }
    }

    /** A controller that connects to the display's GATT server and writes frames to its SPP characteristic. */
    static BleController connectBle(String address) throws Exception {
        BluetoothDevice device = BluetoothManipulator.getInstance().getBluetoothAdapter().getRemoteDevice(address);
        BluetoothGattServer server = (BluetoothGattServer) field(BlePeripheralManipulator.getInstance(), "m_GattServer");
        shadowOf(server).notifyConnection(device);
        BluetoothGattCharacteristic tx = server.getService(ScoreboardUuids.SERVICE_ID_MTMDISPLAY)
                .getCharacteristic(ScoreboardUuids.CHARACTERISTIC_ID_MTMDISPLAY_SPP_TX);
        return new BleController(server, device, tx);
    }

    static final class BleController {
        private final BluetoothGattServer server;
        private final BluetoothDevice device;
        private final BluetoothGattCharacteristic tx;
        private int requestId;

        BleController(BluetoothGattServer server, BluetoothDevice device, BluetoothGattCharacteristic tx) {
            this.server = server;
            this.device = device;
            this.tx = tx;
        }

        void send(byte[]... commands) {
            if (!shadowOf(server).notifyOnCharacteristicWriteRequest(device, ++requestId, tx, false, true, 0, frame(commands))) {
                throw new IllegalStateException("the display's characteristic took no write");
            }
        }
    }

    static byte[] frame(byte[]... commands) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(commands.length);
        for (byte[] command : commands) {
            body.write(command, 0, command.length);
        }
        byte[] bytes = body.toByteArray();
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFB);
        out.write(0xFD);
        out.write(bytes.length + 1);
        out.write(-sum & 0xFF);
        out.write(bytes, 0, bytes.length);
        out.write(0xFC);
        out.write(0xFA);
        return out.toByteArray();
    }

    static byte[] operateHw(int position, int value) {
        return new byte[]{OPERATE_HW, (byte) position, (byte) value};
    }

    /** side 0 = left, 1 = right; the name is zero-padded to its 36-byte field. */
    static byte[] teamName(int side, String name) {
        byte[] command = new byte[38];
        command[0] = CHANGE_TEAM_NAME;
        command[1] = (byte) side;
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(text, 0, command, 2, text.length);
        return command;
    }

    /** Counter value and end in tenths of a second. */
    static byte[] setCounter(int id, int tenths, int endTenths) {
        return new byte[]{SET_COUNTER, (byte) id, (byte) (tenths >> 8), (byte) tenths,
                (byte) (endTenths >> 8), (byte) endTenths, 1};
    }

    static byte[] operateCounter(int id, int operation) {
        return new byte[]{OPERATE_COUNTER, (byte) id, (byte) operation};
    }

    static byte[] setText(int id, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] command = new byte[bytes.length + 3];
        command[0] = SET_TEXT;
        command[1] = (byte) id;
        command[2] = (byte) bytes.length;
        System.arraycopy(bytes, 0, command, 3, bytes.length);
        return command;
    }

    /** Runs the main looper until the condition holds (the link is read on the app's own threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
