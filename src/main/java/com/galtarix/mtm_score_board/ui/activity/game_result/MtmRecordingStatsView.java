/*
 * Shows a finished game's result on top of RecordingStatsView, driven by a JSON report-options
 * object that all stages read. The constructor caches the five set-summary head and score views.
 * It then hides, shows and relabels stat rows, labels and table columns from those options. The
 * overridden ModelToUI fills the date line and builds the per-set score summary adapter. It also
 * writes shot-count progress bars for both teams and inflates one stats row per team into the home
 * and away tables. A missing option key is logged, and the remaining steps of that stage are
 * skipped.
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
import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.ui.recoding_stats.RecordingStatsView;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.model.MtmGame;
import com.galtarix.mtm_score_board.ui.adapter.MtmGameResultScoreSummaryViewPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the library stats view. It relies on the inherited mGame, getContentViewPager and the
 * layout ids that the base constructor inflates, so every findViewById here assumes the base
 * layout is already in place.
 */
public class MtmRecordingStatsView extends RecordingStatsView {

    /**
     * Tags set on the inflated home and guest stats rows. They let the two rows be told apart
     * later by tag rather than by position.
     */
    public static final String STAT_TABLE_HOME = "StatTableHome";
    public static final String STAT_TABLE_GUEST = "StatTableGuest";
    /**
     * Number of set scores shown per summary page. It matches the five head views and five value
     * views per team cached in the constructor.
     */
    public static final int SET_LIMIT = 5;

    /**
     * Five score views per team: four numbered sets followed by the extra-time view. They are
     * ordered to line up index by index with the head views.
     */
    private TextView[] m_SetSummaryHomeValueViews;
    private TextView[] m_SetSummaryGuestValueViews;

    /**
     * Head views for the five summary columns, in the same order as the score arrays.
     */
    private TextView[] m_SetSummaryHeadViews;
    @Deprecated private String[] m_SetSummaryHeads;

    /**
     * Report options read in three places: by hideUnNeededIndicators, by ModelToUI for the table
     * columns, and by updateScoreSummary for the set unit. The keys used are
     * parameter_stat_options, parameter_stat_option_size, table_stat_options,
     * table_stat_option_size and set_unit.
     */
    private JSONObject m_RepOption;

    private static final String TAG = MtmRecordingStatsView.class.getSimpleName();

