/*
 * Display content kinds, each with an integer code from 0 to 5.
 */
package app.color;

public enum DisplayType {
    EMPTY(0),
    TEXT(1),
    IMG(2),
    FRAMES(3),
    VIDEO(4),
    DATA(5);

    public int code;

    DisplayType(int code) {
        this.code = code;
    }

    /**
     * Scans the values in order; an unmatched code such as 6 returns null, so callers must check
     * the result.
     */
    public static DisplayType fromCode(int code) {
        for (DisplayType type : DisplayType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
