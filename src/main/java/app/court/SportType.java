/*
 * Maps numeric sport codes to enum constants. fromCode scans every constant and returns UNKNOWN
 * for an unmatched code, so fromCode(5) gives STATUS_BOARD and fromCode(99) gives UNKNOWN.
 */
package app.court;

public enum SportType {
    UNKNOWN(-1),
    BASKETBALL(0),
    FUTSAL(1),
    JOKGU(2),
    BADMINTON(3),
    TABLE_TENNIS(4),
    STATUS_BOARD(5),
    TIMER(6),
    PICKOFF(7),
    SHOT_CLOCK(8),
    NUMBER_DISPLAY(9),
    BASIC_SCORING(10),
    TAEKKYON(11),
    FOOTBALL(12),
    TRIO_SPORTS(13),
    ICE_HOCKEY_3ON3(14);
    public int code;

    SportType(int code) {
        this.code = code;
    }

    public static SportType fromCode(int type) {
        SportType[] values = SportType.values();
        for (int i = 0; i < values.length; i++) {
            if (type == values[i].code) {
                return values[i];
            }
        }
        return SportType.UNKNOWN;
    }
}
