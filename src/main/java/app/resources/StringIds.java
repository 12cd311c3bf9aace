/*
 * Gathers Android string resource ids as int constants for Resources lookups, in two groups:
 * literal ids written as numbers, and named ids taken from the generated R.string class. The class
 * holds no state; callers hand an id to a call such as Resources.getString, as Mt300Board does
 * with setNumberLabel while building its set-number display config. Several named ids point at one
 * resource, and the layout ids form size-based families described beside them.
 */
package app.resources;

import com.galtarix.mtm_score_board.R;

public final class StringIds
{
	/**
	 * Each literal here is a Java compile-time constant, so javac copies its value into every
	 * class that reads it; changing a value means rebuilding those readers, and nothing in this
	 * class checks that the number still names a string in the app's compiled resources. The order
	 * of declarations has no effect, since each field is read by name.
	 */
	public final static int stringId7f1100cf = 2131820751;
	public final static int stringId7f110130 = 2131820848;
	public final static int stringId7f1100d0 = 2131820752;
	public final static int stringId7f110131 = 2131820849;
	public final static int stringId7f1100d1 = 2131820753;
	public final static int stringId7f110132 = 2131820850;
	public final static int stringId7f1100d2 = 2131820754;
	public final static int stringId7f110142 = 2131820866;
	public final static int stringId7f1100e0 = 2131820768;
	public final static int stringId7f110143 = 2131820867;
	public final static int stringId7f1100e1 = 2131820769;
	public final static int stringId7f110144 = 2131820868;
	public final static int stringId7f1100e5 = 2131820773;
	public final static int stringId7f110145 = 2131820869;
	public final static int stringId7f1100e6 = 2131820774;
	public final static int stringId7f110146 = 2131820870;
	public final static int stringId7f1100ea = 2131820778;
	public final static int stringId7f110147 = 2131820871;
	public final static int stringId7f1100ec = 2131820780;
	public final static int stringId7f110148 = 2131820872;
	public final static int stringId7f1100f3 = 2131820787;
	public final static int stringId7f110149 = 2131820873;
	public final static int stringId7f1100f4 = 2131820788;
	public final static int stringId7f110154 = 2131820884;
	public final static int stringId7f1100f6 = 2131820790;
	public final static int stringId7f11015e = 2131820894;
	public final static int stringId7f1100f7 = 2131820791;
	/**
	 * Mt300Board's static initializer passes setNumberLabel to Resources.getString; if the number
	 * names no string in the running app, that call throws Resources.NotFoundException and
	 * Mt300Board fails to initialize.
	 */
	public final static int setNumberLabel = 2131820905;
	public final static int stringId7f110102 = 2131820802;
	public final static int stringId7f110173 = 2131820915;
	public final static int stringId7f110103 = 2131820803;
	public final static int stringId7f110176 = 2131820918;
	public final static int stringId7f110104 = 2131820804;
	public final static int stringId7f11018b = 2131820939;
	public final static int stringId7f110105 = 2131820805;
	public final static int stringId7f11018c = 2131820940;
	public final static int stringId7f110106 = 2131820806;
	public final static int stringId7f11018d = 2131820941;
	public final static int stringId7f110107 = 2131820807;
	public final static int stringId7f11018e = 2131820942;
	public final static int stringId7f110108 = 2131820808;
	public final static int stringId7f110190 = 2131820944;
	public final static int stringId7f110109 = 2131820809;
	public final static int stringId7f110192 = 2131820946;
	public final static int stringId7f11010a = 2131820810;
	public final static int stringId7f110195 = 2131820949;
	public final static int stringId7f11010b = 2131820811;
	public final static int stringId7f110196 = 2131820950;
	public final static int stringId7f11010c = 2131820812;
	public final static int stringId7f110197 = 2131820951;
	public final static int stringId7f11010d = 2131820813;
	public final static int stringId7f110198 = 2131820952;
	public final static int stringId7f110037 = 2131820599;
	public final static int stringId7f11010e = 2131820814;
	public final static int stringId7f110199 = 2131820953;
	public final static int stringId7f110041 = 2131820609;
	public final static int stringId7f11010f = 2131820815;
	public final static int stringId7f1101b7 = 2131820983;
	public final static int stringId7f110044 = 2131820612;
	public final static int stringId7f110110 = 2131820816;
	public final static int stringId7f1101b9 = 2131820985;
	public final static int stringId7f110045 = 2131820613;
	public final static int stringId7f110111 = 2131820817;
	public final static int stringId7f1101ba = 2131820986;
	public final static int stringId7f110046 = 2131820614;
	public final static int stringId7f110112 = 2131820818;
	public final static int stringId7f1101c1 = 2131820993;
	public final static int stringId7f110047 = 2131820615;
	public final static int stringId7f110113 = 2131820819;
	public final static int stringId7f1101c5 = 2131820997;
	public final static int stringId7f110048 = 2131820616;
	public final static int stringId7f110114 = 2131820820;
	public final static int stringId7f1101c9 = 2131821001;
	public final static int stringId7f110049 = 2131820617;
	public final static int stringId7f110115 = 2131820821;
	public final static int stringId7f1101ce = 2131821006;
	public final static int stringId7f11004b = 2131820619;
	public final static int stringId7f110116 = 2131820822;
	public final static int stringId7f1101cf = 2131821007;
	public final static int stringId7f110058 = 2131820632;
	public final static int stringId7f110117 = 2131820823;
	public final static int stringId7f1101d0 = 2131821008;
	public final static int stringId7f110059 = 2131820633;
	public final static int stringId7f110118 = 2131820824;
	public final static int stringId7f1101d2 = 2131821010;
	public final static int stringId7f110062 = 2131820642;
	public final static int stringId7f110119 = 2131820825;
	public final static int stringId7f1101d3 = 2131821011;
	public final static int stringId7f110067 = 2131820647;
	public final static int stringId7f11011d = 2131820829;
	public final static int stringId7f1101dc = 2131821020;
	public final static int stringId7f110068 = 2131820648;
	public final static int stringId7f11011e = 2131820830;
	public final static int stringId7f1101dd = 2131821021;
	public final static int stringId7f110079 = 2131820665;
	public final static int stringId7f11011f = 2131820831;
	public final static int stringId7f1101de = 2131821022;
	public final static int stringId7f11007a = 2131820666;
	public final static int stringId7f110121 = 2131820833;
	public final static int stringId7f1101e6 = 2131821030;
	public final static int stringId7f1100b1 = 2131820721;
	public final static int stringId7f110122 = 2131820834;
	public final static int stringId7f1101ea = 2131821034;
	public final static int stringId7f1100b3 = 2131820723;
	public final static int stringId7f110127 = 2131820839;
	public final static int stringId7f1101ec = 2131821036;
	public final static int stringId7f1100b4 = 2131820724;
	public final static int stringId7f110128 = 2131820840;
	public final static int stringId7f1100b5 = 2131820725;
	public final static int stringId7f110129 = 2131820841;
	public final static int stringId7f1100b6 = 2131820726;
	public final static int stringId7f11012a = 2131820842;
	public final static int stringId7f1100ba = 2131820730;
	public final static int stringId7f11012b = 2131820843;
	public final static int stringId7f1100bf = 2131820735;
	public final static int stringId7f11012c = 2131820844;
	public final static int stringId7f1100c0 = 2131820736;
	public final static int stringId7f11012d = 2131820845;
	public final static int stringId7f1100cd = 2131820749;
	public final static int stringId7f11012e = 2131820846;
	public final static int stringId7f1100ce = 2131820750;
	public final static int stringId7f11012f = 2131820847;

