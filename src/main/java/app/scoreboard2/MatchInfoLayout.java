/*
 * Describes a layout showing a three-digit match number and four text fields, placed OUTSIDE.
 * Digit roles and text roles use two code ranges that both start at 0. codeByItem holds all seven
 * roles, while the reverse direction is split into itemByCode for digits and textItemByCode for
 * text. getElementRoles draws only on itemByCode.
 */
package app.scoreboard2;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
import static app.device.DeviceInfo.DisplayType.FND;
import static app.device.DeviceInfo.DisplayType.TEXT;
import static app.device.DeviceInfo.ElementRole.CONTEST_CATEGORY_LABEL;
import static app.device.DeviceInfo.ElementRole.CONTEST_LABEL;
import static app.device.DeviceInfo.ElementRole.MATCH_NUMBER_1;
import static app.device.DeviceInfo.ElementRole.MATCH_NUMBER_10;
import static app.device.DeviceInfo.ElementRole.MATCH_NUMBER_100;
import static app.device.DeviceInfo.ElementRole.MATCH_TEXT_LABEL;
import static app.device.DeviceInfo.ElementRole.MATCH_UNIT;

public class MatchInfoLayout extends DeviceInfo {

    /**
     * Holds digit and text roles together, so one code belongs to two roles. Code 0 is both
     * MATCH_NUMBER_100 and MATCH_TEXT_LABEL, 1 is MATCH_NUMBER_10 and MATCH_UNIT, and 2 is
     * MATCH_NUMBER_1 and CONTEST_LABEL. The display config, FND or TEXT, tells the two ranges
     * apart.
     */
    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();
    /**
     * Kept apart from itemByCode because in a single Byte-keyed map the text roles would overwrite
     * the digit roles at codes 0 to 2.
     */
    private static HashMap<Byte, ElementRole> textItemByCode = new HashMap<>();
    private static HashMap<ElementRole, DisplayConfig> displayByItem = new HashMap<>();
    static {
        codeByItem.put(ElementRole.MATCH_NUMBER_100, (byte) 0);
        codeByItem.put(ElementRole.MATCH_NUMBER_10, (byte) 1);
        codeByItem.put(ElementRole.MATCH_NUMBER_1, (byte) 2);

        codeByItem.put(ElementRole.MATCH_TEXT_LABEL, (byte) 0);
        codeByItem.put(ElementRole.MATCH_UNIT, (byte) 1);
        codeByItem.put(ElementRole.CONTEST_LABEL, (byte) 2);
        codeByItem.put(ElementRole.CONTEST_CATEGORY_LABEL, (byte) 3);

        itemByCode.put((byte) 0, MATCH_NUMBER_100);
        itemByCode.put((byte) 1, MATCH_NUMBER_10);
        itemByCode.put((byte) 2, MATCH_NUMBER_1);

        textItemByCode.put((byte) 0, MATCH_TEXT_LABEL);
        textItemByCode.put((byte) 1, MATCH_UNIT);
        textItemByCode.put((byte) 2, CONTEST_LABEL);
        textItemByCode.put((byte) 3, CONTEST_CATEGORY_LABEL);

        displayByItem.put(ElementRole.MATCH_NUMBER_100, new DisplayConfig(FND));
        displayByItem.put(ElementRole.MATCH_NUMBER_10, new DisplayConfig(FND));
        displayByItem.put(ElementRole.MATCH_NUMBER_1, new DisplayConfig(FND));

        displayByItem.put(ElementRole.MATCH_TEXT_LABEL, new DisplayConfig(TEXT));
        displayByItem.put(ElementRole.MATCH_UNIT, new DisplayConfig(TEXT));
        displayByItem.put(ElementRole.CONTEST_LABEL, new DisplayConfig(TEXT));
        displayByItem.put(ElementRole.CONTEST_CATEGORY_LABEL, new DisplayConfig(TEXT));

    }

    public MatchInfoLayout() {
        timeOutCount = 0;
        // Three digits, matching MATCH_NUMBER_100 through MATCH_NUMBER_1.
        digitCount = 3;
        placement = OUTSIDE;

        firstCode = 11;
        secondCode = 12;
        thirdCode = 13;
        fourthCode = 14;
        fifthCode = 15;

    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Lists only the three digit roles. Text roles still get codes and configs from the other
        // two methods.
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
