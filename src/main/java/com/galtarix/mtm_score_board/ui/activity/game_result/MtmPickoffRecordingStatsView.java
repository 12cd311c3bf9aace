/*
 * Shows one game's result screen. It uses a JSON option object to choose which stat rows, labels
 * and table columns appear, then fills them with team totals, per-set scores and one recording row
 * per team from the game model. The constructor applies the layout options once. The ModelToUI
 * override then calls updateScoreSummary, which builds a pager adapter of per-set pickoff sums,
 * and after that writes six home/away statistics as "own/combined" text with progress bars.
 * m_RepOption is shared by every step and is only read after construction; getProcessedSetSize
 * bounds how many set keys updateScoreSummary looks up.
 */
package com.galtarix.mtm_score_board.ui.activity.game_result;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.ui.recoding_stats.RecordingStatsView;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.model.MtmGame;
import com.galtarix.mtm_score_board.db.model.MtmMatchStat;
import com.galtarix.mtm_score_board.db.model.MtmSetScore;
import com.galtarix.mtm_score_board.ui.adapter.MtmGameResultScoreSummaryViewPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result view whose values come from the team game histories and set score objects of mGame, the
 * game model the superclass provides.
 */
public class MtmPickoffRecordingStatsView extends RecordingStatsView {
    private static final String TAG = MtmPickoffRecordingStatsView.class.getSimpleName();
    /**
     * Number of set scores per pager page, passed to the adapter in updateScoreSummary; it matches
     * the five entries in each view array below.
     */
    public static final int SET_LIMIT = 5;

    /**
     * Five set header views. They are found by an instance initializer, which runs right after
     * super(context) returns and before the constructor body, so these lookups see only the views
     * the superclass has created by then.
     */
    private TextView[] m_SetSummaryHeadViews = {
            (TextView) findViewById(R.id.set_head_1),
            (TextView) findViewById(R.id.set_head_2),
            (TextView) findViewById(R.id.set_head_3),
            (TextView) findViewById(R.id.set_head_4),
            (TextView) findViewById(R.id.set_head_5)
    };

    /**
     * Home score view per column, in header order; the fifth slot is the extra-time score view.
     */
    private TextView[] m_SetSummaryHomeValueViews = {
            (TextView) findViewById(R.id.tv_home_1q_score),
            (TextView) findViewById(R.id.tv_home_2q_score),
            (TextView) findViewById(R.id.tv_home_3q_score),
            (TextView) findViewById(R.id.tv_home_4q_score),
            (TextView) findViewById(R.id.tv_home_extra_score)
    };

    /**
     * Guest counterparts of the home score views, index for index.
     */
    private TextView[] m_SetSummaryGuestValueViews = {
            (TextView) findViewById(R.id.tv_away_1q_score),
            (TextView) findViewById(R.id.tv_away_2q_score),
            (TextView) findViewById(R.id.tv_away_3q_score),
            (TextView) findViewById(R.id.tv_away_4q_score),
            (TextView) findViewById(R.id.tv_away_extra_score)
    };

    /**
     * Options that drive the layout: parameter_stat_options with parameter_stat_option_size,
     * table_stat_options with column1 through column11 and table_stat_option_size, and an optional
     * set_unit. Set once in the constructor and only read afterwards.
     */
    private JSONObject m_RepOption;
    @Deprecated private String[] m_SetSummaryHeads;

