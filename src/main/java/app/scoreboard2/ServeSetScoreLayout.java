/*
 * Describes a layout with three-digit scores for both teams, a serve indicator per side, a
 * one-digit set score per team and a set-number label, placed INSIDE. Static maps filled once in
 * the static block and shared by all instances translate roles to element codes, codes back to
 * roles, and roles to display configs. The overrides only read those maps.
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
import static app.device.DeviceInfo.DisplayType.TEXT;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_100;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SERVE;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SET_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_100;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SERVE;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SET_SCORE_1;

public class ServeSetScoreLayout extends DeviceInfo {

    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();
    private static HashMap<ElementRole, DisplayConfig> displayByItem = new HashMap<>();

    static {
        codeByItem.put(LEFT_TEAM_SCORE_100, (byte) 0);
        codeByItem.put(LEFT_TEAM_SCORE_10, (byte) 1);
        codeByItem.put(LEFT_TEAM_SCORE_1, (byte) 2);

        // Serve indicators sit between the two scores at codes 3 and 4, which pushes the right
        // score to codes 5 to 7.
        codeByItem.put(LEFT_TEAM_SERVE, (byte) 3);
        codeByItem.put(RIGHT_TEAM_SERVE, (byte) 4);

        codeByItem.put(RIGHT_TEAM_SCORE_100, (byte) 5);
        codeByItem.put(RIGHT_TEAM_SCORE_10, (byte) 6);
        codeByItem.put(RIGHT_TEAM_SCORE_1, (byte) 7);

        // Set scores take the last codes, 8 and 9, for ten listed roles in all.
        codeByItem.put(LEFT_TEAM_SET_SCORE_1, (byte) 8);
        codeByItem.put(RIGHT_TEAM_SET_SCORE_1, (byte) 9);

        // SET_NUMBER shares code 0 with LEFT_TEAM_SCORE_100 and has no itemByCode entry, so
        // getElementRoles never returns it.
        codeByItem.put(ElementRole.SET_NUMBER, (byte) 0);

        itemByCode.put((byte) 0, LEFT_TEAM_SCORE_100);
        itemByCode.put((byte) 1, LEFT_TEAM_SCORE_10);
        itemByCode.put((byte) 2, LEFT_TEAM_SCORE_1);

        itemByCode.put((byte) 3, LEFT_TEAM_SERVE);
        itemByCode.put((byte) 4, RIGHT_TEAM_SERVE);

        itemByCode.put((byte) 5, RIGHT_TEAM_SCORE_100);
        itemByCode.put((byte) 6, RIGHT_TEAM_SCORE_10);
        itemByCode.put((byte) 7, RIGHT_TEAM_SCORE_1);

        itemByCode.put((byte) 8, LEFT_TEAM_SET_SCORE_1);
        itemByCode.put((byte) 9, RIGHT_TEAM_SET_SCORE_1);

        displayByItem.put(LEFT_TEAM_SCORE_100, new DisplayConfig(FND));
        displayByItem.put(LEFT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(LEFT_TEAM_SCORE_1, new DisplayConfig(FND));

        // The two serve indicators use different polygon types: POLYGON_0 for the right side and
        // POLYGON_1 for the left.
        displayByItem.put(RIGHT_TEAM_SERVE, new DisplayConfig(DisplayType.POLYGON_0));
        displayByItem.put(LEFT_TEAM_SERVE, new DisplayConfig(DisplayType.POLYGON_1));

        displayByItem.put(RIGHT_TEAM_SCORE_100, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_10, new DisplayConfig(FND));
        displayByItem.put(RIGHT_TEAM_SCORE_1, new DisplayConfig(FND));

        displayByItem.put(LEFT_TEAM_SET_SCORE_1, new DisplayConfig(DisplayType.FND));
        displayByItem.put(RIGHT_TEAM_SET_SCORE_1, new DisplayConfig(DisplayType.FND));

        // Uses serveSetNumberLabel rather than the setNumberLabel of the foul layouts. The string
        // is fetched once, at class initialization, and shared by all instances.
        displayByItem.put(ElementRole.SET_NUMBER, new DisplayConfig(TEXT, ContextHolder.getResources().getString(StringIds.serveSetNumberLabel)));
    }

    public ServeSetScoreLayout() {
        timeOutCount = 0;
        // Three digits per score, matching the 100, 10 and 1 roles.
        digitCount = 3;
        placement = INSIDE;

        firstCode = 11;
        secondCode = 12;
        thirdCode = 13;
        fourthCode = 14;
        fifthCode = 15;

    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Returns a new list of the ten roles in itemByCode.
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
