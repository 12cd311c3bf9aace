/*
 * Static, mutable status board fields shared across the app and marked deprecated.
 * statusBoardDefaultGameNum starts at 1, and every other field starts at its Java default.
 */
package com.galtarix.mtm_score_board.ui.activity.statusBoard;

import com.galtarix.library.gamesystem.StatusBoardGameSystem;

@Deprecated
public class StatusBoardManager {
    public static StatusBoardGameSystem.Status statusBoardStatus;
    public static int statusBoardGameNum;
    public static boolean statusBoardTimeStart;
    public static int statusBoardDefaultGameNum=1;
    public static int statusBoardCount;
}
