/*
 * Describes a volleyball scoreboard device: eight roles for the two scores, serve markers and set
 * scores take codes 0 to 7, and each role has its own display setting. Codes, listed roles and
 * display settings all come from static maps filled once at class load and shared by every
 * instance. The constructor only sets inherited device fields, while the three overrides read the
 * maps.
 */
package app.scoreboard2;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import app.device.DeviceInfo;
import app.resources.ContextHolder;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VolleyballScoreboardDevice extends DeviceInfo {
    private static HashMap<ElementRole, Byte> codeByField = new HashMap<>();
    /**
     * Only codes listed here are reported by getElementRoles, so SET_NUMBER is never listed even though
     * getElementCode returns 0 for it, the same code as LEFT_TEAM_SCORE_10.
     */
    private static HashMap<Byte, ElementRole> fieldByCode = new HashMap<>();
    /**
     * Keyed per role, unlike the single shared setting of the other devices; a role absent here
     * gets null from getDisplayConfig.
     */
    private static HashMap<ElementRole, DisplayConfig> displayByField = new HashMap<>();

    static {
        codeByField.put(ElementRole.LEFT_TEAM_SCORE_10, (byte) 0);
        codeByField.put(ElementRole.LEFT_TEAM_SCORE_1, (byte) 1);
        codeByField.put(ElementRole.LEFT_TEAM_SERVE, (byte) 2);
        codeByField.put(ElementRole.RIGHT_TEAM_SERVE, (byte) 3);
        codeByField.put(ElementRole.RIGHT_TEAM_SCORE_10, (byte) 4);
        codeByField.put(ElementRole.RIGHT_TEAM_SCORE_1, (byte) 5);
        codeByField.put(ElementRole.LEFT_TEAM_SET_SCORE_1, (byte) 6);
        codeByField.put(ElementRole.RIGHT_TEAM_SET_SCORE_1, (byte) 7);
        // The set number shares code 0 and has no reverse mapping
        codeByField.put(ElementRole.SET_NUMBER, (byte) 0);

        fieldByCode.put((byte) 0, ElementRole.LEFT_TEAM_SCORE_10);
        fieldByCode.put((byte) 1, ElementRole.LEFT_TEAM_SCORE_1);
        fieldByCode.put((byte) 2, ElementRole.LEFT_TEAM_SERVE);
        fieldByCode.put((byte) 3, ElementRole.RIGHT_TEAM_SERVE);
        fieldByCode.put((byte) 4, ElementRole.RIGHT_TEAM_SCORE_10);
        fieldByCode.put((byte) 5, ElementRole.RIGHT_TEAM_SCORE_1);
        fieldByCode.put((byte) 6, ElementRole.LEFT_TEAM_SET_SCORE_1);
        fieldByCode.put((byte) 7, ElementRole.RIGHT_TEAM_SET_SCORE_1);

        displayByField.put(ElementRole.LEFT_TEAM_SCORE_10, new DisplayConfig(DisplayType.FND));
        displayByField.put(ElementRole.LEFT_TEAM_SCORE_1, new DisplayConfig(DisplayType.FND));
        // The two serve markers use different polygon types: the right one takes POLYGON_0 and the
        // left one POLYGON_1.
        displayByField.put(ElementRole.RIGHT_TEAM_SERVE, new DisplayConfig(DisplayType.POLYGON_0));
        displayByField.put(ElementRole.LEFT_TEAM_SERVE, new DisplayConfig(DisplayType.POLYGON_1));
        displayByField.put(ElementRole.RIGHT_TEAM_SCORE_10, new DisplayConfig(DisplayType.FND));
        displayByField.put(ElementRole.RIGHT_TEAM_SCORE_1, new DisplayConfig(DisplayType.FND));
        displayByField.put(ElementRole.LEFT_TEAM_SET_SCORE_1, new DisplayConfig(DisplayType.FND));
        displayByField.put(ElementRole.RIGHT_TEAM_SET_SCORE_1, new DisplayConfig(DisplayType.FND));
        // The label is read from resources while the class initializes, so those resources must be
        // reachable before the class is first used; if the lookup throws, the class fails to
        // initialize, and the text stays fixed while the class is loaded.
        int setNumberTextId = StringIds.setNumberText;
        String string = ContextHolder.getResources().getString(setNumberTextId);
        displayByField.put(ElementRole.SET_NUMBER, new DisplayConfig(DisplayType.TEXT, string));
    }

    @Deprecated
    private static byte[] emptyPayload = new byte[0];

    /**
     * Sets inherited fields: two digits, no time-outs, outside placement, and five codes 11 to 15,
     * which lie above the element codes 0 to 7 so none equals one of them.
     */
    public VolleyballScoreboardDevice() {
        this.timeOutCount = 0;
        this.digitCount = 2;
        this.firstCode = 11 ;
        this.secondCode = 12 ;
        this.thirdCode = 13 ;
        this.fourthCode = 14 ;
        this.fifthCode = 15 ;
        this.placement = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Returns a new list of the eight reverse-map roles, in HashMap iteration order.
        return new ArrayList<ElementRole>(fieldByCode.values());
    }

    @Override
    public Byte getElementCode(ElementRole field) {
        return codeByField.get(field);
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole field) {
        return displayByField.get(field);
    }
}
