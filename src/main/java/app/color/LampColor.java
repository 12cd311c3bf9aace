/*
 * Pairs each lamp color with a byte code and a color resource, and resolves that resource to a
 * color int once, when the enum initializes.
 */
package app.color;

import app.resources.LampColorRes;
import app.util.UiUtils;

public enum LampColor {
    OFF((byte) 0x00, LampColorRes.off),
    RED((byte) 0x01, LampColorRes.red),
    WHITE((byte) 0x02, LampColorRes.white),
    YELLOW((byte) 0x03, LampColorRes.yellow),
    GREEN((byte) 0x04, LampColorRes.green),
    BLUE((byte) 0x05, LampColorRes.blue),
    ICE_BLUE((byte) 0x06, LampColorRes.iceBlue),
    VIOLET((byte) 0x07, LampColorRes.violet),
    ORANGE((byte) 0x08, LampColorRes.orange),
    PURPLE((byte) 0x09, LampColorRes.purple),
    GREY((byte) 0x0A, LampColorRes.grey),
    BLACK((byte) 0x0B, LampColorRes.black);

    public byte code;
    public int colorValue;
    public Integer colorResId;

    /**
     * Matches on the resolved color int, not on the byte code. Returns null when no lamp resolves
     * to that int, and returns the first constant in declaration order if two resolve to the same
     * int.
     */
    public static LampColor fromValue(int color) {
        for (LampColor lampColor : values()) {
            if (lampColor.getColorValue() == color) {
                return lampColor;
            }
        }
        return null;
    }

    LampColor(byte code, int id) {
        this.code = code;
        this.colorResId = id;
        this.colorValue = UiUtils.getColorCompat(id);
    }

    public int getColorValue() {
        return colorValue;
    }
}
