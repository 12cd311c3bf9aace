/*
 * Holds predefined scoreboard layout XML forms, loaded from string resources into two static maps
 * when the class is initialized, and turns them into Layout objects on request. Callers map a
 * sport to a LayoutType with fromSport. getLayout then looks up the form by player count, type and
 * pixel size, and parses it with the layout class that matches that type's element order.
 * getNotificationLayout and getDefaultLayout build on getLayout, while getExtendedLayout reads the
 * second map, whose key also holds sport and aspect ratio. Both maps are filled only in the static
 * block and are only read afterwards.
 */
package com.galtarix.library.scoreboard.layout;

import android.util.Log;

import app.resources.ContextHolder;
import app.resources.StringIds;
import app.court.SportType;
import app.util.MiscUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Scoreboard 에 사용되는 layout xml 정의
 */
public class ScoreboardLayouts {

    /**
     * Each constant carries a numeric code that need not match its ordinal:
     * MATCH_SUMMARY_WITH_BREAKTIME is -1, FACEBOOK_NOTIFICATION is -2, and no constant uses 7.
     */
    public static enum LayoutType {
        DEFAULT(0),
        BASKETBALL(1),
        FUTSAL(2),
        SCORE(3),
        TIMER(4),               // 타이머가 메인으로 나오는 경우
        IDLE(5),
        MATCH_SUMMARY(6),      // 전/후/연장 종료후 매치 요약
        MATCH_SUMMARY_WITH_BREAKTIME(-1),      // 전/후/연장 종료후 매치 요약
        NOTIFICATION(8),
        TIMEOUT(9),
        SUBSTITUTE(10),
        FACEBOOK_NOTIFICATION(-2),
        SERVICE_SPORT(11),
        STATUS_BOARD(12),
        TIMER_SUMMARY(13),
        NUMBER_DISPLAY(14),
        FOOTBALL(15);

        /**
         * getLayout writes this code as a decimal string into the layoutId of timeout and
         * substitute layouts, for example "9" for TIMEOUT.
         */
        public int code;
        LayoutType(int code) {
            this.code = code;
        }
    }

    private static final String TAG = "e";

    // layout xml forms keyed by player count, layout type and resolution
    private static Map<LayoutKey, String> layoutForms = new HashMap<LayoutKey, String>();
    /**
     * Holds forms that also depend on sport and aspect ratio; ExtendedLayoutKey's equals and
     * hashCode let freshly built keys find these entries.
     */
    private static Map<ExtendedLayoutKey, String> extendedLayoutForms = new HashMap<ExtendedLayoutKey, String>();

