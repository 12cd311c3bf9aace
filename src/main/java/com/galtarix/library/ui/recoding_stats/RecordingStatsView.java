/*
 * A scrolling summary screen for one recorded game between a home team and a guest team.
 * Construction inflates the layout and sets up a ViewPager of per-quarter scores with a circle
 * page indicator. setContent then stores the Game and rebuilds the screen from it: team names,
 * padded quarter-score lists for the pager adapter, totals, game details, head-to-head team stats
 * with progress bars, and one row per player. The stored game and the pager's adapter are shared
 * between construction and redraws. setContent must come before any redraw, because ModelToUI
 * reads mGame without a null check.
 */
package com.galtarix.library.ui.recoding_stats;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.RecordManagerHelper;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.StringIds;
import com.galtarix.library.record_manager.model.Game;
import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.ui.adapter.ScoreSummaryViewPagerAdapterBase;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * androidx Keep stops code shrinking from removing or renaming this class and its constructors.
 */
@Keep
public class RecordingStatsView extends ScrollView {

	/**
	 * Log tag for the debug output of the two quarter-score lists built in ModelToUI.
	 */
	private static final String TAG = RecordingStatsView.class.getSimpleName();

	/**
	 * Stays null until setContent runs. ModelToUI dereferences it directly, so running ModelToUI
	 * earlier throws a NullPointerException.
	 */
	protected Game mGame = null;

	/**
	 * Pager whose adapter receives the per-quarter score lists. initLayout creates its first
	 * adapter, and ModelToUI casts whatever adapter is current to
	 * ScoreSummaryViewPagerAdapterBase.
	 */
	private ViewPager m_ContentViewPager;
	/**
	 * Page dots tied to the pager. They start GONE, and only the data-set observer below makes
	 * them visible.
	 */
	private CirclePageIndicator m_ContentViewPagerIndicator;
	// Shows the page indicator once the adapter has more than one page
	private DataSetObserver m_ContentViewPagerDataSetObserver = new DataSetObserver() {
		// Runs on every notifyDataSetChanged of a registered adapter, including the one ModelToUI
		// makes. Nothing in this class hides the indicator again after it is shown. The observer
		// is only registered on non-null adapters, so getAdapter is expected to be non-null when
		// it fires.
		@Override
		public void onChanged() {
			if (m_ContentViewPager.getAdapter().getCount() > 1) {
				m_ContentViewPagerIndicator.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Context from the constructor, used in ModelToUI to read strings and to get the inflater for
	 * player rows.
	 */
	private Context mContext;

	/**
	 * Constructor for creating the view in code. Like the XML constructor, it builds the pager and
	 * indicator right away, so they exist before setContent is called.
	 */
	public RecordingStatsView(Context context) {
		super(context);
		initLayout(context);
	}

	/**
	 * Constructor used when the view is declared in a layout file. The attributes go to
	 * ScrollView, and the child layout is built the same way as in the code constructor.
	 */
	public RecordingStatsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout(context);
	}

	/**
	 * Exposes the pager so callers can page through it or give it another adapter. A new adapter
	 * gets the observer through the change listener, but it must still be a
	 * ScoreSummaryViewPagerAdapterBase, or the cast in ModelToUI throws ClassCastException.
	 */
	public ViewPager getContentViewPager() {
		return m_ContentViewPager;
	}

	/**
	 * Runs once per instance from either constructor. The order matters: inflate, find the pager,
	 * attach the adapter and observer, then tie the indicator to the pager.
	 */
	private void initLayout(Context context) {
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because attachToRoot is true, inflate returns this view itself, so lookups on v search
		// the whole inflated child tree.
		View v = inflater.inflate(LayoutIds.recordingStatsView, this, true);
		m_ContentViewPager = (ViewPager) v.findViewById(RecordManagerResourceIds.contentViewPager);
		// The observer is registered by hand before setAdapter, because the adapter-change
		// listener is only added afterwards and so never sees this first adapter.
		PagerAdapter viewPagerAdapter = new GameResultScoreSummaryViewPagerAdapter();
		viewPagerAdapter.registerDataSetObserver(m_ContentViewPagerDataSetObserver);
		m_ContentViewPager.setAdapter(viewPagerAdapter);
		// Move the observer along when the pager's adapter is replaced
		m_ContentViewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
			@Override
			public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
				// The observer moves with the adapter so that later notifyDataSetChanged calls still
				// reach the indicator logic. Either adapter may be null when the pager's adapter is
				// cleared.
				if (oldAdapter != null)
					oldAdapter.unregisterDataSetObserver(m_ContentViewPagerDataSetObserver);
				// A null newAdapter means the pager's adapter was cleared. The next ModelToUI then
				// skips its adapter block because getAdapter returns null.
				if (newAdapter != null)
					newAdapter.registerDataSetObserver(m_ContentViewPagerDataSetObserver);
			}
		});

