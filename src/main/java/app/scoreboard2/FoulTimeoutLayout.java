/*
 * Describes a scoreboard layout with three-digit scores for both teams, a foul count per team and
 * three timeout indicators per side. Three static maps, filled once in the static block and shared
 * by every instance, convert roles to element codes, codes back to roles, and roles to display
 * configs. The three overrides only read those maps. The constructor sets the inherited
 * per-instance counts and codes.
 */
package app.scoreboard2;

import app.device.DeviceInfo;
import app.resources.ContextHolder;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static app.device.DeviceInfo.DisplayType.FND;
import static app.device.DeviceInfo.DisplayType.RECTANGLE;
import static app.device.DeviceInfo.DisplayType.TEXT;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_FOUL;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_100;
import static app.device.DeviceInfo.ElementRole.LEFT_TIME_OUT_1;
import static app.device.DeviceInfo.ElementRole.LEFT_TIME_OUT_2;
import static app.device.DeviceInfo.ElementRole.LEFT_TIME_OUT_3;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_FOUL;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_100;
import static app.device.DeviceInfo.ElementRole.RIGHT_TIME_OUT_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TIME_OUT_2;
import static app.device.DeviceInfo.ElementRole.RIGHT_TIME_OUT_3;

public class FoulTimeoutLayout extends DeviceInfo {

    /**
     * Role to element code. Besides the fourteen listed roles it holds SET_NUMBER at code 0, the
     * same code as LEFT_TEAM_SCORE_100.
     */
    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    /**
     * Inverse of codeByItem for codes 0 to 13 only, so code 0 resolves to LEFT_TEAM_SCORE_100.
     * Adding a role means updating both maps, or the two lookups disagree.
     */
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();
    /**
     * Score digits and fouls use FND, timeouts use RECTANGLE, and SET_NUMBER uses a TEXT config
     * that carries a label.
     */
    private static HashMap<ElementRole, DisplayConfig> displayByItem = new HashMap<>();
    static {
        codeByItem.put(LEFT_TEAM_SCORE_100, (byte) 0);
        codeByItem.put(LEFT_TEAM_SCORE_10, (byte) 1);
        codeByItem.put(LEFT_TEAM_SCORE_1, (byte) 2);

        codeByItem.put(RIGHT_TEAM_SCORE_100, (byte) 3);
        codeByItem.put(RIGHT_TEAM_SCORE_10, (byte) 4);
        codeByItem.put(RIGHT_TEAM_SCORE_1, (byte) 5);

        codeByItem.put(LEFT_TEAM_FOUL, (byte) 6);

        codeByItem.put(LEFT_TIME_OUT_1, (byte) 7);
        codeByItem.put(LEFT_TIME_OUT_2, (byte) 8);
        codeByItem.put(LEFT_TIME_OUT_3, (byte) 9);

        // Right-side timeout codes run in reverse: code 10 is RIGHT_TIME_OUT_3 and code 12 is
        // RIGHT_TIME_OUT_1. The left side goes from _1 at 7 to _3 at 9.
        codeByItem.put(RIGHT_TIME_OUT_3, (byte) 10);
        codeByItem.put(RIGHT_TIME_OUT_2, (byte) 11);
        codeByItem.put(RIGHT_TIME_OUT_1, (byte) 12);

        codeByItem.put(RIGHT_TEAM_FOUL, (byte) 13);

        // SET_NUMBER gets a code here but no entry in itemByCode. getElementRoles therefore never
        // lists it, although getElementCode returns 0 for it.
        codeByItem.put(ElementRole.SET_NUMBER, (byte) 0);

        itemByCode.put((byte) 0, LEFT_TEAM_SCORE_100);
        itemByCode.put((byte) 1, LEFT_TEAM_SCORE_10);
        itemByCode.put((byte) 2, LEFT_TEAM_SCORE_1);

        itemByCode.put((byte) 3, RIGHT_TEAM_SCORE_100);
        itemByCode.put((byte) 4, RIGHT_TEAM_SCORE_10);
        itemByCode.put((byte) 5, RIGHT_TEAM_SCORE_1);

        itemByCode.put((byte) 6, LEFT_TEAM_FOUL);

        itemByCode.put((byte) 7, LEFT_TIME_OUT_1);
        itemByCode.put((byte) 8, LEFT_TIME_OUT_2);
        itemByCode.put((byte) 9, LEFT_TIME_OUT_3);

        itemByCode.put((byte) 10, RIGHT_TIME_OUT_3);
        itemByCode.put((byte) 11, RIGHT_TIME_OUT_2);
        itemByCode.put((byte) 12, RIGHT_TIME_OUT_1);

        itemByCode.put((byte) 13, RIGHT_TEAM_FOUL);

        displayByItem.put(LEFT_TEAM_SCORE_100, new DisplayConfig(FND));
        displayByItem.put(LEFT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(LEFT_TEAM_SCORE_1, new DisplayConfig(FND));

        displayByItem.put(RIGHT_TEAM_SCORE_100, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_1, new DisplayConfig(FND));

        displayByItem.put(LEFT_TEAM_FOUL, new DisplayConfig(FND));

        displayByItem.put(LEFT_TIME_OUT_1, new DisplayConfig(RECTANGLE));
        displayByItem.put(LEFT_TIME_OUT_2, new DisplayConfig(RECTANGLE));
        displayByItem.put(LEFT_TIME_OUT_3, new DisplayConfig(RECTANGLE));

        displayByItem.put(RIGHT_TIME_OUT_3, new DisplayConfig(RECTANGLE));
        displayByItem.put(RIGHT_TIME_OUT_2, new DisplayConfig(RECTANGLE));
        displayByItem.put(RIGHT_TIME_OUT_1, new DisplayConfig(RECTANGLE));

        displayByItem.put(RIGHT_TEAM_FOUL, new DisplayConfig(FND));

        // The label text is read from ContextHolder once, when the class is first initialized, and
        // all instances share it. Resources have to be available at that moment.
        displayByItem.put(ElementRole.SET_NUMBER, new DisplayConfig(TEXT, ContextHolder.getResources().getString(StringIds.setNumberLabel)));
    }

    public FoulTimeoutLayout() {
        // timeOutCount 3 differs from the 0 used by the other layouts. Placement is not set, so the
        // inherited value applies.
        timeOutCount = 3;
        // Three digits per score, matching the 100, 10 and 1 roles above.
        digitCount = 3;

        // The five codes 11 to 15 are the same values the other layouts in this package set.
        firstCode = 11;
        secondCode = 12;
        thirdCode = 13;
        fourthCode = 14;
        fifthCode = 15;

    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Returns a fresh copy of the fourteen roles in itemByCode, so callers can change the list
        // without touching the static map. Order follows HashMap iteration, not insertion.
        return new ArrayList<>(itemByCode.values());
    }

    @Override
    public Byte getElementCode(ElementRole item) {
        // Returns null for any role not put in codeByItem.
        return codeByItem.get(item);
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole item) {
        // Returns null for roles without a config; no default is supplied.
        return displayByItem.get(item);
    }

    @Deprecated
    private static byte[] placeholderBytes = {

    };
}
