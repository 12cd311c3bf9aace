/*
 * Contract for assembling a message from received bytes: locating signatures, gathering, decoding,
 * resetting.
 */
package com.galtarix.library.communication.message;

public interface RawMessage {
    public int findHeaderSignature(byte[] buffer);
    public int findFooterSignature(byte[] buffer);
    public boolean gatherData(byte[] data, int[] dataNeeded);
    public ProtocolMessage decode();
    public void reset();
}
