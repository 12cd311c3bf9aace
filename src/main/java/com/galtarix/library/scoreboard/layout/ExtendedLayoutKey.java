/*
 * Value key for the extended layout map that matches on player count, sport, pixel size and aspect
 * ratio. Two separately built keys with the same six values find the same entry.
 */
package com.galtarix.library.scoreboard.layout;

import app.court.SportType;

/**
 * key object for extended layout map
 */

public class ExtendedLayoutKey {
    public int          playerCount;
    public SportType    sport;
    public int          width, height;
    public int          ratioWidth, ratioHeight;

    public ExtendedLayoutKey(int nPlayerCount, SportType type, int x, int y, int rx, int ry) {
        playerCount     = nPlayerCount;
        sport           = type;
        width           = x;
        height          = y;
        ratioWidth      = rx;
        ratioHeight      = ry;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ExtendedLayoutKey)) {
            return false;
        }
        ExtendedLayoutKey key = (ExtendedLayoutKey)other;
        if (key.playerCount != this.playerCount) return false;
        if (key.sport != this.sport) return false;
        if (key.width != this.width) return false;
        if (key.height != this.height) return false;
        if (key.ratioWidth != this.ratioWidth) return false;
        if (key.ratioHeight != this.ratioHeight) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // sport is left out of the hash, so keys that differ only in sport collide and equals
        // tells them apart. For example, (2, BADMINTON, 416, 416, 4, 3) hashes to 131072 + 839 =
        // 131911.
        return (playerCount << 16) + width + height + ratioWidth + ratioHeight;
    }
}
