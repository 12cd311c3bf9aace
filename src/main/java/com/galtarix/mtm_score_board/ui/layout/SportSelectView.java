/*
 * A RelativeLayout that only inflates the card-select page layout into itself when it is
 * constructed; it keeps no state and sets no listeners.
 */
package com.galtarix.mtm_score_board.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galtarix.mtm_score_board.R;

public class SportSelectView extends RelativeLayout {
    public SportSelectView(Context context) {
        super(context);

        inflateContentView(context);
    }

    private void inflateContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_card_select_page_content, this, true);
    }
}
