/*
 * Holds a match schedule for several courts on a board whose game hooks do nothing. courtMatches
 * is indexed by court number minus one, and each map links a match number to its MatchInfo; the
 * lookup and put methods turn the 1-based court number into that index. The constructor keeps the
 * given list as this store and collects each court's match number 1 into firstMatches. Lookups
 * return null when the list, the court map or the match is missing.
 */
package app.scoreboard;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.court.SportType;
import app.model.BoardModeHolder;
import app.model.MatchInfo;

public class MatchBoard extends AbstractMatch {

    private static final String TAG = MatchBoard.class.getSimpleName();

    private int courtNumber;

    private int matchNumber;

    /**
     * The caller's list itself is kept, not copied, so putMatch writes into that same list and its
     * maps.
     */
    private List<Map<Integer, MatchInfo>> courtMatches = new ArrayList<>(); // <코트번호, 매치들>
    /**
     * Filled only by the constructor; putMatch does not update it, and the getter returns this
     * list itself.
     */
    private List<MatchInfo> firstMatches = new ArrayList<>();

    /**
     * label is a display string for each state.
     */
    public enum MatchState {
        // @formatter:off
        PrepareGame("경기준비"), Playing("경기중"), Pause("일시정지"), GameFinished("경기종료"), Recording("집계중"), FinishSchedule("일정종료");
        // @formatter:on
        public String label;
        MatchState(String label) {
            this.label = label;
        }
    }

    public MatchBoard(SportType boardType, int courtNumber, int matchNumber,
            List<Map<Integer, MatchInfo>> matchList) {
        super(BoardModeHolder.SportType.fromCode(boardType.code), null);
        this.courtNumber = courtNumber;
        this.matchNumber = matchNumber;
        this.courtMatches = matchList;

        // The loop needs a non-null matchList. A court without match 1 is logged and skipped, so
        // positions in firstMatches need not match court numbers.
        for (Map<Integer, MatchInfo> map : matchList) {
            MatchInfo info = map.get(1);
            if (info == null) {
                // The log names the board's own court and match numbers, not the court being
                // scanned.
                Log.w(TAG, "First match does not exist courtNumber=" + courtNumber
                        + " matchNumber=" + matchNumber);
            } else {
                firstMatches.add(info);
            }
        }
    }

    public MatchInfo findMatch(int courtNumber, int matchNumber) {
        Map<Integer, MatchInfo> matches = getMatchMap(courtNumber);

        if (matches == null) {
            return null;
        }

        // An absent key and a null entry both give null.
        MatchInfo info = matches.get(matchNumber);

        if (info == null) {
            return null;
        }
        return info;
    }

    public Map<Integer, MatchInfo> getMatchMap(int courtNumber) {

        if (courtMatches == null) {
            return null;
        }

        // Court 1 reads index 0. A number below 1 or above the list size makes List.get throw
        // IndexOutOfBoundsException instead of returning null.
        Map<Integer, MatchInfo> map = courtMatches.get(courtNumber - 1);

        if (map == null) {
            return null;
        }

        return map;
    }

    /**
     * 선택한 코트의 일정정보를 반환
     * 
     * @param courtNumber 코드번호 , 1로 시작
     * @return 지정한 코트의 일정정보 리스트.(만일 {@link #courtMatches}가 null이면 null이 반환됨)
     */
    public List<MatchInfo> getMatchList(int courtNumber) {
        if (courtMatches == null) {
            return null;
        }

        Map<Integer, MatchInfo> map = courtMatches.get(courtNumber - 1);
        if (map == null) {
            return null;
        }

        // A new list of the map's values in the map's iteration order, so changing it leaves the
        // schedule as it is.
        return new ArrayList<MatchInfo>(map.values());
    }

    public boolean putMatch(int courtNumber, int matchNumber, MatchInfo item) {

        // Returns false only when there is no schedule list.
        if (courtMatches == null) {
            return false;
        }

        Map<Integer, MatchInfo> map = courtMatches.get(courtNumber - 1);

        // A missing court map is created and stored at courtNumber - 1, a slot that must already
        // exist, since List.set does not grow the list.
        if (map == null) {
            map = new HashMap<Integer, MatchInfo>();
            courtMatches.set(courtNumber - 1, map);
        }

        // An existing entry with the same match number is replaced.
        map.put(matchNumber, item);

        return true;
    }

    @Override
    protected void onEventPrepare() {

    }

    @Override
    protected void onSetEndPrepare() {

    }

    @Override
    protected void onSetStartPrepare() {

    }

    @Override
    protected int validateElement(MatchEvent event, DisplaySide side, int value) {
        // The validation and apply methods return 0 without any check or change.
        return 0;
    }

    @Override
    protected int validateValue(MatchEvent event, int value) {
        return 0;
    }

    @Override
    protected void onMatchStartHook() {

    }

    @Override
    protected void onSetStartHook() {

    }

    @Override
    protected void onSetEndHook() {

    }

    @Override
    protected void onMatchFinish() {

    }

    @Override
    protected boolean isSetPointReached() {
        return false;
    }

    @Override
    protected boolean isMatchPointReached() {
        return false;
    }

    @Override
    protected int applyUpdate(MatchEvent event, DisplaySide side, int value) {
        return 0;
    }

    @Override
    protected int applyScore(MatchEvent event, int value) {
        return 0;
    }

    @Override
    protected void onMatchPrepare() {

    }

    @Override
    public BoardModeHolder.SportType getConfig() {
        // The sport type set through the base constructor from boardType's code.
        return config;
    }

    public List<MatchInfo> getFirstMatches() {
        return firstMatches;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public int getCourtNumber() {
        return courtNumber;
    }
}