	/**
	 * Semantic names used by the code, resolved through the generated resource class. The layout
	 * forms are the same string resources the library LayoutManager reads for each key.
	 */
	public final static int exitToastMessage = R.string.exit_toast_message;
	/**
	 * These message ids, like exitToastMessage before them, are R.string references, so they
	 * follow the resource table the app is built with; if a named resource is removed, the build
	 * fails here rather than at run time.
	 */
	public final static int enableLocationMessage = R.string.enable_location_message;
	public final static int permissionNotGranted = R.string.permission_not_granted;
	/**
	 * serveSetNumberLabel and setNumberText both resolve to R.string.set_unit, so they always
	 * yield the same text; giving one its own wording means pointing it at a new resource, since
	 * editing set_unit changes both.
	 */
	public final static int serveSetNumberLabel = R.string.set_unit;
	public final static int setNumberText = R.string.set_unit;
	/**
	 * The single and multi time-out texts are two separate resources, time_out and
	 * time_out_desinged_text, so each can change without the other.
	 */
	public final static int timeoutTextSingle = R.string.time_out;
	public final static int timeoutTextMulti = R.string.time_out_desinged_text;
	/**
	 * The R reference must match the resource name exactly as spelled, subsitution here; the Java
	 * constant can be renamed freely because callers see only the int.
	 */
	public final static int substituteText = R.string.subsitution;
	/**
	 * Each sport layout family below follows one pattern: the 1p 192x112 form uses the bare
	 * resource name, the 2p 192x112 form adds _v2, and the 2p 256x160, 416x160 and 416x416 forms
	 * add _v2 plus the size, as with basketball_layout_3, basketball_layout_3_v2 and
	 * basketball_layout_3_v2_256x160.
	 */
	public final static int layoutBasketball1p192x112 = R.string.basketball_layout_3;
	public final static int layoutBasketball2p192x112 = R.string.basketball_layout_3_v2;
	public final static int layoutBasketball2p256x160 = R.string.basketball_layout_3_v2_256x160;
	public final static int layoutBasketball2p416x160 = R.string.basketball_layout_3_v2_416x160;
	public final static int layoutBasketball2p416x416 = R.string.basketball_layout_3_v2_416x416;
	/**
	 * Futsal has the same five forms with the same suffixes, from futsal_layout to
	 * futsal_layout_v2_416x416.
	 */
	public final static int layoutFutsal1p192x112 = R.string.futsal_layout;
	public final static int layoutFutsal2p192x112 = R.string.futsal_layout_v2;
	public final static int layoutFutsal2p256x160 = R.string.futsal_layout_v2_256x160;
	public final static int layoutFutsal2p416x160 = R.string.futsal_layout_v2_416x160;
	public final static int layoutFutsal2p416x416 = R.string.futsal_layout_v2_416x416;
	public final static int layoutServiceSport1p192x112 = R.string.service_sport_layout;
	public final static int layoutServiceSport2p192x112 = R.string.service_sport_layout_v2;
	public final static int layoutServiceSport2p256x160 = R.string.service_sport_layout_v2_256x160;
	public final static int layoutServiceSport2p416x160 = R.string.service_sport_layout_v2_416x160;
	/**
	 * The 416x416 service sport form breaks the pattern: its resource ends in _416x416_v2, so its
	 * name can't be built from the size alone.
	 */
	public final static int layoutServiceSport2p416x416 = R.string.service_sport_layout_v2_416x416_v2;
	/**
	 * Match summary repeats the five-form pattern, from match_summary_layout to
	 * match_summary_layout_v2_416x416.
	 */
	public final static int layoutMatchSummary1p192x112 = R.string.match_summary_layout;
	public final static int layoutMatchSummary2p192x112 = R.string.match_summary_layout_v2;
	public final static int layoutMatchSummary2p256x160 = R.string.match_summary_layout_v2_256x160;
	public final static int layoutMatchSummary2p416x160 = R.string.match_summary_layout_v2_416x160;
	public final static int layoutMatchSummary2p416x416 = R.string.match_summary_layout_v2_416x416;
	/**
	 * layoutTimerSummary2p256x160 has only one size and resolves to
	 * timer_summary_layout_break_time_v2_256x160, a different resource from
	 * layoutMatchSummaryBreak2p256x160 below even though both names carry break_time and 256x160.
	 */
	public final static int layoutTimerSummary2p256x160 = R.string.timer_summary_layout_break_time_v2_256x160;
	/**
	 * The break-time match summary family keeps all five forms, each inserting _break_time before
	 * the _v2 and size suffixes.
	 */
	public final static int layoutMatchSummaryBreak1p192x112 = R.string.match_summary_layout_break_time;
	public final static int layoutMatchSummaryBreak2p192x112 = R.string.match_summary_layout_break_time_v2;
	public final static int layoutMatchSummaryBreak2p256x160 = R.string.match_summary_layout_break_time_v2_256x160;
	public final static int layoutMatchSummaryBreak2p416x160 = R.string.match_summary_layout_break_time_v2_416x160;
	public final static int layoutMatchSummaryBreak2p416x416 = R.string.match_summary_layout_break_time_v2_416x416;
	/**
	 * The time-out family draws from two resource series: the 1p form uses
	 * common_notification_layout while the 2p forms use the short_notification_layout series with
	 * size suffixes but no _v2.
	 */
	public final static int layoutTimeout1p192x112 = R.string.common_notification_layout;
	public final static int layoutTimeout2p192x112 = R.string.short_notification_layout;
	public final static int layoutTimeout2p256x160 = R.string.short_notification_layout_256x160;
	public final static int layoutTimeout2p416x160 = R.string.short_notification_layout_416x160;
	public final static int layoutTimeout2p416x416 = R.string.short_notification_layout_416x416;
	/**
	 * layoutFacebook1p192x112 and the next constant are the only two forms of that family, and the
	 * 416x416 one resolves to adv_info_layout_v2_416x416, a resource not named after the family.
	 */
	public final static int layoutFacebook1p192x112 = R.string.facebook_notification_layout;
	public final static int layoutFacebook2p416x416 = R.string.adv_info_layout_v2_416x416;
	/**
	 * The notification family follows the five-form pattern, from notification_layout to
	 * notification_layout_v2_416x416.
	 */
	public final static int layoutNotification1p192x112 = R.string.notification_layout;
	public final static int layoutNotification2p192x112 = R.string.notification_layout_v2;
	public final static int layoutNotification2p256x160 = R.string.notification_layout_v2_256x160;
	public final static int layoutNotification2p416x160 = R.string.notification_layout_v2_416x160;
	public final static int layoutNotification2p416x416 = R.string.notification_layout_v2_416x416;
	/**
	 * layoutStatusBoard2p416x416 is the only status board form, resolving to the 9base resource at
	 * 416x416.
	 */
	public final static int layoutStatusBoard2p416x416 = R.string.status_board_layout_9base_416x416;
	/**
	 * layoutTimer2p256x160 resolves to timer_layout, whose resource name carries no size, and no
	 * other size of it is declared here.
	 */
	public final static int layoutTimer2p256x160 = R.string.timer_layout;
	/**
	 * The number display forms exist only as 2p at 256x160 and 192x112, each resource name
	 * carrying its size with no _v2.
	 */
	public final static int layoutNumberDisplay2p256x160 = R.string.number_display_layout_256x160;
	public final static int layoutNumberDisplay2p192x112 = R.string.number_display_layout_192x112;
	/**
	 * Football has only the 2p 256x160 form, and its resource adds a _title suffix after the size.
	 */
	public final static int layoutFootball2p256x160 = R.string.football_layout_v2_256x160_title;
	/**
	 * This badminton form shares its 416x416 size with layoutStatusBoard2p416x416 but resolves to
	 * the 12base status board resource instead of 9base.
	 */
	public final static int layoutBadminton2p416x416Ratio4x3 = R.string.status_board_layout_12base_416x416;
}
