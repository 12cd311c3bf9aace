/*
 * A HwProfile that knows no positions: every lookup answers with an empty array, zero or null.
 */
package com.galtarix.library.communication.device.profile;

import java.util.List;

public class HwProfileUnknown extends HwProfile {
    @Override
    public byte[] retrieveElementPositionRawValues() {
        return new byte[0];
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPositionRawValue) {
        return null;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList positionList) {
        return null;
    }

    @Override
    public byte getElementSize() {
        return 0;
    }

    @Override
    public List<HwPositionList> getElementList() {
        // The element list is null, not an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositonList) {
        return null;
    }
}
