/*
 * Describes a scoreboard device that shows only a main timer and a sub timer, coding six roles
 * from 1 to 6 in paired static maps shared by all instances. The three overrides read those maps
 * as the basketball device does, with one FND setting for every role.
 */
package app.scoreboard2;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimerOnlyScoreboardDevice extends DeviceInfo {
    private static HashMap<ElementRole, Byte> codeByField = new HashMap<>();
    private static HashMap<Byte, ElementRole> fieldByCode = new HashMap<>();
    private static DisplayConfig displayByField;

    static {
        byte fieldCode ;
        // Numbering starts at 1, not 0, so MAIN_TIMER_MINUTE_10 is 1 and SUB_TIMER_1 is 6 and no
        // role holds code 0; the reverse map below must start from the same value.
        fieldCode = 1 ;
        codeByField.put(ElementRole.MAIN_TIMER_MINUTE_10, fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_MINUTE_1, ++fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_SECOND_10, ++fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_SECOND_1, ++fieldCode);
        codeByField.put(ElementRole.SUB_TIMER_10, ++fieldCode);
        codeByField.put(ElementRole.SUB_TIMER_1, ++fieldCode);

        fieldCode = 1 ;
        fieldByCode.put(fieldCode, ElementRole.MAIN_TIMER_MINUTE_10);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_MINUTE_1);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_SECOND_10);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_SECOND_1);
        fieldByCode.put(++fieldCode, ElementRole.SUB_TIMER_10);
        fieldByCode.put(++fieldCode, ElementRole.SUB_TIMER_1);

        displayByField = new DisplayConfig(DisplayType.FND);
    }

    @Deprecated
    private static byte[] emptyPayload = new byte[0];

    @Override
    public List<ElementRole> getElementRoles() {
        return new ArrayList<ElementRole>(fieldByCode.values());
    }

    @Override
    public Byte getElementCode(ElementRole field) {
        // Any role outside the six timer digits, such as a team score, returns null.
        return codeByField.get(field);
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole field) {
        return displayByField;
    }
}
