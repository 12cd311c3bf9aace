/*
 * Builds a per-game stats screen from a JSON options object and the game model held by
 * RecordingStatsView. The constructor stores the options and runs applyStatOptions right away.
 * That method shows, hides and labels the stat-table rows and column headers for both teams, and a
 * JSONException there is logged and skips the rest of that setup. Later, ModelToUI reads mGame: it
 * writes the date line, builds the per-set score pager through populateSetScores and
 * getProcessedSetSize, and sets the shot bars through setProgressStat. It then adds up to one stat
 * card per team, tagged so that RecordingStatsExtendedView can find and rewrite it.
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

import app.scoreboard.history.ArrangedSetGame;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.ui.recoding_stats.RecordingStatsView;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

import app.ui.GameResultSummaryPagerAdapter;

import org.json.JSONObject;
import org.json.JSONArray;

/**
 * populateSetScores casts mGame to ArrangedSetGame, so any game shown here must be of that type,
 * or ModelToUI throws ClassCastException.
 */
public class RecordingStatsDetailView extends RecordingStatsView {

    private static final String TAG = RecordingStatsDetailView.class.getSimpleName();
    /**
     * Holds the options passed to the constructor. applyStatOptions, populateSetScores and
     * ModelToUI read its keys parameter_stat_options, parameter_stat_option_size,
     * table_stat_options, table_stat_option_size and set_unit.
     */
    private JSONObject statOptions;
    /**
     * Field initializers run after super(context) returns and before the constructor body, so
     * these lookups only find views that the superclass constructor has already attached.
     */
    private TextView[] setHeadViews = new TextView[]{
            findViewById(R.id.set_head_1),
            findViewById(R.id.set_head_2),
            findViewById(R.id.set_head_3),
            findViewById(R.id.set_head_4),
            findViewById(R.id.set_head_5),
    };
    /**
     * Five home score views: quarters one to four, then the extra-time slot. The array has the
     * same length and order as setHeadViews.
     */
    private TextView[] homeQuarterViews = new TextView[]{
            findViewById(R.id.tv_home_1q_score),
            findViewById(R.id.tv_home_2q_score),
            findViewById(R.id.tv_home_3q_score),
            findViewById(R.id.tv_home_4q_score),
            findViewById(R.id.tv_home_extra_score),
    };
    /**
     * Guest counterpart of homeQuarterViews, with the same five slots in the same order.
     */
    private TextView[] awayQuarterViews = new TextView[]{
            findViewById(R.id.tv_away_1q_score),
            findViewById(R.id.tv_away_2q_score),
            findViewById(R.id.tv_away_3q_score),
            findViewById(R.id.tv_away_4q_score),
            findViewById(R.id.tv_away_extra_score),
    };

    /**
     * Kept only as given to the constructor. RecordingStatsExtendedView passes null here.
     */
    @Deprecated
    private String[] initialArgs;

