package com.galtarix.mtm_score_board.ui.activity.game_result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.ui.game.GameTransmissionVpView;
import com.galtarix.library.ui.game.SetHeaderPagerAdapter;

import java.util.ArrayList;

public class MtmGameTransmissionVpView extends GameTransmissionVpView {
    public MtmGameTransmissionVpView(Context context, SetHeaderPagerAdapter.PagerAdapterItemInPageClickListener aPagerAdapterItemInPageClickListener, ArrayList<String> aPageYearList, int aPageYearListSelectedItemIndex) {
        super(context, aPagerAdapterItemInPageClickListener, aPageYearList, aPageYearListSelectedItemIndex);

        // The adapter starts on an empty list, so no row is drawn until items are present.
        setGameTransmissionAdapter(new MtmGameTransmissionAdapter(new ArrayList<GameStatus>()));
    }

    /**
     * This is an inner, non-static class so that getView can reach the outer view's context when
     * it creates a row.
     */
    public class MtmGameTransmissionAdapter extends GameTransmissionAdapter {
        public MtmGameTransmissionAdapter(ArrayList<GameStatus> aList) {
            super(aList);
        }

        @Override
        public View getView(int aPosition, View aCview, ViewGroup aViewGroup) {
            GameStatus lGameStatus = (GameStatus) getItem(aPosition);

            MtmGameTimeline lGameTimeline = null;

            // A recycled view is cast directly, so every row of this list must be an
            // MtmGameTimeline. This holds as long as this adapter is the only one building rows.
            // setData then overwrites the reused row.
            if (aCview == null) {
                lGameTimeline = new MtmGameTimeline(MtmGameTransmissionVpView.this.getContext());
            } else {
                lGameTimeline = (MtmGameTimeline) aCview;
            }

            lGameTimeline.setData(lGameStatus);

            return lGameTimeline;
        }
    }
}
