package app.device.protocol;

import app.court.SportType;
import transport.CommandSink;

public class CommandSender {
    public static int send(CommandSink connection, CommandData command) {
        return connection.sendMessage(new CommandMessage(SportType.BASKETBALL, command));
    }
}
