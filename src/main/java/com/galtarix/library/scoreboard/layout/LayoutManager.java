/*
 * Maps a layout kind, format version and display size in pixels to layout XML held in string
 * resources, and parses that XML into layout objects. A static block fills two lookup tables when
 * the class first loads. One is keyed by layout id, version, width and height. The other, for
 * status boards, adds the sport and a grid of horizontal and vertical element counts.
 * convertLayoutId turns a SportId into the LayoutId that getLayout expects, and
 * getNotificationLayout builds on getLayout; a lookup miss there or a parse failure yields null.
 * expandLayout then rewrites positions and sizes in an already parsed layout for the 416x160 size.
 */
package com.galtarix.library.scoreboard.layout;

import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// 레이아웃 관리 및 레이아웃 ID에 따라 생성해야 하는 레이아웃에 대한 정보 제공.
public class LayoutManager {
	/**
	 * Tag for the warning and error logs written when a lookup misses or XML parsing throws.
	 */
	private static final String TAG = LayoutManager.class.getSimpleName();

	/**
	 * Layout kinds, each with a numeric Id. The Ids are not a dense range: 7 is unused and two
	 * kinds use -1 and -2, so code must not index arrays by Id.
	 */
	public static enum LayoutId {
		DEFAULT(0),
		BASKETBALL(1),
		FUTSAL(2),
		SCORE(3),
		TIMER(4),
		IDLE(5),
		MATCH_SUMMARY(6),
		MATCH_SUMMARY_WITH_BREAKTIME(-1),
		NOTIFICATION(8),
		TIMEOUT(9),
		SUBSTITUTE(10),
		FACEBOOK_NOTIFICATION(-2),
		SERVICE_SPORT(11),
		STATUS_BOARD(12),
		TIMER_SUMMARY(13),
		NUMBER_DISPLAY(14),
		FOOTBALL(15),
        ;

		/**
		 * Numeric value of the kind; getLayout writes it as a string into the id of timeout and
		 * substitution layouts, for example "9" for TIMEOUT.
		 */
		public int Id;
		LayoutId(int id) { this.Id = id; }
		/**
		 * Scans all constants in declaration order and returns the first whose Id matches.
		 * convert(-1) gives MATCH_SUMMARY_WITH_BREAKTIME, while convert(7) or any other unlisted
		 * number gives null, which callers must check.
		 */
		public static LayoutId convert(int id)
		{
			for (LayoutId layoutId : LayoutId.values()) {
				if (layoutId.Id == id)
					return layoutId;
			}
			return null;
		}
	}

	/**
	 * Table from layout kind, version and size to layout XML text. getLayout builds a fresh
	 * LayoutPick for each lookup, so a hit depends on LayoutPick's equals and hashCode comparing
	 * those four values.
	 */
	private static Map<LayoutPick, String> s_LayoutPickLayoutXmlMap = new HashMap<LayoutPick, String>();

	/**
	 * Separate table for status boards, keyed by StatusLayoutPick, which adds the sport and the
	 * horizontal and vertical element counts to version and size. It holds one entry: badminton at
	 * 416x416 with a 4 by 3 grid.
	 */
	private static Map<StatusLayoutPick, String> s_StatusLayoutPickLayoutXmlMap = new HashMap<>();
	
