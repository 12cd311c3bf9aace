/*
 * Maps the six score-digit roles of both teams to element codes, in both directions, through two
 * static maps filled once and shared by all instances. It answers role and code lookups but
 * supplies no display configuration.
 */
package app.scoreboard2;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.LEFT_TEAM_SCORE_100;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_1;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_10;
import static app.device.DeviceInfo.ElementRole.RIGHT_TEAM_SCORE_100;

/**
 * Score digits for both teams, with no display configs and no constructor. timeOutCount, digitCount,
 * placement and the five codes therefore keep whatever DeviceInfo gives them.
 */
public class ScoreOnlyLayout extends DeviceInfo {

    private static HashMap<ElementRole, Byte> codeByItem = new HashMap<>();
    private static HashMap<Byte, ElementRole> itemByCode = new HashMap<>();

    static {
        codeByItem.put(LEFT_TEAM_SCORE_100, (byte) 0);
        codeByItem.put(LEFT_TEAM_SCORE_10, (byte) 1);
        codeByItem.put(LEFT_TEAM_SCORE_1, (byte) 2);

        // Right-side codes start at 4, not 3, so code 3 belongs to no role and is absent from
        // itemByCode.
        codeByItem.put(RIGHT_TEAM_SCORE_100, (byte) 4);
        codeByItem.put(RIGHT_TEAM_SCORE_10, (byte) 5);
        codeByItem.put(RIGHT_TEAM_SCORE_1, (byte) 6);

        itemByCode.put((byte) 0, LEFT_TEAM_SCORE_100);
        itemByCode.put((byte) 1, LEFT_TEAM_SCORE_10);
        itemByCode.put((byte) 2, LEFT_TEAM_SCORE_1);
        itemByCode.put((byte) 4, RIGHT_TEAM_SCORE_100);
        itemByCode.put((byte) 5, RIGHT_TEAM_SCORE_10);
        itemByCode.put((byte) 6, RIGHT_TEAM_SCORE_1);
    }

    @Override
    public List<ElementRole> getElementRoles() {
        // Returns a new list of the six score roles, in HashMap iteration order.
        return new ArrayList<>(itemByCode.values());
    }

    @Override
    public Byte getElementCode(ElementRole item) {
        return codeByItem.get(item);
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole item) {
        // Every role, including the six coded ones, gets null, so callers receive no display
        // config from this layout.
        return null;
    }

    @Deprecated
    private static byte[] placeholderBytes = {

    };
}
