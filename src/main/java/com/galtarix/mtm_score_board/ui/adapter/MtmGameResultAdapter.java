/*
 * Binds each stored game result to a list row. The row shows a dated title, both team names and
 * scores, an upload-status dot and, when the result carries a record id, a formatted record-id
 * line. Rows are recycled through a ViewHolder that extends the base holder with the two record-id
 * views. A tap or long press on a row forwards its position to the click listener held by the base
 * adapter.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.record_manager.model.GameResult;
import com.galtarix.library.ui.game_result.GameResultAdapter;
import com.galtarix.library.ui.game_result.OnGameResultClickListener;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.model.MtmGameResult;

import java.util.ArrayList;

public class MtmGameResultAdapter extends GameResultAdapter {

    public MtmGameResultAdapter(Context context, ArrayList<GameResult> gameResultList, OnGameResultClickListener gameResultClickListener) {
        super(context, gameResultList, gameResultClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (null == convertView) {
            // Passing the parent with attachToRoot false gives the row the parent's layout
            // parameters, while leaving attachment to the list.
            convertView = getInflater().inflate(R.layout.listview_mtm_game_result, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvHomeTeam = (TextView) convertView.findViewById(R.id.tv_home_team_name);
            viewHolder.tvGuestTeam = (TextView) convertView.findViewById(R.id.tv_away_team_name);
            viewHolder.tvHomeScore = (TextView) convertView.findViewById(R.id.tv_home_score);
            viewHolder.tvGuestScore = (TextView) convertView.findViewById(R.id.tv_away_score);
            viewHolder.ivUploaded = (ImageView) convertView.findViewById(R.id.iv_uploaded);
            viewHolder.bastatRecordContainer = (View) convertView.findViewById(R.id.bastat_info);
            viewHolder.bastatRecordId = (TextView) convertView.findViewById(R.id.bastat_info_record_id);


            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Assumes every item in the list is an MtmGameResult; any other GameResult throws
        // ClassCastException here.
        MtmGameResult result = (MtmGameResult) getItem(position);
        // The title is the formatted date, the day string, two spaces and the game name, with no
        // separator between date and day.
        viewHolder.tvTitle.setText(AppUtils.formatDateHangle(result.getmGrGameDate(), false)
                + AppUtils.getDateDay(result.getmGrGameDate()) + "  " + result.getmGrGameName());
        viewHolder.tvHomeTeam.setText(result.getmGrHomeTeamName());
        viewHolder.tvGuestTeam.setText(result.getmGrGuestTeamName());
        viewHolder.tvHomeScore.setText(result.getmGrHomeScore());
        viewHolder.tvGuestScore.setText(result.getmGrGuestScore());

        // iv_uploaded 아이콘 상태 변경
        if (result.ismGrUploaded()) {
            viewHolder.ivUploaded.setImageResource(R.drawable.green_oval);
        } else {
            viewHolder.ivUploaded.setImageResource(R.drawable.orange_oval);
        }

        // This branch sets the dot again, so the final colour depends only on the record id. An
        // uploaded result without an id ends orange, and a non-uploaded one with an id ends green.
        String bastatRecordId = result.getBastatRecordId();
        if (bastatRecordId != null) {
            // Visibility is set in both branches because rows are reused; otherwise a row would
            // keep the previous result's record-id line.
            viewHolder.bastatRecordContainer.setVisibility(View.VISIBLE);

            // The record id is substituted into the bastat_record_id_format string resource.
            viewHolder.bastatRecordId.setText(String.format(GlobalContextHolder.getApplicationResources().getString(R.string.bastat_record_id_format), bastatRecordId));

            // iv_uploaded 아이콘 상태 변경
            // 이미 서버에 업로드한 id가 있을 경우 업로드 된 경기로 간주
            viewHolder.ivUploaded.setImageResource(R.drawable.green_oval);

        } else {
            viewHolder.bastatRecordContainer.setVisibility(View.GONE);
            viewHolder.ivUploaded.setImageResource(R.drawable.orange_oval);
        }

        // New listeners are attached on every bind, so a recycled row reports the position
        // captured from this call.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGameResultClickListener().onClick(position);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getGameResultClickListener().onLongClick(position);
                // Returning true consumes the long press, so it is not followed by a click.
                return true;
            }
        });

        return convertView;
    }

    class ViewHolder extends GameResultAdapter.ViewHolder {
        View bastatRecordContainer;

        TextView bastatRecordId;
    }
}