    // Stored format of layout as text
    // layout format 을 미리 layout xml 이름으로부터 생성한다.
    static {

        // for basketball
        layoutForms.put(new LayoutKey(1, LayoutType.BASKETBALL, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutBasketball1p192x112));
        // Every entry reads ContextHolder resources while the class initializes, so those
        // resources must be reachable before any static method here is first called. A put with a
        // key already in the map replaces the earlier form.
        layoutForms.put(new LayoutKey(2, LayoutType.BASKETBALL, 192, 112),
                ContextHolder.getResources().getString(StringIds.layoutBasketball2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.BASKETBALL, 256, 160),
                ContextHolder.getResources().getString(StringIds.layoutBasketball2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.BASKETBALL, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutBasketball2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.BASKETBALL, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutBasketball2p416x416));

        // for futsal
        layoutForms.put(new LayoutKey(1, LayoutType.FUTSAL, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutFutsal1p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.FUTSAL, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutFutsal2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.FUTSAL, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutFutsal2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.FUTSAL, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutFutsal2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.FUTSAL, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutFutsal2p416x416));

        // for jokgu, badminton, tabletennis
        layoutForms.put(new LayoutKey(1, LayoutType.SERVICE_SPORT, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutServiceSport1p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.SERVICE_SPORT, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutServiceSport2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.SERVICE_SPORT, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutServiceSport2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.SERVICE_SPORT, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutServiceSport2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.SERVICE_SPORT, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutServiceSport2p416x416));

        // for match summary
        layoutForms.put(new LayoutKey(1, LayoutType.MATCH_SUMMARY, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummary1p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummary2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummary2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummary2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummary2p416x416));

        // TIMER_SUMMARY has only a two-player 256x160 form, so getLayout returns null for
        // TIMER_SUMMARY at any other size.
        layoutForms.put(new LayoutKey(2, LayoutType.TIMER_SUMMARY, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutTimerSummary2p256x160));

        // for match summary with breaktime
        layoutForms.put(new LayoutKey(1, LayoutType.MATCH_SUMMARY_WITH_BREAKTIME, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummaryBreak1p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY_WITH_BREAKTIME, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummaryBreak2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY_WITH_BREAKTIME, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummaryBreak2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY_WITH_BREAKTIME, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummaryBreak2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.MATCH_SUMMARY_WITH_BREAKTIME, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutMatchSummaryBreak2p416x416));

        // for timeout
        layoutForms.put(new LayoutKey(1, LayoutType.TIMEOUT, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutTimeout1p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.TIMEOUT, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.TIMEOUT, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.TIMEOUT, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.TIMEOUT, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p416x416));

        // for substitute
        layoutForms.put(new LayoutKey(1, LayoutType.SUBSTITUTE, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutTimeout1p192x112));
        // Substitute keys point at the same timeout resource strings; getLayout then replaces the
        // first text with the substitute text, so that text is what differs.
        layoutForms.put(new LayoutKey(2, LayoutType.SUBSTITUTE, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.SUBSTITUTE, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.SUBSTITUTE, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.SUBSTITUTE, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutTimeout2p416x416));

        // for facebook notification
        layoutForms.put(new LayoutKey(1, LayoutType.FACEBOOK_NOTIFICATION, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutFacebook1p192x112));
        // Facebook notifications exist only at one-player 192x112 and two-player 416x416.
        layoutForms.put(new LayoutKey(2, LayoutType.FACEBOOK_NOTIFICATION, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutFacebook2p416x416));

        // for notification message
        layoutForms.put(new LayoutKey(1, LayoutType.NOTIFICATION, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutNotification1p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.NOTIFICATION, 192, 112),
            ContextHolder.getResources().getString(StringIds.layoutNotification2p192x112));
        layoutForms.put(new LayoutKey(2, LayoutType.NOTIFICATION, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutNotification2p256x160));
        layoutForms.put(new LayoutKey(2, LayoutType.NOTIFICATION, 416, 160),
            ContextHolder.getResources().getString(StringIds.layoutNotification2p416x160));
        layoutForms.put(new LayoutKey(2, LayoutType.NOTIFICATION, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutNotification2p416x416));

        // for status board
        layoutForms.put(new LayoutKey(2, LayoutType.STATUS_BOARD, 416, 416),
            ContextHolder.getResources().getString(StringIds.layoutStatusBoard2p416x416));


        // TIMER, like FOOTBALL below, has only a two-player 256x160 form, so getDefaultLayout
        // returns null for it.
        layoutForms.put(new LayoutKey(2, LayoutType.TIMER, 256, 160),
            ContextHolder.getResources().getString(StringIds.layoutTimer2p256x160));

        // for number display
        layoutForms.put(new LayoutKey(2, LayoutType.NUMBER_DISPLAY, 256, 160),
                ContextHolder.getResources().getString(StringIds.layoutNumberDisplay2p256x160));
        // NUMBER_DISPLAY has two-player forms only, at 256x160 and 192x112.
        layoutForms.put(new LayoutKey(2, LayoutType.NUMBER_DISPLAY, 192, 112),
                ContextHolder.getResources().getString(StringIds.layoutNumberDisplay2p192x112));

        // for football
        layoutForms.put(new LayoutKey(2, LayoutType.FOOTBALL, 256, 160),
                ContextHolder.getResources().getString(StringIds.layoutFootball2p256x160));

        // for extended layout
        extendedLayoutForms.put(new ExtendedLayoutKey(2, SportType.BADMINTON, 416, 416, 4, 3),
            ContextHolder.getResources().getString(StringIds.layoutBadminton2p416x416Ratio4x3));
    }

    /**
     * Convert sport type to corresponding layout type
     * @param sport sport type
     * @return layout type, null if invalid
     */
    public static LayoutType fromSport(SportType sport) {
        // Switching on a null sport throws NullPointerException. Types such as TIMEOUT,
        // NOTIFICATION or MATCH_SUMMARY are never returned here; callers request them by type
        // directly.
        switch (sport) {
            case BASKETBALL:
                return LayoutType.BASKETBALL;
            case FUTSAL:
                return LayoutType.FUTSAL;
            case FOOTBALL:
                return LayoutType.FOOTBALL;
            // The three service sports share one layout type and therefore the same
            // AlternateLayout forms.
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS:
                return LayoutType.SERVICE_SPORT;
            case STATUS_BOARD:
                return LayoutType.STATUS_BOARD;
            case TIMER:
                return LayoutType.TIMER;
            case NUMBER_DISPLAY:
                return LayoutType.NUMBER_DISPLAY;
            // Any sport not listed above has no layout type and yields null.
            default:
                return null;
        }
    }

