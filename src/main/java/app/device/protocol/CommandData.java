/*
 * Holds one protocol command as its type plus the raw payload bytes that follow its code on the
 * wire. The two-argument constructor rejects payloads longer than the size the type declares. A
 * negative declared size means variable length and skips that check. getSize counts the code byte
 * plus the payload.
 */
package app.device.protocol;

import app.device.protocol.CommandMessage.CommandType;

public class CommandData {
    private CommandType command;
    private byte[] payload;

    public CommandData(CommandType command, byte[] payload) {
        this.payload = null;
        // For example, OPERATE_HW declares 2, so a 3-byte payload throws while 0 to 2 bytes pass.
        if (command.getPayloadSize() >= 0 && payload.length > command.getPayloadSize()) {
            throw new IllegalArgumentException();
        }

        this.command = command;
        this.payload = payload;
    }

    public CommandData(CommandType command) {
        this.command = command;
        this.payload = new byte[0];
    }

    public CommandType getCommand() {
        return this.command;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public int getSize() {
        return payload.length + 1;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
