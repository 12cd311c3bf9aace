/*
 * Fills a finished-game summary screen from two sources: a JSONObject of display options and the
 * game model held in the inherited mGame. The constructor stores the options and runs
 * bindStatOptions, which sets which stat-table rows, score labels and column headers are shown,
 * and what text they carry. ModelToUI writes the game date and calls setupScorePager, which puts
 * per-set and total scores into a pager adapter. It then builds six "team/both teams" stat strings
 * per side, shows them with progress bars and adds one table row per team. getProcessedSetSize
 * gives setupScorePager the highest set number found in either team's quarter map.
 */
package app.scoreboard.ui;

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

import app.util.UiUtils;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.ui.recoding_stats.RecordingStatsView;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import app.scoreboard.history.ArrangedSetGame;
import app.scoreboard.history.PlayerStatsHistory;
import app.scoreboard.history.QuarterScoreHistory;
import org.json.JSONArray;
import org.json.JSONObject;
import app.ui.GameResultSummaryPagerAdapter;

/**
 * Summary view for a finished game. Labels, rows and columns are shown or hidden from the JSONObject
 * options, and scores and stat rows come from mGame.
 */
public class BasketballRecordingStatsView extends RecordingStatsView{
	
	private static final String logTag = BasketballRecordingStatsView.class.getSimpleName();

    /**
     * Looked up as a field initializer, which Java runs after super(context) returns and before
     * the constructor body, so these lookups see whatever views the parent constructor has set up;
     * an id that is not found leaves a null entry.
     */
    private TextView[] setHeadViews = {
            (TextView) findViewById(R.id.set_head_1),
            (TextView) findViewById(R.id.set_head_2),
            (TextView) findViewById(R.id.set_head_3),
            (TextView) findViewById(R.id.set_head_4),
            (TextView) findViewById(R.id.set_head_5)
    };
    /**
     * Home per-period score views in the order of the ids: quarters 1 to 4, then the extra-time
     * score.
     */
    private TextView[] homeQuarterScoreViews = {
            (TextView) findViewById(R.id.tv_home_1q_score),
            (TextView) findViewById(R.id.tv_home_2q_score),
            (TextView) findViewById(R.id.tv_home_3q_score),
            (TextView) findViewById(R.id.tv_home_4q_score),
            (TextView) findViewById(R.id.tv_home_extra_score)
    };
    /**
     * Away counterpart of the home array, in the same order.
     */
    private TextView[] awayQuarterScoreViews = {
            (TextView) findViewById(R.id.tv_away_1q_score),
            (TextView) findViewById(R.id.tv_away_2q_score),
            (TextView) findViewById(R.id.tv_away_3q_score),
            (TextView) findViewById(R.id.tv_away_4q_score),
            (TextView) findViewById(R.id.tv_away_extra_score)
    };
    /**
     * Holds the display options. The keys read are "parameter_stat_options",
     * "parameter_stat_option_size", "table_stat_options", "table_stat_option_size" and "set_unit".
     * Both bindStatOptions and ModelToUI read from it, so it must stay set for the life of the
     * view.
     */
    private JSONObject statOptions;
    @Deprecated
    private String[] initialValues;

    /**
     * A JSONException in bindStatOptions is logged, and every binding after the failing key is
     * left undone, since bindStatOptions stops at its first failure. A null option throws at the
     * log call before any binding starts.
     */
    public BasketballRecordingStatsView(Context context, JSONObject option, @Deprecated String[] datain) {
        super(context);
        this.statOptions = option;
        this.initialValues = datain;
        Log.d(logTag, option.toString());
        try {
            bindStatOptions();
        } catch (JSONException e) {
            Log.e(logTag, "", e);
        }
    }
	
