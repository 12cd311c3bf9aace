/*
 * Paging arithmetic shared by the adapters: how many pages a list needs and which list indices a
 * zero-based page covers.
 */
package com.galtarix.library.ui.ViewPager;

import android.util.Pair;

import androidx.annotation.Keep;

@Keep
public class PagerHelper {
    /**
     * Computes the same value as calculatePageCount. Example: 10 items at 4 per page gives
     * quotient 2 and remainder 2, so 3. An empty list gives 1, and a pageLen of 0 throws
     * ArithmeticException.
     */
    public static int calculateCurrentPageNumber(int listSize, int pageLen) {
        int quotient = listSize / pageLen;
        int remainder = listSize % pageLen;
        if(quotient == 0) {
            return 1;
        }
        if(remainder > 0) {
            return (quotient + 1);
        } else {
            return quotient;
        }
    }
    public static int calculatePageCount(int listSize, int pageLen) {
        int quotient = listSize / pageLen;
        int remainder = listSize % pageLen;
        if(quotient == 0) {
            return 1;
        }
        if(remainder > 0) {
            return (quotient + 1);
        } else {
            return quotient;
        }
    }

    //Means index of list, not the page position
    public static Pair<Integer, Integer> calculateStartEndPos(int listSize, int pageNum, int pageLen) {
        // Example: listSize 10, page 2, pageLen 4 gives start 8 and end 11, which is clipped to 9.
        // An empty list at page 0 gives (0, -1), so callers iterating start..end add nothing.
        int start = pageNum * pageLen;
        int end = (pageNum * pageLen) + pageLen - 1;
        end = ((end + 1) > listSize) ? listSize - 1 : end;
        return new Pair<>(start, end);
    }
}
