package app.summary.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galtarix.mtm_score_board.R;

/**
 * One page of the sport selection pager: six card slots (select_card_1 to select_card_6), each
 * with a select_card_btn, title_native, title_english, new_badge and new_update_badge.
 */
public class SelectCardContentView extends FrameLayout {

    public SelectCardContentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_card_select_page_content, this, true);
    }
}
