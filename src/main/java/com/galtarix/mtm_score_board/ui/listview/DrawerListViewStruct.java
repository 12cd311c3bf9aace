/*
 * Holds the text of one drawer row, displayed by the drawer adapter.
 */
package com.galtarix.mtm_score_board.ui.listview;

public class DrawerListViewStruct {
    public String Text;
}
