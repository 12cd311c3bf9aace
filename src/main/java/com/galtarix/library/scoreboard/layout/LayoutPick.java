/*
 * A value key made of a version, a layout id and a pixel size, whose equals and hashCode let it
 * pick a layout from hashed collections.
 */
package com.galtarix.library.scoreboard.layout;

public class LayoutPick {
    public int version;
    public LayoutManager.LayoutId layoutId;
    public int width;
    public int height;

    public LayoutPick(int version, LayoutManager.LayoutId layoutId, int width, int height) {
        this.version = version;
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
    }

    @Override
    public int hashCode() {
        // The layoutId is left out of the hash, but picks that are equal still share version,
        // width and height, so equal picks always hash alike; for example version 2, width 64 and
        // height 32 give 131072 + 96 = 131168.
        return (version<<16) + width + height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LayoutPick)) {
            return false;
        }
        LayoutPick that = (LayoutPick) o;
        if (that.version != this.version) {
            return false;
        }
        if (that.layoutId != this.layoutId) {
            return false;
        }
        if (that.width != this.width) {
            return false;
        }
        return that.height == this.height;
    }
}
