/*
 * Holds two sets of view ids as public static final int fields on a final class with no methods,
 * so callers read them directly as RecordManagerResourceIds fields. The first set is plain integer
 * literals grouped by letter: a bare name, a name ending in 0, and for some letters a name ending
 * in 1. These literals are constant variables, so the compiler copies their numbers into every
 * class that reads them. The second set copies fields of R.id under the names the screens use. R
 * is neither imported nor nested here, so it resolves to the R class in this same package. Nothing
 * writes any field after initialization.
 */
package com.galtarix.library.record_manager;

/** View resource ids used by the record manager library. */
public final class RecordManagerResourceIds {
    /**
     * In every letter group the member ending in 0 is larger than the bare one, and where a member
     * ending in 1 exists it is larger still. For example, resourceIdY is 2131362281 and
     * resourceIdY0 is 2131362489, which is 208 higher.
     */
    public static final int resourceIdY = 2131362281;
    public static final int resourceIdY0 = 2131362489;

    /**
     * A class compiled against these literals holds the number itself rather than a reference to
     * this field. Editing a value here does not change such a class until it is recompiled as
     * well.
     */
    public static final int resourceIdZ = 2131362282;
    public static final int resourceIdZ0 = 2131362490;

    /**
     * Only the letters a through i have a third member ending in 1. From j onward, and for Y and Z
     * above, each group stops at the member ending in 0.
     */
    public static final int resourceIda = 2131361880;
    public static final int resourceIda0 = 2131362283;
    public static final int resourceIda1 = 2131362491;

    public static final int resourceIdb = 2131361881;
    public static final int resourceIdb0 = 2131362284;
    public static final int resourceIdb1 = 2131362492;

    public static final int resourceIdc = 2131361882;
    public static final int resourceIdc0 = 2131362285;
    public static final int resourceIdc1 = 2131362493;

    public static final int resourceIdd = 2131361883;
    public static final int resourceIdd0 = 2131362287;
    public static final int resourceIdd1 = 2131362494;

    public static final int resourceIde = 2131361884;
    public static final int resourceIde0 = 2131362312;
    public static final int resourceIde1 = 2131362495;

    public static final int resourceIdf = 2131361885;
    public static final int resourceIdf0 = 2131362321;
    public static final int resourceIdf1 = 2131362497;

    public static final int resourceIdg = 2131361886;
    public static final int resourceIdg0 = 2131362322;
    public static final int resourceIdg1 = 2131362498;

    public static final int resourceIdh = 2131361887;
    public static final int resourceIdh0 = 2131362356;
    public static final int resourceIdh1 = 2131362536;

    public static final int resourceIdi = 2131361888;
    public static final int resourceIdi0 = 2131362357;
    /**
     * resourceIdi1, at 2131362541, is the largest literal in the class. It is still below
     * Integer.MAX_VALUE (2147483647), so every literal here is a positive int that needs no long
     * suffix.
     */
    public static final int resourceIdi1 = 2131362541;

    /**
     * The bare values rise by one per letter from resourceIda at 2131361880 to resourceIdj at
     * 2131361889. Then resourceIdk jumps to 2131361941.
     */
    public static final int resourceIdj = 2131361889;
    public static final int resourceIdj0 = 2131362358;

    public static final int resourceIdk = 2131361941;
    public static final int resourceIdk0 = 2131362359;

    public static final int resourceIdl = 2131361947;
    public static final int resourceIdl0 = 2131362360;

    public static final int resourceIdm = 2131361950;
    public static final int resourceIdm0 = 2131362361;

    public static final int resourceIdn = 2131361951;
    public static final int resourceIdn0 = 2131362362;

    public static final int resourceIdo = 2131361997;
    public static final int resourceIdo0 = 2131362370;

    public static final int resourceIdp = 2131362061;
    public static final int resourceIdp0 = 2131362454;

    public static final int resourceIdq = 2131362062;
    public static final int resourceIdq0 = 2131362455;

    public static final int resourceIdr = 2131362100;
    public static final int resourceIdr0 = 2131362456;

    public static final int resourceIds = 2131362101;
    public static final int resourceIds0 = 2131362457;

    public static final int resourceIdt = 2131362102;
    public static final int resourceIdt0 = 2131362458;

    public static final int resourceIdu = 2131362103;
    public static final int resourceIdu0 = 2131362459;

    public static final int resourceIdv = 2131362104;
    public static final int resourceIdv0 = 2131362460;