    /**
     * rep_option must not be null, because it is logged with toString before any other use.
     */
    public MtmPickoffRecordingStatsView(Context context, JSONObject rep_option, @Deprecated String[] set_summary_heads) {
        super(context);

        m_RepOption = rep_option;
        m_SetSummaryHeads = set_summary_heads;

        Log.d(TAG, rep_option.toString());

        // A JSONException stops configuration at the first missing or mistyped key. Views after
        // that point keep their layout defaults, and construction still completes because the
        // error is only logged.
        try {
            hideUnNeededIndicators();
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Applies the visibility and label options to the stat tables and header fields. Each
     * visibility value goes straight to setVisibility, so the options must hold the View.VISIBLE,
     * View.INVISIBLE or View.GONE codes.
     */
    private void hideUnNeededIndicators() throws JSONException {

        // The place and recorder views are hidden whatever the options say.
        findViewById(R.id.tv_game_place).setVisibility(View.GONE);
        findViewById(R.id.tv_recoder).setVisibility(View.GONE);

        TableLayout homeSumTable = (TableLayout) findViewById(R.id.home_stat_table);
        TableLayout awaySumTable = (TableLayout) findViewById(R.id.guest_stat_table);

        JSONArray options = m_RepOption.getJSONArray("parameter_stat_options");
        int option_size = m_RepOption.getInt("parameter_stat_option_size");

        // Rows are counted from 1, so child 0 of each table is never touched, and option i-1
        // drives row i. For example, a size of 3 sets rows 1, 2 and 3 from options 0, 1 and 2. A
        // size larger than the array throws JSONException; a size larger than the row count makes
        // getChildAt return null.
        for (int i = 1; i < option_size + 1; i++) {
            TableRow homeSumRow = (TableRow) homeSumTable.getChildAt(i);
            TableRow awaySumRow = (TableRow) awaySumTable.getChildAt(i);

            JSONObject option = options.getJSONObject(i - 1);

            // Home and away rows get the same value, so the two tables stay aligned row for row.
            homeSumRow.setVisibility(option.getInt("visibility"));
            awaySumRow.setVisibility(option.getInt("visibility"));
        }

        // The nine labels read options 0 through 8 by fixed index, whatever
        // parameter_stat_option_size says. The array therefore needs at least nine entries, or a
        // JSONException skips the rest of this method.
        TextView k0 = (TextView) findViewById(R.id.label1);
        TextView k1 = (TextView) findViewById(R.id.label2);
        TextView k2 = (TextView) findViewById(R.id.label3);
        TextView k3 = (TextView) findViewById(R.id.label4);
        TextView k4 = (TextView) findViewById(R.id.label5);
        TextView k5 = (TextView) findViewById(R.id.label6);
        TextView k6 = (TextView) findViewById(R.id.label7);
        TextView k7 = (TextView) findViewById(R.id.label8);
        TextView k8 = (TextView) findViewById(R.id.label9);

        k0.setVisibility(options.getJSONObject(0).getInt("visibility"));
        k1.setVisibility(options.getJSONObject(1).getInt("visibility"));
        k2.setVisibility(options.getJSONObject(2).getInt("visibility"));
        k3.setVisibility(options.getJSONObject(3).getInt("visibility"));
        k4.setVisibility(options.getJSONObject(4).getInt("visibility"));
        k5.setVisibility(options.getJSONObject(5).getInt("visibility"));
        k6.setVisibility(options.getJSONObject(6).getInt("visibility"));
        k7.setVisibility(options.getJSONObject(7).getInt("visibility"));
        k8.setVisibility(options.getJSONObject(8).getInt("visibility"));

        // Each label needs a string "label" key next to its "visibility" key in the same option
        // entry.
        k0.setText(options.getJSONObject(0).getString("label"));
        k1.setText(options.getJSONObject(1).getString("label"));
        k2.setText(options.getJSONObject(2).getString("label"));
        k3.setText(options.getJSONObject(3).getString("label"));
        k4.setText(options.getJSONObject(4).getString("label"));
        k5.setText(options.getJSONObject(5).getString("label"));
        k6.setText(options.getJSONObject(6).getString("label"));
        k7.setText(options.getJSONObject(7).getString("label"));
        k8.setText(options.getJSONObject(8).getString("label"));

        // Resizing runs after setText because it measures each label's current text. label1 and
        // label2 keep their layout size.
        resizeTextSize(k2);
        resizeTextSize(k3);
        resizeTextSize(k4);
        resizeTextSize(k5);
        resizeTextSize(k6);
        resizeTextSize(k7);
        resizeTextSize(k8);

        // column1 through column11 drive both the home and the away header fields, and each entry
        // needs visibility and text keys. The fields are cast to TextView when their text is set,
        // so these ids must refer to TextViews.
        JSONObject options2 = m_RepOption.getJSONObject("table_stat_options");

        // Visibility is set on all eleven home fields first, then their texts are set in the
        // unnumbered block that follows.
        findViewById(R.id.ll_home_recoding_table_1_field).setVisibility(options2.getJSONObject("column1").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_2_field).setVisibility(options2.getJSONObject("column2").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_3_field).setVisibility(options2.getJSONObject("column3").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_4_field).setVisibility(options2.getJSONObject("column4").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_5_field).setVisibility(options2.getJSONObject("column5").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_6_field).setVisibility(options2.getJSONObject("column6").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_7_field).setVisibility(options2.getJSONObject("column7").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_8_field).setVisibility(options2.getJSONObject("column8").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_9_field).setVisibility(options2.getJSONObject("column9").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_10_field).setVisibility(options2.getJSONObject("column10").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_11_field).setVisibility(options2.getJSONObject("column11").getInt("visibility"));

        ((TextView) findViewById(R.id.ll_home_recoding_table_1_field)).setText(options2.getJSONObject("column1").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_2_field)).setText(options2.getJSONObject("column2").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_3_field)).setText(options2.getJSONObject("column3").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_4_field)).setText(options2.getJSONObject("column4").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_5_field)).setText(options2.getJSONObject("column5").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_6_field)).setText(options2.getJSONObject("column6").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_7_field)).setText(options2.getJSONObject("column7").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_8_field)).setText(options2.getJSONObject("column8").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_9_field)).setText(options2.getJSONObject("column9").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_10_field)).setText(options2.getJSONObject("column10").getString("text"));
        ((TextView) findViewById(R.id.ll_home_recoding_table_11_field)).setText(options2.getJSONObject("column11").getString("text"));

        // The same column entries are applied to the away header fields, so both teams show
        // identical headers.
        findViewById(R.id.ll_away_recoding_table_1_field).setVisibility(options2.getJSONObject("column1").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_2_field).setVisibility(options2.getJSONObject("column2").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_3_field).setVisibility(options2.getJSONObject("column3").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_4_field).setVisibility(options2.getJSONObject("column4").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_5_field).setVisibility(options2.getJSONObject("column5").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_6_field).setVisibility(options2.getJSONObject("column6").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_7_field).setVisibility(options2.getJSONObject("column7").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_8_field).setVisibility(options2.getJSONObject("column8").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_9_field).setVisibility(options2.getJSONObject("column9").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_10_field).setVisibility(options2.getJSONObject("column10").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_11_field).setVisibility(options2.getJSONObject("column11").getInt("visibility"));

        ((TextView) findViewById(R.id.ll_away_recoding_table_1_field)).setText(options2.getJSONObject("column1").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_2_field)).setText(options2.getJSONObject("column2").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_3_field)).setText(options2.getJSONObject("column3").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_4_field)).setText(options2.getJSONObject("column4").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_5_field)).setText(options2.getJSONObject("column5").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_6_field)).setText(options2.getJSONObject("column6").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_7_field)).setText(options2.getJSONObject("column7").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_8_field)).setText(options2.getJSONObject("column8").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_9_field)).setText(options2.getJSONObject("column9").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_10_field)).setText(options2.getJSONObject("column10").getString("text"));
        ((TextView) findViewById(R.id.ll_away_recoding_table_11_field)).setText(options2.getJSONObject("column11").getString("text"));
    }

    /**
     * Adjusts a label's text size to its text. It reads the current size in pixels and passes it,
     * with the label's text, a fixed width of 5 and a rate of 0.15, to UiUtils.textSizeBalancer.
     * The returned size is then applied.
     */
    private void resizeTextSize(TextView textView) {
        float maxTextSize = textView.getTextSize();
        String target = String.valueOf(textView.getText());
        float textViewWidth = 5.f;
        double maxRate = 0.15;
        maxTextSize = UiUtils.textSizeBalancer(textViewWidth, maxTextSize, target, maxRate);
        // COMPLEX_UNIT_PX matches the unit getTextSize returns; the one-argument setTextSize would
        // read the value as scaled pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Fills the view from mGame after the superclass's own binding. It writes the date text, the
     * set summary, six paired statistics with progress bars, and one recording row per team. Team
     * game histories must hold MtmMatchStat items, and every set score must be an MtmSetScore.
     */
    @Override
    protected void ModelToUI() {
        super.ModelToUI();

        // The shown text is AppUtils' formatted date followed by its day text, and it is written
        // into the referee view.
        String gameDate = mGame.getmGmDate();
        String gameDateText = AppUtils.formatDateHangle(gameDate, false);
        gameDateText = gameDateText + AppUtils.getDateDay(gameDate);
        ((TextView) findViewById(R.id.tv_referee)).setText(gameDateText);

        // Runs before any statistic is written. A team without a total entry makes it throw, and
        // then nothing below runs.
        updateScoreSummary();

        // The home counters stay 0 when the home history is empty.
        int homeScore = 0;
        int homeStrike = 0;
        int homeFreeScoring = 0;
        int homeLscPick = 0;
        int homeFreePick = 0;
        int homeUscPick = 0;

        // Each pass overwrites the counters instead of adding to them, so only the last history
        // entry counts. For example, entries with 2 and then 4 strikes leave homeStrike at 4. The
        // raw double cast lets the list be read as MtmMatchStat; an element of another type throws
        // ClassCastException during the loop.
        for (MtmMatchStat mtmMatchStat : (ArrayList<MtmMatchStat>) (ArrayList) mGame.getmHomeTeam().getmTeamGameHistory()) {
            // Counter names and getters differ: homeFreeScoring takes balls, homeLscPick the foul
            // value, homeFreePick hits, homeUscPick dead balls and homeScore pickoffs.
            homeStrike = mtmMatchStat.getStrikes();
            homeFreeScoring = mtmMatchStat.getBalls();
            homeLscPick = Integer.valueOf(mtmMatchStat.getmPgFoul());
            homeFreePick = mtmMatchStat.getHits();
            homeUscPick = mtmMatchStat.getDeadBalls();
            homeScore = mtmMatchStat.getPickoffs();
        }

        // The away counters also stay 0 when the guest history is empty.
        int awayScore = 0;
        int awayStrike = 0;
        int awayFreeScoring = 0;
        int awayLscPick = 0;
        int awayFreePick = 0;
        int awayUscPick = 0;

        // Same last-entry rule and getter mapping as the home loop.
        for (MtmMatchStat mtmMatchStat : (ArrayList<MtmMatchStat>) (ArrayList) mGame.getmGuestTeam().getmTeamGameHistory()) {
            awayStrike = mtmMatchStat.getStrikes();
            awayFreeScoring = mtmMatchStat.getBalls();
            awayLscPick = Integer.valueOf(mtmMatchStat.getmPgFoul());
            awayFreePick = mtmMatchStat.getHits();
            awayUscPick = mtmMatchStat.getDeadBalls();
            awayScore = mtmMatchStat.getPickoffs();
        }

        ((TextView) findViewById(R.id.tv_home_score)).setText(String.valueOf(homeScore));
        ((TextView) findViewById(R.id.tv_away_score)).setText(String.valueOf(awayScore));

        // Each text is "own/combined". For example, 3 home strikes and 5 away strikes give "3/8"
        // here and "5/8" for away. Both teams share the denominator, so their two numerators add
        // up to it; when both counts are 0 the text is "0/0".
        String homeStat1_text = String.valueOf(homeScore) + "/" + String.valueOf(homeScore + awayScore);
        String homeStat2_text = String.valueOf(homeStrike) + "/" + String.valueOf(homeStrike + awayStrike);
        String homeStat3_text = String.valueOf(homeFreeScoring) + "/" + String.valueOf(homeFreeScoring + awayFreeScoring);
        String homeStat4_text = String.valueOf(homeLscPick) + "/" + String.valueOf(homeLscPick + awayLscPick);
        String homeStat5_text = String.valueOf(homeFreePick) + "/" + String.valueOf(homeFreePick + awayFreePick);
        String homeStat6_text = String.valueOf(homeUscPick) + "/" + String.valueOf(homeUscPick + awayUscPick);

        // Away texts use the same combined totals as the home texts.
        String awayStat1_text = String.valueOf(awayScore) + "/" + String.valueOf(homeScore + awayScore);
        String awayStat2_text = String.valueOf(awayStrike) + "/" + String.valueOf(homeStrike + awayStrike);
        String awayStat3_text = String.valueOf(awayFreeScoring) + "/" + String.valueOf(homeFreeScoring + awayFreeScoring);
        String awayStat4_text = String.valueOf(awayLscPick) + "/" + String.valueOf(homeLscPick + awayLscPick);
        String awayStat5_text = String.valueOf(awayFreePick) + "/" + String.valueOf(homeFreePick + awayFreePick);
        String awayStat6_text = String.valueOf(awayUscPick) + "/" + String.valueOf(homeUscPick + awayUscPick);

        ((TextView) findViewById(R.id.home_twoshoot_stats)).setText(homeStat1_text);
        // Each bar gets the two halves of its text, split at "/", as numerator and total strings,
        // passed to AppUtils.getProgressValue with false. The six home pairs below repeat this for
        // strikes, balls, fouls, hits and dead balls.
        if (homeStat1_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_home_twoshoot_stats)).setProgress(AppUtils.getProgressValue(homeStat1_text.split("/")[0], homeStat1_text.split("/")[1], false));
        }
        ((TextView) findViewById(R.id.home_threeshoot_stats)).setText(homeStat2_text);
        if (homeStat2_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_home_threeshoot_stats)).setProgress(AppUtils.getProgressValue(homeStat2_text.split("/")[0], homeStat2_text.split("/")[1], false));
        }
        ((TextView) findViewById(R.id.home_freeshoot_stats)).setText(homeStat3_text);
        if (homeStat3_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_home_freeshoot_stats)).setProgress(AppUtils.getProgressValue(homeStat3_text.split("/")[0], homeStat3_text.split("/")[1], false));
        }
        ((TextView) findViewById(R.id.home_asist_stats)).setText(homeStat4_text);
        if (homeStat4_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_home_asist_stats)).setProgress(AppUtils.getProgressValue(homeStat4_text.split("/")[0], homeStat4_text.split("/")[1], false));
        }
        ((TextView) findViewById(R.id.home_rebound_stats)).setText(homeStat5_text);
        if (homeStat5_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_home_rebound_stats)).setProgress(AppUtils.getProgressValue(homeStat5_text.split("/")[0], homeStat5_text.split("/")[1], false));
        }
        ((TextView) findViewById(R.id.home_steal_stats)).setText(homeStat6_text);
        if (homeStat6_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_home_steal_stats)).setProgress(AppUtils.getProgressValue(homeStat6_text.split("/")[0], homeStat6_text.split("/")[1], false));
        }

        ((TextView) findViewById(R.id.away_twoshoot_stats)).setText(awayStat1_text);
        // Away bars follow the same split of their own texts, so home and away values sit against
        // the same total.
        if (awayStat1_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_away_twoshoot_stats)).setProgress(AppUtils.getProgressValue(awayStat1_text.split("/")[0], awayStat1_text.split("/")[1], false));
        }

        ((TextView) findViewById(R.id.away_threeshoot_stats)).setText(awayStat2_text);
        if (awayStat2_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_away_threeshoot_stats)).setProgress(AppUtils.getProgressValue(awayStat2_text.split("/")[0], awayStat2_text.split("/")[1], false));
        }

        ((TextView) findViewById(R.id.away_freeshoot_stats)).setText(awayStat3_text);
        if (awayStat3_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_away_freeshoot_stats)).setProgress(AppUtils.getProgressValue(awayStat3_text.split("/")[0], awayStat3_text.split("/")[1], false));
        }

        ((TextView) findViewById(R.id.away_asist_stats)).setText(awayStat4_text);
        if (awayStat4_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_away_asist_stats)).setProgress(AppUtils.getProgressValue(awayStat4_text.split("/")[0], awayStat4_text.split("/")[1], false));
        }

        ((TextView) findViewById(R.id.away_rebound_stats)).setText(awayStat5_text);
        if (awayStat5_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_away_rebound_stats)).setProgress(AppUtils.getProgressValue(awayStat5_text.split("/")[0], awayStat5_text.split("/")[1], false));
        }

        ((TextView) findViewById(R.id.away_steal_stats)).setText(awayStat6_text);
        if (awayStat6_text.contains("/")) {
            ((ProgressBar) findViewById(R.id.pb_away_steal_stats)).setProgress(AppUtils.getProgressValue(awayStat6_text.split("/")[0], awayStat6_text.split("/")[1], false));
        }


        // The table option reads are wrapped here, so a missing key only skips the recording rows
        // and leaves the statistics already written in place.
        try {
            JSONObject table_rep_option = m_RepOption.getJSONObject("table_stat_options");
            int option_size = m_RepOption.getInt("table_stat_option_size");

            // table_stat_option_size must be at least 11, because indices 0 through 10 are filled
            // unconditionally. A smaller size throws ArrayIndexOutOfBoundsException, which the
            // JSONException handler does not catch.
            int[] option_table_visibility = new int[option_size];

            option_table_visibility[0] = table_rep_option.getJSONObject("column1").getInt("visibility");
            option_table_visibility[1] = table_rep_option.getJSONObject("column2").getInt("visibility");
            option_table_visibility[2] = table_rep_option.getJSONObject("column3").getInt("visibility");
            option_table_visibility[3] = table_rep_option.getJSONObject("column4").getInt("visibility");
            option_table_visibility[4] = table_rep_option.getJSONObject("column5").getInt("visibility");
            option_table_visibility[5] = table_rep_option.getJSONObject("column6").getInt("visibility");
            option_table_visibility[6] = table_rep_option.getJSONObject("column7").getInt("visibility");
            option_table_visibility[7] = table_rep_option.getJSONObject("column8").getInt("visibility");
            option_table_visibility[8] = table_rep_option.getJSONObject("column9").getInt("visibility");
            option_table_visibility[9] = table_rep_option.getJSONObject("column10").getInt("visibility");
            option_table_visibility[10] = table_rep_option.getJSONObject("column11").getInt("visibility");

            // One inflater serves both the home and the guest row.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // An empty history gives null, so the row is skipped just as for a null first element.
            PlayerGameHistory homePlayerGameHistory = mGame.getmHomeTeam().getmTeamGameHistory().isEmpty() ? null : (PlayerGameHistory) mGame.getmHomeTeam().getmTeamGameHistory().get(0);
            // The history element is only checked for null; the row's contents come from the stat
            // texts computed above.
            if (homePlayerGameHistory != null) {
                // The row is inflated without a parent and attached with addView, so each run
                // appends one more row to the home table content. tv_1 is blank, tv_2 through tv_7
                // take the six stat texts in order, and tv_8 through tv_11 take the be_expected
                // string.
                View homeView_summary = inflater.inflate(R.layout.ll_recoding_stats, null);
                ((TextView) homeView_summary.findViewById(R.id.tv_1)).setVisibility(option_table_visibility[0]);
                ((TextView) homeView_summary.findViewById(R.id.tv_2)).setVisibility(option_table_visibility[1]);
                ((TextView) homeView_summary.findViewById(R.id.tv_3)).setVisibility(option_table_visibility[2]);
                ((TextView) homeView_summary.findViewById(R.id.tv_4)).setVisibility(option_table_visibility[3]);
                ((TextView) homeView_summary.findViewById(R.id.tv_5)).setVisibility(option_table_visibility[4]);
                ((TextView) homeView_summary.findViewById(R.id.tv_6)).setVisibility(option_table_visibility[5]);
                ((TextView) homeView_summary.findViewById(R.id.tv_7)).setVisibility(option_table_visibility[6]);
                ((TextView) homeView_summary.findViewById(R.id.tv_8)).setVisibility(option_table_visibility[7]);
                ((TextView) homeView_summary.findViewById(R.id.tv_9)).setVisibility(option_table_visibility[8]);
                ((TextView) homeView_summary.findViewById(R.id.tv_10)).setVisibility(option_table_visibility[9]);
                ((TextView) homeView_summary.findViewById(R.id.tv_11)).setVisibility(option_table_visibility[10]);
                ((TextView) homeView_summary.findViewById(R.id.tv_1)).setText("");
                ((TextView) homeView_summary.findViewById(R.id.tv_2)).setText(homeStat1_text);
                ((TextView) homeView_summary.findViewById(R.id.tv_3)).setText(homeStat2_text);
                ((TextView) homeView_summary.findViewById(R.id.tv_4)).setText(homeStat3_text);
                ((TextView) homeView_summary.findViewById(R.id.tv_5)).setText(homeStat4_text);
                ((TextView) homeView_summary.findViewById(R.id.tv_6)).setText(homeStat5_text);
                ((TextView) homeView_summary.findViewById(R.id.tv_7)).setText(homeStat6_text);
                ((TextView) homeView_summary.findViewById(R.id.tv_8)).setText(R.string.be_expected);
                ((TextView) homeView_summary.findViewById(R.id.tv_9)).setText(R.string.be_expected);
                ((TextView) homeView_summary.findViewById(R.id.tv_10)).setText(R.string.be_expected);
                ((TextView) homeView_summary.findViewById(R.id.tv_11)).setText(R.string.be_expected);
                ((LinearLayout) findViewById(R.id.ll_home_recoding_table_content)).addView(homeView_summary);
            } else {
                // Only logged; the home table gets no new row.
                Log.w(TAG, "No Home Team Game History");
            }

            // Same rules for the guest side. An empty history or a null first entry skips only the
            // guest row.
            PlayerGameHistory awayPlayerGameHistory = mGame.getmGuestTeam().getmTeamGameHistory().isEmpty() ? null : (PlayerGameHistory) mGame.getmGuestTeam().getmTeamGameHistory().get(0);
            if (awayPlayerGameHistory != null) {
                View awayView_summary = inflater.inflate(R.layout.ll_recoding_stats, null);
                ((TextView) awayView_summary.findViewById(R.id.tv_1)).setVisibility(option_table_visibility[0]);
                ((TextView) awayView_summary.findViewById(R.id.tv_2)).setVisibility(option_table_visibility[1]);
                ((TextView) awayView_summary.findViewById(R.id.tv_3)).setVisibility(option_table_visibility[2]);
                ((TextView) awayView_summary.findViewById(R.id.tv_4)).setVisibility(option_table_visibility[3]);
                ((TextView) awayView_summary.findViewById(R.id.tv_5)).setVisibility(option_table_visibility[4]);
                ((TextView) awayView_summary.findViewById(R.id.tv_6)).setVisibility(option_table_visibility[5]);
                ((TextView) awayView_summary.findViewById(R.id.tv_7)).setVisibility(option_table_visibility[6]);
                ((TextView) awayView_summary.findViewById(R.id.tv_8)).setVisibility(option_table_visibility[7]);
                ((TextView) awayView_summary.findViewById(R.id.tv_9)).setVisibility(option_table_visibility[8]);
                ((TextView) awayView_summary.findViewById(R.id.tv_10)).setVisibility(option_table_visibility[9]);
                ((TextView) awayView_summary.findViewById(R.id.tv_11)).setVisibility(option_table_visibility[10]);
                ((TextView) awayView_summary.findViewById(R.id.tv_1)).setText("");
                ((TextView) awayView_summary.findViewById(R.id.tv_2)).setText(awayStat1_text);
                ((TextView) awayView_summary.findViewById(R.id.tv_3)).setText(awayStat2_text);
                ((TextView) awayView_summary.findViewById(R.id.tv_4)).setText(awayStat3_text);
                ((TextView) awayView_summary.findViewById(R.id.tv_5)).setText(awayStat4_text);
                ((TextView) awayView_summary.findViewById(R.id.tv_6)).setText(awayStat5_text);
                ((TextView) awayView_summary.findViewById(R.id.tv_7)).setText(awayStat6_text);
                ((TextView) awayView_summary.findViewById(R.id.tv_8)).setText(R.string.be_expected);
                ((TextView) awayView_summary.findViewById(R.id.tv_9)).setText(R.string.be_expected);
                ((TextView) awayView_summary.findViewById(R.id.tv_10)).setText(R.string.be_expected);
                ((TextView) awayView_summary.findViewById(R.id.tv_11)).setText(R.string.be_expected);
                ((LinearLayout) findViewById(R.id.ll_away_recoding_table_content)).addView(awayView_summary);
            } else {
                Log.w(TAG, "No Guest Team Game History");
            }
        } catch (JSONException e) {
            // Only logged; a row already added for home stays in place.
            Log.e(TAG, "", e);
        }
    }

    /**
     * Builds a new pager adapter with up to five scores per page from each team's per-set pickoff
     * sums. It also sets the two total-score views and installs the adapter on the content pager.
     */
    private void updateScoreSummary() {
        MtmGameResultScoreSummaryViewPageAdapter adapter = new MtmGameResultScoreSummaryViewPageAdapter();

        adapter.setScoresPerPage(SET_LIMIT);
        // mGame must be an MtmGame here, or this cast throws ClassCastException.
        adapter.setArrangedSetNumber(((MtmGame) mGame).getArrangedSetNumber());

        // " S" is the fallback unit when set_unit is absent; the missing key is only logged as a
        // warning.
        String setUint = " S";
        try {
            setUint = m_RepOption.getString("set_unit");
        } catch (JSONException e) {
            Log.w(TAG, "", e);
        }
        adapter.setSetUnit(setUint);
        // Extra time uses the short resource string, not an option from m_RepOption.
        adapter.setExtraTimeUnit(getResources().getString(R.string.extra_time_unit_short));

        ArrayList<Integer> homeList = new ArrayList<>();
        ArrayList<Integer> guestList = new ArrayList<>();

        HashMap<String, QuarterScore> homeQuarter = mGame.getmHomeTeam().getmQuarter();
        HashMap<String, QuarterScore> guestQuarter = mGame.getmGuestTeam().getmQuarter();

        // Upper bound on the set numbers to look up. It is at least 1 even when no set key parses.
        int setNumberLimit = getProcessedSetSize(homeQuarter, guestQuarter);

        String setNumberUnit = getResources().getString(R.string.record_manager_set_number_unit);
        // Keys are the set number followed by the set number unit resource; for example, set 2
        // looks up "2" plus the unit. A set missing for one team is left out of that team's list
        // only, so its later entries shift down one position and the two lists can differ in
        // length.
        for (int i = 1; i <= setNumberLimit; ++i) {
            String quarterKey = String.valueOf(i) + setNumberUnit;
            QuarterScore homeQuarterScore = homeQuarter.get(quarterKey);
            if (homeQuarterScore != null) {
                // The value kept is the set's pickoff sum, which is also what the totals below
                // show.
                int score = ((MtmSetScore) homeQuarterScore).getPickoffSum();
                homeList.add(score);
            }
            QuarterScore guestQuarterScore = guestQuarter.get(quarterKey);
            if (guestQuarterScore != null) {
                int score = ((MtmSetScore) guestQuarterScore).getPickoffSum();
                guestList.add(score);
            }
        }

        // Totals come from each team's Total_Quarter entry. If either team lacks it, get returns
        // null and getPickoffSum throws NullPointerException, which nothing here catches.
        String homeTotalScore = String.valueOf(((MtmSetScore) mGame.getmHomeTeam().getmQuarter().get(Quarter.Total_Quarter.quarter())).getPickoffSum());
        String guestTotalScore = String.valueOf(((MtmSetScore) mGame.getmGuestTeam().getmQuarter().get(Quarter.Total_Quarter.quarter())).getPickoffSum());

        ((TextView) findViewById(R.id.tv_home_total_score)).setText(homeTotalScore);
        ((TextView) findViewById(R.id.tv_away_total_score)).setText(guestTotalScore);

        // The lists are handed over complete before the adapter is attached, so the pager never
        // sees partial data.
        adapter.setHomeScoreList(homeList);
        adapter.setGuestScoreList(guestList);

        // Each call replaces the pager's adapter with a new one; notifyDataSetChanged then makes
        // the pager redraw from the lists just set.
        getContentViewPager().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the largest set number found in either team's score keys, with 1 as the floor. Each
     * key loses its last character and the rest is parsed; a key whose rest is not an integer is
     * ignored. For example, home keys "1X", "2X", "3X" and guest keys "1X", "2X" give max(3, 2) =
     * 3, and keys that all fail to parse give 1.
     */
    @Override
    protected int getProcessedSetSize(HashMap<String, QuarterScore> homeQuarter, HashMap<String, QuarterScore> guestQuarter) {
        int homeSetSize = 1;
        int guestSetSize = 1;

        try {
            Iterator<QuarterScore> quarterScoreIterator = homeQuarter.values().iterator();
            while (quarterScoreIterator.hasNext()) {
                QuarterScore quarterScore = quarterScoreIterator.next();
                // An empty key makes the substring below throw StringIndexOutOfBoundsException,
                // which none of the catches here handles.
                String quarterKey = quarterScore.getmQuarter();
                // Drops exactly one trailing character and parses the rest as the set number, so
                // "12X" gives 12. A key whose prefix is not all digits is skipped.
                quarterKey = quarterKey.substring(0, quarterKey.length() - 1);
                // Parse failures are caught per key, so one unparsable key does not end the scan
                // of the rest.
                try {
                    homeSetSize = Math.max(homeSetSize, Integer.valueOf(quarterKey));
                } catch (NumberFormatException ignored) {}
            }

            // Guest keys follow the same rule, reusing the iterator variable.
            quarterScoreIterator = guestQuarter.values().iterator();
            while (quarterScoreIterator.hasNext()) {
                QuarterScore quarterScore = quarterScoreIterator.next();
                String quarterKey = quarterScore.getmQuarter();
                quarterKey = quarterKey.substring(0, quarterKey.length() - 1);
                try {
                    guestSetSize = Math.max(guestSetSize, Integer.valueOf(quarterKey));
                } catch (NumberFormatException ignored) {}
            }
        } catch (NumberFormatException ignored) {}


        // The larger count wins, so a set recorded for only one side still gets a slot in
        // updateScoreSummary's loop.
        return Math.max(homeSetSize, guestSetSize);
    }
}
