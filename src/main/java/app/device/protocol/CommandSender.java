/*
 * Wraps one command in a message and hands it to the sink, returning the sink's result code.
 */
package app.device.protocol;

import app.court.SportType;
import device.CommandSink;

public class CommandSender {
    public static int send(CommandSink connection, CommandData command) {
        return connection.handleMessage(new CommandMessage(SportType.BASKETBALL, command));
    }
}
