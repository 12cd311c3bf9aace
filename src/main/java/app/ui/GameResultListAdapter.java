/*
 * Builds the rows of the stored game result list. Each row shows the date, weekday and game name
 * as a title, both team names and scores, and a colored dot for upload status. Taps and long
 * presses are forwarded with the row position to the click listener held by the base
 * GameResultAdapter. Rows are recycled through a holder that extends the base ViewHolder with an
 * info block that stays hidden.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.scoreboard.history.GameResultItem;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.model.GameResult;
import com.galtarix.library.ui.game_result.GameResultAdapter;
import com.galtarix.library.ui.game_result.OnGameResultClickListener;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class GameResultListAdapter extends GameResultAdapter {

    public GameResultListAdapter(Context context, ArrayList<GameResult> gameResultItems, OnGameResultClickListener gameResultClickListener) {
        super(context, gameResultItems, gameResultClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GameResultViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.listview_mtm_game_result, parent, false);
            holder = new GameResultViewHolder();

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvHomeTeam = (TextView) convertView.findViewById(R.id.tv_home_team_name);
            holder.tvGuestTeam = (TextView) convertView.findViewById(R.id.tv_away_team_name);
            holder.tvHomeScore = (TextView) convertView.findViewById(R.id.tv_home_score);
            holder.tvGuestScore = (TextView) convertView.findViewById(R.id.tv_away_score);
            holder.ivUploaded = (ImageView) convertView.findViewById(R.id.iv_uploaded);
            holder.bastatInfoView = convertView.findViewById(R.id.bastat_info);
            holder.recordIdView = (TextView) convertView.findViewById(R.id.bastat_info_record_id);
            // The info block is hidden once at inflation and never shown here, so recycled rows
            // keep it hidden.
            holder.bastatInfoView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (GameResultViewHolder) convertView.getTag();
        }

        // The cast requires every list element to be a GameResultItem; any other GameResult throws
        // ClassCastException.
        final GameResult gameResultItem = (GameResultItem) getItem(position);
        // The title is the formatted date, then the weekday, then two spaces and the game name.
        holder.tvTitle.setText(AppUtils.formatDateHangle(gameResultItem.getmGrGameDate(), false) + AppUtils.getDateDay(gameResultItem.getmGrGameDate()) + "  " + gameResultItem.getmGrGameName());
        holder.tvHomeTeam.setText(gameResultItem.getmGrHomeTeamName());
        holder.tvGuestTeam.setText(gameResultItem.getmGrGuestTeamName());
        holder.tvHomeScore.setText(gameResultItem.getmGrHomeScore());
        holder.tvGuestScore.setText(gameResultItem.getmGrGuestScore());
        // A green dot marks an uploaded result; any other result gets an orange dot.
        if (gameResultItem.ismGrUploaded()) {
            holder.ivUploaded.setImageResource(R.drawable.green_oval);
        } else {
            holder.ivUploaded.setImageResource(R.drawable.orange_oval);
        }

        // Listeners are set again on every bind so that a recycled row reports its current
        // position, not the position it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGameResultClickListener().onClick(position);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                getGameResultClickListener().onLongClick(position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        return convertView;
    }

    class GameResultViewHolder extends ViewHolder {
        View bastatInfoView;
        TextView recordIdView;
    }
}
