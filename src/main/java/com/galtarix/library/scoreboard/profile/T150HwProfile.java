/*
 * Pairs six timer digit positions with raw codes 1 to 6 and back through two mirrored static maps,
 * for a profile that answers the HwProfile queries. Unknown positions and codes give null. Each
 * position reports one shared FND property, and the raw-values array is empty.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class T150HwProfile extends HwProfile {
    /**
     * Forward and reverse tables must stay exact inverses of each other.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<HwPositionList, Byte>();
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<Byte, HwPositionList>();
    private static HwProperty s_DummyProperty;
    @Deprecated
    private static byte[] m_HwPositionRawValues;

    static {
        // Codes start at 1, so code 0 has no position here.
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_10, (byte) 1);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_1, (byte) 2);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_10, (byte) 3);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_1, (byte) 4);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_10, (byte) 5);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_1, (byte) 6);

        // Mirrors the forward block pair for pair.
        s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.MAIN_TIMER_MINUTE_10);
        s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.MAIN_TIMER_MINUTE_1);
        s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.MAIN_TIMER_SECOND_10);
        s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.MAIN_TIMER_SECOND_1);
        s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.SUB_TIMER_10);
        s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.SUB_TIMER_1);

        s_DummyProperty = new HwProperty(HwType.FND);
        m_HwPositionRawValues = new byte[0];
    }

    public T150HwProfile() {}

    @Override
    public byte getElementSize() {
        // Six entries give 6.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Each call returns a new list copied from the reverse map.
        return new ArrayList<HwPositionList>(s_HwPositionRawvalueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // The same empty array goes to every caller.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPosition) {
        return s_HwPositionMap.get(hwPosition);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        // Boxed to Byte for the lookup: 6 gives SUB_TIMER_1, while 0 or 7 gives null.
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPosition) {
        // The shared FND instance is returned whatever the argument.
        return s_DummyProperty;
    }
}