    /**
     * 주어진 nPlayerCount와 sportType, ledResolution에 따라 미리 정의된 xml layout을 리턴한다.
     *
     * @param playerCount : 팀 수 (1:기본, 2 이상:다른형식)
     * @param x : 스크린보드 가로
     * @param y : 스크린보드 세로
     */
    public static Layout getLayout(LayoutType layoutType, int playerCount, int x, int y) {
        Layout layout = null;
        // The lookup needs an exact match of count, type, width and height. For example,
        // (BASKETBALL, 3, 416, 416) or (FUTSAL, 2, 320, 160) finds no form and returns null, with
        // no fallback to another size.
        String layoutForm = layoutForms.get(new LayoutKey(playerCount, layoutType, x, y));
        if (layoutForm == null) {
            Log.w(TAG, "Can't find matched layout form map!");
            return null;
        }

        try {
            // Each type is parsed into the class whose element order its form uses. StandardLayout
            // orders timer before hw_element and AlternateLayout orders them the other way round,
            // which shows when the layout is written back with toXml.
            switch (layoutType) {
                case BASKETBALL: {
                    layout = Layout.fromXml(TeamTimerTextLayout.class, layoutForm);
                    break;
                }
                case FUTSAL: {
                    layout = Layout.fromXml(TeamTimerTextHwLayout.class, layoutForm);
                    break;
                }
                case FOOTBALL: {
                    layout = Layout.fromXml(TeamHwTextLayout.class, layoutForm);
                    break;

                }
                case SERVICE_SPORT: {
                    layout = Layout.fromXml(AlternateLayout.class, layoutForm);
                    break;
                }

                // These types have no type-specific element order and are read as plain
                // LayoutBase.
                case TIMER_SUMMARY:
                case MATCH_SUMMARY:
                case MATCH_SUMMARY_WITH_BREAKTIME:
                case NOTIFICATION:
                case FACEBOOK_NOTIFICATION:
                case TIMER:
                case NUMBER_DISPLAY:
                case STATUS_BOARD: {
                    layout = Layout.fromXml(LayoutBase.class, layoutForm);
                    break;
                }

                case TIMEOUT:
                case SUBSTITUTE: {
                    StandardLayout stdLayout = (StandardLayout) Layout.fromXml(StandardLayout.class, layoutForm);
                    // Both types read the same form resources, so the id and first text set here
                    // are what distinguish them.
                    if (layoutType == LayoutType.TIMEOUT) {
                        // layoutId becomes the enum code as text: "9" here and "10" for
                        // substitute.
                        stdLayout.layoutId = String.valueOf(LayoutType.TIMEOUT.code);
                        // Two or more players pick the multi-team timeout text; zero or one player
                        // picks the single text.
                        String timeoutString = playerCount >= 2 ?
                                ContextHolder.getResources().getString(StringIds.timeoutTextMulti)
                                : ContextHolder.getResources().getString(StringIds.timeoutTextSingle);
                        // The form must hold at least one text element for get(0) to succeed.
                        stdLayout.texts.get(0).value = timeoutString;
                        // length is kept equal to the character count of the new value; for
                        // example, a 4-character string gives 4.
                        stdLayout.texts.get(0).length = stdLayout.texts.get(0).value.length();
                    } else if (layoutType == LayoutType.SUBSTITUTE) {
                        stdLayout.layoutId = String.valueOf(LayoutType.SUBSTITUTE.code);
                        stdLayout.texts.get(0).value =
                                ContextHolder.getResources().getString(StringIds.substituteText);
                        stdLayout.texts.get(0).length = stdLayout.texts.get(0).value.length();
                    }
                    layout = stdLayout;
                    break;
                }

                // DEFAULT, SCORE and IDLE land here and leave layout null.
                default: {
                    break;
                }
            }
        } catch (IOException exp) {
            Log.e(TAG, "", exp);
            return null;
        }

        return layout;
    }
    /**
     * @param text : notification text
     * @param x : 스크린보드 가로
     * @param y : 스크린보드 세로
     */
    public static Layout getNotificationLayout(String text, int playerCount, int x, int y) {
        // The cast holds because getLayout parses NOTIFICATION forms as LayoutBase.
        LayoutBase layout = (LayoutBase)getLayout(LayoutType.NOTIFICATION, playerCount, x, y);
        if (layout == null) {
            return null;
        }
        // A form with no text list is returned unchanged and the given text is ignored.
        if (layout.texts != null) {
            String[] lines = MiscUtils.splitLines(text);
            // Lines and text slots are paired by index up to the smaller count. Three lines into
            // two slots keep the first two lines, while one line into two slots leaves the second
            // slot with its form text. Unlike the timeout case, length is not updated here.
            for (int i = 0, len = layout.texts.size(); i < lines.length && i < len; i++) {
                layout.texts.get(i).value = lines[i];
            }
        }

        return layout;
    }

    public static Layout getExtendedLayout(int playerCount, SportType sport, int x, int y, int aspectX, int aspectY) {
        // The key uses the SportType itself, not fromSport's result. The only stored entry is
        // two-player BADMINTON at 416x416 with a 4:3 ratio, so any other combination finds no
        // form.
        String layoutForm = extendedLayoutForms.get(new ExtendedLayoutKey(playerCount, sport, x, y, aspectX, aspectY));
        Layout layout = null;
        try {
            // Extended forms are always read as LayoutBase.
            layout = Layout.fromXml(LayoutBase.class, layoutForm);
        } catch (IOException exp) {
            Log.e(TAG, "", exp);
            return null;
        }
        return layout;
    }

    /**
     * Get layout for two players at 416x416
     * @return default layout
     */
    public static Layout getDefaultLayout(LayoutType layoutType) {
        // Types with no two-player 416x416 form give null here: TIMER, TIMER_SUMMARY,
        // NUMBER_DISPLAY, FOOTBALL, DEFAULT, SCORE and IDLE.
        return getLayout(layoutType, 2, 416, 416);
    }
}
