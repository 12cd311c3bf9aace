/*
 * Sends remote-control commands to a single device through its CommandSink and returns
 * CommandSender's result code.
 */
package app.color;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import app.device.protocol.CommandSender;
import command.PlaySlotCommand;
import device.CommandSink;

public class SingleDeviceRemote implements RemoteControl {
    private CommandSink commandSink;

    public SingleDeviceRemote(CommandSink commandSink) {
        this.commandSink = commandSink;
    }

    @Override
    public int stopPlayback() {
        return CommandSender.send(commandSink, new CommandData(CommandMessage.CommandType.STOP_PLAYING));
    }

    @Override
    public int sendCommand(int commandId) {
        // commandId is narrowed to a byte, so values outside -128..127 wrap around; for example,
        // 300 becomes 44.
        PlaySlotCommand command = new PlaySlotCommand((byte) commandId);
        return CommandSender.send(commandSink, command);
    }
}
