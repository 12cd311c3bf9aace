/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

class ControlActivityEnumMaps {
}
