/*
 * Base for a device link that receives and sends protocol frames. processData cuts incoming bytes
 * into chunks of at most 100 bytes and feeds each to the frame reader. When the reader reports a
 * complete frame, the parser turns it into a message, the reader is reset, and the message goes to
 * onMessage. The send methods wrap commands in a CommandMessage and pass it to handleMessage from
 * the CommandSink interface.
 */
package app.device.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Observable;

import app.court.SportType;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import message.Message2;
import message.MessageParser;
import message.StreamReader;
import device.CommandSink;

public abstract class DeviceConnection extends Observable implements CommandSink {

    private static final String logTag = DeviceConnection.class.getSimpleName();
    private MessageParser parser;
    private StreamReader frameReader;

    public DeviceConnection(MessageParser parser, StreamReader frameReader) {
        this.parser = parser;
        this.frameReader = frameReader;
    }

    public int processData(byte[] data) {
        if (parser != null) {
            int size = 100;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // This one-element array lets feed report how many bytes of the current chunk it used.
            int[] bytesConsumed = new int[] { 0 };
            int result = ErrorCode.SUCCESS.getValue();

            int i = 0;
            while (i < data.length) {
                buffer.position(i);
                // The chunk size never exceeds 100 and shrinks for the tail. For example, 250
                // bytes fully consumed are fed as chunks starting at 0, 100 and 200, the last one
                // 50 bytes long.
                size = Math.min(data.length - i, size);

                byte[] chunk = new byte[size];
                buffer.get(chunk, 0, chunk.length);
                if (frameReader.feed(chunk, bytesConsumed)) {
                    Message2 commandMessage = parser.parseMessage(frameReader);
                    // The reader must be reset before the next frame because its buffer still
                    // holds the parsed frame.
                    frameReader.reset();
                    if (commandMessage == null) {
                        Log.w(logTag, "Received message parsing failed");
                        // One failed frame marks the whole call as FAILURE, yet later frames in
                        // the same data are still processed.
                        result = ErrorCode.FAILURE.getValue();
                    } else {
                        ErrorCode.SUCCESS.getValue();
                        onMessage(commandMessage);
                    }

                    Log.d(logTag, "processData consumed=" + ( bytesConsumed[0] + i ) + " received=" + data.length);
                }

                // feed may stop right after a footer, so the next chunk starts at the first byte
                // after that frame instead of at the next multiple of 100.
                i += bytesConsumed[0];
            }

            // The loop exits once i reaches or passes data.length, so consumed counts that step
            // past the end give DATA_REMAINED instead of the parse result.
            if (data.length != i) {
                return ErrorCode.DATA_REMAINED.getValue();
            }
            return result;
        } else {
            Log.w(logTag, "No message parser registered");
            return ErrorCode.UNABLE_TO_USE.getValue();
        }
    }

    public int sendCommands(List<CommandData> commands) {
        // A null or empty list is rejected without sending anything.
        if (commands != null && commands.size() > 0) {
            return handleMessage(new CommandMessage(SportType.BASKETBALL, commands));
        }

        return ErrorCode.INVALID_PARAMETER.getValue();
    }

    public int sendCommand(CommandData command) {
        if (command == null) {
            return ErrorCode.INVALID_PARAMETER.getValue();
        }

        return handleMessage(new CommandMessage(SportType.BASKETBALL, command));
    }

    public void setParser(MessageParser parser) {
        this.parser = parser;
    }
}
