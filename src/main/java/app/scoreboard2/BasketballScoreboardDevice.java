/*
 * Describes a basketball scoreboard device by fixing which one-byte code addresses each display
 * element. A static initializer fills a role-to-code map and a code-to-role map with the same
 * twenty-two roles at codes 0 to 21, and every instance shares those maps. getElementCode reads
 * the forward map, getElementRoles lists the reverse map's values, and getDisplayConfig hands back
 * one FND display setting for any role.
 */
package app.scoreboard2;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BasketballScoreboardDevice extends DeviceInfo {
    /**
     * Forward lookup used by getElementCode; a role never put here yields null rather than a code.
     */
    private static HashMap<ElementRole, Byte> codeByField = new HashMap<>();
    /**
     * Reverse lookup whose values alone make up getElementRoles, so a role added only to the
     * forward map can be coded but is never listed.
     */
    private static HashMap<Byte, ElementRole> fieldByCode = new HashMap<>();
    /**
     * One configuration shared by every role; despite the name it is not keyed by field.
     */
    private static DisplayConfig displayByField;

    static {
        byte fieldCode ;
        // Codes start at 0 and each later role takes the next value, so LEFT_TEAM_FOUL is 0,
        // SET_NUMBER is 7 and RIGHT_TEAM_ATTACK is 21; the pre-increment raises fieldCode before
        // put receives it.
        fieldCode = 0 ;
        codeByField.put(ElementRole.LEFT_TEAM_FOUL, fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_MINUTE_10, ++fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_MINUTE_1, ++fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_SECOND_10, ++fieldCode);
        codeByField.put(ElementRole.MAIN_TIMER_SECOND_1, ++fieldCode);
        codeByField.put(ElementRole.RIGHT_TEAM_FOUL, ++fieldCode);
        codeByField.put(ElementRole.LEFT_TEAM_COLOR, ++fieldCode);
        codeByField.put(ElementRole.SET_NUMBER, ++fieldCode);
        codeByField.put(ElementRole.RIGHT_TEAM_COLOR, ++fieldCode);
        codeByField.put(ElementRole.LEFT_TEAM_SCORE_10, ++fieldCode);
        codeByField.put(ElementRole.LEFT_TEAM_SCORE_1, ++fieldCode);
        codeByField.put(ElementRole.SUB_TIMER_10, ++fieldCode);
        codeByField.put(ElementRole.SUB_TIMER_1, ++fieldCode);
        codeByField.put(ElementRole.RIGHT_TEAM_SCORE_10, ++fieldCode);
        codeByField.put(ElementRole.RIGHT_TEAM_SCORE_1, ++fieldCode);
        codeByField.put(ElementRole.LEFT_TEAM_FOUL_2, ++fieldCode);
        codeByField.put(ElementRole.RIGHT_TEAM_FOUL_2, ++fieldCode);
        codeByField.put(ElementRole.MATCH_NUMBER_1, ++fieldCode);
        codeByField.put(ElementRole.LEFT_TIME_OUT, ++fieldCode);
        codeByField.put(ElementRole.RIGHT_TIME_OUT, ++fieldCode);
        codeByField.put(ElementRole.LEFT_TEAM_ATTACK, ++fieldCode);
        // A byte counter wraps from 127 to -128, which is far past the 22 roles here but caps how
        // long this sequence can grow before codes turn negative.
        codeByField.put(ElementRole.RIGHT_TEAM_ATTACK, ++fieldCode);

        // Reset so the reverse map replays the same sequence. Both lists must keep the same order,
        // or getElementCode and getElementRoles stop agreeing on codes.
        fieldCode = 0 ;
        fieldByCode.put(fieldCode, ElementRole.LEFT_TEAM_FOUL);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_MINUTE_10);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_MINUTE_1);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_SECOND_10);
        fieldByCode.put(++fieldCode, ElementRole.MAIN_TIMER_SECOND_1);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TEAM_FOUL);
        fieldByCode.put(++fieldCode, ElementRole.LEFT_TEAM_COLOR);
        fieldByCode.put(++fieldCode, ElementRole.SET_NUMBER);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TEAM_COLOR);
        fieldByCode.put(++fieldCode, ElementRole.LEFT_TEAM_SCORE_10);
        fieldByCode.put(++fieldCode, ElementRole.LEFT_TEAM_SCORE_1);
        fieldByCode.put(++fieldCode, ElementRole.SUB_TIMER_10);
        fieldByCode.put(++fieldCode, ElementRole.SUB_TIMER_1);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TEAM_SCORE_10);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TEAM_SCORE_1);
        fieldByCode.put(++fieldCode, ElementRole.LEFT_TEAM_FOUL_2);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TEAM_FOUL_2);
        fieldByCode.put(++fieldCode, ElementRole.MATCH_NUMBER_1);
        fieldByCode.put(++fieldCode, ElementRole.LEFT_TIME_OUT);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TIME_OUT);
        fieldByCode.put(++fieldCode, ElementRole.LEFT_TEAM_ATTACK);
        fieldByCode.put(++fieldCode, ElementRole.RIGHT_TEAM_ATTACK);

        // Built once at class load, so getDisplayConfig returns the same instance to every caller.
        displayByField = new DisplayConfig(DisplayType.FND);
    }

    @Deprecated
    private static byte[] emptyPayload = new byte[0];

    @Override
    public List<ElementRole> getElementRoles() {
        // Copies the values into a new list, so callers may change it without touching the map;
        // the order is HashMap iteration order, which HashMap does not promise to match code
        // order.
        return new ArrayList<ElementRole>(fieldByCode.values());
    }

    @Override
    public Byte getElementCode(ElementRole field) {
        return codeByField.get(field);
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole field) {
        // The argument is ignored, so even a role with no code on this device gets the FND
        // setting.
        return displayByField;
    }
}
