/*
 * Turns per-quarter score data into table columns. It finds the highest period recorded and
 * converts quarter labels to numbers. It also fills parallel header, home and guest lists with
 * titles and scores.
 */
package com.galtarix.library.record_manager;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class RecordManagerHelper {

    /**
     * Both maxima start at 1, so empty maps give 1, and -1 results never lower them. Home 1Q and
     * 3Q with the guest holding the extra label gives max(3, 5) = 5.
     */
    public static int calculateProcessedSetSize( HashMap<String, QuarterScore> homeScore, HashMap<String, QuarterScore> guestScore ) {
        int homeMax = 1;
        int guestMax = 1;
        for( QuarterScore score : homeScore.values() ) {
            homeMax = Math.max( homeMax, Quarter.convertNumber( score.getmQuarter() ) );
        }
        for( QuarterScore score : guestScore.values() ) {
            guestMax = Math.max( guestMax, Quarter.convertNumber( score.getmQuarter() ) );
        }
        return Math.max( homeMax, guestMax );
    }

    /**
     * Any label other than the extra one is read from its first character, so 2Q gives 2 and a
     * label without a leading digit throws.
     */
    public static int convertQuarterStrSetNumber( String quarterStr ) {

        if( quarterStr.equals( Quarter.Extra_Quarter.quarter() ) ) {
            return 5;
        }
        return Integer.valueOf( quarterStr.substring(0,1) );
    }

    /**
     * Indices start to end inclusive each add a title and both scores. An index past size - 1
     * counts extra periods from 1, so size 4 with i = 4 gives 1 plus extraStr. Both score lists
     * need at least end + 1 entries.
     */
    public static void prepareScoreSummaryValues( int start, int end, ArrayList<String> quarter, ArrayList<String> home, ArrayList<String> guest, int size, String extraStr, String regularStr, ArrayList<Integer> homeScore, ArrayList<Integer> guestScore ) {
        String title = Constants.EMPTY;
        String homeValue = Constants.EMPTY;
        String guestValue = Constants.EMPTY;

        for( int i = start; i <= end; i++ ) {

            if( i  + 1 > size ) {
                title = ( i + 1 ) - size + extraStr;
            } else {
                title = ( i + 1 ) + regularStr;
            }

            homeValue = String.valueOf(homeScore.get(i));
            guestValue = String.valueOf(guestScore.get(i));
            quarter.add(title);
            home.add(homeValue);
            guest.add(guestValue);
        }

        // Pad the remaining regular periods with placeholder scores
        if( end < size - 1 ) {
            for( int i = end + 1; i < size; i++ ) {
                title = ( i + 1 ) + regularStr;
                quarter.add( title );
                home.add("-");
                guest.add("-");
            }
        }
    }

    /**
     * The first regularValue entries count from 1 with halftime_quarter; the rest restart at 1
     * with over_time. Size 6 and regularValue 4 give 1 to 4, then 1 to 2.
     */
    public static ArrayList<String> retrieveWholeHeadList(String halftime_quarter, String over_time, int regularValue, int size ) {
        ArrayList<String> headList = new ArrayList<>();

        int count = 0;
        for( int i = 0; i < size; i++ ) {
            if( i < regularValue ) {
                headList.add( i + 1 + halftime_quarter );
            } else {
                count++;
                headList.add( count + over_time );
            }
        }
        return headList;
    }

}
