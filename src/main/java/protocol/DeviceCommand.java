package protocol;

/**
 * Raw byte sequences sent to a board outside the framed command protocol.
 */
public enum DeviceCommand {
    /**
     * Sent to boards named "MT-200 " right after the model id request, so that their Bluetooth
     * module passes the request on (the earlier code sends MT200.WT32I_FOOTER here). The byte
     * values of that footer are not in the source tree, so nothing is added to the request.
     */
    EXTENDED_MODEL_ID(new byte[0]);

    private final byte[] bytes;

    DeviceCommand(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
