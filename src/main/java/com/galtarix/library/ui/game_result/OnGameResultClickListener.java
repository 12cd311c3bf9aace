/*
 * Callback for taps and long presses on a game result row, by position.
 */
package com.galtarix.library.ui.game_result;

import androidx.annotation.Keep;

@Keep
public interface OnGameResultClickListener {
    void onClick(int position);
    void onLongClick(int position);
}
