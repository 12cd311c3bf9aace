// Stand-in for a Bluetooth scoreboard (the hardware board at the far end of the SPP link), which is
// not available to this build. It speaks the board side of the framed command protocol over a pair
// of plain streams, so a test can put it behind the app's Bluetooth socket.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One board. {@link #attach} starts a single daemon thread that reads what the app writes, answers
 * the requests a board answers and records every command. The same thread writes all replies, one
 * write per frame, and ending it ({@link #stop}) looks to the app like the board going away.
 *
 * Frames: FB FD | LEN | CHK | CNT | (opcode payload) x CNT | FC FA, where LEN counts CHK through the
 * last command byte and CHK = -(sum of CNT and command bytes) mod 256.
 */
public class BoardStandIn {
    public static final int REQUEST_BATTERY = 0x02;
    public static final int REPORT_BATTERY_LEVEL = 0x04;
    public static final int REPORT_RESULT = 0x08;
    public static final int REQUEST_BRIGHTNESS = 0x0B;
    public static final int REPORT_BRIGHTNESS = 0x0C;
    public static final int OPERATE_HW = 0x01;
    public static final int CHANGE_TEAM_NAME = 0x06;
    public static final int CHANGE_BRIGHTNESS = 0x0A;
    public static final int REQUEST_DEVICE_MODEL_ID = 0x0E;
    public static final int REPORT_DEVICE_MODEL_ID = 0x0F;
    public static final int SEND_BULK_DATA_PACKET = 0x10;
    public static final int REQUEST_DEVICE_SERIAL = 0x12;
    public static final int REPORT_DEVICE_SERIAL = 0x13;
    public static final int SET_DISPLAY_LAYOUT = 0x14;
    public static final int SET_TEXT = 0x17;
    public static final int REQUEST_SCREEN_RESOLUTION = 0x18;
    public static final int REPORT_SCREEN_RESOLUTION = 0x19;
    public static final int REQUEST_SLOT_INFO = 0x1D;
    public static final int REQUEST_SLOT_LENGTH = 0x1E;
    public static final int SET_ADVERTISE_CONFIG = 0x1F;
    public static final int SEND_BULK_DATA_START = 0x21;
    public static final int SEND_BULK_DATA_END = 0x22;
    public static final int REPORT_SLOT_INFO = 0x24;
    public static final int REPORT_SLOT_LENGTH = 0x25;

    private static final byte[] HEADER = {(byte) 0xFB, (byte) 0xFD};
    private static final byte[] FOOTER = {(byte) 0xFC, (byte) 0xFA};

    /** Fixed payload sizes by opcode; -1 marks the variable-size commands. */
    private static final Map<Integer, Integer> PAYLOAD_SIZES = new HashMap<>();

    static {
        int[][] sizes = {
                {0x01, 2}, {0x02, 0}, {0x03, 1}, {0x04, 2}, {0x05, 2}, {0x06, 37}, {0x07, 1}, {0x08, 2},
                {0x09, 6}, {0x0A, 1}, {0x0B, 0}, {0x0C, 1}, {0x0D, 40}, {0x0E, 0}, {0x0F, 2}, {0x10, -1},
                {0x11, 3}, {0x12, 0}, {0x13, 16}, {0x14, -1}, {0x15, 3}, {0x16, 11}, {0x17, -1}, {0x18, 0},
                {0x19, 4}, {0x1B, 1}, {0x1C, 0}, {0x1D, 1}, {0x1E, 0}, {0x1F, -1}, {0x20, 1}, {0x21, 3},
                {0x22, 1}, {0x23, 1}, {0x24, 6}, {0x25, 1}};
        for (int[] size : sizes) {
            PAYLOAD_SIZES.put(size[0], size[1]);
        }
    }

    /** Opcode names, index = opcode. */
    private static final String[] NAMES = {
            "?", "OPERATE_HW", "REQUEST_BATTERY", "LOW_BATTERY_WARNING", "REPORT_BATTERY_LEVEL",
            "OPERATE_COUNTER", "CHANGE_TEAM_NAME", "NOTIFY", "REPORT_RESULT", "SET_COUNTER",
            "CHANGE_BRIGHTNESS", "REQUEST_BRIGHTNESS", "REPORT_BRIGHTNESS", "CHANGE_DEVICE_NAME",
            "REQUEST_DEVICE_MODEL_ID", "REPORT_DEVICE_MODEL_ID", "SEND_BULK_DATA_PACKET", "SYNC_COUNTER",
            "REQUEST_DEVICE_SERIAL", "REPORT_DEVICE_SERIAL", "SET_DISPLAY_LAYOUT", "BUZZER",
            "SET_SYSTEM_TIME", "SET_TEXT", "REQUEST_SCREEN_RESOLUTION", "REPORT_SCREEN_RESOLUTION", "?",
            "PLAY_SLOT", "STOP_PLAYING", "REQUEST_SLOT_INFO", "REQUEST_SLOT_LENGTH",
            "SET_ADVERTISE_CONFIG", "ACTIVE_ADVERTISE", "SEND_BULK_DATA_START", "SEND_BULK_DATA_END",
            "REPORT_PLAY_SLOT_FINISHED", "REPORT_SLOT_INFO", "REPORT_SLOT_LENGTH"};

    public static String name(int opcode) {
        return opcode >= 0 && opcode < NAMES.length ? NAMES[opcode] : "?";
    }

    /** One command as received from the app. */
    public static class Command {
        public final int opcode;
        public final byte[] payload;

        Command(int opcode, byte[] payload) {
            this.opcode = opcode;
            this.payload = payload;
        }

        /** Opcode, name and the values: position = value for OPERATE_HW, the text for SET_TEXT and CHANGE_TEAM_NAME. */
        @Override
        public String toString() {
            String head = String.format("%02X %s", opcode, name(opcode));
            if (opcode == OPERATE_HW) {
                return head + " position " + (payload[0] & 0xFF) + " = " + (payload[1] & 0xFF);
            }
            if (opcode == CHANGE_TEAM_NAME) {
                int end = 1;
                while (end < payload.length && payload[end] != 0) {
                    end++;
                }
                return head + " team " + (payload[0] & 0xFF) + " \"" + new String(payload, 1, end - 1,
                        java.nio.charset.StandardCharsets.UTF_8) + "\"";
            }
            if (opcode == SET_TEXT) {
                return head + " id " + (payload[0] & 0xFF) + " \"" + new String(payload, 2, payload.length - 2,
                        java.nio.charset.StandardCharsets.UTF_8) + "\"";
            }
            return payload.length == 0 ? head : head + " " + hex(payload);
        }
    }

    private final int modelCode;
    private final int version;
    private int screenWidth = 192;
    private int screenHeight = 112;
    private int batteryLevel = 80;
    private boolean charging = true;
    private int brightness = 3;
    private int bulkResult = 0;
    private boolean answering = true;

    private final List<Command> received = new ArrayList<>();
    private final List<byte[]> badFrames = new ArrayList<>();
    private final Map<Integer, Integer> hwValues = new HashMap<>();
    private final Map<Integer, byte[]> bulkData = new HashMap<>();
    private final ByteArrayBuilder bulkBuffer = new ByteArrayBuilder();

    private Thread thread;
    private volatile boolean running;
    private OutputStream toApp;
    private volatile PrintStream log;
    private volatile String label = "board";

    /**
     * @param modelCode model id reported for REQUEST_DEVICE_MODEL_ID (e.g. 8 for an FND board
     *                  without A2DP, 5 for a dot-matrix board that is asked its resolution)
     * @param version   version byte reported with the model id
     */
    public BoardStandIn(int modelCode, int version) {
        this.modelCode = modelCode;
        this.version = version;
    }

    public synchronized BoardStandIn setScreenResolution(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        return this;
    }

    public synchronized BoardStandIn setBattery(int level, boolean charging) {
        this.batteryLevel = level;
        this.charging = charging;
        return this;
    }

    public synchronized BoardStandIn setBrightness(int level) {
        this.brightness = level;
        return this;
    }

    /** Result byte sent in REPORT_RESULT for bulk START/PACKET/END; 0 is success. */
    public synchronized BoardStandIn setBulkResult(int result) {
        this.bulkResult = result;
        return this;
    }

    /** With answering off the board records commands but sends nothing back. */
    public synchronized BoardStandIn setAnswering(boolean answering) {
        this.answering = answering;
        return this;
    }

    /** Prints every command received ("label <- ...") and every frame sent ("label -> ...") to out. */
    public BoardStandIn setLog(String label, PrintStream out) {
        this.label = label;
        this.log = out;
        return this;
    }

    /** Prints every command received so far, one a line, in arrival order. */
    public void printReceived(PrintStream out) {
        for (Command command : getReceived()) {
            out.println(label + " <- " + command);
        }
    }

    /**
     * Starts the board thread on the two ends of the link: fromApp gives the bytes the app writes,
     * toApp takes the bytes the app will read.
     */
    public synchronized void attach(final InputStream fromApp, OutputStream toApp) {
        if (thread != null) {
            throw new IllegalStateException("already attached");
        }
        this.toApp = toApp;
        running = true;
        thread = new Thread("BoardStandIn") {
            @Override
            public void run() {
                runBoard(fromApp);
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the board thread, as when the board is switched off. */
    public void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
        }
        if (t != null) {
            t.interrupt();
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    /**
     * Sends a frame with the given commands from the board thread's side. Each command is an opcode
     * followed by its payload bytes. Reports that the board sends on its own (low battery, notify,
     * slot finished) go through here.
     */
    public void send(byte[]... commands) throws IOException {
        writeFrame(commands);
    }

    public synchronized List<Command> getReceived() {
        return new ArrayList<>(received);
    }

    /** Commands received with this opcode, in arrival order. */
    public synchronized List<Command> getReceived(int opcode) {
        List<Command> list = new ArrayList<>();
        for (Command command : received) {
            if (command.opcode == opcode) {
                list.add(command);
            }
        }
        return list;
    }

    /** Frames dropped for a misplaced footer, a wrong checksum or a bad command layout. */
    public synchronized List<byte[]> getBadFrames() {
        return new ArrayList<>(badFrames);
    }

    /** Last value written by OPERATE_HW to a hardware position, or null if none was. */
    public synchronized Integer getHwValue(int position) {
        return hwValues.get(position);
    }

    /** Data of the last completed bulk transfer for a sub-command (e.g. SET_DISPLAY_LAYOUT). */
    public synchronized byte[] getBulkData(int subCommand) {
        return bulkData.get(subCommand);
    }

    /**
     * Waits until at least count commands with this opcode have been received.
     * @return true if they arrived in time
     */
    public synchronized boolean awaitCommand(int opcode, int count, long timeout, TimeUnit unit) throws InterruptedException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (getReceived(opcode).size() < count) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                return false;
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return true;
    }

    private void runBoard(InputStream fromApp) {
        ByteArrayBuilder pending = new ByteArrayBuilder();
        byte[] buffer = new byte[1024];
        try {
            while (running) {
                int n;
                try {
                    // A piped stream's reader sees unflushed bytes only after a wait of up to a
                    // second; the app does not flush, so the board looks for bytes itself.
                    if (fromApp.available() == 0) {
                        Thread.sleep(2);
                        continue;
                    }
                    n = fromApp.read(buffer);
                } catch (IOException e) {
                    // A piped stream reports an ended writing thread as an error; the link itself
                    // is only gone once stop() clears running.
                    if (!running || e instanceof java.io.InterruptedIOException) {
                        throw e;
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (n < 0) {
                    break;
                }
                pending.append(buffer, 0, n);
                byte[] frame;
                while ((frame = takeFrame(pending)) != null) {
                    handleFrame(frame);
                }
            }
        } catch (IOException | InterruptedException e) {
            // The link is gone or the thread was interrupted by stop().
        } finally {
            running = false;
        }
    }

    /**
     * Cuts the first complete frame out of the pending bytes and returns its body (LEN through the
     * last command byte). Bytes before a header are dropped. The frame length comes from LEN, so a
     * payload holding the footer bytes does not cut the frame short; a frame whose footer is not
     * where LEN says is dropped.
     */
    private byte[] takeFrame(ByteArrayBuilder pending) {
        while (true) {
            byte[] data = pending.toByteArray();
            int start = indexOf(data, HEADER, 0);
            if (start < 0) {
                // Keep a trailing 0xFB, which may be the first half of a header.
                pending.clear();
                if (data.length > 0 && data[data.length - 1] == HEADER[0]) {
                    pending.append(data, data.length - 1, 1);
                }
                return null;
            }
            if (data.length < start + HEADER.length + 1) {
                pending.clear();
                pending.append(data, start, data.length - start);
                return null;
            }
            int bodyLength = (data[start + HEADER.length] & 0xFF) + 1;
            int end = start + HEADER.length + bodyLength;
            if (data.length < end + FOOTER.length) {
                pending.clear();
                pending.append(data, start, data.length - start);
                return null;
            }
            pending.clear();
            if (data[end] == FOOTER[0] && data[end + 1] == FOOTER[1]) {
                pending.append(data, end + FOOTER.length, data.length - end - FOOTER.length);
                return Arrays.copyOfRange(data, start + HEADER.length, end);
            }
            synchronized (this) {
                badFrames.add(Arrays.copyOfRange(data, start, end + FOOTER.length));
            }
            print("<- bad frame " + hex(Arrays.copyOfRange(data, start, end + FOOTER.length)));
            pending.append(data, start + 1, data.length - start - 1);
        }
    }

    /** body = LEN CHK CNT commands... */
    private void handleFrame(byte[] body) throws IOException {
        List<Command> commands = parseBody(body);
        if (commands == null) {
            synchronized (this) {
                badFrames.add(body);
            }
            print("<- bad frame " + hex(body));
            return;
        }
        for (Command command : commands) {
            print("<- " + command);
            synchronized (this) {
                received.add(command);
                if (command.opcode == OPERATE_HW) {
                    hwValues.put(command.payload[0] & 0xFF, command.payload[1] & 0xFF);
                } else if (command.opcode == CHANGE_BRIGHTNESS) {
                    brightness = command.payload[0];
                }
                notifyAll();
            }
            answer(command);
        }
    }

    private static List<Command> parseBody(byte[] body) {
        if (body.length < 3 || (body[0] & 0xFF) != body.length - 1) {
            return null;
        }
        int sum = 0;
        for (int i = 2; i < body.length; i++) {
            sum += body[i] & 0xFF;
        }
        if ((byte) -sum != body[1]) {
            return null;
        }
        int count = body[2] & 0xFF;
        int pos = 3;
        List<Command> commands = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (pos >= body.length) {
                return null;
            }
            int opcode = body[pos++] & 0xFF;
            Integer fixed = PAYLOAD_SIZES.get(opcode);
            if (fixed == null) {
                return null;
            }
            int size = fixed;
            if (size < 0) {
                size = variableSize(opcode, body, pos);
                if (size < 0) {
                    return null;
                }
            }
            if (pos + size > body.length) {
                return null;
            }
            commands.add(new Command(opcode, Arrays.copyOfRange(body, pos, pos + size)));
            pos += size;
        }
        return pos == body.length ? commands : null;
    }

    /** Size of a variable command's payload, read from its own length field. */
    private static int variableSize(int opcode, byte[] body, int pos) {
        switch (opcode) {
            case SEND_BULK_DATA_PACKET:
                // packet number (2), data length (1), data
                return pos + 2 < body.length ? 3 + (body[pos + 2] & 0xFF) : -1;
            case SET_TEXT:
                // text id (1), length (1), text
                return pos + 1 < body.length ? 2 + (body[pos + 1] & 0xFF) : -1;
            case SET_DISPLAY_LAYOUT:
            case SET_ADVERTISE_CONFIG:
                // length (2), data
                return pos + 1 < body.length ? 2 + (((body[pos] & 0xFF) << 8) | (body[pos + 1] & 0xFF)) : -1;
            default:
                return -1;
        }
    }

    private void answer(Command command) throws IOException {
        byte[] reply;
        synchronized (this) {
            if (!answering) {
                return;
            }
            switch (command.opcode) {
                case REQUEST_DEVICE_MODEL_ID:
                    reply = new byte[]{REPORT_DEVICE_MODEL_ID, (byte) modelCode, (byte) version};
                    break;
                case REQUEST_SCREEN_RESOLUTION:
                    reply = new byte[]{REPORT_SCREEN_RESOLUTION, (byte) (screenWidth >> 8), (byte) screenWidth,
                            (byte) (screenHeight >> 8), (byte) screenHeight};
                    break;
                case REQUEST_BATTERY:
                    reply = new byte[]{REPORT_BATTERY_LEVEL, (byte) batteryLevel, (byte) (charging ? 1 : 0)};
                    break;
                case REQUEST_BRIGHTNESS:
                    reply = new byte[]{REPORT_BRIGHTNESS, (byte) brightness};
                    break;
                case REQUEST_SLOT_INFO:
                    reply = new byte[]{REPORT_SLOT_INFO, command.payload[0], 0, 0, 0, 0, 0};
                    break;
                case REQUEST_SLOT_LENGTH:
                    reply = new byte[]{REPORT_SLOT_LENGTH, 0};
                    break;
                case REQUEST_DEVICE_SERIAL:
                    reply = new byte[17];
                    reply[0] = REPORT_DEVICE_SERIAL;
                    for (int i = 1; i < reply.length; i++) {
                        reply[i] = (byte) ('0' + i % 10);
                    }
                    break;
                case SEND_BULK_DATA_START:
                    bulkBuffer.clear();
                    reply = new byte[]{REPORT_RESULT, SEND_BULK_DATA_START, (byte) bulkResult};
                    break;
                case SEND_BULK_DATA_PACKET:
                    bulkBuffer.append(command.payload, 3, command.payload.length - 3);
                    reply = new byte[]{REPORT_RESULT, SEND_BULK_DATA_PACKET, (byte) bulkResult};
                    break;
                case SEND_BULK_DATA_END:
                    bulkData.put(command.payload[0] & 0xFF, bulkBuffer.toByteArray());
                    bulkBuffer.clear();
                    reply = new byte[]{REPORT_RESULT, SEND_BULK_DATA_END, (byte) bulkResult};
                    break;
                default:
                    return;
            }
        }
        writeFrame(reply);
    }

    /** Builds one frame from the commands and writes it to the app in a single write. */
    private void writeFrame(byte[]... commands) throws IOException {
        ByteArrayBuilder body = new ByteArrayBuilder();
        body.append(new byte[]{(byte) commands.length}, 0, 1);
        for (byte[] command : commands) {
            body.append(command, 0, command.length);
        }
        byte[] cmdBytes = body.toByteArray();
        int sum = 0;
        for (byte b : cmdBytes) {
            sum += b & 0xFF;
        }
        ByteArrayBuilder frame = new ByteArrayBuilder();
        frame.append(HEADER, 0, HEADER.length);
        frame.append(new byte[]{(byte) (cmdBytes.length + 1), (byte) -sum}, 0, 2);
        frame.append(cmdBytes, 0, cmdBytes.length);
        frame.append(FOOTER, 0, FOOTER.length);
        print("-> " + hex(frame.toByteArray()));
        OutputStream out = toApp;
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private void print(String line) {
        PrintStream out = log;
        if (out != null) {
            out.println(label + " " + line);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            boolean match = true;
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** Growable byte array. */
    private static class ByteArrayBuilder {
        private byte[] data = new byte[64];
        private int size = 0;

        void append(byte[] bytes, int offset, int length) {
            if (size + length > data.length) {
                data = Arrays.copyOf(data, Math.max(data.length * 2, size + length));
            }
            System.arraycopy(bytes, offset, data, size, length);
            size += length;
        }

        void clear() {
            size = 0;
        }

        byte[] toByteArray() {
            return Arrays.copyOf(data, size);
        }
    }
}
