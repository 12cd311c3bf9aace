/*
 * Fixed service and characteristic UUIDs used to identify scoreboard connections.
 */
package com.galtarix.library.scoreboard;

import java.util.UUID;

public abstract class ScoreboardUuids {
    public static final UUID SERVICE_ID_NET = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");
    /**
     * Same value as SERVICE_ID_NET, so a match on this UUID alone cannot tell the two apart.
     */
    public static final UUID SERVICE_ID_BASKETBALL = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");
    public static final UUID SERVICE_ID_MTMDISPLAY = UUID.fromString("3b2d3062-bc3f-4bf8-912c-02543f160842");

    public static final UUID CHARACTERISTIC_ID_SPP_TX = UUID.fromString("00004a5b-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_ID_MTMDISPLAY_SPP_TX = UUID.fromString("f9aae631-3ede-4999-b21a-640cdeea611c");
}