	static {
		// Runs when the class is first loaded and reads each string through GlobalContextHolder,
		// so the application resources must be reachable before any method here is first used.
		// Eight kinds have a version 1 entry only at 192x112, plus version 2 entries at 192x112,
		// 256x160, 416x160 and 416x416. Combinations outside the table give null from getLayout.
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.BASKETBALL, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.BASKETBALL, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3_v2));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.BASKETBALL, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3_v2_256x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.BASKETBALL, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3_v2_416x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.BASKETBALL, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3_v2_416x416));
		
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.FUTSAL, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.FUTSAL, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout_v2));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.FUTSAL, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout_v2_256x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.FUTSAL, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout_v2_416x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.FUTSAL, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout_v2_416x416));

		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.SERVICE_SPORT, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SERVICE_SPORT, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout_v2));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SERVICE_SPORT, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout_v2_256x160));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SERVICE_SPORT, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout_v2_416x160));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SERVICE_SPORT, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout_v2_416x416_v2));

		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.MATCH_SUMMARY, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_v2));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_v2_256x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_v2_416x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_v2_416x416));

		// TIMER_SUMMARY has only a version 2 256x160 entry, so the one-argument getLayout, which
		// asks for 416x416, returns null for it.
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.TIMER_SUMMARY, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.timer_summary_layout_break_time_v2_256x160));
		
		// Break-time summaries are stored under the kind with Id -1, with the same five version
		// and size combinations as plain match summaries.
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.MATCH_SUMMARY_WITH_BREAKTIME, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_break_time));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY_WITH_BREAKTIME, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_break_time_v2));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY_WITH_BREAKTIME, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_break_time_v2_256x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY_WITH_BREAKTIME, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_break_time_v2_416x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.MATCH_SUMMARY_WITH_BREAKTIME, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.match_summary_layout_break_time_v2_416x416));

        // TIMEOUT and SUBSTITUTE point at the same XML strings for every version and size;
        // getLayout tells them apart afterwards by rewriting the id and the first text value.
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.TIMEOUT, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.common_notification_layout));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.TIMEOUT, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.TIMEOUT, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout_256x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.TIMEOUT, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout_416x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.TIMEOUT, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout_416x416));
		
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.SUBSTITUTE, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.common_notification_layout));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SUBSTITUTE, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SUBSTITUTE, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout_256x160));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SUBSTITUTE, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout_416x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.SUBSTITUTE, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.short_notification_layout_416x416));

		// FACEBOOK_NOTIFICATION has only the version 1 small entry and a version 2 416x416 entry,
		// which reuses the adv_info XML.
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.FACEBOOK_NOTIFICATION, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.facebook_notification_layout));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.FACEBOOK_NOTIFICATION, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.adv_info_layout_v2_416x416));

        s_LayoutPickLayoutXmlMap.put(new LayoutPick(1, LayoutId.NOTIFICATION, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.notification_layout));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.NOTIFICATION, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.notification_layout_v2));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.NOTIFICATION, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.notification_layout_v2_256x160));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.NOTIFICATION, 416, 160), GlobalContextHolder.getApplicationResources().getString(R.string.notification_layout_v2_416x160));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.NOTIFICATION, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.notification_layout_v2_416x416));

		// STATUS_BOARD here has a single version 2 416x416 entry; grid-specific status boards come
		// from the other table through getStatusBoardLayout. TIMER is stored only at version 2,
		// 256x160.
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.STATUS_BOARD, 416, 416), GlobalContextHolder.getApplicationResources().getString(R.string.status_board_layout_9base_416x416));
        s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.TIMER, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.timer_layout));
		
		// NUMBER_DISPLAY has version 2 entries at 256x160 and 192x112 only, and FOOTBALL has just
		// one at 256x160, so neither is found at 416x416.
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.NUMBER_DISPLAY, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.number_display_layout_256x160));
		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.NUMBER_DISPLAY, 192, 112), GlobalContextHolder.getApplicationResources().getString(R.string.number_display_layout_192x112));

		s_LayoutPickLayoutXmlMap.put(new LayoutPick(2, LayoutId.FOOTBALL, 256, 160), GlobalContextHolder.getApplicationResources().getString(R.string.football_layout_v2_256x160_title));

        // status board
        s_StatusLayoutPickLayoutXmlMap.put(new StatusLayoutPick(2, SportId.BADMINTON, 416, 416, 4, 3), GlobalContextHolder.getApplicationResources().getString(R.string.status_board_layout_12base_416x416));
	}

	/**
	 * Maps a sport to the layout kind used to look up its scoreboard; JOKGU, BADMINTON and
	 * TABLE_TENNIS share SERVICE_SPORT. A sport without a case returns null, and a null sportId
	 * throws NullPointerException from the switch.
	 */
	public static LayoutId convertLayoutId(SportId sportId)
	{
		switch (sportId) {
		case BASKETBALL:
			return LayoutId.BASKETBALL;
			
		case FUTSAL:
			return LayoutId.FUTSAL;

		case FOOTBALL:
			return LayoutId.FOOTBALL;

		case JOKGU:
		case BADMINTON:
		case TABLE_TENNIS:
			return LayoutId.SERVICE_SPORT;
		case STATUS_BOARD:
			return LayoutId.STATUS_BOARD;
		case TIMER:
			return LayoutId.TIMER;
		case NUMBER_DISPLAY:
			return LayoutId.NUMBER_DISPLAY;
		}
		
		return null;
	}

	/**
	 * Older lookup by sport alone that returns raw XML text instead of a parsed layout. It picks
	 * the version 1 small XML for basketball, futsal and service sports and the 256x160 XML for
	 * NUMBER_DISPLAY; any other sport, FOOTBALL included, gives null.
	 */
	@Deprecated
	public static String getLayout(SportId sportId){

		String layout = null;
		
		switch (sportId){
		case BASKETBALL:
			layout = GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3);
			break;
		case FUTSAL:
			layout = GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout);
			break;
		case JOKGU:
		case BADMINTON:
		case TABLE_TENNIS:
			layout = GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout);
			break;
		case NUMBER_DISPLAY:
			layout = GlobalContextHolder.getApplicationResources().getString(R.string.number_display_layout_256x160);
			break;
		}
		
		return layout;
	}
	
	/**
	 * Looks up the XML for the exact kind, version and size, then parses it into the class
	 * matching the kind. For example, BASKETBALL, 2, 256, 160 finds basketball_layout_3_v2_256x160
	 * and returns a BasketballLayout. BASKETBALL, 1, 256, 160 has no entry, so it logs a warning
	 * and returns null.
	 */
	public static PojoBase getLayout(LayoutId layoutId, int version, int width, int height) {
		LayoutPick layoutPick = new LayoutPick(version, layoutId, width, height);
		
		String layoutXml = s_LayoutPickLayoutXmlMap.get(layoutPick);
		if (layoutXml == null) {
			Log.w(TAG, "Can't find matched layout form map!");
			return null;
		}

		try {
			Layout layout = null;
			
			// Sport kinds parse into their own subclasses, which expandLayout later casts to; the
			// generic kinds below all parse as plain Layout.
			switch (layoutId) {
			case BASKETBALL:
				layout = PojoBase.fromXml(BasketballLayout.class, layoutXml); 
				break;			
			case FUTSAL:
				layout = PojoBase.fromXml(FutsalLayout.class, layoutXml);
				break;

			case FOOTBALL:
				layout = PojoBase.fromXml(FootballLayout.class, layoutXml);
				break;

			case SERVICE_SPORT:
				layout = PojoBase.fromXml(ServiceSportLayout.class, layoutXml);
				break;

			case MATCH_SUMMARY:
			case MATCH_SUMMARY_WITH_BREAKTIME:
			case NOTIFICATION:
            case FACEBOOK_NOTIFICATION:
            case TIMER:
			case TIMER_SUMMARY:
			case NUMBER_DISPLAY:
			case STATUS_BOARD:
				layout = PojoBase.fromXml(Layout.class, layoutXml);
				break;
			
			// Both kinds parse as LineBoxLayout, then get their id set to the kind's numeric Id
			// and their first text entry replaced with a localized label. The XML must define at
			// least one text entry, or get(0) throws.
			case TIMEOUT:
			case SUBSTITUTE:
				LineBoxLayout ll = PojoBase.fromXml(LineBoxLayout.class, layoutXml);
				if (layoutId == LayoutId.TIMEOUT) {
					ll.id = String.valueOf(LayoutId.TIMEOUT.Id);
					// Version 2 and above use the designed timeout text; version 1 uses the plain
					// one.
					String timeoutText = (version >= 2) ? 
										GlobalContextHolder.getApplicationResources().getString(R.string.time_out_desinged_text) :
										GlobalContextHolder.getApplicationResources().getString(R.string.time_out);
					ll.text.get(0).value =timeoutText;
					// length is kept equal to the character count of the new value, for example 8
					// for an eight-character label.
					ll.text.get(0).length = ll.text.get(0).value.length();
				} else if (layoutId == LayoutId.SUBSTITUTE) {
					ll.id = String.valueOf(LayoutId.SUBSTITUTE.Id);
					ll.text.get(0).value = GlobalContextHolder.getApplicationResources().getString(R.string.subsitution);
					ll.text.get(0).length = ll.text.get(0).value.length();
				}
				
				// Returns here directly, so the shared return of layout below is reached only by
				// the sport and generic cases.
				return ll;	
			
			// Ids without a case here return null even if the map has XML for them. DEFAULT, SCORE
			// and IDLE have no case.
			default:
				return null;
			}
			
			return layout;
		} catch (IOException e) {
			// A parse failure is logged with its stack trace and falls through to the null return
			// below, so callers see the same null as for a missing entry.
			Log.e(TAG, "", e);
		}

		return null;
	}
	
	public static PojoBase getLayout(LayoutId layoutId) {
		// Fixed to version 2 at 416x416, so kinds without that entry, such as TIMER,
		// TIMER_SUMMARY, NUMBER_DISPLAY and FOOTBALL, come back null here.
		return getLayout(layoutId, 2, 416, 416); // default Layout
	}

	/**
	 * Loads the NOTIFICATION layout for the given version and size and spreads the lines of text
	 * over its text entries in order.
	 */
	public static PojoBase getNotificationLayout(String text, int version, int width, int height) {
		// A version and size with no NOTIFICATION entry gives null.
		Layout layout = (Layout)getLayout(LayoutId.NOTIFICATION, version, width, height);
		if (layout == null) {
			return null;
		}
		
		// A layout whose XML has no text list is returned as parsed, and the text argument is
		// ignored.
		if (layout.text != null) {
			String[] items = CommonUtils.splitLines(text);
			int textVeiwSize = layout.text.size();
			
			// Copies lines only while both a line and a text entry remain. Three lines into two
			// entries drops the third; one line into two entries leaves the second entry with its
			// value from the XML.
			for(int i = 0 ; i < items.length && i < textVeiwSize; i++) {
				layout.text.get(i).value = items[i];
			}
		}
		
		return layout;
	}
	
	/**
	 * Looks up status board XML by version, sport, size and grid counts and parses it as a plain
	 * Layout; only the badminton 416x416 4 by 3 combination is in the table.
	 */
	public static PojoBase getStatusBoardLayout(int version, SportId sportId, int width, int height, int horizontalElement, int verticalElement) {
		StatusLayoutPick layoutPick = new StatusLayoutPick(version, sportId, width, height, horizontalElement, verticalElement);
		
		String layoutXml = s_StatusLayoutPickLayoutXmlMap.get(layoutPick);
		
		try {
			return PojoBase.fromXml(Layout.class, layoutXml);
		} catch (IOException e) {
			// Parse failures are logged and give null.
			Log.e(TAG, "", e);

			return null;
		}
	}
	
	/**
	 * @return 레이아웃 확장 후 적용 되었다면 확장된 레이아웃, 그렇지 않다면 원본 레이아웃
	 */
	public static Layout expandLayout(LayoutId layoutId, Layout layout, int width, int height) {
		// Adjusts positions, sizes and font sizes in place on the given object, so the returned
		// value is always that same reference. The outer test passes any size whose width is not
		// 192 and height is not 112, yet only 416x160 enters the inner block; 416x416, for
		// example, passes the first test and comes back unchanged. Only FUTSAL, SERVICE_SPORT and
		// MATCH_SUMMARY layouts have fields changed.
		if (width != 192 && height != 112){
			if (width == 416 && height == 160){
				if (layoutId == LayoutId.FUTSAL){
					// The cast requires a layout parsed as FutsalLayout, as getLayout produces for
					// FUTSAL; any other class throws ClassCastException.
					FutsalLayout futsalLayout = (FutsalLayout)layout;
					
					//teamname
					for (TeamName teamName : futsalLayout.team_name){
						// Both team names share y 11, font 24 and width 140. Id "0" goes to the
						// left edge at x 4 and id "1" to x 271, so the right name ends at 411,
						// inside the 416 width.
						teamName.y = 11;
						teamName.fontsize = 24;
						teamName.width = 140;
						if (teamName.id.equals("0")){
							teamName.x = 4;
						}
						else if (teamName.id.equals("1")){
							teamName.x = 271;
						}
					}
					//timer
					Timer timer = futsalLayout.timer.get(0);
					if (timer.id.equals("0")){
						timer.x = 148;
						timer.y = 61;
						timer.fontsize = 32;
					}
					//hw_element
					for (HwElement hwElement : futsalLayout.hw_element){
						
						// HwElement coordinates are strings, so each value is assigned as text.
						// Ids 0 to 5 become 44x52 boxes at y 50 in two groups of three, stepping
						// by 48 (44 wide plus a 4 pixel gap): x 4, 52, 100 on the left and 270,
						// 318, 366 on the right.
						if (hwElement.id.equals("0")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "4";
						}
						else if (hwElement.id.equals("1")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "52";
						}
						else if (hwElement.id.equals("2")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "100";
						}
						else if (hwElement.id.equals("3")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "270";
						}
						else if (hwElement.id.equals("4")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "318";
						}
						else if (hwElement.id.equals("5")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "366";
						}
						else if (hwElement.id.equals("6")){
							// Ids 6 and 13 are 22x22 at y 126, near the left and right edges at x
							// 5 and 386.
							hwElement.y = "126";
							hwElement.width = "22";
							hwElement.height = "22";
							hwElement.x = "5";
						}
						else if (hwElement.id.equals("13")){
							hwElement.y = "126";
							hwElement.width = "22";
							hwElement.height = "22";
							hwElement.x = "386";
						}
						else if (hwElement.id.equals("7")){
							// Ids 7 to 9 and 10 to 12 are 20x20 at y 126, stepping by 32: x 40,
							// 72, 104 on the left and 287, 319, 351 on the right.
							hwElement.y = "126";
							hwElement.width = "20";
							hwElement.height = "20";
							hwElement.x = "40";
						}
						else if (hwElement.id.equals("8")){
							hwElement.y = "126";
							hwElement.width = "20";
							hwElement.height = "20";
							hwElement.x = "72";
						}
						else if (hwElement.id.equals("9")){
							hwElement.y = "126";
							hwElement.width = "20";
							hwElement.height = "20";
							hwElement.x = "104";
						}
						else if (hwElement.id.equals("10")){
							hwElement.y = "126";
							hwElement.width = "20";
							hwElement.height = "20";
							hwElement.x = "287";
						}
						else if (hwElement.id.equals("11")){
							hwElement.y = "126";
							hwElement.width = "20";
							hwElement.height = "20";
							hwElement.x = "319";
						}
						else if (hwElement.id.equals("12")){
							hwElement.y = "126";
							hwElement.width = "20";
							hwElement.height = "20";
							hwElement.x = "351";
						}
					}
					//text
					Text text = futsalLayout.text.get(0);
					// The first text entry moves to x 184 and y 10 with font 28, but only if its
					// id is "0".
					if (text.id.equals("0")){
						text.x = 184;
						text.y = 10;
						text.fontsize = 28;
					}
				}//end futsal
				else if (layoutId == LayoutId.SERVICE_SPORT){
					
					// Same cast rule as in the futsal branch: the layout must have been parsed as
					// ServiceSportLayout.
					ServiceSportLayout serviceSportLayout = (ServiceSportLayout)layout;
					
					//teamname
					for (TeamName teamName : serviceSportLayout.team_name){
						// Team names get the same placement as in the futsal branch.
						teamName.y = 11;
						teamName.fontsize = 24;
						teamName.width = 140;
						if (teamName.id.equals("0")){
							teamName.x = 4;
						}
						else if (teamName.id.equals("1")){
							teamName.x = 271;
						}
					}
					
					//hw_element
					for (HwElement hwElement : serviceSportLayout.hw_element){
						
						// Ids 0 to 2 and 5 to 7 are 44x52 at y 50, on the same 48-pixel step as
						// futsal.
						if (hwElement.id.equals("0")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "4";
						}
						else if (hwElement.id.equals("1")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "52";
						}
						else if (hwElement.id.equals("2")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "100";
						}
						else if (hwElement.id.equals("3")){
							// Ids 3 and 4 are smaller 36x36 boxes at y 58 between the two groups.
							// 58 plus half of 36 gives a centre of 76, the same as 50 plus half of
							// 52, so they line up vertically with the larger boxes.
							hwElement.y = "58";
							hwElement.width = "36";
							hwElement.height = "36";
							hwElement.x = "168";
						}
						else if (hwElement.id.equals("4")){
							hwElement.y = "58";
							hwElement.width = "36";
							hwElement.height = "36";
							hwElement.x = "208";
						}
						else if (hwElement.id.equals("5")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "270";
						}
						else if (hwElement.id.equals("6")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "318";
						}
						else if (hwElement.id.equals("7")){
							hwElement.y = "50";
							hwElement.width = "44";
							hwElement.height = "52";
							hwElement.x = "366";
						}
						else if (hwElement.id.equals("8")){
							// Ids 8 and 9 are 22x22 at y 126, at x 63 and 331.
							hwElement.y = "126";
							hwElement.width = "22";
							hwElement.height = "22";
							hwElement.x = "63";
						}
						else if (hwElement.id.equals("9")){
							hwElement.y = "126";
							hwElement.width = "22";
							hwElement.height = "22";
							hwElement.x = "331";
						}
						
					}
					//text
					Text text = serviceSportLayout.text.get(0);
					if (text.id.equals("0")){
						// The text starts at x 158 here, rather than 184 as in futsal.
						text.x = 158;
						text.y = 10;
						text.fontsize = 28;
					}
					
				}//end servicesport
				else if (layoutId == LayoutId.MATCH_SUMMARY){
					//text
					for (Text text : layout.text){
						// Every text entry gets font 23 and y 23. Ids 1 to 5 are spaced 55 apart,
						// from x 123 to 343, and any other id keeps its parsed x.
						text.fontsize = 23;
						text.y = 23;
						if (text.id.equals("1")){
							text.x = 123;
						}
						else if (text.id.equals("2")){
							text.x = 178;
						}
						else if (text.id.equals("3")){
							text.x = 233;
						}
						else if (text.id.equals("4")){
							text.x = 288;
						}
						else if (text.id.equals("5")){
							text.x = 343;
						}
					}
					
					//teamname
					for (TeamName teamName : layout.team_name){
						// Team names get font 20; id "1" sits 43 below id "0", at y 118 against
						// 75, the same gap as between the two element rows below.
						teamName.fontsize = 20;
						if (teamName.id.equals("0")){
							teamName.y = 75;
						}
						else if (teamName.id.equals("1")){
							teamName.y = 118;
						}
					}
					
					//hw_element
					for (HwElement hwElement : layout.hw_element){

						// Each element first defaults to 21x21. Ids 0 to 9 form the upper row at y
						// 72 and ids 10 to 19 the lower row at y 115. Each column holds a pair
						// side by side, for example 123 and 144, which is 123 + 21. The columns
						// start at the text x values 123, 178, 233 and 288.
						hwElement.width = "21";
						hwElement.height = "21";
						
						if (hwElement.id.equals("0")){
							hwElement.x = "123";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("1")){
							hwElement.x = "144";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("2")){
							hwElement.x = "178";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("3")){
							hwElement.x = "199";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("4")){
							hwElement.x = "233";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("5")){
							hwElement.x = "254";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("6")){
							hwElement.x = "288";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("7")){
							hwElement.x = "309";
							hwElement.y = "72";
						}
						else if (hwElement.id.equals("8")){
							// The last pair in each row, ids 8 and 9 or 18 and 19, is enlarged to
							// 23x23 at x 351 and 374, which is 351 + 23.
							hwElement.x = "351";
							hwElement.y = "72";

							hwElement.width = "23";
							hwElement.height = "23";
						}
						else if (hwElement.id.equals("9")){
							hwElement.x = "374";
							hwElement.y = "72";
							
							hwElement.width = "23";
							hwElement.height = "23";
						}

						else if (hwElement.id.equals("10")){
							hwElement.x = "123";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("11")){
							hwElement.x = "144";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("12")){
							hwElement.x = "178";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("13")){
							hwElement.x = "199";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("14")){
							hwElement.x = "233";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("15")){
							hwElement.x = "254";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("16")){
							hwElement.x = "288";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("17")){
							hwElement.x = "309";
							hwElement.y = "115";
						}
						else if (hwElement.id.equals("18")){
							hwElement.x = "351";
							hwElement.y = "115";
							
							hwElement.width = "23";
							hwElement.height = "23";
						}
						else if (hwElement.id.equals("19")){
							hwElement.x = "374";
							hwElement.y = "115";
							
							hwElement.width = "23";
							hwElement.height = "23";
						}						

					}
					
				}
				else if (layoutId == LayoutId.MATCH_SUMMARY_WITH_BREAKTIME){
					
				}
				else if (layoutId == LayoutId.TIMEOUT){
					
				}
				else if (layoutId == LayoutId.SUBSTITUTE){
					
				}
			}
		}
		return layout;
	}
	
	/**
	 * Returns the given layout as it is, for every device type and version.
	 */
	public static PojoBase updateTimeoutLayout(Layout layout, int deviceType, int version) {
        return layout;
	}
}
