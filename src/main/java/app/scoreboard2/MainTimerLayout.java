/*
 * Describes a layout with two-digit scores for each team, a minutes-and-seconds main timer and a
 * text label, placed INSIDE. Static maps filled once in the static block and shared by all
 * instances translate roles to element codes, codes to roles, and roles to display configs. The
 * overrides read these maps without changing them.
 */
package app.scoreboard2;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE;
import static app.device.DeviceInfo.DisplayType.FND;
import static app.device.DeviceInfo.DisplayType.RECTANGLE;
import static app.device.DeviceInfo.DisplayType.TEXT;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.LINE_BOX;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10;

public class MainTimerLayout extends DeviceInfo {

    /**
     * Element codes are not contiguous: 3 and 4 are the left score, 8 and 9 the timer minutes, 11
     * and 12 the timer seconds, 13 and 14 the right score, and 18 the text label. Codes 0 to 2, 5
     * to 7, 10 and 15 to 17 map to no role.
     */
    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();
    /**
     * All coded roles use FND except MATCH_TEXT_LABEL, which is TEXT with no label string.
     */
    private static HashMap<ElementRole, DisplayConfig> displayByItem = new HashMap<>();
    static {
        codeByItem.put(ElementRole.MATCH_TEXT_LABEL, (byte) 18);

        codeByItem.put(LEFT_TEAM_SCORE_10, (byte) 3);
        codeByItem.put(LEFT_TEAM_SCORE_1, (byte) 4);

        codeByItem.put(ElementRole.MAIN_TIMER_MINUTE_10, (byte) 8);
        codeByItem.put(ElementRole.MAIN_TIMER_MINUTE_1, (byte) 9);
        codeByItem.put(ElementRole.MAIN_TIMER_SECOND_10, (byte) 11);
        codeByItem.put(ElementRole.MAIN_TIMER_SECOND_1, (byte) 12);

        codeByItem.put(RIGHT_TEAM_SCORE_10, (byte) 13);
        codeByItem.put(RIGHT_TEAM_SCORE_1, (byte) 14);

        itemByCode.put((byte) 18, ElementRole.MATCH_TEXT_LABEL);
        itemByCode.put((byte) 3, LEFT_TEAM_SCORE_10);
        itemByCode.put((byte) 4, LEFT_TEAM_SCORE_1);
        itemByCode.put((byte) 8, ElementRole.MAIN_TIMER_MINUTE_10);
        itemByCode.put((byte) 9, ElementRole.MAIN_TIMER_MINUTE_1);
        itemByCode.put((byte) 11, ElementRole.MAIN_TIMER_SECOND_10);
        itemByCode.put((byte) 12, ElementRole.MAIN_TIMER_SECOND_1);
        itemByCode.put((byte) 13, RIGHT_TEAM_SCORE_10);
        itemByCode.put((byte) 14, RIGHT_TEAM_SCORE_1);

        displayByItem.put(ElementRole.MATCH_TEXT_LABEL, new DisplayConfig(TEXT));
        displayByItem.put(LEFT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(LEFT_TEAM_SCORE_1, new DisplayConfig(FND));
        displayByItem.put(ElementRole.MAIN_TIMER_MINUTE_10, new DisplayConfig(FND));
        displayByItem.put(ElementRole.MAIN_TIMER_MINUTE_1, new DisplayConfig(FND));
        displayByItem.put(ElementRole.MAIN_TIMER_SECOND_10, new DisplayConfig(FND));
        displayByItem.put(ElementRole.MAIN_TIMER_SECOND_1, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_1, new DisplayConfig(FND));

        // LINE_BOX has a RECTANGLE config but no code in either map. getElementCode returns null
        // for it, and getElementRoles omits it.
        displayByItem.put(LINE_BOX, new DisplayConfig(RECTANGLE));

    }

    public MainTimerLayout() {
        // No timeout indicators, and two digits per score, matching the 10 and 1 score roles
        // above.
        timeOutCount = 0;
        digitCount = 2;
        placement = INSIDE;

        firstCode = 11;
        secondCode = 12;
        thirdCode = 13;
        fourthCode = 14;
        fifthCode = 15;

    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Returns a new list of the nine coded roles; LINE_BOX is not among them.
        return new ArrayList<>(itemByCode.values());
    }

    @Override
    public Byte getElementCode(ElementRole item) {
        return codeByItem.get(item);
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole item) {
        return displayByItem.get(item);
    }

    @Deprecated
    private static byte[] placeholderBytes = {

    };
}