    public static final int resourceIdw = 2131362105;
    public static final int resourceIdw0 = 2131362461;

    public static final int resourceIdx = 2131362107;
    public static final int resourceIdx0 = 2131362462;

    public static final int resourceIdy = 2131362108;
    public static final int resourceIdy0 = 2131362463;

    public static final int resourceIdz = 2131362109;
    public static final int resourceIdz0 = 2131362464;

    /**
     * The upper-case letters continue numerically from lower-case z. resourceIdA0, at 2131362465,
     * is one above resourceIdz0, at 2131362464, and the members ending in 0 keep rising by one
     * through resourceIdX0.
     */
    public static final int resourceIdA = 2131362110;
    public static final int resourceIdA0 = 2131362465;

    public static final int resourceIdB = 2131362129;
    public static final int resourceIdB0 = 2131362466;

    public static final int resourceIdC = 2131362189;
    public static final int resourceIdC0 = 2131362467;

    public static final int resourceIdD = 2131362202;
    public static final int resourceIdD0 = 2131362468;

    public static final int resourceIdE = 2131362203;
    public static final int resourceIdE0 = 2131362469;

    public static final int resourceIdF = 2131362204;
    public static final int resourceIdF0 = 2131362470;

    /**
     * From resourceIdG at 2131362256, the bare values rise by one per letter up to resourceIdX at
     * 2131362273.
     */
    public static final int resourceIdG = 2131362256;
    public static final int resourceIdG0 = 2131362471;

    public static final int resourceIdH = 2131362257;
    public static final int resourceIdH0 = 2131362472;

    public static final int resourceIdI = 2131362258;
    public static final int resourceIdI0 = 2131362473;

    public static final int resourceIdJ = 2131362259;
    public static final int resourceIdJ0 = 2131362474;

    public static final int resourceIdK = 2131362260;
    public static final int resourceIdK0 = 2131362475;

    public static final int resourceIdL = 2131362261;
    public static final int resourceIdL0 = 2131362476;

    public static final int resourceIdM = 2131362262;
    public static final int resourceIdM0 = 2131362477;

    public static final int resourceIdN = 2131362263;
    public static final int resourceIdN0 = 2131362478;

    public static final int resourceIdO = 2131362264;
    public static final int resourceIdO0 = 2131362479;

    public static final int resourceIdP = 2131362265;
    public static final int resourceIdP0 = 2131362480;

    public static final int resourceIdQ = 2131362266;
    public static final int resourceIdQ0 = 2131362481;

    public static final int resourceIdR = 2131362267;
    public static final int resourceIdR0 = 2131362482;

    public static final int resourceIdS = 2131362268;
    public static final int resourceIdS0 = 2131362483;

    public static final int resourceIdT = 2131362269;
    public static final int resourceIdT0 = 2131362484;

    public static final int resourceIdU = 2131362270;
    public static final int resourceIdU0 = 2131362485;

    public static final int resourceIdV = 2131362271;
    public static final int resourceIdV0 = 2131362486;

    public static final int resourceIdW = 2131362272;
    public static final int resourceIdW0 = 2131362487;

    /**
     * resourceIdX0, at 2131362488, is followed numerically by resourceIdY0 at the top of the
     * class, 2131362489. The file order of these groups therefore is not their numeric order.
     */
    public static final int resourceIdX = 2131362273;
    public static final int resourceIdX0 = 2131362488;

