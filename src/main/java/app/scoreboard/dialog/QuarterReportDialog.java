/*
 * Shows a full-screen end-of-period report: team names, per-set scores in a swipeable summary
 * pager, game totals, and a rest-time countdown in a GameTimeController. The constructor reads the
 * sport type and board sync interval from the host activity's intent. showReport then shows the
 * dialog; on the first show this runs onCreate and initView, which bind every view and attach the
 * timer listeners. After that it fills the scores from the JSON and sets and styles the rest
 * timer. Button and summary taps are passed to the QuarterReportListener given to showReport, and
 * ticks of the rest timer are synced to the board every mainTimeSyncInterval ticks.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galtarix.mtm_score_board.application.MTMApplication;

import org.json.JSONObject;
import org.json.JSONArray;
import app.color.CounterId;
import app.color.ElementRegistry;
import app.indicator.ClickableTimer;
import app.model.BoardModeHolder;
import app.scoreboard.AbstractMatch;
import app.textlimit.CallbackTask;
import app.ui.ScoreSummaryPagerAdapter;
import app.util.MediaPlayerHelper;
import timer.Timer2;
import timer.TimerListener;

import com.galtarix.library.scoreboard.ScoreBoardBroadcaster;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.ui.ViewPager.ClickableViewPager;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.timer.GameTimeController;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuarterReportDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = QuarterReportDialog.class.getSimpleName();

    // Android widgets
    private TextView homeTeamNameView;
    /**
     * The view fields below stay null until initView runs from onCreate, so nothing may touch them
     * before the dialog is first shown.
     */
    private TextView guestTeamNameView;

    private TextView minuteView;
    private TextView commaView;
    private TextView secondView;

    /**
     * Both per-side lists are filled in initView in quarter order, so index 0 holds the
     * first-quarter view.
     */
    private List<TextView> leftQuarterScoreViews = new ArrayList<>();
    private TextView leftQuarter1ScoreView;
    private TextView leftQuarter2ScoreView;
    private TextView leftQuarter3ScoreView;
    private TextView leftQuarter4ScoreView;
    private List<TextView> rightQuarterScoreViews = new ArrayList<>();
    private TextView rightQuarter1ScoreView;
    private TextView rightQuarter2ScoreView;
    private TextView rightQuarter3ScoreView;
    private TextView rightQuarter4ScoreView;

    private ClickableViewPager viewPager;
    private ScoreSummaryPagerAdapter summaryAdapter;
    private CirclePageIndicator pageIndicator;

    /**
     * Holds the four quarter title views in order, index 0 for the first quarter.
     */
    private List<TextView> quarterTitleViews = new ArrayList<>();

    private TextView leftGameScoreView;
    private TextView rightGameScoreView;

    private View space1View;
    private View space2View;

    // Button
    private LinearLayout cancelButton;
    private LinearLayout confirmButton;

    /**
     * Chooses between a visible rest countdown on the dialog background and a hidden timer over
     * the ad drawable; set on each showReport.
     */
    private boolean isUsingRestTime;

    private QuarterReportListener listener;

    /**
     * Bound in initView to the rest-time controller in the layout; null before the first show.
     */
    private GameTimeController restTimeController = null;

    private int sportTypeId = BoardModeHolder.SportType.UNKNOWN.innerId;
    /**
     * Number of timer ticks between board syncs; null means the intent had no value or gave -1,
     * and then no sync is sent.
     */
    private Integer mainTimeSyncInterval = null;

    private FragmentManager fragmentManager;

    public QuarterReportDialog(Context context) {
        super(context);

        listener = null;

        mainTimeSyncInterval = null;

        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();

        Intent intent = ((AppCompatActivity)context).getIntent();
        if(intent != null)
        {
            sportTypeId = intent.getIntExtra("sportTypeId", BoardModeHolder.SportType.UNKNOWN.innerId);
            // -1 marks a missing extra and is turned into null just below, so a real interval of
            // -1 cannot be passed.
            mainTimeSyncInterval = intent.getIntExtra("mainTimeSyncInterval", -1);
            if(mainTimeSyncInterval == -1) {
                mainTimeSyncInterval = null;
            }
        }
    }

    public void showReport(JSONObject scoreBoardData, AbstractMatch match,String setTitle, String rightButtonText, int currentRestTime,
            boolean isUsingRestTime, QuarterReportListener listener) {

        // This must come first: on the first show it triggers onCreate and initView, which create
        // restTimeController and the views that the calls below use.
        super.show();

        this.isUsingRestTime = isUsingRestTime;
        this.listener = listener;

        setRightButtonText(rightButtonText);

        try {
            // A malformed or short JSON payload is only logged; the rest timer is still set and
            // styled afterwards.
            showGameReport(scoreBoardData,match,setTitle);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        setRestTime(currentRestTime);

        initRestTimeLayout();
    }

    private void setRestTime(int seconds) {
        // The seconds are converted to milliseconds before being passed on; for example, 60
        // becomes 60000.
        restTimeController.adjustTime(seconds * 1000);
    }

    private void initRestTimeLayout() {
        Log.d(TAG, "isUsingRestTime initRestTimeLayout " + isUsingRestTime);

        // With rest time the timer runs on the dialog background. Without it the timer area shows
        // the ad drawable and the timer is hidden.
        if (isUsingRestTime) {
            restTimeController.setBackgroundResource(R.color.colorDialog_bg);

            space1View.setBackgroundResource(R.color.colorDialog_bg);
            space2View.setBackgroundResource(R.color.colorDialog_bg);

            restTimeController.showTimer();
        } else {
            restTimeController.setBackgroundResource(R.drawable.ad_mtm);

            space1View.setBackgroundResource(R.color.colorDialog_Box);
            space2View.setBackgroundResource(R.color.colorDialog_Box);

            restTimeController.hideTimer();
        }
    }

    private void initView() {
        Log.d(TAG, "initView");

        minuteView = findViewById(R.id.txt_Minute);
        commaView = findViewById(R.id.txt_Comma);
        secondView = findViewById(R.id.txt_Second);

        homeTeamNameView = findViewById(R.id.dialog_game_report_home_team_name);
        guestTeamNameView = findViewById(R.id.dialog_game_report_guest_team_name);

        leftGameScoreView = findViewById(R.id.txt_left_game_score_2);
        rightGameScoreView = findViewById(R.id.txt_right_game_score_2);

        leftQuarter1ScoreView = findViewById(R.id.txt_left_1q_score);
        leftQuarter2ScoreView = findViewById(R.id.txt_left_2q_score);
        leftQuarter3ScoreView = findViewById(R.id.txt_left_3q_score);
        leftQuarter4ScoreView = findViewById(R.id.txt_left_4q_score);

        rightQuarter1ScoreView = findViewById(R.id.txt_right_1q_score);
        rightQuarter2ScoreView = findViewById(R.id.txt_right_2q_score);
        rightQuarter3ScoreView = findViewById(R.id.txt_right_3q_score);
        rightQuarter4ScoreView = findViewById(R.id.txt_right_4q_score);

        space1View = findViewById(R.id.space1);
        space2View = findViewById(R.id.space2);

        // Under button
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.button_1);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        viewPager = findViewById(R.id.score_summary_content_view_pager);
        summaryAdapter = new ScoreSummaryPagerAdapter();
        // The page indicator is only ever made visible here, once the adapter holds more than one
        // page; it starts invisible in initView.
        summaryAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (summaryAdapter.getCount() > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager.setAdapter(summaryAdapter);
        viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a summary page reports the same SCORE_SUMMARY_CLICKED action as tapping
                // the summary surface below.
                listener.onQuarterReportAction(QuarterReportDialog.this,
                        QuarterReportListener.QuarterReportAction.SCORE_SUMMARY_CLICKED);
            }
        });
        pageIndicator = findViewById(R.id.score_summary_page_indicator);
        pageIndicator.setViewPager(viewPager);
        // Hidden until the observer above sees more than one summary page.
        pageIndicator.setVisibility(View.INVISIBLE);

        quarterTitleViews.add((TextView) findViewById(R.id.dialog_quarter_report_quarter1_title));
        quarterTitleViews.add((TextView) findViewById(R.id.dialog_quarter_report_quarter2_title));
        quarterTitleViews.add((TextView) findViewById(R.id.dialog_quarter_report_quarter3_title));
        quarterTitleViews.add((TextView) findViewById(R.id.dialog_quarter_report_quarter4_title));

        leftQuarterScoreViews.add(leftQuarter1ScoreView);
        leftQuarterScoreViews.add(leftQuarter2ScoreView);
        leftQuarterScoreViews.add(leftQuarter3ScoreView);
        leftQuarterScoreViews.add(leftQuarter4ScoreView);

        rightQuarterScoreViews.add(rightQuarter1ScoreView);
        rightQuarterScoreViews.add(rightQuarter2ScoreView);
        rightQuarterScoreViews.add(rightQuarter3ScoreView);
        rightQuarterScoreViews.add(rightQuarter4ScoreView);

        restTimeController = findViewById(R.id.quarter_report_layout_rest_time);
        ClickableTimer.ClickableTimerListener indicatorListener = new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onLongClick(ClickableTimer counter) {
            }

            @Override
            public void onClick(ClickableTimer counter) {
                // Each tap toggles the controls by the rest timer state and pushes the current and end time to the board.
                // Only the tap that hides the controls also starts the game time on all boards.
                if (restTimeController.isRunning()) {
                    restTimeController.hideControls();
                    ScoreBoardController.setGameTime(restTimeController.getCurrentTime(), restTimeController.getEndTime());
                    ScoreBoardController.startGameTimeAll();
                } else {
                    restTimeController.showControls();
                    ScoreBoardController.setGameTime(restTimeController.getCurrentTime(), restTimeController.getEndTime());
                }
            }

            @Override
            public void onValueChanged(ClickableTimer counter, boolean onlyShowDisplay) {
            }
        };
        TimerListener timerListener = new TimerListener() {
            // Counts ticks since the last board sync or since the timer started.
            int count = 0;

            @Override
            public void onStopped(Timer2 timer) {
            }

            @Override
            public void onFinished(Timer2 timer) {
                // Sounds the end of rest time either on the board's buzzer or through the phone
                // speaker.
                if (MTMApplication.useBoardBuzzer) {
                    ScoreBoardBroadcaster.getInstance().sendBuzzer((byte) 0, (byte) 0, (byte) 0);
                } else {
                    MediaPlayerHelper.playOnce(getContext(), R.raw.buzzer_ing);
                }

                // The timer is shown again through CallbackTask, not from inside the timer
                // callback.
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        // The timer is shown again through CallbackTask rather than directly
                        // inside the timer callback.
                        restTimeController.showTimer();
                    }
                }.execute();
            }

            @Override
            public void onStarted(Timer2 timer) {
                // A fresh start resets the tick count, so the first sync comes a full interval
                // after the start.
                count = 0;
            }

            @Override
            public void onTicked(Timer2 timer) {
                count++;

                if(mainTimeSyncInterval != null) {
                    // With an interval of 5, every fifth tick sends the current time divided by
                    // 100 as a short, for example 125000 becomes 1250, and then the count
                    // restarts.
                    if (count >= mainTimeSyncInterval) {
                        ScoreBoardController.syncCounter(CounterId.QUARTER_TIME_COUNTER_ID, (short) (timer.getCurrentTime() / 100));
                        count = 0;
                    }
                }
            }
        };
        restTimeController.addIndicatorListener(indicatorListener);
        restTimeController.addTimerListener(timerListener);

        findViewById(R.id.summary_surface).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "summary_surface clicked ============================");

                if(listener != null) {
                    listener.onQuarterReportAction(QuarterReportDialog.this,
                            QuarterReportListener.QuarterReportAction.SCORE_SUMMARY_CLICKED);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // If the rest timer is running, the quarter timer is toggled on every registered
                // device before the dialog closes.
                if (restTimeController.isRunning()) {
                    // Each device in ElementRegistry is toggled once, so this is done only while
                    // the rest timer is running.
                    for (ScoreBoardDevice device : ElementRegistry.getInstance().retrieveElementsList()) {
                        device.toggleQuarterTimer();
                    }
                }

                // cancel() dismisses the dialog, which stops it and hides the timer in onStop
                // before the listener hears of the action.
                cancel();
                listener.onQuarterReportAction(QuarterReportDialog.this,
                        QuarterReportListener.QuarterReportAction.CANCEL_CLICKED);

                break;
            case R.id.button_1:
                // Confirm closes the dialog without touching the devices' quarter timers.
                cancel();
                listener.onQuarterReportAction(QuarterReportDialog.this,
                        QuarterReportListener.QuarterReportAction.CONFIRM_CLICKED);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fullscreen and no-title are set before setContentView, because window features cannot be
        // requested once content is present.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_quarter_report);

        // Outside touches are ignored, but the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // initView needs the content view set just above, since every findViewById looks in that
        // layout.
        initView();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");

        super.onStop();

        // The timer is hidden whenever the dialog stops.
        restTimeController.hideTimer();
    }

    private void setRightButtonText(String title) {
        TextView btnView = findViewById(R.id.dialog_courtchange_right_button_text_view);
        btnView.setText(title);
    }

    public int getCurrentQuarter() {
       // Pages are zero-based and quarters one-based, so page 0 gives quarter 1.
       return viewPager.getCurrentItem() + 1;
    }

    private void showGameReport(JSONObject scoreBoardData, AbstractMatch match, String setTitle) throws JSONException {
        ScoreSummaryPagerAdapter adapter;
        JSONArray homeTeamScoreList;
        JSONArray guestTeamScoreList;
        ArrayList<Integer> homeScoreList = new ArrayList<>();
        ArrayList<Integer> guestScoreList = new ArrayList<>();
        int homeTotalScore = 0;
        int guestTotalScore = 0;
        int setSize;
        int homeScore;
        int guestScore;

        homeTeamNameView.setText(match.getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME));
        guestTeamNameView.setText(match.getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST));

        // setSize decides how many entries are read from each team array; getInt throws
        // JSONException if either array is shorter than that.
        setSize = scoreBoardData.getInt("setSize");

        homeTeamScoreList = (JSONArray) scoreBoardData.get("aTeamScoreList");
        guestTeamScoreList = (JSONArray) scoreBoardData.get("bTeamScoreList");

        // Sums each team's per-set scores; for example, home [10, 12] and guest [8, 15] give
        // totals 22 and 23.
        for (int index = 0; index < setSize; index++) {
            homeScore = homeTeamScoreList.getInt(index);
            guestScore = guestTeamScoreList.getInt(index);
            homeScoreList.add(homeScore);
            guestScoreList.add(guestScore);
            homeTotalScore += homeScore;
            guestTotalScore += guestScore;
        }

        adapter = (ScoreSummaryPagerAdapter) viewPager.getAdapter();
        adapter.setHomeScoreList(homeScoreList);
        adapter.setGuestScoreList(guestScoreList);
        adapter.setArrangedSetNumber(match.getArrangedSetNumber());
        adapter.setSetUnit(setTitle);
        adapter.setExtraTimeUnit(getContext().getString(R.string.extra_time_unit_short));
        // Triggers the observer from initView, which reveals the page indicator once there is more
        // than one page.
        adapter.notifyDataSetChanged();
        // Jumps to the last summary page, so the most recent set is shown first.
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);

        leftGameScoreView.setText(String.valueOf(homeTotalScore));
        rightGameScoreView.setText(String.valueOf(guestTotalScore));
    }

    /**
     * Receives the dialog's button and summary taps; the dialog has already been cancelled when a
     * cancel or confirm action arrives.
     */
    public interface QuarterReportListener {
        enum QuarterReportAction {
            CANCEL_CLICKED,
            CONFIRM_CLICKED,
            SCORE_SUMMARY_CLICKED
        }

        void onQuarterReportAction(QuarterReportDialog dialog, QuarterReportAction action);
    }
}
