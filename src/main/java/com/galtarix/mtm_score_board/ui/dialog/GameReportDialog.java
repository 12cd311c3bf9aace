/*
 * Full-screen report dialog listing per-set scores and totals for both teams in a paged summary,
 * with a break-time countdown mirrored to connected scoreboards. The constructor reads the sport
 * type and sync interval from the hosting Activity's intent. onCreate, triggered by the first
 * show, binds views and timer callbacks in initView. show(...) then fills in team names, scores,
 * button text and break time. User actions go out through GameReportEventListener, and onStop
 * halts the break timer.
 */
package com.galtarix.mtm_score_board.ui.dialog;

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

import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.scoreboard.MultiScoreBoard;
import com.galtarix.library.scoreboard.MultiScoreBoardCommunicationHelper;
import com.galtarix.library.scoreboard.MultiScoreBoardConnectionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardCommunicationHelper;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.timer.TimerCallbackInterface;
import com.galtarix.library.timer.TimerInterface;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.ui.ViewPager.ClickableViewPager;
import com.galtarix.library.ui.indicator.IndicatorInterface;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.adapter.GameReportScoreSummaryViewPagerAdapter;
import com.galtarix.mtm_score_board.ui.indicator.timer.GameTimeIndicator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.MediaPlayerHelper;