    /**
     * repOption must be non-null, because it is logged with toString before any JSON lookup and
     * would throw there.
     */
    public MtmRecordingStatsView(Context context, JSONObject repOption, @Deprecated String[] setSummaryHeads) {
        super(context);

        // These lookups run after super(context), so the base view's layout already holds these
        // ids. An id that is absent yields a null entry rather than an exception here.
        m_SetSummaryHeadViews = new TextView[]{
                (TextView) findViewById(R.id.set_head_1)
                , (TextView) findViewById(R.id.set_head_2)
                , (TextView) findViewById(R.id.set_head_3)
                , (TextView) findViewById(R.id.set_head_4)
                , (TextView) findViewById(R.id.set_head_5)
        };

        m_SetSummaryHomeValueViews = new TextView[]{
                (TextView) findViewById(R.id.tv_home_1q_score)
                , (TextView) findViewById(R.id.tv_home_2q_score)
                , (TextView) findViewById(R.id.tv_home_3q_score)
                , (TextView) findViewById(R.id.tv_home_4q_score)
                , (TextView) findViewById(R.id.tv_home_extra_score)
        };

        m_SetSummaryGuestValueViews = new TextView[]{
                (TextView) findViewById(R.id.tv_away_1q_score)
                , (TextView) findViewById(R.id.tv_away_2q_score)
                , (TextView) findViewById(R.id.tv_away_3q_score)
                , (TextView) findViewById(R.id.tv_away_4q_score)
                , (TextView) findViewById(R.id.tv_away_extra_score)
        };

        // The options are stored before hideUnNeededIndicators runs, which reads them through the
        // field.
        m_RepOption = repOption;
        m_SetSummaryHeads = setSummaryHeads;

        Log.d(TAG, repOption.toString());

        // A JSONException is caught and only logged, so construction still succeeds. Every row,
        // label or column after the failing key keeps its layout default visibility and text.
        try {
            hideUnNeededIndicators();
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Applies the report options to the static parts of the layout. It hides place and recorder,
     * then sets stat-row visibility, the nine stat labels and the eleven table column headers for
     * both teams. Each visibility value is passed straight to setVisibility, so the JSON must hold
     * View constants such as VISIBLE, INVISIBLE or GONE.
     */
    private void hideUnNeededIndicators() throws JSONException {
        findViewById(R.id.tv_game_place).setVisibility(GONE);
        findViewById(R.id.tv_recoder).setVisibility(GONE);

        // hide or show unnecessary stat indicators
        TableLayout homeStatTable = (TableLayout) findViewById(R.id.home_stat_table);
        TableLayout guestStatTable = (TableLayout) findViewById(R.id.guest_stat_table);

        // parameter_stat_options is an array of objects, each with a visibility int and a label
        // string. Its entry k drives table row k+1 and label k+1.
        JSONArray arrayJson = m_RepOption.getJSONArray("parameter_stat_options");
        final int childCount = m_RepOption.getInt("parameter_stat_option_size");

        // Child 0 of each table is skipped, so JSON entry i-1 maps to row i. For example, a size
        // of 9 updates rows 1 to 9 from entries 0 to 8. A size larger than the table's row count
        // gives a null row and a NullPointerException, which the constructor does not catch.
        for(int i = 1 ; i < childCount+1 ; i++) {
            TableRow homeRowView = (TableRow) homeStatTable.getChildAt(i);
            TableRow guestRowView = (TableRow) guestStatTable.getChildAt(i);
            JSONObject jobj = arrayJson.getJSONObject(i-1);
            homeRowView.setVisibility(jobj.getInt("visibility"));
            guestRowView.setVisibility(jobj.getInt("visibility"));
        }

        TextView lbllabel1 = (TextView) findViewById(R.id.label1);
        TextView lbllabel2 = (TextView) findViewById(R.id.label2);
        TextView lbllabel3 = (TextView) findViewById(R.id.label3);
        TextView lbllabel4 = (TextView) findViewById(R.id.label4);
        TextView lbllabel5 = (TextView) findViewById(R.id.label5);
        TextView lbllabel6 = (TextView) findViewById(R.id.label6);
        TextView lbllabel7 = (TextView) findViewById(R.id.label7);
        TextView lbllabel8 = (TextView) findViewById(R.id.label8);
        TextView lbllabel9 = (TextView) findViewById(R.id.label9);
        // Unlike the loop, the labels always read entries 0 to 8. The array therefore needs at
        // least nine entries whatever parameter_stat_option_size says, or a JSONException stops
        // the method here.
        lbllabel1.setVisibility(arrayJson.getJSONObject(0).getInt("visibility"));
        lbllabel2.setVisibility(arrayJson.getJSONObject(1).getInt("visibility"));
        lbllabel3.setVisibility(arrayJson.getJSONObject(2).getInt("visibility"));
        lbllabel4.setVisibility(arrayJson.getJSONObject(3).getInt("visibility"));
        lbllabel5.setVisibility(arrayJson.getJSONObject(4).getInt("visibility"));
        lbllabel6.setVisibility(arrayJson.getJSONObject(5).getInt("visibility"));
        lbllabel7.setVisibility(arrayJson.getJSONObject(6).getInt("visibility"));
        lbllabel8.setVisibility(arrayJson.getJSONObject(7).getInt("visibility"));
        lbllabel9.setVisibility(arrayJson.getJSONObject(8).getInt("visibility"));
        // Text is set before resizing because resizeTextSize measures the current text.
        lbllabel1.setText(arrayJson.getJSONObject(0).getString("label"));
        lbllabel2.setText(arrayJson.getJSONObject(1).getString("label"));
        lbllabel3.setText(arrayJson.getJSONObject(2).getString("label"));
        lbllabel4.setText(arrayJson.getJSONObject(3).getString("label"));
        lbllabel5.setText(arrayJson.getJSONObject(4).getString("label"));
        lbllabel6.setText(arrayJson.getJSONObject(5).getString("label"));
        lbllabel7.setText(arrayJson.getJSONObject(6).getString("label"));
        lbllabel8.setText(arrayJson.getJSONObject(7).getString("label"));
        lbllabel9.setText(arrayJson.getJSONObject(8).getString("label"));

        // Only labels 3 to 9 are rebalanced; labels 1 and 2 keep their layout size.
        resizeTextSize(lbllabel3);
        resizeTextSize(lbllabel4);
        resizeTextSize(lbllabel5);
        resizeTextSize(lbllabel6);
        resizeTextSize(lbllabel7);
        resizeTextSize(lbllabel8);
        resizeTextSize(lbllabel9);

        // table_stat_options holds objects column1 to column11, each with visibility and text. The
        // same object drives the home and away header fields, so both teams always get identical
        // columns.
        JSONObject tableJson = m_RepOption.getJSONObject("table_stat_options");
        // Each header field id is also cast to TextView below, so these views must be TextViews
        // despite the ll_ prefix.
        findViewById(R.id.ll_home_recoding_table_1_field).setVisibility(tableJson.getJSONObject("column1").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_2_field).setVisibility(tableJson.getJSONObject("column2").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_3_field).setVisibility(tableJson.getJSONObject("column3").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_4_field).setVisibility(tableJson.getJSONObject("column4").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_5_field).setVisibility(tableJson.getJSONObject("column5").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_6_field).setVisibility(tableJson.getJSONObject("column6").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_7_field).setVisibility(tableJson.getJSONObject("column7").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_8_field).setVisibility(tableJson.getJSONObject("column8").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_9_field).setVisibility(tableJson.getJSONObject("column9").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_10_field).setVisibility(tableJson.getJSONObject("column10").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_11_field).setVisibility(tableJson.getJSONObject("column11").getInt("visibility"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_1_field)).setText(tableJson.getJSONObject("column1").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_2_field)).setText(tableJson.getJSONObject("column2").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_3_field)).setText(tableJson.getJSONObject("column3").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_4_field)).setText(tableJson.getJSONObject("column4").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_5_field)).setText(tableJson.getJSONObject("column5").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_6_field)).setText(tableJson.getJSONObject("column6").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_7_field)).setText(tableJson.getJSONObject("column7").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_8_field)).setText(tableJson.getJSONObject("column8").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_9_field)).setText(tableJson.getJSONObject("column9").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_10_field)).setText(tableJson.getJSONObject("column10").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_11_field)).setText(tableJson.getJSONObject("column11").getString("text"));

        // Mirrors the home block for the away table, reading the same eleven column objects a
        // second time.
        findViewById(R.id.ll_away_recoding_table_1_field).setVisibility(tableJson.getJSONObject("column1").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_2_field).setVisibility(tableJson.getJSONObject("column2").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_3_field).setVisibility(tableJson.getJSONObject("column3").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_4_field).setVisibility(tableJson.getJSONObject("column4").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_5_field).setVisibility(tableJson.getJSONObject("column5").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_6_field).setVisibility(tableJson.getJSONObject("column6").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_7_field).setVisibility(tableJson.getJSONObject("column7").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_8_field).setVisibility(tableJson.getJSONObject("column8").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_9_field).setVisibility(tableJson.getJSONObject("column9").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_10_field).setVisibility(tableJson.getJSONObject("column10").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_11_field).setVisibility(tableJson.getJSONObject("column11").getInt("visibility"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_1_field)).setText(tableJson.getJSONObject("column1").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_2_field)).setText(tableJson.getJSONObject("column2").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_3_field)).setText(tableJson.getJSONObject("column3").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_4_field)).setText(tableJson.getJSONObject("column4").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_5_field)).setText(tableJson.getJSONObject("column5").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_6_field)).setText(tableJson.getJSONObject("column6").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_7_field)).setText(tableJson.getJSONObject("column7").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_8_field)).setText(tableJson.getJSONObject("column8").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_9_field)).setText(tableJson.getJSONObject("column9").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_10_field)).setText(tableJson.getJSONObject("column10").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_11_field)).setText(tableJson.getJSONObject("column11").getString("text"));
    }

    /**
     * Shrinks or grows a label so its text fits a fixed share of a row. It passes a base font size
     * of 5, the label's current size in pixels and a row-length ratio of 0.15 to the library
     * balancer.
     */
    private void resizeTextSize(TextView textView_){
        float fontSize = 5.0f;
        double rowLength = 0.15;
        // getTextSize returns pixels, so the balanced result is applied with COMPLEX_UNIT_PX to
        // keep the same unit.
        float defaultSize = textView_.getTextSize();
        float setSize = UiUtils.textSizeBalancer(fontSize, defaultSize, String.valueOf(textView_.getText()), rowLength);
        textView_.setTextSize(TypedValue.COMPLEX_UNIT_PX, setSize);
    }

    /**
     * Calls the base implementation first and then overlays this screen's own date line, set
     * summary, shot bars and per-team rows. The base class therefore fills its views before these
     * are written.
     */
    @Override
    protected void ModelToUI() {
        super.ModelToUI();

        // The game date string must be at least 13 characters long. Characters 0 to 7 feed the
        // date and weekday formatting, characters 9 to 12 feed the time formatting, and character
        // 8 is skipped. A shorter string throws StringIndexOutOfBoundsException, which nothing
        // here catches.
        String tempDate = mGame.getmGmDate();

        // The formatted date and weekday are joined with no separator, then a space and the time
        // are appended.
        String myTempDate = AppUtils.formatDateHangle(tempDate.substring(0,8), false) + AppUtils.getDateDay(tempDate.substring(0,8));
        String myTempDate2 =  myTempDate + " "+ AppUtils.formatTime(tempDate.substring(9,13));
        ((TextView) findViewById(R.id.tv_referee)).setText(myTempDate2);

        // The set summary is built before the stats rows, so it is not affected by a JSONException
        // in the table block below.
        updateScoreSummary();

        JSONObject tableJson = null;
        int columnSize = 0;

        // Each pass of the loop overwrites the three counters. With several history entries, only
        // the last entry's values survive, and an empty history leaves all three at 0. Each
        // getter's string must parse as an int, or NumberFormatException escapes the method.
        int hh2 = 0, hh3 = 0, hf = 0;
        for (PlayerGameHistory data : mGame.getmHomeTeam().getmTeamGameHistory()) {
            hh2 = Integer.valueOf(data.getmPgThreePointShot());
            hh3 = Integer.valueOf(data.getmPgTwoPointShot());
            hf = Integer.valueOf(data.getmPgFreeThrow());
        }
        // Guest counters, filled the same way from the guest history.
        int aa2 = 0, aa3 = 0, af = 0;

        for (PlayerGameHistory data : mGame.getmGuestTeam().getmTeamGameHistory()) {
            aa2 = Integer.valueOf(data.getmPgThreePointShot());
            aa3 = Integer.valueOf(data.getmPgTwoPointShot());
            af = Integer.valueOf(data.getmPgFreeThrow());
        }
        // Each string has the form count:total, where total is home plus guest. For example, home
        // 3 and guest 2 give "3:5" for home and "2:5" for guest. updateStatProgressBar relies on
        // the colon to pick its ratio branch.
        String up3Point = String.valueOf(hh2) + ":" + String.valueOf(hh2 + aa2);
        String up2Point = String.valueOf(hh3) + ":" + String.valueOf(hh3 + aa3);
        String upFreeThrow = String.valueOf(hf) + ":" + String.valueOf(hf + af);
        String down3Point = String.valueOf(aa2) + ":" + String.valueOf(hh2 + aa2);
        String down2Point = String.valueOf(aa3) + ":" + String.valueOf(hh3 + aa3);
        String downFreeThrow = String.valueOf(af) + ":" + String.valueOf(hf + af);

        // Two-point bars take the up2Point and down2Point strings, built from hh3 and aa3.
        updateStatProgressBar(this, R.id.home_twoshoot_stats, R.id.pb_home_twoshoot_stats, (up2Point));
        updateStatProgressBar(this, R.id.home_threeshoot_stats, R.id.pb_home_threeshoot_stats, (up3Point));
        updateStatProgressBar(this, R.id.home_freeshoot_stats, R.id.pb_home_freeshoot_stats, (upFreeThrow));

        updateStatProgressBar(this, R.id.away_twoshoot_stats, R.id.pb_away_twoshoot_stats, (down2Point));
        updateStatProgressBar(this, R.id.away_threeshoot_stats, R.id.pb_away_threeshoot_stats, (down3Point));
        updateStatProgressBar(this, R.id.away_freeshoot_stats, R.id.pb_away_freeshoot_stats, (downFreeThrow));
        try {
            // columnSize must be at least 11, since eleven slots of the array below are always
            // written. A smaller size throws ArrayIndexOutOfBoundsException, which this catch does
            // not handle.
            tableJson = m_RepOption.getJSONObject("table_stat_options");
            columnSize = m_RepOption.getInt("table_stat_option_size");

            // Column visibilities are read once here and reused for both team rows, so the cells
            // line up with the header fields set in hideUnNeededIndicators.
            int[] visibilities = new int[columnSize];
            visibilities[0] = tableJson.getJSONObject("column1").getInt("visibility");
            visibilities[1] = tableJson.getJSONObject("column2").getInt("visibility");
            visibilities[2] = tableJson.getJSONObject("column3").getInt("visibility");
            visibilities[3] = tableJson.getJSONObject("column4").getInt("visibility");
            visibilities[4] = tableJson.getJSONObject("column5").getInt("visibility");
            visibilities[5] = tableJson.getJSONObject("column6").getInt("visibility");
            visibilities[6] = tableJson.getJSONObject("column7").getInt("visibility");
            visibilities[7] = tableJson.getJSONObject("column8").getInt("visibility");
            visibilities[8] = tableJson.getJSONObject("column9").getInt("visibility");
            visibilities[9] = tableJson.getJSONObject("column10").getInt("visibility");
            visibilities[10] = tableJson.getJSONObject("column11").getInt("visibility");

            // One inflater serves both team rows.
            LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // An empty history gives null, so the else branch runs for an empty list and for a
            // null first entry.
            PlayerGameHistory homeGmHis = mGame.getmHomeTeam().getmTeamGameHistory().isEmpty() ? null : mGame.getmHomeTeam().getmTeamGameHistory().get(0);
            // Cell 2 and cell 11 come from this first history entry. Cells 3 to 5 reuse the counts
            // from the loop above, which came from the last entry.
            if (homeGmHis != null) {
                // Inflating with a null root returns the row detached from any parent. It is
                // attached by addView below, and the layout_ attributes on its root element are
                // not applied.
                View child = localLayoutInflater.inflate(R.layout.ll_recoding_stats, null);

                ((TextView) child.findViewById(R.id.tv_1)).setVisibility(visibilities[0]);
                ((TextView) child.findViewById(R.id.tv_2)).setVisibility(visibilities[1]);
                ((TextView) child.findViewById(R.id.tv_3)).setVisibility(visibilities[2]);
                ((TextView) child.findViewById(R.id.tv_4)).setVisibility(visibilities[3]);
                ((TextView) child.findViewById(R.id.tv_5)).setVisibility(visibilities[4]);
                ((TextView) child.findViewById(R.id.tv_6)).setVisibility(visibilities[5]);
                ((TextView) child.findViewById(R.id.tv_7)).setVisibility(visibilities[6]);
                ((TextView) child.findViewById(R.id.tv_8)).setVisibility(visibilities[7]);
                ((TextView) child.findViewById(R.id.tv_9)).setVisibility(visibilities[8]);
                ((TextView) child.findViewById(R.id.tv_10)).setVisibility(visibilities[9]);
                ((TextView) child.findViewById(R.id.tv_11)).setVisibility(visibilities[10]);

                ((TextView) child.findViewById(R.id.tv_1)).setText("");
                ((TextView) child.findViewById(R.id.tv_2)).setText(homeGmHis.getmPgTotalScore());
                ((TextView) child.findViewById(R.id.tv_3)).setText(upFreeThrow.split(":")[0]);
                ((TextView) child.findViewById(R.id.tv_4)).setText(up2Point.split(":")[0]);
                ((TextView) child.findViewById(R.id.tv_5)).setText(up3Point.split(":")[0]);
                ((TextView) child.findViewById(R.id.tv_6)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_7)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_8)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_9)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_10)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_11)).setText(homeGmHis.getmPgFoul());

                // The tag is set before the row is added, so anything looking the row up by tag
                // finds it at once.
                child.setTag(STAT_TABLE_HOME);
                ((LinearLayout) findViewById(R.id.ll_home_recoding_table_content)).addView(child);
            } else{
                Log.w(TAG, "No Home Team Game History");
            }

            // Same emptiness guard as for the home history.
            PlayerGameHistory guestGmHis = mGame.getmGuestTeam().getmTeamGameHistory().isEmpty() ? null : mGame.getmGuestTeam().getmTeamGameHistory().get(0);

            // Built exactly like the home row, but with the guest's down strings and first guest
            // history entry.
            if (guestGmHis != null ) {
                View child = localLayoutInflater.inflate(R.layout.ll_recoding_stats, null);

                ((TextView) child.findViewById(R.id.tv_1)).setVisibility(visibilities[0]);
                ((TextView) child.findViewById(R.id.tv_2)).setVisibility(visibilities[1]);
                ((TextView) child.findViewById(R.id.tv_3)).setVisibility(visibilities[2]);
                ((TextView) child.findViewById(R.id.tv_4)).setVisibility(visibilities[3]);
                ((TextView) child.findViewById(R.id.tv_5)).setVisibility(visibilities[4]);
                ((TextView) child.findViewById(R.id.tv_6)).setVisibility(visibilities[5]);
                ((TextView) child.findViewById(R.id.tv_7)).setVisibility(visibilities[6]);
                ((TextView) child.findViewById(R.id.tv_8)).setVisibility(visibilities[7]);
                ((TextView) child.findViewById(R.id.tv_9)).setVisibility(visibilities[8]);
                ((TextView) child.findViewById(R.id.tv_10)).setVisibility(visibilities[9]);
                ((TextView) child.findViewById(R.id.tv_11)).setVisibility(visibilities[10]);

                ((TextView) child.findViewById(R.id.tv_1)).setText("");
                ((TextView) child.findViewById(R.id.tv_2)).setText(guestGmHis.getmPgTotalScore());
                ((TextView) child.findViewById(R.id.tv_3)).setText(downFreeThrow.split(":")[0]);
                ((TextView) child.findViewById(R.id.tv_4)).setText(down2Point.split(":")[0]);
                ((TextView) child.findViewById(R.id.tv_5)).setText(down3Point.split(":")[0]);
                ((TextView) child.findViewById(R.id.tv_6)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_7)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_8)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_9)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_10)).setText(R.string.be_expected);
                ((TextView) child.findViewById(R.id.tv_11)).setText(guestGmHis.getmPgFoul());

                // Marks this row as the guest row for later lookups by tag.
                child.setTag(STAT_TABLE_GUEST);
                ((LinearLayout) findViewById(R.id.ll_away_recoding_table_content)).addView(child);
            } else{
                Log.w(TAG, "No Guest Team Game History");
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Builds a new paging adapter holding each team's per-set scores and installs it on the base
     * view's pager. Each call therefore replaces the previous summary rather than adding to it.
     */
    private void updateScoreSummary(){
        MtmGameResultScoreSummaryViewPageAdapter adapter = new MtmGameResultScoreSummaryViewPageAdapter();
        adapter.setScoresPerPage(SET_LIMIT);

        // The cast requires mGame to be an MtmGame; any other game type throws ClassCastException
        // here.
        adapter.setArrangedSetNumber(((MtmGame)mGame).getArrangedSetNumber());

        // A missing set_unit key falls back to " S" and logs only a warning, so the summary is
        // still shown.
        String setUnit = null;
        try{
            setUnit = m_RepOption.getString("set_unit");
        } catch (JSONException e){
            Log.w(TAG, "", e);
            setUnit = " S";
        }
        adapter.setSetUnit(setUnit);
        adapter.setExtraTimeUnit(getResources().getString(R.string.extra_time_unit_short));

        // The lists hold only the sets present in each map, so they can differ in length. For
        // example, with 3 sets where home has sets 1 and 3, homeScoreList is [set1, set3] and
        // later scores shift left.
        ArrayList<Integer> homeScoreList = new ArrayList<>();
        ArrayList<Integer> guestScoreList = new ArrayList<>();

        HashMap<String, QuarterScore> homeQuarter = mGame.getmHomeTeam().getmQuarter();
        HashMap<String, QuarterScore> guestQuarter = mGame.getmGuestTeam().getmQuarter();

        // The loop runs from set 1 up to this size, and the size is at least 1.
        int nCurSetSize = getProcessedSetSize(homeQuarter, guestQuarter);

        int setNum = 1;

        String unit = getResources().getString(R.string.record_manager_set_number_unit);
        // Map keys are built as the set number followed by the set-number-unit string resource, so
        // both maps must be keyed that way or lookups return null.
        for(; setNum <= nCurSetSize; setNum++) {
            String set = String.valueOf(setNum) + unit;
            QuarterScore score = homeQuarter.get(set);
            // A missing set is skipped rather than recorded as 0. getmScore must parse as an int,
            // or NumberFormatException escapes.
            if (score != null){
                homeScoreList.add(Integer.valueOf(score.getmScore()));
            }
            score = guestQuarter.get(set);
            if (score != null){
                guestScoreList.add(Integer.valueOf(score.getmScore()));
            }
        }
        // Both lists are handed over before the adapter is set, so the pager's first layout
        // already has the data.
        adapter.setHomeScoreList(homeScoreList);
        adapter.setGuestScoreList(guestScoreList);
        getContentViewPager().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the highest set number found in either team's quarter entries, never less than 1.
     * Each entry's quarter string is parsed after dropping its last character. For example,
     * two-character strings "2x" and "4x" give 4.
     */
    @Override
    protected int getProcessedSetSize(HashMap<String, QuarterScore> homeQuarter, HashMap<String, QuarterScore> guestQuarter) {
        // Starting at 1 means two empty maps still yield one set to show.
        int size = 1;
        // An unparsable quarter is skipped on its own; the remaining quarters of both maps are
        // still scanned.
        for (QuarterScore score : homeQuarter.values()) {
            String quarter = score.getmQuarter();
            try {
                // A one-character quarter becomes an empty string and is skipped by the catch. An
                // empty quarter string makes substring throw StringIndexOutOfBoundsException,
                // which is not caught.
                size = Math.max(size, Integer.valueOf(quarter.substring(0, quarter.length() - 1)));
            } catch (NumberFormatException ne) {
                // skip this quarter and keep the largest set number parsed so far
            }
        }

        // The guest map can raise the size beyond the home maximum, so a set only one team has is
        // still counted.
        for (QuarterScore score : guestQuarter.values()) {
            String quarter = score.getmQuarter();
            try {
                size = Math.max(size, Integer.valueOf(quarter.substring(0, quarter.length() - 1)));
            } catch (NumberFormatException ne) {
                // skip this quarter and keep the largest set number parsed so far
            }
        }

        // For example, home sets up to 3 and guest sets up to 5 return 5.
        return size;
    }

    /**
     * Writes value into the text view and sets the bar from the first matching form, checked in
     * this order. "a/b" gives a out of b. "n%" gives n out of 100. "count:total" gives count out
     * of total, with only count shown. A value matching none of the forms leaves the bar
     * unchanged.
     */
    static void updateStatProgressBar(View view, int textViewId, int progressBarId, String value) {
        ((TextView) view.findViewById(textViewId)).setText(value);
        // The slash check comes first, so a value holding both a slash and a colon is treated as
        // a/b.
        if (value.contains("/")) {
            ((ProgressBar) view.findViewById(progressBarId))
                    .setProgress(AppUtils.getProgressValue(value.split("/")[0], value.split("/")[1], false));
        } else if (value.contains("%")) {
            ((ProgressBar) view.findViewById(progressBarId))
                    .setProgress(AppUtils.getProgressValue(value.split("%")[0], String.valueOf(100), false));
        } else if (value.contains(":")) {
            // "count:total" shows only the count, with the bar relative to the total
            String count = value.split(":")[0];
            ((ProgressBar) view.findViewById(progressBarId)).setProgress(AppUtils.getProgressValue(count, value.split(":")[1], false));
            ((TextView) view.findViewById(textViewId)).setText(count);
        }
    }

}
