/*
 * Quarter labels, each paired with a number: 1 to 4 for the regular ones, 5 for the extra one and
 * -1 for the total. convertNumber finds a label by exact match over values().
 */
package com.galtarix.library.record_manager;

import androidx.annotation.Keep;

@Keep
public enum Quarter {
    One_Quarter( "1Q", 1 ), Two_Quarter( "2Q", 2 ), Three_Quarter( "3Q", 3 ), Four_Quarter( "4Q", 4 ), Extra_Quarter( "연장", 5 ), Total_Quarter( "종합", -1 );

    private final String quarter;
    private final int number;

    Quarter( String quarter, int number ) {
        this.quarter = quarter;
        this.number = number;
    }

    /**
     * An unknown label also yields -1, the same as Total_Quarter's number; null throws.
     */
    public static int convertNumber( String number ) {
        for( Quarter quarter : Quarter.values() ) {
            if( number.equals( quarter.quarter() ) ) {
                return quarter.number;
            }
        }
        return -1;
    }

    public String quarter() {
        return quarter;
    }

}
