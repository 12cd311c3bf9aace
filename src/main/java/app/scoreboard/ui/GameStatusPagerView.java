/*
 * Pager view whose adapter draws each GameStatus entry with a GameStatusView. The adapter starts
 * with an empty list of entries.
 */
package app.scoreboard.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.ui.game.GameTransmissionVpView;
import com.galtarix.library.ui.game.SetHeaderPagerAdapter;

import java.util.ArrayList;

public class GameStatusPagerView extends GameTransmissionVpView {
    public GameStatusPagerView(Context context, SetHeaderPagerAdapter.PagerAdapterItemInPageClickListener mCallback, ArrayList<String> headerLabels, int pageSize) {
        super(context, mCallback, headerLabels, pageSize);

        setGameTransmissionAdapter(new GameStatusAdapter(new ArrayList<GameStatus>()));
    }

    public class GameStatusAdapter extends GameTransmissionVpView.GameTransmissionAdapter {
        public GameStatusAdapter(ArrayList<GameStatus> dataList) {
            super(dataList);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GameStatus data = (GameStatus) getItem(i);

            // A view that is passed in is reused and cast to GameStatusView, which this method
            // assumes. When no view is passed, it creates a new GameStatusView with the pager's
            // context.
            if (view == null) {
                view = new GameStatusView(GameStatusPagerView.this.getContext());
            }

            ((GameStatusView)view).setData(data);

            return view;
        }
    }
}
