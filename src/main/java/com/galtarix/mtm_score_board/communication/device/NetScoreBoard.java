/*
 * Wraps a RemoteDevice and forwards connect, disconnect and isConnected to it, so connection state
 * lives in the delegate. The no-argument constructor describes a BLE device that uses insecure SPP
 * over the net scoreboard service and TX characteristic. The other constructors take either a
 * prepared DeviceInfo or an existing RemoteDevice. sendScore builds a fixed-length raw frame and
 * passes it to the delegate.
 */
package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.Remote;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.scoreboard.ScoreboardUuids;
import com.galtarix.library.scoreboard.message.ScoreBoardRawMessage;
import com.galtarix.library.util.ByteArrayConverter;

import java.util.UUID;

public class NetScoreBoard implements Remote {

    private static final String TAG = NetScoreBoard.class.getSimpleName();

    public static final UUID SERVICE_ID = ScoreboardUuids.SERVICE_ID_NET;
    public static final UUID SPP_CHARACTERISTIC_TX_ID = ScoreboardUuids.CHARACTERISTIC_ID_SPP_TX;

    /**
     * Receives every connection call and every frame built by sendScore.
     */
    private RemoteDevice m_delegator = null;

    public NetScoreBoard() {
        DeviceInfo deviceMeta = new DeviceInfo();
        deviceMeta.type = DeviceType.FND;
        deviceMeta.connectionInfo.connectionType = ConnectionType.BLUETOOTH_LOW_ENERGY;
        deviceMeta.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
        deviceMeta.connectionInfo.bleServiceId = SERVICE_ID;
        deviceMeta.connectionInfo.bleSppCharacteristicId = SPP_CHARACTERISTIC_TX_ID;

        m_delegator = new RemoteDevice(deviceMeta);
    }

    /**
     * Uses the caller's DeviceInfo as it is, without the BLE defaults that the no-argument
     * constructor sets.
     */
    public NetScoreBoard(DeviceInfo deviceMeta) {
        m_delegator = new RemoteDevice(deviceMeta);
    }

    public NetScoreBoard(RemoteDevice remote) {
        m_delegator = remote;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return null;
    }

    @Override
    public void handleConnected(Object o) {

    }

    @Override
    public void handleConnectionFailed(int i) {

    }

    @Override
    public int handleDataReceived(byte[] bytes) {
        return 0;
    }

    @Override
    public void handleDataSent(int i) {

    }

    @Override
    public void handleDisconnected() {

    }

    public int send(Object o) {
        return 0;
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

    public int sendScore(byte aLeftScore0, byte aLeftScore1, byte aLeftScore2,
                         byte aRightScore0, byte aRightScore1, byte aRightScore2) {
        // The frame is always 12 bytes: two header signature bytes, two bytes of 0x01, the three
        // left-score bytes, the three right-score bytes, then two footer signature bytes. Score
        // bytes are placed as given, with no conversion or range check.
        byte[] data = new byte[]{ScoreBoardRawMessage.HEADER_SIGNATURE[0], ScoreBoardRawMessage.HEADER_SIGNATURE[1], 0x01, 0x01,
                aLeftScore0, aLeftScore1, aLeftScore2,
                aRightScore0, aRightScore1, aRightScore2,
                ScoreBoardRawMessage.FOOTER_SIGNATURE[0], ScoreBoardRawMessage.FOOTER_SIGNATURE[1]};

        Log.d(TAG, "sendScore()" + ByteArrayConverter.byteArrayToHex(data, 10, true));

        // The delegate's send result is not examined; this method returns 0 in every case.
        m_delegator.send(data);
        return 0;
    }
}
