/*
 * Holds the app's C2D message permission name as a reusable string constant.
 */
package com.galtarix.mtm_score_board;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.galtarix.mtm_score_board.permission.C2D_MESSAGE";
  }
}