    /**
     * statOptionCardData must not be null, because the Log.d call below calls toString on it
     * before anything else.
     */
    public RecordingStatsDetailView(Context context, JSONObject statOptionCardData, @Deprecated String[] args) {
        super(context);
        statOptions = statOptionCardData;
        initialArgs = args;

        Log.d(TAG, statOptions.toString());
        try {
            // A JSONException from a missing key stops the header setup at that point. Any rows,
            // labels or columns not yet reached keep their layout defaults, and the view is still
            // built.
            applyStatOptions();
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Applies the options to the static parts of the layout: table row visibility, the nine row
     * labels, and the eleven column headers for home and guest. Each visibility int goes straight
     * into setVisibility, so the JSON must hold Android's View.VISIBLE, INVISIBLE or GONE values.
     */
    private void applyStatOptions() throws JSONException {
        findViewById(R.id.tv_game_place).setVisibility(View.GONE);
        findViewById(R.id.tv_recoder).setVisibility(View.GONE);
        TableLayout rowTableHome = findViewById(R.id.home_stat_table);
        TableLayout rowTableGuest = findViewById(R.id.guest_stat_table);
        JSONArray rowOptions = statOptions.getJSONArray("parameter_stat_options");

        int rowSize = statOptions.getInt("parameter_stat_option_size");
        // Child 0 of each table is skipped, and child i uses option i - 1. For example, with
        // parameter_stat_option_size 3, rows 1, 2 and 3 take options 0, 1 and 2. Both tables must
        // have at least rowSize + 1 children, or getChildAt returns null and setVisibility throws.
        for (int i = 1; i < rowSize + 1; i++) {
            TableRow homeRow = (TableRow) rowTableHome.getChildAt(i);
            TableRow guestRow = (TableRow) rowTableGuest.getChildAt(i);
            JSONObject option = rowOptions.getJSONObject(i - 1);
            homeRow.setVisibility(option.getInt("visibility"));
            guestRow.setVisibility(option.getInt("visibility"));
        }

        TextView label1 = findViewById(R.id.label1);
        TextView label2 = findViewById(R.id.label2);
        TextView label3 = findViewById(R.id.label3);
        TextView label4 = findViewById(R.id.label4);
        TextView label5 = findViewById(R.id.label5);
        TextView label6 = findViewById(R.id.label6);
        TextView label7 = findViewById(R.id.label7);
        TextView label8 = findViewById(R.id.label8);
        TextView label9 = findViewById(R.id.label9);

        // The labels read options 0 to 8 whatever the size is, so parameter_stat_options needs at
        // least nine entries, or getJSONObject throws JSONException.
        label1.setVisibility(rowOptions.getJSONObject(0).getInt("visibility"));
        label2.setVisibility(rowOptions.getJSONObject(1).getInt("visibility"));
        label3.setVisibility(rowOptions.getJSONObject(2).getInt("visibility"));
        label4.setVisibility(rowOptions.getJSONObject(3).getInt("visibility"));
        label5.setVisibility(rowOptions.getJSONObject(4).getInt("visibility"));
        label6.setVisibility(rowOptions.getJSONObject(5).getInt("visibility"));
        label7.setVisibility(rowOptions.getJSONObject(6).getInt("visibility"));
        label8.setVisibility(rowOptions.getJSONObject(7).getInt("visibility"));
        label9.setVisibility(rowOptions.getJSONObject(8).getInt("visibility"));

        label1.setText(rowOptions.getJSONObject(0).getString("label"));
        label2.setText(rowOptions.getJSONObject(1).getString("label"));
        label3.setText(rowOptions.getJSONObject(2).getString("label"));
        label4.setText(rowOptions.getJSONObject(3).getString("label"));
        label5.setText(rowOptions.getJSONObject(4).getString("label"));
        label6.setText(rowOptions.getJSONObject(5).getString("label"));
        label7.setText(rowOptions.getJSONObject(6).getString("label"));
        label8.setText(rowOptions.getJSONObject(7).getString("label"));
        label9.setText(rowOptions.getJSONObject(8).getString("label"));

        // This must run after setText, because scaleTextSize measures the current text. Labels 1
        // and 2 keep their layout text size.
        scaleTextSize(label3);
        scaleTextSize(label4);
        scaleTextSize(label5);
        scaleTextSize(label6);
        scaleTextSize(label7);
        scaleTextSize(label8);
        scaleTextSize(label9);

        // One columnN object drives both the home and the guest header N, so the two tables always
        // show the same set of columns. Keys column1 to column11 must each hold visibility and
        // text.
        JSONObject recordingOption = statOptions.getJSONObject("table_stat_options");

// Home
        findViewById(R.id.ll_home_recoding_table_1_field).setVisibility(recordingOption.getJSONObject("column1").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_2_field).setVisibility(recordingOption.getJSONObject("column2").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_3_field).setVisibility(recordingOption.getJSONObject("column3").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_4_field).setVisibility(recordingOption.getJSONObject("column4").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_5_field).setVisibility(recordingOption.getJSONObject("column5").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_6_field).setVisibility(recordingOption.getJSONObject("column6").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_7_field).setVisibility(recordingOption.getJSONObject("column7").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_8_field).setVisibility(recordingOption.getJSONObject("column8").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_9_field).setVisibility(recordingOption.getJSONObject("column9").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_10_field).setVisibility(recordingOption.getJSONObject("column10").getInt("visibility"));
        findViewById(R.id.ll_home_recoding_table_11_field).setVisibility(recordingOption.getJSONObject("column11").getInt("visibility"));

        ((TextView)findViewById(R.id.ll_home_recoding_table_1_field)).setText(recordingOption.getJSONObject("column1").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_2_field)).setText(recordingOption.getJSONObject("column2").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_3_field)).setText(recordingOption.getJSONObject("column3").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_4_field)).setText(recordingOption.getJSONObject("column4").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_5_field)).setText(recordingOption.getJSONObject("column5").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_6_field)).setText(recordingOption.getJSONObject("column6").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_7_field)).setText(recordingOption.getJSONObject("column7").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_8_field)).setText(recordingOption.getJSONObject("column8").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_9_field)).setText(recordingOption.getJSONObject("column9").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_10_field)).setText(recordingOption.getJSONObject("column10").getString("text"));
        ((TextView)findViewById(R.id.ll_home_recoding_table_11_field)).setText(recordingOption.getJSONObject("column11").getString("text"));

