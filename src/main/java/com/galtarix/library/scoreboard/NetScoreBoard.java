/*
 * Wraps a RemoteDevice to talk to a network scoreboard and send score frames to it. The
 * no-argument constructor builds a BLE SPP DeviceInfo with the net service and TX characteristic.
 * The other constructors take a caller's DeviceInfo or an existing RemoteDevice. connect,
 * disconnect and isConnected pass through to that device, and sendScore writes a fixed 12-byte
 * frame to it.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.Remote;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.scoreboard.message.ScoreBoardRawMessage;
import com.galtarix.library.util.ByteArrayConverter;

import java.util.UUID;

public class NetScoreBoard implements Remote {
    private static final String TAG = NetScoreBoard.class.getSimpleName();

    public final static UUID SERVICE_ID = ScoreboardUuids.SERVICE_ID_NET;
    public final static UUID SPP_CHARACTERISTIC_TX_ID = ScoreboardUuids.CHARACTERISTIC_ID_SPP_TX;

    private RemoteDevice m_delegator = null;

    public NetScoreBoard() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Registered as an FND device, with the SPP link running over BLE on the net service and
        // the TX characteristic.
        deviceInfo.type = DeviceType.FND;

        deviceInfo.connectionInfo.connectionType = ConnectionType.BLUETOOTH_LOW_ENERGY;
        deviceInfo.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
        deviceInfo.connectionInfo.bleServiceId = SERVICE_ID;
        deviceInfo.connectionInfo.bleSppCharacteristicId = SPP_CHARACTERISTIC_TX_ID;

        m_delegator = new RemoteDevice(deviceInfo);
    }

    public NetScoreBoard(DeviceInfo deviceInfo) {
        m_delegator = new RemoteDevice(deviceInfo);
    }

    /**
     * Uses the given device as is, keeping whatever connection settings it already has.
     */
    public NetScoreBoard(RemoteDevice remoteDevice) {
        m_delegator = remoteDevice;
    }

    @Override
    public int connect() {
        return m_delegator.connect();
    }

    @Override
    public int disconnect() {
        return m_delegator.disconnect();
    }

    @Override
    public boolean isConnected() {
        return m_delegator.isConnected();
    }

    /**
     * Frame layout: two header signature bytes, two fixed bytes of 1, home scores at 4 to 6, away
     * scores at 7 to 9, then two footer signature bytes. Score bytes are copied without any
     * conversion. The method returns 0 without reading the result of the delegate's send.
     */
    public int sendScore(byte homeScore1, byte homeScore2, byte homeScore3, byte awayScore1, byte awayScore2, byte awayScore3) {
        byte[] bytes = new byte[12];
        bytes[0] = ScoreBoardRawMessage.HEADER_SIGNATURE[0];
        bytes[1] = ScoreBoardRawMessage.HEADER_SIGNATURE[1];
        bytes[2] = 1;
        bytes[3] = 1;
        bytes[4] = homeScore1;
        bytes[5] = homeScore2;
        bytes[6] = homeScore3;
        bytes[7] = awayScore1;
        bytes[8] = awayScore2;
        bytes[9] = awayScore3;
        bytes[10] = ScoreBoardRawMessage.FOOTER_SIGNATURE[0];
        bytes[11] = ScoreBoardRawMessage.FOOTER_SIGNATURE[1];

        Log.d(TAG, "sendScore()" + ByteArrayConverter.byteArrayToHex(bytes, 10, true));
        m_delegator.send(bytes);
        return 0;
    }

    public int send(Object data) {
        return 0;
    }

    @Override
    public void handleConnected(Object data) {

    }

    @Override
    public void handleConnectionFailed(int error) {

    }

    @Override
    public int handleDataReceived(byte[] data) {
        return 0;
    }

    @Override
    public void handleDataSent(int error) {

    }

    @Override
    public void handleDisconnected() {

    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return null;
    }
}
