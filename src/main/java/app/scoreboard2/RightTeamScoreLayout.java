/*
 * Describes a layout holding only the right team's two-digit score, placed OUTSIDE. Static maps
 * for role to code, code to role and role to display config are filled once and shared by all
 * instances.
 */
package app.scoreboard2;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
import static app.device.DeviceInfo.DisplayType.FND;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10;

public class RightTeamScoreLayout extends DeviceInfo {

    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();
    private static HashMap<Byte, ElementRole> spareItemByCode = new HashMap<>();
    private static HashMap<ElementRole, DisplayConfig> displayByItem = new HashMap<>();
    static {
        // Codes start at 1, not 0, so code 0 maps to no role in this layout.
        codeByItem.put(RIGHT_TEAM_SCORE_10, (byte) 1);
        codeByItem.put(RIGHT_TEAM_SCORE_1, (byte) 2);

        itemByCode.put((byte) 1, RIGHT_TEAM_SCORE_10);
        itemByCode.put((byte) 2, RIGHT_TEAM_SCORE_1);

        displayByItem.put(ElementRole.RIGHT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(ElementRole.RIGHT_TEAM_SCORE_1, new DisplayConfig(FND));
    }

    public RightTeamScoreLayout() {
        timeOutCount = 0;
        // Two digits, matching the 10 and 1 roles.
        digitCount = 2;
        placement = OUTSIDE;

        firstCode = 11;
        secondCode = 12;
        thirdCode = 13;
        fourthCode = 14;
        fifthCode = 15;

    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Returns the two right-score roles. Every other role gets null from getElementCode and
        // getDisplayConfig.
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
