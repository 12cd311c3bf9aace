/*
 * A value key for status layouts, made of a version, a sport id, a pixel size and a row and column
 * position, for use in hashed collections.
 */
package com.galtarix.library.scoreboard.layout;

import com.galtarix.library.sport.SportId;

public class StatusLayoutPick {
    public int version;
    public SportId sportId;
    public int width;
    public int height;
    public int row;
    public int column;

    public StatusLayoutPick(int version, SportId sportId, int width, int height, int row, int column) {
        this.version = version;
        this.sportId = sportId;
        this.width = width;
        this.height = height;
        this.row = row;
        this.column = column;
    }

    @Override
    public int hashCode() {
        // sportId is not part of the hash, though equals compares it by identity; for example
        // version 1, width 128, height 64, row 2 and column 3 give 65536 + 197 = 65733.
        return (version<<16) + width + height + row + column;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StatusLayoutPick)) {
            return false;
        }
        StatusLayoutPick that = (StatusLayoutPick) o;
        if (that.version != this.version) {
            return false;
        }
        if (that.sportId != this.sportId) {
            return false;
        }
        if (that.width != this.width) {
            return false;
        }
        if (that.height != this.height) {
            return false;
        }
        if (that.row != this.row) {
            return false;
        }
        return that.column == this.column;
    }
}
