/*
 * Opens RFCOMM connections to remote devices and moves their bytes, reporting every event as a
 * Message to the Handler passed with each connect call. connect starts a ConnectThread that builds
 * the socket and blocks on connect; on success, connected assigns a connection id, stores the
 * socket's id and ConnectedThread in two maps next to its handler, and starts the reader loop.
 * Callers then write or disconnect by that id. Reads arrive as MESSAGE_READ, writes as
 * MESSAGE_WRITE and state changes as MESSAGE_STATE_CHANGE. The three maps are touched only while
 * holding the manager's monitor.
 */
package app.bluetooth3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.logview.LogView;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.ByteArrayFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

public class SppConnectionManager {
    private static final String TAG = "c";
    /**
     * Secure sockets look up this UUID in the remote device's service records, so the peer has to
     * advertise the same one.
     */
    private static final UUID SECURE_UUID = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    private static final UUID INSECURE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter adapter;
    /**
     * One value shared by all connections, so it holds the last state set by any of them; it is
     * only written and logged.
     */
    private int state;
    /**
     * Both flags are overwritten on every getInstance call, and running threads read them on each
     * read and write.
     */
    private boolean logEnabled = false;
    private boolean traceEnabled = false;

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_DISCONNECTED = 4;
    private static final int STATE_FAIL = 5;

    /**
     * Values for Message.what on each connection's Handler.
     */
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_WRITE = 3;

    private Handler handler = null;
    /**
     * Filled when a ConnectThread is built, so it holds pending as well as open connections; a
     * null socket is a valid HashMap key here.
     */
    private HashMap<BluetoothSocket, Handler> handlersBySocket = new HashMap<>();
    private HashMap<Integer, ConnectedThread> connectedThreads = new HashMap<Integer, ConnectedThread>();
    private HashMap<BluetoothSocket, Integer> connectionIds = new HashMap<BluetoothSocket, Integer>();
    /**
     * Ids start at 1 and only grow: the first connection gets 1 and the second 2, even if the
     * first has closed.
     */
    private int nextConnectionId = 0x01;
    private static SppConnectionManager instance = null;

    public static synchronized SppConnectionManager getInstance(boolean logEnabled, boolean traceEnabled) {
        if (instance == null) {
            instance = new SppConnectionManager();
        }

        instance.logEnabled = logEnabled;
        instance.traceEnabled = traceEnabled;

        return instance;
    }

    private SppConnectionManager() {
        // Null when the device has no Bluetooth adapter.
        adapter = BluetoothManager.getInstance().getAdapter();
        state = STATE_NONE;
    }

    private synchronized void setState(Handler eventHandler, int state, int connectionId, Bundle data) {
        Log.i(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;

        // Give the new state to the Handler so the UI Activity can update
        if (eventHandler != null) {
            // arg1 carries the new state and arg2 the connection id, which is -1 while connecting
            // or after a failure.
            Message msg = eventHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, connectionId);
            if (data != null) {
                msg.setData(data);
            }
            msg.sendToTarget();
        } else {
            Log.w(TAG, "eventHandler is null");
        }
    }

    /**
     * Returns at once, and each call starts its own ConnectThread. connected and connectionFailed
     * both need this monitor, so STATE_CONNECTING always reaches the handler before the outcome,
     * even though the thread starts first.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure, Handler eventHandler) {
        Log.d(TAG, "connect to: " + device);

        // Start the thread to connect with the given device
        ConnectThread connectThread = new ConnectThread(device, secure, eventHandler);
        connectThread.start();
        setState(eventHandler, STATE_CONNECTING, -1, null);
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;
        private String socketType;

        /**
         * Runs on the caller's thread inside connect, so the map write is covered by connect's
         * lock. If socket creation throws, socket stays null and the handler is stored under the
         * null key.
         */
        public ConnectThread(BluetoothDevice device, boolean secure, Handler handler) {
            this.device = device;
            BluetoothSocket tmp = null;
            socketType = secure ? "Secure" : "Insecure";

            // Get a Bluetooth socket for a connection with the given BluetoothDevice
            try {
                if (secure) {
                    tmp = device.createRfcommSocketToServiceRecord(SECURE_UUID);
                } else {
                    tmp = device.createInsecureRfcommSocketToServiceRecord(INSECURE_UUID);
                }
            } catch (IOException e) {
                Log.w(TAG, "Socket Type: " + socketType + "create() failed", e);
            }
            socket = tmp;

            // save eventHandler class
            handlersBySocket.put(socket, handler);
        }