		// The indicator has to be bound to the pager before it can follow page changes. Hiding it
		// here makes one-page content show no dots until the observer decides otherwise.
		m_ContentViewPagerIndicator = (CirclePageIndicator) v.findViewById(RecordManagerResourceIds.contentViewPagerIndicator);
		m_ContentViewPagerIndicator.setViewPager(m_ContentViewPager);
		m_ContentViewPagerIndicator.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds every widget from mGame. Beyond a non-null mGame, it needs both teams present, a
	 * Total_Quarter entry in each team's quarter map, and numeric stat strings. Otherwise it
	 * throws partway through, and earlier widgets keep their new values.
	 */
	protected void ModelToUI(){
		((TextView) findViewById(RecordManagerResourceIds.titleText)).setText(mContext.getResources().getString(StringIds.statsTitle));
		((TextView)findViewById(RecordManagerResourceIds.homeTeamName)).setText(mGame.getmHomeTeam().getmTmName());
		((TextView)findViewById(RecordManagerResourceIds.guestTeamName)).setText(mGame.getmGuestTeam().getmTmName());
		((TextView)findViewById(RecordManagerResourceIds.homeResultTeamName)).setText(mGame.getmHomeTeam().getmTmName());
		((TextView)findViewById(RecordManagerResourceIds.guestResultTeamName)).setText(mGame.getmGuestTeam().getmTmName());
		((TextView)findViewById(RecordManagerResourceIds.homeScoreTeamName)).setText(mGame.getmHomeTeam().getmTmName());
		((TextView)findViewById(RecordManagerResourceIds.guestScoreTeamName)).setText(mGame.getmGuestTeam().getmTmName());
		//score
		((TextView)findViewById(RecordManagerResourceIds.homeQuarterTeamName)).setText(mGame.getmHomeTeam().getmTmName());//quarter score
		((TextView)findViewById(RecordManagerResourceIds.guestQuarterTeamName)).setText(mGame.getmGuestTeam().getmTmName());

		// Per-quarter scores in quarter order. Entry i belongs to the i-th quarter only when every
		// earlier quarter is either present or padded.
		ArrayList<Integer> homeScoreList=new ArrayList<Integer>();
		ArrayList<Integer> guestScoreList=new ArrayList<Integer>();

		//fill

		int processedSetSize = getProcessedSetSize(mGame.getmHomeTeam().getmQuarter(), mGame.getmGuestTeam().getmQuarter());

		// Example with a count of 3: home has One and Three only. One is added, Two is padded to 0
		// because 3 >= 2, Three is added, and Four and Extra are skipped because 3 < 4 and 3 < 5,
		// giving a list such as [18, 0, 22].
		if(mGame.getmHomeTeam().getmQuarter().containsKey(Quarter.One_Quarter.quarter()))
			homeScoreList.add(Integer.valueOf(mGame.getmHomeTeam().getmQuarter().get(Quarter.One_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 1)
			homeScoreList.add(0);
		if(mGame.getmHomeTeam().getmQuarter().containsKey(Quarter.Two_Quarter.quarter()))
			homeScoreList.add(Integer.valueOf(mGame.getmHomeTeam().getmQuarter().get(Quarter.Two_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 2)
			homeScoreList.add(0);
		if(mGame.getmHomeTeam().getmQuarter().containsKey(Quarter.Three_Quarter.quarter()))
			homeScoreList.add(Integer.valueOf(mGame.getmHomeTeam().getmQuarter().get(Quarter.Three_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 3)
			homeScoreList.add(0);
		if(mGame.getmHomeTeam().getmQuarter().containsKey(Quarter.Four_Quarter.quarter()))
			homeScoreList.add(Integer.valueOf(mGame.getmHomeTeam().getmQuarter().get(Quarter.Four_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 4)
			homeScoreList.add(0);
		if(mGame.getmHomeTeam().getmQuarter().containsKey(Quarter.Extra_Quarter.quarter()))
			homeScoreList.add(Integer.valueOf(mGame.getmHomeTeam().getmQuarter().get(Quarter.Extra_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 5)
			homeScoreList.add(0);

		// Same five checks for the guest team against the same processedSetSize, so a quarter
		// missing for one team still holds a 0 slot when the count covers it.
		if(mGame.getmGuestTeam().getmQuarter().containsKey(Quarter.One_Quarter.quarter()))
			guestScoreList.add(Integer.valueOf(mGame.getmGuestTeam().getmQuarter().get(Quarter.One_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 1)
			guestScoreList.add(0);
		if(mGame.getmGuestTeam().getmQuarter().containsKey(Quarter.Two_Quarter.quarter()))
			guestScoreList.add(Integer.valueOf(mGame.getmGuestTeam().getmQuarter().get(Quarter.Two_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 2)
			guestScoreList.add(0);
		if(mGame.getmGuestTeam().getmQuarter().containsKey(Quarter.Three_Quarter.quarter()))
			guestScoreList.add(Integer.valueOf(mGame.getmGuestTeam().getmQuarter().get(Quarter.Three_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 3)
			guestScoreList.add(0);
		if(mGame.getmGuestTeam().getmQuarter().containsKey(Quarter.Four_Quarter.quarter()))
			guestScoreList.add(Integer.valueOf(mGame.getmGuestTeam().getmQuarter().get(Quarter.Four_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 4)
			guestScoreList.add(0);
		if(mGame.getmGuestTeam().getmQuarter().containsKey(Quarter.Extra_Quarter.quarter()))
			guestScoreList.add(Integer.valueOf(mGame.getmGuestTeam().getmQuarter().get(Quarter.Extra_Quarter.quarter()).getmScore()));
		else if(processedSetSize >= 5)
			guestScoreList.add(0);

		// Debug-level logs of both lists, e.g. [18, 0, 22], to compare against what the pager
		// shows.
		Log.d(TAG, "homeScoreList\n" + homeScoreList.toString());
		Log.d(TAG, "guestScoreList\n" + guestScoreList.toString());

		// Reads the adapter back from the pager rather than keeping a field, so an adapter set
		// through getContentViewPager is the one that gets filled.
		ScoreSummaryViewPagerAdapterBase viewPagerAdapter = (ScoreSummaryViewPagerAdapterBase) m_ContentViewPager.getAdapter();
		if (viewPagerAdapter != null) {
			viewPagerAdapter.setHomeScoreList(homeScoreList);
			viewPagerAdapter.setGuestScoreList(guestScoreList);
			viewPagerAdapter.setSetUnit("Q");
			viewPagerAdapter.setExtraTimeUnit("E");
			// Five arranged sets and five scores per page are fixed here, matching the five
			// quarter keys (One to Four plus Extra) read above.
			viewPagerAdapter.setArrangedSetNumber(5);
			viewPagerAdapter.setScoresPerPage(5);
			// Notifying the adapter fires the observer, which shows the indicator once the adapter
			// reports more than one page.
			viewPagerAdapter.notifyDataSetChanged();

			// Goes back to the first page, so a redraw with a new game does not stay on a page
			// left over from the last one.
			m_ContentViewPager.setCurrentItem(0);
		}

		// 총 스코어
		((TextView) findViewById(RecordManagerResourceIds.homeTotalScore)).setText(mGame.getmHomeTeam().getmQuarter().get(Quarter.Total_Quarter.quarter()).getmScore());
		((TextView) findViewById(RecordManagerResourceIds.guestTotalScore)).setText(mGame.getmGuestTeam().getmQuarter().get(Quarter.Total_Quarter.quarter()).getmScore());

		((TextView) findViewById(RecordManagerResourceIds.homeResultScore)).setText(mGame.getmHomeTeam().getmQuarter().get(Quarter.Total_Quarter.quarter()).getmScore());
		((TextView) findViewById(RecordManagerResourceIds.guestResultScore)).setText(mGame.getmGuestTeam().getmQuarter().get(Quarter.Total_Quarter.quarter()).getmScore());

		((TextView) findViewById(RecordManagerResourceIds.gameNameText)).setText(String.format(getContext().getResources().getString(StringIds.gameNameFormat), mGame.getmGmName()));
		((TextView) findViewById(RecordManagerResourceIds.gamePlaceText)).setText(String.format(getContext().getString(StringIds.gamePlaceFormat), mGame.getmGmPlace()));
		((TextView) findViewById(RecordManagerResourceIds.refereeText)).setText(String.format(getContext().getString(StringIds.refereeFormat), mGame.getmGmReferee()));
		((TextView) findViewById(RecordManagerResourceIds.registrarText)).setText(String.format(getContext().getString(StringIds.registrarFormat), mGame.getmGmRegistrar()));

		//stat
		String home_assist = "0", home_rebound = "0", home_steal = "0", home_block = "0", home_fault = "0", home_turnover = "0";
		// Every counter starts at "0", so the Integer.valueOf sums below still work when a team
		// has no entries in getmTeamGameHistory.
		String away_assist = "0", away_rebound = "0", away_steal = "0", away_block = "0", away_fault = "0", away_turnover = "0";

		// Each pass overwrites the same widgets and counters, so with several entries only the
		// last one shows. With none, the shot views keep their earlier text and the counters stay
		// "0".
		for(PlayerGameHistory pgh: mGame.getmHomeTeam().getmTeamGameHistory())
		{

			((TextView)findViewById(RecordManagerResourceIds.homeTwoPointShot)).setText(pgh.getmPgTwoPointShot());
			// The bar is updated only when the shot text has a slash. The parts before and after
			// the slash become the two arguments of getProgressValue, with the flag set to false.
			if(pgh.getmPgTwoPointShot().contains("/"))
				((ProgressBar)findViewById(RecordManagerResourceIds.homeTwoPointShotProgress)).setProgress(AppUtils.getProgressValue(pgh.getmPgTwoPointShot().split("/")[0], pgh.getmPgTwoPointShot().split("/")[1],false));

			((TextView)findViewById(RecordManagerResourceIds.homeThreePointShot)).setText(pgh.getmPgThreePointShot());
			if(pgh.getmPgThreePointShot().contains("/"))
				((ProgressBar)findViewById(RecordManagerResourceIds.homeThreePointShotProgress)).setProgress(AppUtils.getProgressValue(pgh.getmPgThreePointShot().split("/")[0], pgh.getmPgThreePointShot().split("/")[1],false));

			((TextView)findViewById(RecordManagerResourceIds.homeFreeThrow)).setText(pgh.getmPgFreeThrow());
			if(pgh.getmPgFreeThrow().contains("/"))
				((ProgressBar)findViewById(RecordManagerResourceIds.homeFreeThrowProgress)).setProgress(AppUtils.getProgressValue(pgh.getmPgFreeThrow().split("/")[0], pgh.getmPgFreeThrow().split("/")[1],false));

			// Kept as strings for display. They are parsed with Integer.valueOf below, so a
			// non-numeric value throws NumberFormatException.
			home_assist = pgh.getmPgAssist();
			home_rebound = pgh.getmPgRebound();
			home_steal = pgh.getmPgSteal();
			home_block = pgh.getmPgBlock();
			home_fault = pgh.getmPgFoul();
			home_turnover = pgh.getmPgTurnOver();
		}

		// Guest twin of the home loop, using the guest widgets and the away_ counters. The last
		// entry wins here as well.
		for(PlayerGameHistory pgh: mGame.getmGuestTeam().getmTeamGameHistory())
		{

			((TextView)findViewById(RecordManagerResourceIds.guestTwoPointShot)).setText(pgh.getmPgTwoPointShot());
			if(pgh.getmPgTwoPointShot().contains("/"))
				((ProgressBar)findViewById(RecordManagerResourceIds.guestTwoPointShotProgress)).setProgress(AppUtils.getProgressValue(pgh.getmPgTwoPointShot().split("/")[0], pgh.getmPgTwoPointShot().split("/")[1],false));

			((TextView)findViewById(RecordManagerResourceIds.guestThreePointShot)).setText(pgh.getmPgThreePointShot());
			if(pgh.getmPgThreePointShot().contains("/"))
				((ProgressBar)findViewById(RecordManagerResourceIds.guestThreePointShotProgress)).setProgress(AppUtils.getProgressValue(pgh.getmPgThreePointShot().split("/")[0], pgh.getmPgThreePointShot().split("/")[1],false));

			((TextView)findViewById(RecordManagerResourceIds.guestFreeThrow)).setText(pgh.getmPgFreeThrow());
			if(pgh.getmPgFreeThrow().contains("/"))
				((ProgressBar)findViewById(RecordManagerResourceIds.guestFreeThrowProgress)).setProgress(AppUtils.getProgressValue(pgh.getmPgFreeThrow().split("/")[0], pgh.getmPgFreeThrow().split("/")[1],false));

			away_assist = pgh.getmPgAssist();
			away_rebound = pgh.getmPgRebound();
			away_steal = pgh.getmPgSteal();
			away_block = pgh.getmPgBlock();
			away_fault = pgh.getmPgFoul();
			away_turnover = pgh.getmPgTurnOver();
		}

		((TextView)findViewById(RecordManagerResourceIds.homeAssist)).setText(home_assist + "/" + (Integer.valueOf(home_assist) + Integer.valueOf(away_assist)));
		((ProgressBar)findViewById(RecordManagerResourceIds.homeAssistProgress)).setProgress(AppUtils.getProgressValue(home_assist, String.valueOf(Integer.valueOf(home_assist) + Integer.valueOf(away_assist)), true));

		((TextView)findViewById(RecordManagerResourceIds.homeRebound)).setText(home_rebound + "/" + (Integer.valueOf(home_rebound) + Integer.valueOf(away_rebound)));
		((ProgressBar)findViewById(RecordManagerResourceIds.homeReboundProgress)).setProgress(AppUtils.getProgressValue(home_rebound, String.valueOf(Integer.valueOf(home_rebound) + Integer.valueOf(away_rebound)), true));

		((TextView)findViewById(RecordManagerResourceIds.homeSteal)).setText(home_steal + "/" + (Integer.valueOf(home_steal) + Integer.valueOf(away_steal)));
		((ProgressBar)findViewById(RecordManagerResourceIds.homeStealProgress)).setProgress(AppUtils.getProgressValue(home_steal, String.valueOf(Integer.valueOf(home_steal) + Integer.valueOf(away_steal)), true));

		((TextView)findViewById(RecordManagerResourceIds.homeBlock)).setText(home_block + "/" + (Integer.valueOf(home_block) + Integer.valueOf(away_block)));
		((ProgressBar)findViewById(RecordManagerResourceIds.homeBlockProgress)).setProgress(AppUtils.getProgressValue(home_block, String.valueOf(Integer.valueOf(home_block) + Integer.valueOf(away_block)), true));

		((TextView)findViewById(RecordManagerResourceIds.homeFoul)).setText(home_fault + "/" + (Integer.valueOf(home_fault) + Integer.valueOf(away_fault)));
		((ProgressBar)findViewById(RecordManagerResourceIds.homeFoulProgress)).setProgress(AppUtils.getProgressValue(home_fault, String.valueOf(Integer.valueOf(home_fault) + Integer.valueOf(away_fault)), true));

		((TextView)findViewById(RecordManagerResourceIds.homeTurnOver)).setText(home_turnover + "/" + (Integer.valueOf(home_turnover) + Integer.valueOf(away_turnover)));
		((ProgressBar)findViewById(RecordManagerResourceIds.homeTurnOverProgress)).setProgress(AppUtils.getProgressValue(home_turnover, String.valueOf(Integer.valueOf(home_turnover) + Integer.valueOf(away_turnover)), true));


		((TextView)findViewById(RecordManagerResourceIds.guestAssist)).setText(away_assist + "/" + (Integer.valueOf(home_assist) + Integer.valueOf(away_assist)));
		((ProgressBar)findViewById(RecordManagerResourceIds.guestAssistProgress)).setProgress(AppUtils.getProgressValue(away_assist, String.valueOf(Integer.valueOf(home_assist) + Integer.valueOf(away_assist)), true));

		((TextView)findViewById(RecordManagerResourceIds.guestRebound)).setText(away_rebound + "/" + (Integer.valueOf(home_rebound) + Integer.valueOf(away_rebound)));
		((ProgressBar)findViewById(RecordManagerResourceIds.guestReboundProgress)).setProgress(AppUtils.getProgressValue(away_rebound, String.valueOf(Integer.valueOf(home_rebound) + Integer.valueOf(away_rebound)), true));

		((TextView)findViewById(RecordManagerResourceIds.guestSteal)).setText(away_steal + "/" + (Integer.valueOf(home_steal) + Integer.valueOf(away_steal)));
		((ProgressBar)findViewById(RecordManagerResourceIds.guestStealProgress)).setProgress(AppUtils.getProgressValue(away_steal, String.valueOf(Integer.valueOf(home_steal) + Integer.valueOf(away_steal)), true));

		((TextView)findViewById(RecordManagerResourceIds.guestBlock)).setText(away_block + "/" + (Integer.valueOf(home_block) + Integer.valueOf(away_block)));
		((ProgressBar)findViewById(RecordManagerResourceIds.guestBlockProgress)).setProgress(AppUtils.getProgressValue(away_block, String.valueOf(Integer.valueOf(home_block) + Integer.valueOf(away_block)), true));

		((TextView)findViewById(RecordManagerResourceIds.guestFoul)).setText(away_fault + "/" + (Integer.valueOf(home_fault) + Integer.valueOf(away_fault)));
		((ProgressBar)findViewById(RecordManagerResourceIds.guestFoulProgress)).setProgress(AppUtils.getProgressValue(away_fault, String.valueOf(Integer.valueOf(home_fault) + Integer.valueOf(away_fault)), true));

		((TextView)findViewById(RecordManagerResourceIds.guestTurnOver)).setText(away_turnover + "/" + (Integer.valueOf(home_turnover) + Integer.valueOf(away_turnover)));
		((ProgressBar)findViewById(RecordManagerResourceIds.guestTurnOverProgress)).setProgress(AppUtils.getProgressValue(away_turnover, String.valueOf(Integer.valueOf(home_turnover) + Integer.valueOf(away_turnover)), true));


		//team member

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The player lists are cleared first, so each call to ModelToUI shows a single set of rows.
		((LinearLayout)findViewById(RecordManagerResourceIds.homePlayerList)).removeAllViews();
		((LinearLayout)findViewById(RecordManagerResourceIds.guestPlayerList)).removeAllViews();
		// One inflated row per home player entry, filled from that entry's string fields and added
		// to the home list in iteration order.
		for(PlayerGameHistory pgh: mGame.getmHomeTeam().getmPlayerGameHistory()){

			// With a null parent the row keeps none of its XML root layout parameters, so addView
			// gives it the LinearLayout's default parameters.
			View v = inflater.inflate(LayoutIds.playerStatsRow, null);
			((TextView)v.findViewById(RecordManagerResourceIds.playerName)).setText(pgh.getmPgGPlayerName());
			((TextView)v.findViewById(RecordManagerResourceIds.playerTotalScore)).setText(pgh.getmPgTotalScore());
			((TextView)v.findViewById(RecordManagerResourceIds.playerFreeThrow)).setText(pgh.getmPgFreeThrow());
			((TextView)v.findViewById(RecordManagerResourceIds.playerTwoPointShot)).setText(pgh.getmPgTwoPointShot());
			((TextView)v.findViewById(RecordManagerResourceIds.playerThreePointShot)).setText(pgh.getmPgThreePointShot());
			((TextView)v.findViewById(RecordManagerResourceIds.playerRebound)).setText(pgh.getmPgRebound());
			((TextView)v.findViewById(RecordManagerResourceIds.playerAssist)).setText(pgh.getmPgAssist());
			((TextView)v.findViewById(RecordManagerResourceIds.playerSteal)).setText(pgh.getmPgSteal());
			((TextView)v.findViewById(RecordManagerResourceIds.playerBlock)).setText(pgh.getmPgBlock());
			((TextView)v.findViewById(RecordManagerResourceIds.playerTurnOver)).setText(pgh.getmPgTurnOver());
			((TextView)v.findViewById(RecordManagerResourceIds.playerFoul)).setText(pgh.getmPgFoul());
			((LinearLayout)findViewById(RecordManagerResourceIds.homePlayerList)).addView(v);
		}

		// Same row building as the home loop, appended to the guest player list.
		for(PlayerGameHistory pgh: mGame.getmGuestTeam().getmPlayerGameHistory()){
			View v = inflater.inflate(LayoutIds.playerStatsRow, null);
			((TextView)v.findViewById(RecordManagerResourceIds.playerName)).setText(pgh.getmPgGPlayerName());
			((TextView)v.findViewById(RecordManagerResourceIds.playerTotalScore)).setText(pgh.getmPgTotalScore());
			((TextView)v.findViewById(RecordManagerResourceIds.playerFreeThrow)).setText(pgh.getmPgFreeThrow());
			((TextView)v.findViewById(RecordManagerResourceIds.playerTwoPointShot)).setText(pgh.getmPgTwoPointShot());
			((TextView)v.findViewById(RecordManagerResourceIds.playerThreePointShot)).setText(pgh.getmPgThreePointShot());
			((TextView)v.findViewById(RecordManagerResourceIds.playerRebound)).setText(pgh.getmPgRebound());
			((TextView)v.findViewById(RecordManagerResourceIds.playerAssist)).setText(pgh.getmPgAssist());
			((TextView)v.findViewById(RecordManagerResourceIds.playerSteal)).setText(pgh.getmPgSteal());
			((TextView)v.findViewById(RecordManagerResourceIds.playerBlock)).setText(pgh.getmPgBlock());
			((TextView)v.findViewById(RecordManagerResourceIds.playerTurnOver)).setText(pgh.getmPgTurnOver());
			((TextView)v.findViewById(RecordManagerResourceIds.playerFoul)).setText(pgh.getmPgFoul());
			((LinearLayout)findViewById(RecordManagerResourceIds.guestPlayerList)).addView(v);
		}
	}

	/**
	 * Replaces the game and redraws every field from it. Calling this again replaces the player
	 * rows.
	 */
	public void setContent(Game game){
		// Replaces the game outright, with no merge with the previous one. Because it updates
		// views, it must be called on the UI thread.
		this.mGame = game;
		ModelToUI();
	}

	/**
	 * Protected so a subclass can change how many quarters get zero padding. The default defers to
	 * RecordManagerHelper with both teams' quarter maps.
	 */
	protected int getProcessedSetSize(HashMap<String, QuarterScore> homeTeamScore, HashMap<String, QuarterScore> guestTeamScore) {
		return RecordManagerHelper.calculateProcessedSetSize(homeTeamScore, guestTeamScore);
	}
}
