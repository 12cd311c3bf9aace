/*
 * Feeds hand-built frames straight into one board handler with sendRawBytes. An observer on its
 * message processor records the command types of every message it parses. frame builds a valid
 * frame for any list of commands, and the tests then cut it, join it to another or bump one byte
 * to show how the parser splits, drops and resyncs. The assertions follow each sendRawBytes call
 * directly, so they rely on messages being delivered within that call.
 */
package com.galtarix.mtm_score_board.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bluetooth3.BluetoothManager;
import app.color.ProtocolFactory;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import app.device.protocol.CommandMessage.CommandType;
import app.device.protocol.FrameParser;
import app.logview.LogView;
import device.DeviceState;
import scoreboard.device.ScoreBoardDeviceFinder;

/**
 * How a board handler cuts and checks the frames a board sends (FB FD | LEN | CHK | CNT |
 * commands | FC FA), fed as the SPP reader hands them over.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {
    /**
     * Each array is one command, its first byte being what the parser reads as the command type
     * (REPORT_BATTERY_LEVEL and REPORT_BRIGHTNESS).
     */
    private static final int[] BATTERY = {0x04, 80, 1};
    private static final int[] BRIGHTNESS = {0x0C, 3};

    private ScoreBoardDeviceHandler handler;

    @Before
    public void handlerForTheStandInBoard() throws Exception {
        // Only the MT-100 is installed, so its address resolves to a remote device on the adapter.
        StandInBoards.install(null, StandInBoards.MT_100);
        BluetoothDevice device = BluetoothManager.getInstance().getAdapter().getRemoteDevice(StandInBoards.MT_100.address);
        DeviceState config = ScoreBoardDevice.getDefaultProfile();
        // The default profile with a HW connection type; the handler built from it does not check
        // CHK, as the checksum test shows.
        config.connectType = ImplementationType.HW;
        handler = ScoreBoardDeviceFinder.createDevice(config, device);
    }

    @Test
    public void framesAreCutAtTheirFooterWhateverTheReads() {
        List<List<CommandType>> received = watch(handler);
        handler.sendRawBytes(concat(frame(BATTERY), frame(BRIGHTNESS)));
        assertEquals(Arrays.asList(Arrays.asList(CommandType.REPORT_BATTERY_LEVEL),
                Arrays.asList(CommandType.REPORT_BRIGHTNESS)), received);

        received.clear();
        byte[] both = frame(BATTERY, BRIGHTNESS);
        // The first 6 bytes hold the header, LEN, CHK, CNT and one command byte but no footer, so
        // nothing may be parsed yet.
        handler.sendRawBytes(Arrays.copyOfRange(both, 0, 6));
        assertEquals(0, received.size());
        handler.sendRawBytes(Arrays.copyOfRange(both, 6, both.length));
        // The second read completes the frame, which yields one message with both commands since
        // CNT is 2.
        assertEquals(Arrays.asList(Arrays.asList(CommandType.REPORT_BATTERY_LEVEL, CommandType.REPORT_BRIGHTNESS)), received);
    }

    @Test
    public void aFrameWhoseLengthDisagreesIsDroppedAndTheNextOneRead() {
        List<List<CommandType>> received = watch(handler);
        byte[] wrongLength = frame(BATTERY);
        // LEN of the battery frame goes from 5 to 6, no longer matching the bytes up to the
        // footer.
        wrongLength[2]++;
        handler.sendRawBytes(wrongLength);
        assertEquals(0, received.size());
        // The next good frame still parses, so the parser resynchronises after dropping one.
        handler.sendRawBytes(frame(BRIGHTNESS));
        assertEquals(Arrays.asList(Arrays.asList(CommandType.REPORT_BRIGHTNESS)), received);
    }

    @Test
    public void aDroppedFrameIsLoggedInTheLogViewShown() {
        LogView shown = new LogView(RuntimeEnvironment.getApplication()) { };
        byte[] wrongLength = frame(BATTERY);
        wrongLength[2]++;
        // The static flag is turned off again in finally so no later test logs.
        FrameParser.debugLogging = true;
        try {
            handler.sendRawBytes(wrongLength);
        } finally {
            FrameParser.debugLogging = false;
        }
        assertTrue(shown.getText().toString().contains("Payload length verification failed"));
    }

    @Test
    public void onlyTheChecksumBoardsDropAFrameWithAWrongChecksum() {
        byte[] wrongChecksum = frame(BATTERY);
        // CHK of the battery frame goes from 0xAA to 0xAB while LEN stays right.
        wrongChecksum[3]++;
        List<List<CommandType>> plain = watch(handler);
        handler.sendRawBytes(wrongChecksum);
        assertEquals(1, plain.size());

        // The MT-300 version 1 handler the factory builds checks CHK against the command bytes.
        handler.getState().modelId = DeviceModelId.MT_300;
        handler.getState().version = 1;
        ScoreBoardDeviceHandler checked = ProtocolFactory.createForModel(handler);
        List<List<CommandType>> received = watch(checked);
        checked.sendRawBytes(wrongChecksum);
        assertEquals(0, received.size());
        checked.sendRawBytes(frame(BATTERY));
        assertEquals(1, received.size());
    }

    @Test
    public void aFooterSplitBetweenTwoReadsEndsItsFrame() {
        List<List<CommandType>> received = watch(handler);
        byte[] both = concat(frame(BATTERY), frame(BRIGHTNESS));
        // cut is 9 for the 10-byte battery frame, so FC ends the first read and FA starts the
        // second.
        int cut = frame(BATTERY).length - 1;
        handler.sendRawBytes(Arrays.copyOfRange(both, 0, cut));
        handler.sendRawBytes(Arrays.copyOfRange(both, cut, both.length));
        assertEquals(Arrays.asList(Arrays.asList(CommandType.REPORT_BATTERY_LEVEL),
                Arrays.asList(CommandType.REPORT_BRIGHTNESS)), received);
    }

    /** The command types of each message the handler's message processor parses. */
    private static List<List<CommandType>> watch(ScoreBoardDeviceHandler handler) {
        List<List<CommandType>> messages = new ArrayList<>();
        // The returned list is live: every parsed message appends one list of its command types in
        // order.
        handler.getMessageProcessor().addObserver((source, message) -> {
            List<CommandType> types = new ArrayList<>();
            for (CommandData command : ((CommandMessage) message).getCommands()) {
                types.add(command.getCommand());
            }
            messages.add(types);
        });
        return messages;
    }

    /** FB FD | LEN | CHK | CNT | commands | FC FA; LEN counts CHK to the end, CHK = -(CNT + commands). */
    static byte[] frame(int[]... commands) {
        List<Integer> body = new ArrayList<>();
        body.add(commands.length);
        for (int[] command : commands) {
            for (int b : command) {
                body.add(b);
            }
        }
        int sum = 0;
        for (int b : body) {
            sum += b;
        }
        // Example: frame(BATTERY) has body 1, 4, 80, 1 summing to 86, so it is 10 bytes long with
        // LEN 5 and CHK 0xAA (256 - 86 = 170).
        byte[] frame = new byte[body.size() + 6];
        frame[0] = (byte) 0xFB;
        frame[1] = (byte) 0xFD;
        frame[2] = (byte) (body.size() + 1);
        // Only the low byte is kept, so CHK plus the body sum is 0 modulo 256.
        frame[3] = (byte) -sum;
        for (int i = 0; i < body.size(); i++) {
            frame[4 + i] = (byte) (int) body.get(i);
        }
        frame[frame.length - 2] = (byte) 0xFC;
        frame[frame.length - 1] = (byte) 0xFA;
        return frame;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