        public void run() {
            Log.i(TAG, "BEGIN connect thread SocketType:" + socketType);
            setName("ConnectThread" + socketType);

            // Always cancel discovery before connecting
            adapter.cancelDiscovery();

            // connectionFailed finds the handler under the null key and posts STATE_FAIL.
            if (socket == null) {
                connectionFailed(socket);
                return;
            }

            // Make a connection to the bluetooth socket
            try {
                // This is a blocking call and will only return on a successful connection or an exception
                socket.connect();
            } catch (IOException e) {

                Log.w(TAG, "Connect thread " + socketType + " " + e);
                // finally posts STATE_FAIL and drops the pending handler even if closing the
                // failed socket throws.
                try {
                    socket.close();
                } catch (IOException e2) {
                    Log.w(TAG, "unable to close() " + socketType + " socket during connection failure", e2);
                } finally {
                    connectionFailed(socket);
                }

                return;
            }

            // Reached only after connect succeeded; connected takes the manager's lock before
            // updating the maps.
            connected(socket, device, socketType);

            Log.i(TAG, "END connect thread");
        }
    }

    /**
     * The maps are filled before notifyDeviceConnected, so a handler reacting to STATE_CONNECTED
     * can already write by that id. The reader starts last, so no MESSAGE_READ for this id can
     * precede STATE_CONNECTED.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device, final String socketType) {
        Log.d(TAG, "connected, Socket Type:" + socketType);

        stopAcceptThread();

        // Start the thread to manage the connection and perform transmissions
        ConnectedThread connectedThread = new ConnectedThread(socket, socketType, nextConnectionId);
        connectedThreads.put(nextConnectionId, connectedThread);
        connectionIds.put(socket, nextConnectionId);

        // Send the connected device back to the UI Activity
        notifyDeviceConnected(socket, device, nextConnectionId);

        // After the first connection this moves from 1 to 2.
        ++nextConnectionId;

        connectedThread.start();
    }

    /**
     * Only writes a log line.
     */
    private void stopAcceptThread() {
        Log.i(TAG, "stopAcceptThread");
    }


    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private final int connectionId;

        /**
         * If the streams cannot be obtained the failure is logged and the stream fields stay null.
         */
        public ConnectedThread(BluetoothSocket btSocket, String socketType, int connectionId) {
            Log.d(TAG, "create ConnectedThread: " + socketType + " ConnectionId=" + connectionId);
            this.connectionId = connectionId;
            socket = btSocket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = btSocket.getInputStream();
                tmpOut = btSocket.getOutputStream();
            } catch (IOException e) {
                Log.w(TAG, "temp sockets not created " + this.connectionId, e);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public void run() {
            Log.i(TAG, "BEGIN connected thread " + connectionId);
            // Reused for every read; each message gets its own copy, sized to the bytes read.
            byte[] buffer = new byte[1024];

            int bytes = 0;

            // Keep listening to the InputStream while connected
            while (true) {
                try {
                    // Blocks until data arrives; closing the socket through disconnect or cancel
                    // makes it throw, which ends the loop.
                    bytes = inputStream.read(buffer);

                    if (logEnabled) {
                        Log.d(TAG, connectionId + " -> SPP read " + bytes + ByteArrayFormatter.toHexRange(buffer, bytes, 10, true));
                    }

                    if (traceEnabled) {
                        LogView.log(connectionId + " -> SPP read " + bytes + ByteArrayFormatter.toHexRange(buffer, bytes, 10, true));
                    }

                    // Send the obtained bytes to the UI Activity
                    byte[] sppBuffer = new byte[bytes];
                    // The copy is needed because the next read overwrites buffer while the handler
                    // may still hold the message. For example, a 7-byte read sends a new 7-byte
                    // array with arg1 = 7.
                    System.arraycopy(buffer, 0, sppBuffer, 0, bytes);
                    synchronized (SppConnectionManager.this) {
                        handlersBySocket.get(socket).obtainMessage(MESSAGE_READ, bytes, connectionIds.get(socket), sppBuffer).sendToTarget();
                    }

                } catch (IOException e) {
                    Log.w(TAG, "disconnected " + connectionId, e);
                    // Closes the socket, then posts STATE_DISCONNECTED with this id and clears its
                    // map entries.
                    cancel();
                    connectionLost(socket);

                    break;
                }
            }

            Log.i(TAG, "END connected thread " + connectionId);
        }

        /**
         * Runs outside the manager's lock. The handler is looked up under the lock because
         * connectionLost may remove it at the same time, and a missing handler skips the echo.
         */
        public void write(byte[] buffer) {
            try {
                if (logEnabled) {
                    Log.d(TAG, connectionId + " SPP write -> " + buffer.length + ByteArrayFormatter.toHexAll(buffer, 10, true));
                }

                if (traceEnabled) {
                    LogView.log(connectionId + " SPP write -> " + buffer.length + ByteArrayFormatter.toHexAll(buffer, 10, true));
                }

                outputStream.write(buffer);

                // Share the sent message back to the UI Activity
                Handler eventHandler;
                synchronized (SppConnectionManager.this) {
                    eventHandler = handlersBySocket.get(socket);
                }
                if (eventHandler != null) {
                    // The caller's own array goes back as obj, with arg1 = -1 and arg2 = the id.
                    eventHandler.obtainMessage(MESSAGE_WRITE, -1, connectionId, buffer).sendToTarget();
                }
            } catch (IOException e) {
                // A write failure is only logged; the connection stays registered until the reader
                // sees the error.
                Log.e(TAG, "Exception during write " + connectionId, e);
            }

        }

        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close() of connect socket failed " + connectionId, e);
            }
        }
    }

    /**
     * Unknown ids are ignored. Map cleanup and STATE_DISCONNECTED follow from the reader thread
     * once its blocked read fails.
     */
    public synchronized void disconnect(int connectionId) {
        ConnectedThread connectedThread = connectedThreads.get(connectionId);
        if (connectedThread != null) {
            connectedThread.cancel();
        }
    }

    /**
     * Returns a ErrorCode value: INVALID_PARAMETER for an unknown or already removed id.
     */
    public int write(int connectionId, byte[] out) {
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            // Only the lookup holds the lock; the write runs after release, so a blocking stream
            // does not stall reader threads waiting on this monitor.
            r = connectedThreads.get(connectionId);

            if (r == null) {
                return ErrorCode.INVALID_PARAMETER.getCode();
            }
        }

        // Perform the write unsynchronized
        r.write(out);
        // SUCCESS means the bytes were handed to the thread; a stream failure inside
        // ConnectedThread.write is only logged.
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Runs on the ConnectThread; posts STATE_FAIL with id -1, then drops the pending handler.
     */
    private synchronized void connectionFailed(BluetoothSocket socket) {
        // Send a failure message back to the Activity
        setState(handlersBySocket.get(socket), STATE_FAIL, -1, null);
        if (handlersBySocket.remove(socket) == null) {
            Log.w(TAG, "No matching event handler found");
        }
    }

    /**
     * Reads the id before removal so STATE_DISCONNECTED still carries it.
     */
    private synchronized void connectionLost(BluetoothSocket socket) {
        // Send a failure message back to the Activity
        Handler eventHandler = handlersBySocket.get(socket);
        Integer connectionId = connectionIds.get(socket);
        setState(eventHandler, STATE_DISCONNECTED, connectionId, null);
        removeConnection(socket, connectionId);
    }

    /**
     * Not synchronized itself; its only caller, connectionLost, already holds the lock.
     */
    private void removeConnection(BluetoothSocket socket, Integer connectionId) {
        handlersBySocket.remove(socket);
        connectionIds.remove(socket);
        connectedThreads.remove(connectionId);
    }

    /**
     * The device travels in the message data under the key "device".
     */
    private synchronized void notifyDeviceConnected(BluetoothSocket socket, BluetoothDevice device, int connectionId) {
        // Send the connected device back to the UI Activity
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        setState(handlersBySocket.get(socket), STATE_CONNECTED, connectionId, bundle);
    }
}