	/**
	 * Assumes fixed shapes. Each stat table has a header child at index 0 and at least sLen rows
	 * after it. The stats array has at least nine entries, because the labels read indices 0 to 8
	 * whatever sLen is. The table options hold "column1" to "column11". A JSON key that is absent
	 * throws JSONException and ends the method at that point.
	 */
	private void bindStatOptions() throws JSONException {
		findViewById(R.id.tv_game_place).setVisibility(View.GONE);
		findViewById(R.id.tv_recoder).setVisibility(View.GONE);
		TableLayout hVis = (TableLayout)findViewById(R.id.home_stat_table);
		TableLayout gVis = (TableLayout)findViewById(R.id.guest_stat_table);
		JSONArray stats = statOptions.getJSONArray("parameter_stat_options");
		final int sLen = statOptions.getInt("parameter_stat_option_size");

		//sub score region
		for(int id=1;id<sLen+1;id++) {
			// Table child id pairs with stats entry id-1, so header row 0 is never touched. With
			// sLen = 3, children 1, 2 and 3 take entries 0, 1 and 2. A table with fewer than
			// sLen+1 children gives null here and the next call fails.
			TableRow h = (TableRow)hVis.getChildAt(id);
			TableRow g = (TableRow)gVis.getChildAt(id);
			JSONObject cd = stats.getJSONObject(id-1);
			// The stored integer goes straight to setVisibility, so it has to be one of
			// View.VISIBLE, View.INVISIBLE or View.GONE. Home and guest rows always share one
			// value.
			h.setVisibility(cd.getInt("visibility"));
            g.setVisibility(cd.getInt("visibility"));
		}
		
		//score region top
		TextView label1 = (TextView)findViewById(R.id.label1);
		TextView label2 = (TextView)findViewById(R.id.label2);
		TextView label3 = (TextView)findViewById(R.id.label3);
		TextView label4 = (TextView)findViewById(R.id.label4);
		TextView label5 = (TextView)findViewById(R.id.label5);
		TextView label6 = (TextView)findViewById(R.id.label6);
		TextView label7 = (TextView)findViewById(R.id.label7);
		TextView label8 = (TextView)findViewById(R.id.label8);
		TextView label9 = (TextView)findViewById(R.id.label9);
		
		// These nine label bindings use fixed indices 0 to 8 and do not depend on the
		// parameter_stat_option_size value read above.
		label1.setVisibility(stats.getJSONObject(0).getInt("visibility"));
		label2.setVisibility(stats.getJSONObject(1).getInt("visibility"));
		label3.setVisibility(stats.getJSONObject(2).getInt("visibility"));
		label4.setVisibility(stats.getJSONObject(3).getInt("visibility"));
		label5.setVisibility(stats.getJSONObject(4).getInt("visibility"));
		label6.setVisibility(stats.getJSONObject(5).getInt("visibility"));
		label7.setVisibility(stats.getJSONObject(6).getInt("visibility"));
		label8.setVisibility(stats.getJSONObject(7).getInt("visibility"));
		label9.setVisibility(stats.getJSONObject(8).getInt("visibility"));
		
		label1.setText(stats.getJSONObject(0).getString("label"));
		label2.setText(stats.getJSONObject(1).getString("label"));
		label3.setText(stats.getJSONObject(2).getString("label"));
		label4.setText(stats.getJSONObject(3).getString("label"));
		label5.setText(stats.getJSONObject(4).getString("label"));
		label6.setText(stats.getJSONObject(5).getString("label"));
		label7.setText(stats.getJSONObject(6).getString("label"));
		label8.setText(stats.getJSONObject(7).getString("label"));
		label9.setText(stats.getJSONObject(8).getString("label"));
		
		// Only labels 2 to 8 are rescaled; label1 and label9 keep their layout text size. The
		// scaling reads the text just set, so it must run after setText.
		fitTextSize(label2);
		fitTextSize(label3);
		fitTextSize(label4);
		fitTextSize(label5);
		fitTextSize(label6);
		fitTextSize(label7);
		fitTextSize(label8);
		
		//remaining content
		JSONObject tableStats = statOptions.getJSONObject("table_stat_options");
		// Column headers come from the objects keyed "column1" to "column11". The same view is
		// later cast to TextView to set its text, so each of these ids must be a TextView in the
		// layout, or the cast throws.
		findViewById(R.id.ll_home_recoding_table_1_field).setVisibility(tableStats.getJSONObject("column1").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_2_field).setVisibility(tableStats.getJSONObject("column2").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_3_field).setVisibility(tableStats.getJSONObject("column3").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_4_field).setVisibility(tableStats.getJSONObject("column4").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_5_field).setVisibility(tableStats.getJSONObject("column5").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_6_field).setVisibility(tableStats.getJSONObject("column6").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_7_field).setVisibility(tableStats.getJSONObject("column7").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_8_field).setVisibility(tableStats.getJSONObject("column8").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_9_field).setVisibility(tableStats.getJSONObject("column9").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_10_field).setVisibility(tableStats.getJSONObject("column10").getInt("visibility"));
		findViewById(R.id.ll_home_recoding_table_11_field).setVisibility(tableStats.getJSONObject("column11").getInt("visibility"));
		((TextView)findViewById(R.id.ll_home_recoding_table_1_field)).setText(tableStats.getJSONObject("column1").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_2_field)).setText(tableStats.getJSONObject("column2").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_3_field)).setText(tableStats.getJSONObject("column3").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_4_field)).setText(tableStats.getJSONObject("column4").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_5_field)).setText(tableStats.getJSONObject("column5").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_6_field)).setText(tableStats.getJSONObject("column6").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_7_field)).setText(tableStats.getJSONObject("column7").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_8_field)).setText(tableStats.getJSONObject("column8").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_9_field)).setText(tableStats.getJSONObject("column9").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_10_field)).setText(tableStats.getJSONObject("column10").getString("text"));
		((TextView)findViewById(R.id.ll_home_recoding_table_11_field)).setText(tableStats.getJSONObject("column11").getString("text"));
		
		// The away headers reuse the very same column objects as the home side, so both teams
		// always show identical header visibility and text.
		findViewById(R.id.ll_away_recoding_table_1_field).setVisibility(tableStats.getJSONObject("column1").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_2_field).setVisibility(tableStats.getJSONObject("column2").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_3_field).setVisibility(tableStats.getJSONObject("column3").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_4_field).setVisibility(tableStats.getJSONObject("column4").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_5_field).setVisibility(tableStats.getJSONObject("column5").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_6_field).setVisibility(tableStats.getJSONObject("column6").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_7_field).setVisibility(tableStats.getJSONObject("column7").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_8_field).setVisibility(tableStats.getJSONObject("column8").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_9_field).setVisibility(tableStats.getJSONObject("column9").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_10_field).setVisibility(tableStats.getJSONObject("column10").getInt("visibility"));
		findViewById(R.id.ll_away_recoding_table_11_field).setVisibility(tableStats.getJSONObject("column11").getInt("visibility"));
		((TextView)findViewById(R.id.ll_away_recoding_table_1_field)).setText(tableStats.getJSONObject("column1").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_2_field)).setText(tableStats.getJSONObject("column2").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_3_field)).setText(tableStats.getJSONObject("column3").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_4_field)).setText(tableStats.getJSONObject("column4").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_5_field)).setText(tableStats.getJSONObject("column5").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_6_field)).setText(tableStats.getJSONObject("column6").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_7_field)).setText(tableStats.getJSONObject("column7").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_8_field)).setText(tableStats.getJSONObject("column8").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_9_field)).setText(tableStats.getJSONObject("column9").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_10_field)).setText(tableStats.getJSONObject("column10").getString("text"));
		((TextView)findViewById(R.id.ll_away_recoding_table_11_field)).setText(tableStats.getJSONObject("column11").getString("text"));
	}
	
	/**
	 * getTextSize returns pixels, so the new size is set with COMPLEX_UNIT_PX to keep the same
	 * unit. Setting it without a unit would read the number as sp and scale it a second time. The
	 * current size, the label text and the constants 5.0f and 0.15 all go to
	 * UiUtils.scaleForLength.
	 */
	private void fitTextSize(TextView target) {
		target.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.scaleForLength(5.0f, target.getTextSize(), String.valueOf(target.getText()), 0.15d));
	}
	
	/**
	 * Requires mGame to be an ArrangedSetGame, or the cast throws. Each team's quarter map must
	 * also hold a Total_Quarter entry whose value is a QuarterScoreHistory, because the totals are
	 * read without a null check.
	 */
	private void setupScorePager() {
		GameResultSummaryPagerAdapter sumAdapter = new GameResultSummaryPagerAdapter();
		// The adapter is told to show five set scores per page and gets the arranged set number
		// from the game.
		sumAdapter.setScoresPerPage(5);
		sumAdapter.setArrangedSetNumber(((ArrangedSetGame)mGame).getArrangedSet());
		String setUnit = "";
		try {
			// A missing "set_unit" key is not fatal: the warning is logged and the unit falls back
			// to " S".
			setUnit = statOptions.getString("set_unit");
		} catch(JSONException e) {
			Log.w(logTag, "", e);
			setUnit = " S";
		}
		sumAdapter.setSetUnit(setUnit);
		sumAdapter.setExtraTimeUnit(getResources().getString(R.string.extra_time_unit_short));
		ArrayList<Integer> homeTeamSetScoreList = new ArrayList<Integer>();
		ArrayList<Integer> awayTeamSetScoreList = new ArrayList<Integer>();
		HashMap<String, QuarterScore> homeTeamQuarterScoreMap = mGame.getmHomeTeam().getmQuarter();
		HashMap<String, QuarterScore> awayTeamQuarterScoreMap = mGame.getmGuestTeam().getmQuarter();
		// setCount is the highest parsed set number over both maps and is never below 1, so the
		// loop below always runs at least once.
		final int setCount = getProcessedSetSize(homeTeamQuarterScoreMap, awayTeamQuarterScoreMap);
		final String setNumberUnit = getResources().getString(R.string.record_manager_set_number_unit);
		for(int i=1; i<=setCount; i++) {
			// The map key is the set number followed by the localized set-number unit. For i = 2
			// that is "2" plus the resource string, and it must match how the quarter labels are
			// stored.
			String qString = i+setNumberUnit;
			QuarterScore quarterScoreOfHomeTeam = homeTeamQuarterScoreMap.get(qString);
			if(quarterScoreOfHomeTeam != null) {
				// A set missing from one team's map is skipped rather than padded. If home has
				// sets 1, 2 and 3 and away lacks set 2, the away list gets two entries, so the two
				// lists can differ in length.
				homeTeamSetScoreList.add(((QuarterScoreHistory)quarterScoreOfHomeTeam).getPickoffScore());
			}
			QuarterScore quarterScoreOfAwayTeam = awayTeamQuarterScoreMap.get(qString);
			if(quarterScoreOfAwayTeam != null) {
				awayTeamSetScoreList.add(((QuarterScoreHistory)quarterScoreOfAwayTeam).getPickoffScore());
			}
		}
		// The totals come from the Total_Quarter entry rather than summing the per-set list, so
		// they include any scores the set loop did not collect.
		String homeTeamTotalScore = String.valueOf(((QuarterScoreHistory)mGame.getmHomeTeam().getmQuarter().get(Quarter.Total_Quarter.quarter())).getPickoffScore());
		String awayTeamTotalScore = String.valueOf(((QuarterScoreHistory)mGame.getmGuestTeam().getmQuarter().get(Quarter.Total_Quarter.quarter())).getPickoffScore());
		((TextView)findViewById(R.id.tv_home_total_score)).setText(homeTeamTotalScore);
		((TextView)findViewById(R.id.tv_away_total_score)).setText(awayTeamTotalScore);
		sumAdapter.setHomeScoreList(homeTeamSetScoreList);
		sumAdapter.setGuestScoreList(awayTeamSetScoreList);
		// The adapter is attached first and filled before attaching. notifyDataSetChanged then
		// tells the pager that its pages reflect the lists set above.
		this.getContentViewPager().setAdapter(sumAdapter);
		sumAdapter.notifyDataSetChanged();
	}
		
	@Override
	protected void ModelToUI() {
		super.ModelToUI();
		
		// The date line joins AppUtils.formatDateHangle with false and AppUtils.getDateDay for the
		// same date string. It is written into the tv_referee view.
		String gameDate = mGame.getmGmDate();
		StringBuilder sb = new StringBuilder();
		sb.append(AppUtils.formatDateHangle(gameDate, false));
		sb.append(AppUtils.getDateDay(gameDate));
		((TextView)findViewById(R.id.tv_referee)).setText(sb.toString());
		
		setupScorePager();
		
		// only the last history entry of each team is kept
		int homeStrike = 0;
		int homeBall = 0;
		int homeError = 0;
		int homeHit = 0;
		int homeDeadBalls = 0;
		int homePickOff = 0;
		
		// Each field is overwritten on every pass, so three history entries leave the third
		// entry's values and an empty list leaves all six at 0. Every entry must be a
		// PlayerStatsHistory, or the cast throws.
		ArrayList<PlayerGameHistory> homeTeamGameHistory = mGame.getmHomeTeam().getmTeamGameHistory();
		for(PlayerGameHistory pgh : homeTeamGameHistory) {
			homeStrike = ((PlayerStatsHistory) pgh).getStrikes();
			homeBall = ((PlayerStatsHistory) pgh).getBalls();
			homeError = Integer.valueOf(((PlayerStatsHistory) pgh).getmPgFoul());
			homeHit = ((PlayerStatsHistory) pgh).getHits();
			homeDeadBalls = ((PlayerStatsHistory) pgh).getDeadBalls();
			homePickOff = ((PlayerStatsHistory) pgh).getPickoffs();
		}
		
		int awayStrike = 0;
		int awayBall = 0;
		int awayError = 0;
		int awayHit = 0;
		int awayDeadBalls = 0;
		int awayPickOff = 0;
		
		// The away history is reduced the same way: last entry wins, an empty list gives zeros,
		// and each entry must be a PlayerStatsHistory.
		ArrayList<PlayerGameHistory> awayTeamGameHistory = mGame.getmGuestTeam().getmTeamGameHistory();
		for(PlayerGameHistory pgh : awayTeamGameHistory) {
			awayStrike = ((PlayerStatsHistory) pgh).getStrikes();
			awayBall = ((PlayerStatsHistory) pgh).getBalls();
			awayError = Integer.valueOf(((PlayerStatsHistory) pgh).getmPgFoul());
			awayHit = ((PlayerStatsHistory) pgh).getHits();
			awayDeadBalls = ((PlayerStatsHistory) pgh).getDeadBalls();
			awayPickOff = ((PlayerStatsHistory) pgh).getPickoffs();
		}
		
		//home
		((TextView)findViewById(R.id.tv_home_score)).setText(String.valueOf(homePickOff));
		((TextView)findViewById(R.id.tv_away_score)).setText(String.valueOf(awayPickOff));
		// each value is shown as "team value / sum of both teams"
		String homeTwoS = String.valueOf(homePickOff) + "/" + String.valueOf(homePickOff + awayPickOff);
		// The variable names do not follow the stats they hold: TwoS carries pickoffs, ThreeS
		// strikes, FreeS balls, Asist errors, ReBound hits and Steal dead balls. With 3 home
		// strikes and 5 away strikes, homeThreeS is "3/8" and awayThreeS is "5/8".
		String homeThreeS = String.valueOf(homeStrike) + "/" + String.valueOf(homeStrike + awayStrike);
		String homeFreeS = String.valueOf(homeBall) + "/" + String.valueOf(homeBall + awayBall);
		String homeAsist = String.valueOf(homeError) + "/" + String.valueOf(homeError + awayError);
		String homeReBound = String.valueOf(homeHit) + "/" + String.valueOf(homeHit + awayHit);
		String homeSteal = String.valueOf(homeDeadBalls) + "/" + String.valueOf(homeDeadBalls + awayDeadBalls);
		
		// The away strings share each denominator with the home strings, so for every stat the two
		// sides have the same total after the slash.
		String awayTwoS = String.valueOf(awayPickOff) + "/" + String.valueOf(homePickOff + awayPickOff);
		String awayThreeS = String.valueOf(awayStrike) + "/" + String.valueOf(homeStrike + awayStrike);
		String awayFreeS = String.valueOf(awayBall) + "/" + String.valueOf(homeBall + awayBall);
		String awayAsist = String.valueOf(awayError) + "/" + String.valueOf(homeError + awayError);
		String awayReBound = String.valueOf(awayHit) + "/" + String.valueOf(homeHit + awayHit);
		String awaySteal = String.valueOf(awayDeadBalls) + "/" + String.valueOf(homeDeadBalls + awayDeadBalls);
		
		((TextView)findViewById(R.id.home_twoshoot_stats)).setText(homeTwoS);
		// Splitting on "/" gives the team value and the combined total as strings. For "3/8" that
		// is "3" and "8", passed with false to AppUtils.getProgressValue, whose result becomes the
		// bar's progress.
		if(homeTwoS.contains("/")){
			((ProgressBar)findViewById(R.id.pb_home_twoshoot_stats)).setProgress(AppUtils.getProgressValue(homeTwoS.split("/")[0], homeTwoS.split("/")[1], false));
		}
		((TextView)findViewById(R.id.home_threeshoot_stats)).setText(homeThreeS);
		if(homeThreeS.contains("/")){
			((ProgressBar)findViewById(R.id.pb_home_threeshoot_stats)).setProgress(AppUtils.getProgressValue(homeThreeS.split("/")[0], homeThreeS.split("/")[1], false));
		}
		((TextView)findViewById(R.id.home_freeshoot_stats)).setText(homeFreeS);
		if(homeFreeS.contains("/")){
			((ProgressBar)findViewById(R.id.pb_home_freeshoot_stats)).setProgress(AppUtils.getProgressValue(homeFreeS.split("/")[0], homeFreeS.split("/")[1], false));
		}
		((TextView)findViewById(R.id.home_asist_stats)).setText(homeAsist);
		if(homeAsist.contains("/")){
			((ProgressBar)findViewById(R.id.pb_home_asist_stats)).setProgress(AppUtils.getProgressValue(homeAsist.split("/")[0], homeAsist.split("/")[1], false));
		}
		((TextView)findViewById(R.id.home_rebound_stats)).setText(homeReBound);
		if(homeReBound.contains("/")){
			((ProgressBar)findViewById(R.id.pb_home_rebound_stats)).setProgress(AppUtils.getProgressValue(homeReBound.split("/")[0], homeReBound.split("/")[1], false));
		}
		((TextView)findViewById(R.id.home_steal_stats)).setText(homeSteal);
		if(homeSteal.contains("/")){
			((ProgressBar)findViewById(R.id.pb_home_steal_stats)).setProgress(AppUtils.getProgressValue(homeSteal.split("/")[0], homeSteal.split("/")[1], false));
		}
		//away
		((TextView)findViewById(R.id.away_twoshoot_stats)).setText(awayTwoS);
		// Away bars use the same calls, with the away value as the first part over the shared
		// total.
		if(awayTwoS.contains("/")){
			((ProgressBar)findViewById(R.id.pb_away_twoshoot_stats)).setProgress(AppUtils.getProgressValue(awayTwoS.split("/")[0], awayTwoS.split("/")[1], false));
		}
		((TextView)findViewById(R.id.away_threeshoot_stats)).setText(awayThreeS);
		if(awayThreeS.contains("/")){
			((ProgressBar)findViewById(R.id.pb_away_threeshoot_stats)).setProgress(AppUtils.getProgressValue(awayThreeS.split("/")[0], awayThreeS.split("/")[1], false));
		}
		((TextView)findViewById(R.id.away_freeshoot_stats)).setText(awayFreeS);
		if(awayFreeS.contains("/")){
			((ProgressBar)findViewById(R.id.pb_away_freeshoot_stats)).setProgress(AppUtils.getProgressValue(awayFreeS.split("/")[0], awayFreeS.split("/")[1], false));
		}
		((TextView)findViewById(R.id.away_asist_stats)).setText(awayAsist);
		if(awayAsist.contains("/")){
			((ProgressBar)findViewById(R.id.pb_away_asist_stats)).setProgress(AppUtils.getProgressValue(awayAsist.split("/")[0], awayAsist.split("/")[1], false));
		}
		((TextView)findViewById(R.id.away_rebound_stats)).setText(awayReBound);
		if(awayReBound.contains("/")){
			((ProgressBar)findViewById(R.id.pb_away_rebound_stats)).setProgress(AppUtils.getProgressValue(awayReBound.split("/")[0], awayReBound.split("/")[1], false));
		}
		((TextView)findViewById(R.id.away_steal_stats)).setText(awaySteal);
		if(awaySteal.contains("/")){
			((ProgressBar)findViewById(R.id.pb_away_steal_stats)).setProgress(AppUtils.getProgressValue(awaySteal.split("/")[0], awaySteal.split("/")[1], false));
		}

        // Only the row-building block is covered by this catch. A JSON failure here logs and adds
        // no rows, while the scores, strings and progress bars set above stay in place.
        try {
            JSONObject tableStats = statOptions.getJSONObject("table_stat_options");
            // The array length comes from "table_stat_option_size", but indices 0 to 10 are always
            // written. A size below 11 throws ArrayIndexOutOfBoundsException, which this catch
            // does not handle.
            int[] vis = new int[statOptions.getInt("table_stat_option_size")];
            vis[0] = tableStats.getJSONObject("column1").getInt("visibility");
            vis[1] = tableStats.getJSONObject("column2").getInt("visibility");
            vis[2] = tableStats.getJSONObject("column3").getInt("visibility");
            vis[3] = tableStats.getJSONObject("column4").getInt("visibility");
            vis[4] = tableStats.getJSONObject("column5").getInt("visibility");
            vis[5] = tableStats.getJSONObject("column6").getInt("visibility");
            vis[6] = tableStats.getJSONObject("column7").getInt("visibility");
            vis[7] = tableStats.getJSONObject("column8").getInt("visibility");
            vis[8] = tableStats.getJSONObject("column9").getInt("visibility");
            vis[9] = tableStats.getJSONObject("column10").getInt("visibility");
            vis[10] = tableStats.getJSONObject("column11").getInt("visibility");

            // Each row is inflated from R.layout.ll_recoding_stats without a parent view and then
            // added to the team's content layout.
            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // An empty history list gives null here, so the null check covers both an empty list
            // and a list whose first element is null.
            PlayerGameHistory homeCoachHistoryData = mGame.getmHomeTeam().getmTeamGameHistory().isEmpty() ? null : mGame.getmHomeTeam().getmTeamGameHistory().get(0);
            if (homeCoachHistoryData != null) {

                // The loop body runs exactly once, so each team gets one row. Column 1 is blank,
                // columns 2 to 7 take the six home stat strings, and columns 8 to 11 show the
                // be_expected string resource. Column visibility follows the same vis values as
                // the header columns.
                for (int i = 0; i < 1; i++) {
                    View view = layoutInflater.inflate(R.layout.ll_recoding_stats, null);
                    ((TextView) view.findViewById(R.id.tv_1)).setVisibility(vis[0]);
                    ((TextView) view.findViewById(R.id.tv_2)).setVisibility(vis[1]);
                    ((TextView) view.findViewById(R.id.tv_3)).setVisibility(vis[2]);
                    ((TextView) view.findViewById(R.id.tv_4)).setVisibility(vis[3]);
                    ((TextView) view.findViewById(R.id.tv_5)).setVisibility(vis[4]);
                    ((TextView) view.findViewById(R.id.tv_6)).setVisibility(vis[5]);
                    ((TextView) view.findViewById(R.id.tv_7)).setVisibility(vis[6]);
                    ((TextView) view.findViewById(R.id.tv_8)).setVisibility(vis[7]);
                    ((TextView) view.findViewById(R.id.tv_9)).setVisibility(vis[8]);
                    ((TextView) view.findViewById(R.id.tv_10)).setVisibility(vis[9]);
                    ((TextView) view.findViewById(R.id.tv_11)).setVisibility(vis[10]);

                    ((TextView) view.findViewById(R.id.tv_1)).setText("");
                    ((TextView) view.findViewById(R.id.tv_2)).setText(homeTwoS);
                    ((TextView) view.findViewById(R.id.tv_3)).setText(homeThreeS);
                    ((TextView) view.findViewById(R.id.tv_4)).setText(homeFreeS);
                    ((TextView) view.findViewById(R.id.tv_5)).setText(homeAsist);
                    ((TextView) view.findViewById(R.id.tv_6)).setText(homeReBound);
                    ((TextView) view.findViewById(R.id.tv_7)).setText(homeSteal);

                    ((TextView) view.findViewById(R.id.tv_8)).setText(R.string.be_expected);
                    ((TextView) view.findViewById(R.id.tv_9)).setText(R.string.be_expected);
                    ((TextView) view.findViewById(R.id.tv_10)).setText(R.string.be_expected);
                    ((TextView) view.findViewById(R.id.tv_11)).setText(R.string.be_expected);
                    ((LinearLayout) findViewById(R.id.ll_home_recoding_table_content))
                            .addView(view);
                }
            } else
                Log.w(logTag, "No Home Team Game History");

            // The same rules apply as on the home side: an empty guest list or a null first
            // element only logs.
            PlayerGameHistory awayCoachHistoryData = mGame.getmGuestTeam().getmTeamGameHistory().isEmpty() ? null : mGame.getmGuestTeam().getmTeamGameHistory().get(0);
            // Builds the guest row exactly as the home row, with the away stat strings, and adds
            // it to the away content layout.
            if (awayCoachHistoryData != null) {
                for (int i = 0; i < 1; i++) {
                    View view = layoutInflater.inflate(R.layout.ll_recoding_stats, null);
                    ((TextView) view.findViewById(R.id.tv_1)).setVisibility(vis[0]);
                    ((TextView) view.findViewById(R.id.tv_2)).setVisibility(vis[1]);
                    ((TextView) view.findViewById(R.id.tv_3)).setVisibility(vis[2]);
                    ((TextView) view.findViewById(R.id.tv_4)).setVisibility(vis[3]);
                    ((TextView) view.findViewById(R.id.tv_5)).setVisibility(vis[4]);
                    ((TextView) view.findViewById(R.id.tv_6)).setVisibility(vis[5]);
                    ((TextView) view.findViewById(R.id.tv_7)).setVisibility(vis[6]);
                    ((TextView) view.findViewById(R.id.tv_8)).setVisibility(vis[7]);
                    ((TextView) view.findViewById(R.id.tv_9)).setVisibility(vis[8]);
                    ((TextView) view.findViewById(R.id.tv_10)).setVisibility(vis[9]);
                    ((TextView) view.findViewById(R.id.tv_11)).setVisibility(vis[10]);

                    ((TextView) view.findViewById(R.id.tv_1)).setText("");
                    ((TextView) view.findViewById(R.id.tv_2)).setText(awayTwoS);
                    ((TextView) view.findViewById(R.id.tv_3)).setText(awayThreeS);
                    ((TextView) view.findViewById(R.id.tv_4)).setText(awayFreeS);
                    ((TextView) view.findViewById(R.id.tv_5)).setText(awayAsist);
                    ((TextView) view.findViewById(R.id.tv_6)).setText(awayReBound);
                    ((TextView) view.findViewById(R.id.tv_7)).setText(awaySteal);

                    ((TextView) view.findViewById(R.id.tv_8)).setText(R.string.be_expected);
                    ((TextView) view.findViewById(R.id.tv_9)).setText(R.string.be_expected);
                    ((TextView) view.findViewById(R.id.tv_10)).setText(R.string.be_expected);
                    ((TextView) view.findViewById(R.id.tv_11)).setText(R.string.be_expected);
                    ((LinearLayout) findViewById(R.id.ll_away_recoding_table_content))
                            .addView(view);
                }
            } else
                Log.w(logTag, "No Guest Team Game History");
        } catch (JSONException e) {
            Log.e(logTag, "", e);
        }
	}
	
	/**
	 * Starts at 1, so an empty map or a map with no parsable label still reports one set. A label
	 * that fails to parse is skipped, and both loops go on with the remaining labels.
	 */
	@Override
	protected int getProcessedSetSize(HashMap<String, QuarterScore> homeQuarterScoreMap, HashMap<String, QuarterScore> awayQuarterScoreMap) {
		int setSize = 1;
		for(QuarterScore hqs : homeQuarterScoreMap.values()) {
			int currentSet = 1;
			String q = hqs.getmQuarter();
			try {
				// The last character of the label is dropped and the rest is parsed. A label made
				// of "12" and one trailing character gives 12. A label that does not parse is
				// skipped by the continue. An empty label makes substring(0, -1) throw
				// StringIndexOutOfBoundsException, and a null label throws NullPointerException;
				// this catch handles neither.
				currentSet = Integer.valueOf(q.substring(0, q.length()-1));
			} catch(NumberFormatException e) {
				continue;
			}
			// The running maximum spans both maps, so the count covers whichever team has more
			// sets. If home labels give 1, 2 and 3 and away labels give 1 and 2, the result is 3.
			setSize = Math.max(setSize, currentSet);
		}
		// The away map is scanned with the same parsing and skip rule as the home map.
		for(QuarterScore aqs : awayQuarterScoreMap.values()) {
			int currentSet = 1;
			String q = aqs.getmQuarter();
			try {
				currentSet = Integer.valueOf(q.substring(0, q.length()-1));
			} catch(NumberFormatException e) {
				continue;
			}
			setSize = Math.max(setSize, currentSet);
		}
		
		return setSize;
	}
}