    /** View ids under the names the record manager screens use. */
    public static final int awayMessage = R.id.away_message;
    /**
     * Unlike the literals above, each field here takes its value from R.id. If that R.id field is
     * itself a constant variable, the compiler inlines it like the literals. Otherwise the value
     * is copied when this class is initialized.
     */
    public static final int awayName = R.id.away_name;
    public static final int contentViewPager = R.id.content_view_pager;
    public static final int contentViewPagerIndicator = R.id.content_view_pager_indicator;
    /**
     * gamePlaceText reads tv_game_place, so the Java name and the resource name differ. Renaming
     * the layout id means editing only the right-hand side, and callers keep using gamePlaceText.
     */
    public static final int gameNameText = R.id.game_name_text;
    public static final int gamePlaceText = R.id.tv_game_place;
    public static final int gameStatusList = R.id.game_status_list;
    /**
     * Each guest statistic has a value view and a matching Progress view. The home fields repeat
     * the same nine pairs: assist, block, foul, free throw, rebound, steal, three-point shot, turn
     * over and two-point shot.
     */
    public static final int guestAssist = R.id.guest_assist;
    public static final int guestAssistProgress = R.id.guest_assist_progress;
    public static final int guestBlock = R.id.guest_block;
    public static final int guestBlockProgress = R.id.guest_block_progress;
    public static final int guestFoul = R.id.guest_foul;
    public static final int guestFoulProgress = R.id.guest_foul_progress;
    public static final int guestFreeThrow = R.id.guest_free_throw;
    public static final int guestFreeThrowProgress = R.id.guest_free_throw_progress;
    /**
     * guestPlayerList and homePlayerList are separate ids. Code that fills one team's list cannot
     * reuse the other's id.
     */
    public static final int guestPlayerList = R.id.guest_player_list;
    public static final int guestQuarterTeamName = R.id.guest_quarter_team_name;
    public static final int guestRebound = R.id.guest_rebound;
    public static final int guestReboundProgress = R.id.guest_rebound_progress;
    public static final int guestResultScore = R.id.guest_result_score;
    public static final int guestResultTeamName = R.id.guest_result_team_name;
    public static final int guestScoreTeamName = R.id.guest_score_team_name;
    /**
     * Almost every guest field reads an R.id name containing guest. The exceptions are these
     * per-quarter score texts, which read the tv_away ids, as do tvGuestScore and tvGuestTeam
     * further down.
     */
    public static final int guestScoreText1 = R.id.tv_away_1q_score;
    public static final int guestScoreText2 = R.id.tv_away_2q_score;
    public static final int guestScoreText3 = R.id.tv_away_3q_score;
    public static final int guestScoreText4 = R.id.tv_away_4q_score;
    /**
     * The fifth score text reads the extra id rather than a fifth quarter. headText5 and
     * setButton5 follow the same numbering.
     */
    public static final int guestScoreText5 = R.id.tv_away_extra_score;
    public static final int guestSteal = R.id.guest_steal;
    public static final int guestStealProgress = R.id.guest_steal_progress;
    /**
     * The fields in this block are sorted by their Java names, case-sensitively, not by resource
     * name. That is why the tv_ ids are scattered and why headText sorts before headerIndicator.
     */
    public static final int guestTeamName = R.id.guest_team_name;
    public static final int guestThreePointShot = R.id.guest_three_point_shot;
    public static final int guestThreePointShotProgress = R.id.guest_three_point_shot_progress;
    public static final int guestTotalScore = R.id.guest_total_score;
    public static final int guestTurnOver = R.id.guest_turn_over;
    public static final int guestTurnOverProgress = R.id.guest_turn_over_progress;
    public static final int guestTwoPointShot = R.id.guest_two_point_shot;
    public static final int guestTwoPointShotProgress = R.id.guest_two_point_shot_progress;
    /**
     * headText1 to headText5 read set_head_1 to set_head_5 in order. The number in each Java name
     * matches the number in its resource name.
     */
    public static final int headText1 = R.id.set_head_1;
    public static final int headText2 = R.id.set_head_2;
    public static final int headText3 = R.id.set_head_3;
    public static final int headText4 = R.id.set_head_4;
    public static final int headText5 = R.id.set_head_5;
    public static final int headerIndicator = R.id.header_indicator;
    public static final int headerPager = R.id.header_pager;
    public static final int homeAssist = R.id.home_assist;
    public static final int homeAssistProgress = R.id.home_assist_progress;
    public static final int homeBlock = R.id.home_block;
    public static final int homeBlockProgress = R.id.home_block_progress;
    public static final int homeFoul = R.id.home_foul;
    public static final int homeFoulProgress = R.id.home_foul_progress;
    public static final int homeFreeThrow = R.id.home_free_throw;
    public static final int homeFreeThrowProgress = R.id.home_free_throw_progress;
    /**
     * homeMessage and homeName pair with awayMessage and awayName at the top of this block. These
     * are the only team-side fields whose names use away rather than guest.
     */
    public static final int homeMessage = R.id.home_message;
    public static final int homeName = R.id.home_name;
    public static final int homePlayerList = R.id.home_player_list;
    public static final int homeQuarterTeamName = R.id.home_quarter_team_name;
    public static final int homeRebound = R.id.home_rebound;
    public static final int homeReboundProgress = R.id.home_rebound_progress;
    public static final int homeResultScore = R.id.home_result_score;
    public static final int homeResultTeamName = R.id.home_result_team_name;
    public static final int homeScoreTeamName = R.id.home_score_team_name;
    /**
     * These mirror guestScoreText1 to guestScoreText5. Entries 1 to 4 read tv_home_1q_score
     * through tv_home_4q_score, and entry 5 reads tv_home_extra_score.
     */
    public static final int homeScoreText1 = R.id.tv_home_1q_score;
    public static final int homeScoreText2 = R.id.tv_home_2q_score;
    public static final int homeScoreText3 = R.id.tv_home_3q_score;
    public static final int homeScoreText4 = R.id.tv_home_4q_score;
    public static final int homeScoreText5 = R.id.tv_home_extra_score;
    public static final int homeSteal = R.id.home_steal;
    public static final int homeStealProgress = R.id.home_steal_progress;
    public static final int homeTeamName = R.id.home_team_name;
    public static final int homeThreePointShot = R.id.home_three_point_shot;
    public static final int homeThreePointShotProgress = R.id.home_three_point_shot_progress;
    public static final int homeTotalScore = R.id.home_total_score;
    public static final int homeTurnOver = R.id.home_turn_over;
    public static final int homeTurnOverProgress = R.id.home_turn_over_progress;
    public static final int homeTwoPointShot = R.id.home_two_point_shot;
    public static final int homeTwoPointShotProgress = R.id.home_two_point_shot_progress;
    public static final int idInput = R.id.id_input;
    public static final int ivUploaded = R.id.iv_uploaded;
    public static final int loginButton = R.id.login_button;
    public static final int loginRegisterButton = R.id.login_register_button;
    public static final int lvGameResult = R.id.lv_game_result;
    public static final int navigationBar = R.id.navigation_bar;
    public static final int passwordInput = R.id.password_input;
    /**
     * The player fields cover the same nine statistics as the team fields but without Progress
     * views. They add playerName and playerTotalScore.
     */
    public static final int playerAssist = R.id.player_assist;
    public static final int playerBlock = R.id.player_block;
    public static final int playerFoul = R.id.player_foul;
    public static final int playerFreeThrow = R.id.player_free_throw;
    public static final int playerName = R.id.player_name;
    public static final int playerRebound = R.id.player_rebound;
    public static final int playerSteal = R.id.player_steal;
    public static final int playerThreePointShot = R.id.player_three_point_shot;
    public static final int playerTotalScore = R.id.player_total_score;
    public static final int playerTurnOver = R.id.player_turn_over;
    public static final int playerTwoPointShot = R.id.player_two_point_shot;
    public static final int profileRegisterButton = R.id.profile_register_button;
    /**
     * refereeText and registrarText each read a tv_ id whose name differs from the Java name. The
     * right-hand side must match the resource name exactly as it is spelled there.
     */
    public static final int refereeText = R.id.tv_referee;
    public static final int registrarText = R.id.tv_recoder;
    public static final int score = R.id.score;
    /**
     * setButton1 to setButton4 read rb_q1 to rb_q4, and setButton5 reads rb_extra.
     */
    public static final int setButton1 = R.id.rb_q1;
    public static final int setButton2 = R.id.rb_q2;
    public static final int setButton3 = R.id.rb_q3;
    public static final int setButton4 = R.id.rb_q4;
    public static final int setButton5 = R.id.rb_extra;
    /**
     * setRadioGroup reads rg_quters, whose name is kept as spelled. The five setButton fields
     * above are the Java names for the buttons listed alongside it.
     */
    public static final int setRadioGroup = R.id.rg_quters;
    public static final int slidingTabs = R.id.sliding_tabs;
    public static final int titleText = R.id.title_text;
    /**
     * tvGuestScore and tvGuestTeam read the tv_away ids, while tvHomeScore and tvHomeTeam read the
     * matching tv_home ids.
     */
    public static final int tvGuestScore = R.id.tv_away_score;
    public static final int tvGuestTeam = R.id.tv_away_team_name;
    public static final int tvHomeScore = R.id.tv_home_score;
    public static final int tvHomeTeam = R.id.tv_home_team_name;
    /**
     * tvTitle and titleText read two different R.id fields, tv_title and title_text. One cannot
     * stand in for the other.
     */
    public static final int tvTitle = R.id.tv_title;
    public static final int versionText = R.id.version_text;
    /**
     * viewPager, contentViewPager and headerPager each read their own R.id field. A view lookup
     * has to use the field whose id the layout actually declares.
     */
    public static final int viewPager = R.id.view_pager;
}
