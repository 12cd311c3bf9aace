/*
 * Value key for the layout form map that matches on player count, layout type, width and height,
 * so each lookup can build a fresh key.
 */
package com.galtarix.library.scoreboard.layout;

import com.galtarix.library.scoreboard.layout.ScoreboardLayouts.LayoutType;

/**
 * key object for layout map
 */

public class LayoutKey {
    public int                      playerCount;
    public LayoutType type;
    public int                      width;
    public int                      height;

    public LayoutKey(int nPlayerCount, LayoutType type, int x, int y) {
        playerCount        = nPlayerCount;
        this.type          = type;
        width         = x;
        height         = y;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LayoutKey)) {
            return false;
        }
        LayoutKey key = (LayoutKey)other;
        if (key.playerCount != this.playerCount) return false;
        if (key.type != this.type) return false;
        if (key.width != this.width) return false;
        if (key.height != this.height) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // type is not hashed, so keys that differ only in type share a hash and equals tells them
        // apart. For example, two players at 416x416 give 131072 + 832 = 131904.
        return (playerCount << 16) + width + height;
    }
}
