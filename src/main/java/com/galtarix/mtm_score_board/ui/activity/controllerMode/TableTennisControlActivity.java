/*
 * Table tennis control screen that inherits all behavior from NetControlActivity.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

public class TableTennisControlActivity extends NetControlActivity {
}
