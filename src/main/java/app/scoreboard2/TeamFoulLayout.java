/*
 * Describes a layout with two-digit scores, a foul count per team and a set-number label, placed
 * INSIDE. Static maps filled once and shared by every instance translate roles to codes 0 to 5,
 * codes back to roles, and roles to display configs. The overrides only read those maps.
 */
package app.scoreboard2;

import app.device.DeviceInfo;
import app.resources.ContextHolder;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE;
import static app.device.DeviceInfo.DisplayType.FND;
import static app.device.DeviceInfo.DisplayType.RECTANGLE;
import static app.device.DeviceInfo.DisplayType.TEXT;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_FOUL;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.LINE_BOX;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_FOUL;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10;

public class TeamFoulLayout extends DeviceInfo {

    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();
    private static HashMap<ElementRole, DisplayConfig> displayByItem = new HashMap<>();
    static {
        codeByItem.put(LEFT_TEAM_SCORE_10, (byte) 0);
        codeByItem.put(LEFT_TEAM_SCORE_1, (byte) 1);

        codeByItem.put(RIGHT_TEAM_SCORE_10, (byte) 2);
        codeByItem.put(RIGHT_TEAM_SCORE_1, (byte) 3);

        // Fouls follow the scores: code 4 for the left team and 5 for the right.
        codeByItem.put(LEFT_TEAM_FOUL, (byte) 4);
        codeByItem.put(RIGHT_TEAM_FOUL, (byte) 5);

        // SET_NUMBER reuses code 0, which LEFT_TEAM_SCORE_10 also holds here, and is absent from
        // itemByCode.
        codeByItem.put(ElementRole.SET_NUMBER, (byte) 0);

        itemByCode.put((byte) 0, LEFT_TEAM_SCORE_10);
        itemByCode.put((byte) 1, LEFT_TEAM_SCORE_1);

        itemByCode.put((byte) 2, RIGHT_TEAM_SCORE_10);
        itemByCode.put((byte) 3, RIGHT_TEAM_SCORE_1);

        itemByCode.put((byte) 4, LEFT_TEAM_FOUL);

        itemByCode.put((byte) 5, RIGHT_TEAM_FOUL);

        displayByItem.put(LEFT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(LEFT_TEAM_SCORE_1, new DisplayConfig(FND));

        displayByItem.put(RIGHT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_1, new DisplayConfig(FND));


        displayByItem.put(LEFT_TEAM_FOUL, new DisplayConfig(FND));

        displayByItem.put(RIGHT_TEAM_FOUL, new DisplayConfig(FND));

        // LINE_BOX has a RECTANGLE config but no code, so getElementCode returns null for it and
        // getElementRoles omits it.
        displayByItem.put(LINE_BOX, new DisplayConfig(RECTANGLE));

        // The label string is read once from resources, when the class first initializes.
        displayByItem.put(ElementRole.SET_NUMBER, new DisplayConfig(TEXT, ContextHolder.getResources().getString(StringIds.setNumberLabel)));
    }

    public TeamFoulLayout() {
        timeOutCount = 0;
        // Two digits per score, matching the 10 and 1 roles.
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
        // Returns a new list of the six coded roles.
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