public class GameReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Every user action reaches callers through this single method, and the dialog passes itself
     * along with the event.
     */
    public interface GameReportEventListener {

        public enum GameReportEvent {
            CANCEL_CLICKED,
            CONFIRM_CLICKED,
            SCORE_SUMMARY_CLICKED,
        }

        void onEventOccurred(GameReportDialog GameReportDialog, GameReportEvent event);
    }
    // logging tag
    private static final String TAG = GameReportDialog.class.getSimpleName();

    /**
     * Set by show() and read by initRestTimeLayout() to choose between the break countdown panel
     * and the alternate background.
     */
    private boolean m_IsUsingRestTime = false;

    // layout
    private TextView txt_left_1q_score,
            txt_left_2q_score,
            txt_left_3q_score, txt_left_4q_score,
            txt_right_1q_score, txt_right_2q_score, txt_right_3q_score, txt_right_4q_score,
            txt_rest_minute, txt_rest_comma, txt_rest_second;
    private TextView m_HomeTeamNameIndicator;
    private TextView m_GuestTeamNameIndicator;
    private TextView m_HomeTeamScoreSumIndicator;
    private TextView m_GuestTeamScoreSumIndicator;
    private View space1, space2;

    // button
    private LinearLayout m_Done, m_Cancel;
    private ClickableViewPager m_ContentViewPager;
    private CirclePageIndicator m_PageIndicator;
    /**
     * updateValues reads this back through m_ContentViewPager.getAdapter(); both refer to the same
     * instance created in initView.
     */
    private GameReportScoreSummaryViewPagerAdapter m_ContentViewPagerAdapter;
    /**
     * Filled in initView in quarter order, with index 0 for the first quarter through index 3 for
     * the fourth.
     */
    private List<TextView> m_HomeTeamScoreTextViewList = new ArrayList<TextView>();
    private List<TextView> m_GuestTeamScoreTextViewList = new ArrayList<TextView>();
    private List<TextView> m_ScoreTitleTextViewList = new ArrayList<TextView>();

    private GameTimeIndicator m_BreakTimeIndicator = null;

    private FragmentManager m_FragmentManager;

    private static final int SET_MAX_SIZE = 4;

    /**
     * Compared with TAEKKYON when the break timer expires, to decide whether the scoreboard buzzer
     * also sounds.
     */
    private int m_SportTypeId = MatchOptionManager.SportType.UNKNOWN.RawValue;
    /**
     * A null value means no counter sync. The constructor maps the -1 default of the intent extra
     * to null.
     */
    private Integer m_MainTimeSyncInterval = null;

    private GameReportDialog.GameReportEventListener m_EventListener = null;
    /**
     * The context is cast to AppCompatActivity, so any other Context throws ClassCastException.
     * Its intent supplies the sport type, which defaults to UNKNOWN, and the sync interval.
     */
    public GameReportDialog(Context context) {
        super(context);
        AppCompatActivity activity = (AppCompatActivity)context;
        m_FragmentManager = activity.getSupportFragmentManager();
        Intent intent = activity.getIntent();
        if(intent != null) {
            m_SportTypeId = intent.getIntExtra("sportTypeId",MatchOptionManager.SportType.UNKNOWN.RawValue);
            m_MainTimeSyncInterval = intent.getIntExtra("mainTimeSyncInterval",-1);
            if(m_MainTimeSyncInterval == -1) m_MainTimeSyncInterval = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Like in ExitDialog, the window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quarter_report);

        // dialog outside touch
        setCanceledOnTouchOutside(false);

        // dialog close event
        setCancelable(true);

        // initView runs here, so it happens once per dialog instance on the first show, before
        // show(...) fills in values.
        initView();
    }

    /**
     * The panel look depends on m_IsUsingRestTime, so this must run after show() has stored that
     * flag.
     */
    private void initRestTimeLayout() {
        Log.d(TAG,"isUsingRestTime initRestTimeLayout " + m_IsUsingRestTime);
        if (m_IsUsingRestTime) {
            m_BreakTimeIndicator.setBackgroundResource(R.color.colorDialog_bg);
            space1.setBackgroundResource(R.color.colorDialog_bg);
            space2.setBackgroundResource(R.color.colorDialog_bg);

            m_BreakTimeIndicator.showBreakTimePanel();
        } else {
            m_BreakTimeIndicator.setBackgroundResource(R.drawable.ad_mtm);
            space1.setBackgroundResource(R.color.colorDialog_Box);
            space2.setBackgroundResource(R.color.colorDialog_Box);
            m_BreakTimeIndicator.hideBreakTimePanel();
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG,"onStop");
        super.onStop();

        // Stopping here keeps the break countdown, with its scoreboard sync and buzzer, from going
        // on after the dialog closes.
        m_BreakTimeIndicator.stopTimer();
    }

    private void initView() {
        Log.d(TAG,"initView");
        txt_rest_minute = (TextView)findViewById(R.id.txt_Minute);
        txt_rest_comma = (TextView)findViewById(R.id.txt_Comma);
        txt_rest_second = (TextView)findViewById(R.id.txt_Second);

        m_HomeTeamNameIndicator = (TextView)findViewById(R.id.dialog_game_report_home_team_name);
        m_GuestTeamNameIndicator = (TextView)findViewById(R.id.dialog_game_report_guest_team_name);
        m_HomeTeamScoreSumIndicator = (TextView)findViewById(R.id.txt_left_game_score_2);
        m_GuestTeamScoreSumIndicator = (TextView)findViewById(R.id.txt_right_game_score_2);

        txt_left_1q_score = (TextView)findViewById(R.id.txt_left_1q_score);
        txt_left_2q_score = (TextView)findViewById(R.id.txt_left_2q_score);
        txt_left_3q_score = (TextView)findViewById(R.id.txt_left_3q_score);
        txt_left_4q_score = (TextView)findViewById(R.id.txt_left_4q_score);

        txt_right_1q_score = (TextView)findViewById(R.id.txt_right_1q_score);
        txt_right_2q_score = (TextView)findViewById(R.id.txt_right_2q_score);
        txt_right_3q_score = (TextView)findViewById(R.id.txt_right_3q_score);
        txt_right_4q_score = (TextView)findViewById(R.id.txt_right_4q_score);

        space1 = (View)findViewById(R.id.space1);
        space2 = (View)findViewById(R.id.space2);

        m_Cancel = (LinearLayout)findViewById(R.id.btn_cancel);
        m_Done = (LinearLayout)findViewById(R.id.button_1);

        m_Cancel.setOnClickListener(this);
        m_Done.setOnClickListener(this);

        m_ContentViewPager = (ClickableViewPager)findViewById(R.id.score_summary_content_view_pager);
        m_ContentViewPagerAdapter = new GameReportScoreSummaryViewPagerAdapter();

        // This fires on notifyDataSetChanged in updateValues, by which time m_PageIndicator
        // (assigned further below) is set. The indicator appears once there is more than one page
        // and is not hidden again here.
        final DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                if (m_ContentViewPagerAdapter.getCount() > 1) {
                    m_PageIndicator.setVisibility(View.VISIBLE);
                }
            }
        };
        m_ContentViewPagerAdapter.registerDataSetObserver(dataSetObserver);
        m_ContentViewPager.setAdapter(m_ContentViewPagerAdapter);

        m_ContentViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedPosition) {
                // This reports the same SCORE_SUMMARY_CLICKED event as a tap on the summary
                // surface, using the listener stored by show(...).
                m_EventListener.onEventOccurred(GameReportDialog.this, GameReportEventListener.GameReportEvent.SCORE_SUMMARY_CLICKED);
            }
        });

        m_PageIndicator = (CirclePageIndicator)findViewById(R.id.score_summary_page_indicator);
        m_PageIndicator.setViewPager(m_ContentViewPager);
        // The indicator starts hidden, and the data-set observer above reveals it when there are
        // several pages.
        m_PageIndicator.setVisibility(View.INVISIBLE);

        m_ScoreTitleTextViewList.add((TextView)findViewById(R.id.dialog_quarter_report_quarter1_title));
        m_ScoreTitleTextViewList.add((TextView)findViewById(R.id.dialog_quarter_report_quarter2_title));
        m_ScoreTitleTextViewList.add((TextView)findViewById(R.id.dialog_quarter_report_quarter3_title));
        m_ScoreTitleTextViewList.add((TextView)findViewById(R.id.dialog_quarter_report_quarter4_title));

        m_HomeTeamScoreTextViewList.add(txt_left_1q_score);
        m_HomeTeamScoreTextViewList.add(txt_left_2q_score);
        m_HomeTeamScoreTextViewList.add(txt_left_3q_score);
        m_HomeTeamScoreTextViewList.add(txt_left_4q_score);

        m_GuestTeamScoreTextViewList.add(txt_right_1q_score);
        m_GuestTeamScoreTextViewList.add(txt_right_2q_score);
        m_GuestTeamScoreTextViewList.add(txt_right_3q_score);
        m_GuestTeamScoreTextViewList.add(txt_right_4q_score);

        m_BreakTimeIndicator = (GameTimeIndicator)findViewById(R.id.quarter_report_layout_rest_time);

        IndicatorInterface.IndicatorCallback m_BreakTimeIndicatorCallback =
                new IndicatorInterface.IndicatorCallback() {

                    @Override
                    public void onClick(IndicatorInterface caller) {
                        // While the timer runs, this hides the controls, pushes current and end
                        // time to the scoreboards and force-starts their game time. Otherwise it
                        // shows the controls and only pushes the times.
                        if (m_BreakTimeIndicator.isTimerRunning() == true) {
                            m_BreakTimeIndicator.hideControlButtons();

                            MultiScoreBoardCommunicationHelper.setScoreBoardGameTime(m_BreakTimeIndicator.getCurrentTime(), m_BreakTimeIndicator.getEndTime());

                            MultiScoreBoardCommunicationHelper.startScoreBoardGameTimeForce();
                        } else {
                            m_BreakTimeIndicator.showControlButtons();

                            MultiScoreBoardCommunicationHelper.setScoreBoardGameTime(m_BreakTimeIndicator.getCurrentTime(), m_BreakTimeIndicator.getEndTime());
                        }
                    }

                    @Override
                    public void onLongClick(IndicatorInterface caller) {

                    }

                    @Override
                    public void onDisplayUpdated(IndicatorInterface caller, boolean isSkip) {

                    }
                };

        TimerCallbackInterface.TimerCallback m_BreakTimeCallback = new TimerCallbackInterface.TimerCallback() {
            // Counts timer updates since the last sync or start. It is reset in onStarted and
            // after each sync.
            int m_SyncCounterIntervalCount = 0;

            @Override
            public void onCurrentTimeUpdated(TimerInterface timer) {
                m_SyncCounterIntervalCount++;
                if(m_MainTimeSyncInterval == null) return;
                // With an interval of 10, every tenth update sends the quarter time counter the
                // current time divided by 100, cast to short (65000 becomes 650), and then the
                // count restarts.
                if(m_SyncCounterIntervalCount >= m_MainTimeSyncInterval) {
                    MultiScoreBoardCommunicationHelper.syncCounter(MultiScoreBoardFeatureInterface.CounterId.QUARTER_TIME_COUNTER_ID, (short)(timer.getCurrentTime() / 100));
                    m_SyncCounterIntervalCount = 0;
                }
            }

            @Override
            public void onStopped(TimerInterface timer) {

            }

            @Override
            public void onTimerExpired(TimerInterface timer) {
                // With the buzzer muted, a buzzer command with all-zero arguments goes to the
                // scoreboard instead of the local sound. Otherwise the sound plays, and Taekkyon
                // matches also send a scoreboard buzzer command.
                if (MTMApplication.MUTE_BUZZER) {
                    ScoreBoardCommunicationHelper.getInstance().buzzer((byte)0, (byte)0, (byte)0);
                } else {
                    MediaPlayerHelper.playOnce(getContext(), R.raw.buzzer_ing);
                    if(m_SportTypeId == MatchOptionManager.SportType.TAEKKYON.RawValue){
                        ScoreBoardCommunicationHelper.getInstance().buzzer((byte)10, (byte)1, (byte)1);
                    }
                }

                // Change layout of BreakTimeIndicator
                UiThreadWork work = new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        m_BreakTimeIndicator.showBreakTimePanel();
                    }
                };
                // The panel change goes through UiThreadWork.execute() rather than touching the
                // view directly inside the timer callback.
                work.execute();
            }

            @Override
            public void onStarted(TimerInterface timer) {
                m_SyncCounterIntervalCount = 0;

            }
        };

        // Both callbacks are registered once, when initView binds the views.
        m_BreakTimeIndicator.registerIndicatorCallback(m_BreakTimeIndicatorCallback);
        m_BreakTimeIndicator.registerCallback(m_BreakTimeCallback);

        findViewById(R.id.summary_surface).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "summary_surface clicked ============================");

                // Unlike the pager click, this path skips the event when no listener has been set.
                if (GameReportDialog.this.m_EventListener != null) {
                    GameReportDialog.this.m_EventListener.onEventOccurred(GameReportDialog.this, GameReportEventListener.GameReportEvent.SCORE_SUMMARY_CLICKED);
                }
            }
        });
    }

    private void updateBreakTime(int seconds) {
        // Seconds are converted to milliseconds for the indicator; for example, 60 becomes 60000.
        int current_time_millis = seconds * 1000;

        m_BreakTimeIndicator.updateValue(current_time_millis);
    }

    /**
     * super.show() comes first because the first show triggers onCreate and so initView, and the
     * later steps use views looked up there. A JSONException from the score data is only logged,
     * and break time and layout are still applied afterwards.
     */
    public void show(JSONObject setInfo, GameSystemBase gameSystem, String setUnit, String buttonText, int breakTime,boolean isUsingRestTime, GameReportDialog.GameReportEventListener eventListener) {
        super.show();

        m_IsUsingRestTime = isUsingRestTime;
        m_EventListener = eventListener;

        updateButton(buttonText);

        try {
            updateValues(setInfo, gameSystem, setUnit);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        updateBreakTime(breakTime);
        initRestTimeLayout();
    }

    private void updateButton(String buttonText) {
        TextView txtView = findViewById(R.id.dialog_courtchange_right_button_text_view);
        txtView.setText(buttonText);
    }

    /**
     * Expects setSize plus aTeamScoreList and bTeamScoreList arrays with at least setSize entries
     * each. A missing key or a short array throws JSONException after the team names are set but
     * before the adapter and totals change. For setSize 3 with home scores 10, 12 and 8, the home
     * total is 30.
     */
    private void updateValues(JSONObject MatchInfo, GameSystemBase gameSystem, String setUnit) throws JSONException {
        int setSize = 0;
        int i;

        m_HomeTeamNameIndicator.setText(gameSystem.getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME));
        m_GuestTeamNameIndicator.setText(gameSystem.getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST));

        setSize = MatchInfo.getInt("setSize");

        JSONArray aTeamScoreListJsArray = (JSONArray)MatchInfo.get("aTeamScoreList");
        JSONArray bTeamScoreListJsArray = (JSONArray)MatchInfo.get("bTeamScoreList");

        int homeScore;
        int guestScore;

        int homeTotal = 0;
        int guestTotal = 0;

        ArrayList<Integer> HomeScoreList = new ArrayList<Integer>();
        ArrayList<Integer> GuestScoreList = new ArrayList<Integer>();

        for (i = 0; i < setSize; i++) {
            homeScore = aTeamScoreListJsArray.getInt(i);
            guestScore = bTeamScoreListJsArray.getInt(i);

            HomeScoreList.add(homeScore);
            GuestScoreList.add(guestScore);

            homeTotal += homeScore;
            guestTotal += guestScore;
        }

        GameReportScoreSummaryViewPagerAdapter adapter = (GameReportScoreSummaryViewPagerAdapter)m_ContentViewPager.getAdapter();
        adapter.setHomeScoreList(HomeScoreList);
        adapter.setGuestScoreList(GuestScoreList);
        adapter.setArrangedSetNumber(gameSystem.getMatchFinishSetNumber());
        adapter.setSetUnit(setUnit);
        adapter.setExtraTimeUnit(getContext().getString(R.string.extra_time_unit_short));
        adapter.notifyDataSetChanged();
        // The pager opens on the adapter's last page after the new lists are applied.
        m_ContentViewPager.setCurrentItem(m_ContentViewPager.getAdapter().getCount() - 1);

        m_HomeTeamScoreSumIndicator.setText(String.valueOf(homeTotal));
        m_GuestTeamScoreSumIndicator.setText(String.valueOf(guestTotal));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // If the break timer is running, the quarter time counter is paused on every
                // connected multi-scoreboard before the dialog is cancelled and the listener is
                // told.
                if (m_BreakTimeIndicator.isTimerRunning() == true) {
                    for(MultiScoreBoard bd : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()){
                        bd.pauseQuarterTimeCounter();
                    }
                }

                cancel();
                m_EventListener.onEventOccurred(this, GameReportEventListener.GameReportEvent.CANCEL_CLICKED);
                break;
            case R.id.button_1:
                // Both buttons cancel first and notify afterwards, so the listener runs with the
                // dialog already cancelled.
                cancel();
                m_EventListener.onEventOccurred(this, GameReportEventListener.GameReportEvent.CONFIRM_CLICKED);
                break;
        }
    }

    public int getCurrentContentPageNumber() {
        // The pager index is 0-based, and adding 1 gives a page number starting at 1, so the first
        // page returns 1.
        return m_ContentViewPager.getCurrentItem() + 1;
    }
}
