/*
 * Adapts the list of saved game results for a ListView and reuses row views through a ViewHolder
 * kept in each row's tag. Each row shows the formatted date and day with the game name, both team
 * names and scores, and an uploaded or not-uploaded icon. Taps and long presses on a row are
 * passed, with the row's position, to the OnGameResultClickListener given at construction.
 */
package com.galtarix.library.ui.game_result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.DrawableResourceIds;
import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.model.GameResult;

import java.util.ArrayList;

@Keep
public class GameResultAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the same list reference the caller passes in. The adapter does not copy it, so each
     * bind reads whatever that list holds at that moment.
     */
    ArrayList<GameResult> mGameResult;
    private OnGameResultClickListener onGameResultClickListener;

    /**
     * Caches the six child views of a row, so a recycled row skips the findViewById lookups.
     */
    @Keep
    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvHomeTeam;
        public TextView tvGuestTeam;
        public TextView tvHomeScore;
        public TextView tvGuestScore;
        public ImageView ivUploaded;
    }

    public GameResultAdapter(Context context, ArrayList<GameResult> gameResult, OnGameResultClickListener onGameResultClickListener) {
        mContext = context;
        mGameResult = gameResult;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onGameResultClickListener = onGameResultClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GameResultAdapter.ViewHolder viewHolder;
        // Only a new row is inflated and looked up. A recycled convertView already carries its
        // ViewHolder as its tag.
        if (view == null) {
            view = mInflater.inflate(LayoutIds.gameResultItem, parent, false);

            viewHolder = new GameResultAdapter.ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(RecordManagerResourceIds.tvTitle);
            viewHolder.tvHomeTeam = (TextView) view.findViewById(RecordManagerResourceIds.tvHomeTeam);
            viewHolder.tvGuestTeam = (TextView) view.findViewById(RecordManagerResourceIds.tvGuestTeam);
            viewHolder.tvHomeScore = (TextView) view.findViewById(RecordManagerResourceIds.tvHomeScore);
            viewHolder.tvGuestScore = (TextView) view.findViewById(RecordManagerResourceIds.tvGuestScore);
            viewHolder.ivUploaded = (ImageView) view.findViewById(RecordManagerResourceIds.ivUploaded);

            view.setTag(viewHolder);
        } else {
            viewHolder = (GameResultAdapter.ViewHolder) view.getTag();
        }
        // The title is the formatted date, then the day, two spaces and the game name.
        viewHolder.tvTitle.setText(AppUtils.formatDateHangle(mGameResult.get(position).getmGrGameDate(), false) + AppUtils.getDateDay(mGameResult.get(position).getmGrGameDate()) +
                "  " + mGameResult.get(position).getmGrGameName());
        viewHolder.tvHomeTeam.setText(mGameResult.get(position).getmGrHomeTeamName());
        viewHolder.tvGuestTeam.setText(mGameResult.get(position).getmGrGuestTeamName());
        viewHolder.tvHomeScore.setText(mGameResult.get(position).getmGrHomeScore());
        viewHolder.tvGuestScore.setText(mGameResult.get(position).getmGrGuestScore());
        if (mGameResult.get(position).ismGrUploaded())
            viewHolder.ivUploaded.setImageResource(DrawableResourceIds.iconUploaded);
        else
            viewHolder.ivUploaded.setImageResource(DrawableResourceIds.iconNotUploaded);
        // The listeners are replaced on every bind, so a recycled row reports its current position
        // and not the one it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGameResultClickListener.onClick(position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onGameResultClickListener.onLongClick(position);

                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor would throw NullPointerException here. The
        // activity always passes a non-null one.
        return mGameResult.size();
    }

    @Override
    public Object getItem(int position) {
        return mGameResult.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when rows are added or removed above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public OnGameResultClickListener getGameResultClickListener() {
        return onGameResultClickListener;
    }
}