// Guest
        findViewById(R.id.ll_away_recoding_table_1_field).setVisibility(recordingOption.getJSONObject("column1").getInt("visibility"));
        // The guest headers reuse the same column1 to column11 objects as the home headers above,
        // which keeps the two tables aligned column by column.
        findViewById(R.id.ll_away_recoding_table_2_field).setVisibility(recordingOption.getJSONObject("column2").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_3_field).setVisibility(recordingOption.getJSONObject("column3").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_4_field).setVisibility(recordingOption.getJSONObject("column4").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_5_field).setVisibility(recordingOption.getJSONObject("column5").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_6_field).setVisibility(recordingOption.getJSONObject("column6").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_7_field).setVisibility(recordingOption.getJSONObject("column7").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_8_field).setVisibility(recordingOption.getJSONObject("column8").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_9_field).setVisibility(recordingOption.getJSONObject("column9").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_10_field).setVisibility(recordingOption.getJSONObject("column10").getInt("visibility"));
        findViewById(R.id.ll_away_recoding_table_11_field).setVisibility(recordingOption.getJSONObject("column11").getInt("visibility"));

        ((TextView)findViewById(R.id.ll_away_recoding_table_1_field)).setText(recordingOption.getJSONObject("column1").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_2_field)).setText(recordingOption.getJSONObject("column2").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_3_field)).setText(recordingOption.getJSONObject("column3").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_4_field)).setText(recordingOption.getJSONObject("column4").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_5_field)).setText(recordingOption.getJSONObject("column5").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_6_field)).setText(recordingOption.getJSONObject("column6").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_7_field)).setText(recordingOption.getJSONObject("column7").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_8_field)).setText(recordingOption.getJSONObject("column8").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_9_field)).setText(recordingOption.getJSONObject("column9").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_10_field)).setText(recordingOption.getJSONObject("column10").getString("text"));
        ((TextView)findViewById(R.id.ll_away_recoding_table_11_field)).setText(recordingOption.getJSONObject("column11").getString("text"));

    }

    /**
     * getTextSize returns pixels, so setting the result with COMPLEX_UNIT_PX keeps the unit
     * unchanged. The new size comes from UiUtils.scaleForLength, using the current size, the text
     * and the constants 5.0 and 0.15.
     */
    private void scaleTextSize(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.scaleForLength(5.0F, textView.getTextSize(), String.valueOf(textView.getText()), 0.15));
    }

    /**
     * Fills the set-score pager with five scores per page. It builds one list of home set scores
     * and one of guest set scores, keyed by set number, then replaces the pager adapter and
     * notifies it.
     */
    private void populateSetScores() {
        GameResultSummaryPagerAdapter adapter = new GameResultSummaryPagerAdapter();
        adapter.setScoresPerPage(5);
        // This cast requires mGame to be an ArrangedSetGame, or a ClassCastException leaves
        // ModelToUI.
        adapter.setArrangedSetNumber(((ArrangedSetGame) mGame).getArrangedSet());

        // This default is used only when set_unit is missing or not a string. The failed lookup is
        // logged as a warning and is not fatal.
        String setUnit = " S";
        try {
            setUnit = statOptions.getString("set_unit");
        } catch (JSONException e) {
            Log.w(TAG, "", e);
        }
        adapter.setSetUnit(setUnit);
        adapter.setExtraTimeUnit(getResources().getString(R.string.extra_time_unit_short));

        ArrayList<Integer> leftScoreList = new ArrayList<>();
        ArrayList<Integer> rightScoreList = new ArrayList<>();
        HashMap<String, QuarterScore> sHomeQuarters = mGame.getmHomeTeam().getmQuarter();
        HashMap<String, QuarterScore> sGuestQuarters = mGame.getmGuestTeam().getmQuarter();
        // The upper bound is the highest set number found in either team's entries, and at least
        // 1.
        int arragedSetSize = getProcessedSetSize(sHomeQuarters, sGuestQuarters);
        String setNumberUnit = getResources().getString(R.string.record_manager_set_number_unit);

        // The keys are the set number followed by the set-number unit string. A set missing for
        // one team is skipped, not filled with zero. For example, if the size is 3 and home has
        // only sets 1 and 3, leftScoreList holds two scores, and later home scores shift left
        // against the guest list.
        for (int i = 1; i <= arragedSetSize; i++) {
            QuarterScore quarterScore;
            String quarterKey = String.valueOf(i) + setNumberUnit;
            quarterScore = sHomeQuarters.get(quarterKey);
            if (null != quarterScore) {
                leftScoreList.add(Integer.valueOf(quarterScore.getmScore()));
            }
            quarterScore = sGuestQuarters.get(quarterKey);
            if (null != quarterScore) {
                rightScoreList.add(Integer.valueOf(quarterScore.getmScore()));
            }
        }
        adapter.setHomeScoreList(leftScoreList);
        adapter.setGuestScoreList(rightScoreList);

        // A new adapter is set on each call, so calling this again replaces the earlier pages
        // instead of adding to them.
        getContentViewPager().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Highest set number found in the quarter keys; a non-numeric home key stops the scan.
    @Override
    protected int getProcessedSetSize(HashMap<String, QuarterScore> sHomeQuarters, HashMap<String, QuarterScore> sGuestQuarters) {
        Iterator<QuarterScore> iterator;
        // Starting at 1 means empty maps still give a size of 1.
        int homeQuarterNum = 1;
        try {
            iterator = sHomeQuarters.values().iterator();
            while (iterator.hasNext()) {
                QuarterScore quarter = iterator.next();
                String quarterString = quarter.getmQuarter();
                // The last character is dropped before parsing, so "4S" gives 4. An empty quarter
                // string makes substring throw StringIndexOutOfBoundsException, which is not
                // caught here.
                int quarterNum = Integer.valueOf(quarterString.substring(0, quarterString.length() - 1));
                homeQuarterNum = Math.max(homeQuarterNum, quarterNum);
            }
        } catch (NumberFormatException e) {
            // HashMap order is unspecified, so on a bad key this maximum depends on which keys
            // came first. The guest scan still runs.
        }

        // This is the same scan for the guest map. Its own try block means a bad home key does not
        // stop the guest maximum from being found.
        int guestQuarterNum = 1;
        try {
            iterator = sGuestQuarters.values().iterator();
            while (iterator.hasNext()) {
                QuarterScore quarter = iterator.next();
                String quarterString = quarter.getmQuarter();
                int quarterNum = Integer.valueOf(quarterString.substring(0, quarterString.length() - 1));
                guestQuarterNum = Math.max(guestQuarterNum, quarterNum);
            }
        } catch (NumberFormatException e) {
        }

        return Math.max(homeQuarterNum, guestQuarterNum);
    }

    /**
     * The superclass fill runs first. This method then adds the date, set scores, shot bars and
     * stat cards on top.
     */
    @Override
    protected void ModelToUI() {
        super.ModelToUI();

        //////////// Date &Time
        String dateReferee;
        String _date = mGame.getmGmDate();
        // mGmDate must have at least 13 characters. Characters 0 to 7 form the date and 9 to 12
        // the time, while index 8 is skipped. A shorter string throws
        // StringIndexOutOfBoundsException out of ModelToUI.
        dateReferee = AppUtils.formatDateHangle(_date.substring(0, 8), false) + AppUtils.getDateDay(_date.substring(0, 8));
        dateReferee += " " + AppUtils.formatTime(_date.substring(9, 13));
        ((TextView) findViewById(R.id.tv_referee)).setText(dateReferee);

        populateSetScores();

        // These start at 0, so a team with no history entries shows 0 for each shot type.
        Integer freeShootHome = 0, twoShootHome = 0, threeShootHome = 0;
        Integer freeShootGuest = 0, twoShootGuest = 0, threeShootGuest = 0;

        // Each pass assigns rather than adds, so after the loop these hold the counts of the last
        // history entry.
        for (PlayerGameHistory pgh : mGame.getmHomeTeam().getmTeamGameHistory()) {
            freeShootHome = Integer.valueOf(pgh.getmPgFreeThrow());
            twoShootHome = Integer.valueOf(pgh.getmPgTwoPointShot());
            threeShootHome = Integer.valueOf(pgh.getmPgThreePointShot());
        }

        for (PlayerGameHistory pgh : mGame.getmGuestTeam().getmTeamGameHistory()) {
            freeShootGuest = Integer.valueOf(pgh.getmPgFreeThrow());
            twoShootGuest = Integer.valueOf(pgh.getmPgTwoPointShot());
            threeShootGuest = Integer.valueOf(pgh.getmPgThreePointShot());
        }

        int freeShootTotal = freeShootHome + freeShootGuest;
        int twoShootTotal = twoShootHome + twoShootGuest;
        int threeShootTotal = threeShootHome + threeShootGuest;

        // The format is team count, a colon, then the combined total. For example, home 3 free
        // throws and guest 5 give "3:8" for home and "5:8" for guest.
        String freeShootValue = freeShootHome + ":" + freeShootTotal;
        String twoShootValue = twoShootHome + ":" + twoShootTotal;
        String threeShootValue = threeShootHome + ":" + threeShootTotal;

        String freeShootGuesetValue = freeShootGuest + ":" + freeShootTotal;
        String twoShootGuesetValue = twoShootGuest + ":" + twoShootTotal;
        String threeShootGuesetValue = threeShootGuest + ":" + threeShootTotal;

        // A colon value sets the bar from team count over total, then shows only the team count.
        // For example, "3:8" fills the bar from 3 of 8 and displays "3".
        setProgressStat(this, R.id.home_twoshoot_stats, R.id.pb_home_twoshoot_stats, twoShootValue);
        setProgressStat(this, R.id.home_threeshoot_stats, R.id.pb_home_threeshoot_stats, threeShootValue);
        setProgressStat(this, R.id.home_freeshoot_stats, R.id.pb_home_freeshoot_stats, freeShootValue);

        setProgressStat(this, R.id.away_twoshoot_stats,R.id.pb_away_twoshoot_stats, twoShootGuesetValue);
        setProgressStat(this, R.id.away_threeshoot_stats,R.id.pb_away_threeshoot_stats, threeShootGuesetValue);
        setProgressStat(this, R.id.away_freeshoot_stats,R.id.pb_away_freeshoot_stats, freeShootGuesetValue);

        // Only JSONException is caught here. Other exceptions raised below leave ModelToUI.
        try {
            JSONObject recordingOption = statOptions.getJSONObject("table_stat_options");
            // The array is sized from table_stat_option_size but indexes 0 to 10 are always
            // written. A size below 11 throws ArrayIndexOutOfBoundsException, which this catch
            // does not handle.
            int[] setting = new int[statOptions.getInt("table_stat_option_size")];
            setting[0] = recordingOption.getJSONObject("column1").getInt("visibility");
            setting[1] = recordingOption.getJSONObject("column2").getInt("visibility");
            setting[2] = recordingOption.getJSONObject("column3").getInt("visibility");
            setting[3] = recordingOption.getJSONObject("column4").getInt("visibility");
            setting[4] = recordingOption.getJSONObject("column5").getInt("visibility");
            setting[5] = recordingOption.getJSONObject("column6").getInt("visibility");
            setting[6] = recordingOption.getJSONObject("column7").getInt("visibility");
            setting[7] = recordingOption.getJSONObject("column8").getInt("visibility");
            setting[8] = recordingOption.getJSONObject("column9").getInt("visibility");
            setting[9] = recordingOption.getJSONObject("column10").getInt("visibility");
            setting[10] = recordingOption.getJSONObject("column11").getInt("visibility");
            // One inflater serves both the home and the guest cards below.
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View card;

            // Only the first history entry feeds the card's total score and fouls. The null check
            // covers a null entry and an empty list.
            PlayerGameHistory pg = mGame.getmHomeTeam().getmTeamGameHistory().isEmpty() ? null : mGame.getmHomeTeam().getmTeamGameHistory().get(0);
            if (pg != null) {
                // Inflated with a null root, so the card is not attached until the addView call
                // below. Column N of the card takes the same visibility as header column N.
                card = vi.inflate(R.layout.ll_recoding_stats, null);
                TextView tv_1 = ((TextView) card.findViewById(R.id.tv_1));
                TextView tv_2 = ((TextView) card.findViewById(R.id.tv_2));
                TextView tv_3 = ((TextView) card.findViewById(R.id.tv_3));
                TextView tv_4 = ((TextView) card.findViewById(R.id.tv_4));
                TextView tv_5 = ((TextView) card.findViewById(R.id.tv_5));
                TextView tv_6 = ((TextView) card.findViewById(R.id.tv_6));
                TextView tv_7 = ((TextView) card.findViewById(R.id.tv_7));
                TextView tv_8 = ((TextView) card.findViewById(R.id.tv_8));
                TextView tv_9 = ((TextView) card.findViewById(R.id.tv_9));
                TextView tv_10 = ((TextView) card.findViewById(R.id.tv_10));
                TextView tv_11 = ((TextView) card.findViewById(R.id.tv_11));

                tv_1.setVisibility(setting[0]);
                tv_2.setVisibility(setting[1]);
                tv_3.setVisibility(setting[2]);
                tv_4.setVisibility(setting[3]);
                tv_5.setVisibility(setting[4]);
                tv_6.setVisibility(setting[5]);
                tv_7.setVisibility(setting[6]);
                tv_8.setVisibility(setting[7]);
                tv_9.setVisibility(setting[8]);
                tv_10.setVisibility(setting[9]);
                tv_11.setVisibility(setting[10]);

                // Column 1 of the card is always blank.
                tv_1.setText("");

                // Column 2 shows the first entry's total score, while columns 3 to 5 show the shot
                // counts, which came from the last entry.
                tv_2.setText(pg.getmPgTotalScore());
                // Splitting on the colon keeps only the team's own count, such as "3" from "3:8".
                tv_3.setText(freeShootValue.split(":")[0]);
                tv_4.setText(twoShootValue.split(":")[0]);
                tv_5.setText(threeShootValue.split(":")[0]);
                // Columns 6 to 10 always show the fixed be_expected string.
                tv_6.setText(R.string.be_expected);
                tv_7.setText(R.string.be_expected);
                tv_8.setText(R.string.be_expected);
                tv_9.setText(R.string.be_expected);
                tv_10.setText(R.string.be_expected);
                tv_11.setText(pg.getmPgFoul());
                // RecordingStatsExtendedView finds this card by this tag and overwrites columns 4
                // and 5.
                card.setTag("StatTableHome");
                ((LinearLayout) findViewById(R.id.ll_home_recoding_table_content)).addView(card);
            } else {
                // With no card added, no view carries the StatTableHome tag, so the subclass skips
                // rewriting it.
                Log.w(TAG, "No Home Team Game History");
            }

            // This builds the guest card the same way as the home card, into the away container,
            // using the guest shot strings.
            pg = mGame.getmGuestTeam().getmTeamGameHistory().isEmpty() ? null : mGame.getmGuestTeam().getmTeamGameHistory().get(0);
            if (pg != null) {
                card = vi.inflate(R.layout.ll_recoding_stats, null);
                TextView tv_1 = ((TextView) card.findViewById(R.id.tv_1));
                TextView tv_2 = ((TextView) card.findViewById(R.id.tv_2));
                TextView tv_3 = ((TextView) card.findViewById(R.id.tv_3));
                TextView tv_4 = ((TextView) card.findViewById(R.id.tv_4));
                TextView tv_5 = ((TextView) card.findViewById(R.id.tv_5));
                TextView tv_6 = ((TextView) card.findViewById(R.id.tv_6));
                TextView tv_7 = ((TextView) card.findViewById(R.id.tv_7));
                TextView tv_8 = ((TextView) card.findViewById(R.id.tv_8));
                TextView tv_9 = ((TextView) card.findViewById(R.id.tv_9));
                TextView tv_10 = ((TextView) card.findViewById(R.id.tv_10));
                TextView tv_11 = ((TextView) card.findViewById(R.id.tv_11));

                tv_1.setVisibility(setting[0]);
                tv_2.setVisibility(setting[1]);
                tv_3.setVisibility(setting[2]);
                tv_4.setVisibility(setting[3]);
                tv_5.setVisibility(setting[4]);
                tv_6.setVisibility(setting[5]);
                tv_7.setVisibility(setting[6]);
                tv_8.setVisibility(setting[7]);
                tv_9.setVisibility(setting[8]);
                tv_10.setVisibility(setting[9]);
                tv_11.setVisibility(setting[10]);

                tv_1.setText("");

                tv_2.setText(pg.getmPgTotalScore());
                // The text before the colon is the guest's own count, such as "5" from "5:8".
                tv_3.setText(freeShootGuesetValue.split(":")[0]);
                tv_4.setText(twoShootGuesetValue.split(":")[0]);
                tv_5.setText(threeShootGuesetValue.split(":")[0]);
                tv_6.setText(R.string.be_expected);
                tv_7.setText(R.string.be_expected);
                tv_8.setText(R.string.be_expected);
                tv_9.setText(R.string.be_expected);
                tv_10.setText(R.string.be_expected);
                tv_11.setText(pg.getmPgFoul());
                // RecordingStatsExtendedView finds the guest card by this tag.
                card.setTag("StatTableGuest");
                ((LinearLayout) findViewById(R.id.ll_away_recoding_table_content)).addView(card);
            } else {
                Log.w(TAG, "No Guest Team Game History");
            }

        } catch (JSONException e) {
            // A missing table_stat_options, column key or size leaves out both cards or only the
            // guest card, depending on where the exception was raised.
            Log.e(TAG, "", e);
        }
    }

    /**
     * Sets a stat text and its progress bar from one value string. The separator picks the case:
     * "a/b" is a over b, "n%" is n over 100, and "a:b" is a over b showing only a.
     * AppUtils.getProgressValue computes each progress value. RecordingStatsExtendedView calls
     * this method as well.
     */
    static void setProgressStat(View parent, int textViewID, int progressBarStatID, String value){
        TextView valueView = parent.findViewById(textViewID);
        valueView.setText(value);

        // The checks run in order: slash, then percent, then colon. A value holding both a slash
        // and a colon is therefore read as a slash pair. A value with none of these sets the text
        // only and leaves the bar unchanged.
        if (value.contains("/")) {
            String[] tokens = value.split("/");
            ((ProgressBar)parent.findViewById(progressBarStatID)).setProgress(AppUtils.getProgressValue(tokens[0], tokens[1], false));
        } else if (value.contains("%")) {
            // "40%" splits to {"40"}, so the bar gets getProgressValue("40", "100", false).
            String[] tokens = value.split("%");
            ((ProgressBar)parent.findViewById(progressBarStatID)).setProgress(AppUtils.getProgressValue(tokens[0], String.valueOf(100), false));
        } else if (value.contains(":")) {
            // This is the only case that replaces the text just set, keeping only the part before
            // the colon.
            String[] tokens = value.split(":");
            ((ProgressBar)parent.findViewById(progressBarStatID)).setProgress(AppUtils.getProgressValue(tokens[0], tokens[1], false));
            ((TextView)parent.findViewById(textViewID)).setText(tokens[0]);
        }
    }
}
