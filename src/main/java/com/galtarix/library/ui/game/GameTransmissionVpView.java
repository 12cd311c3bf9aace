/*
 * Combines a paged header of radio-button tabs with a ListView of GameStatus rows. The header uses
 * a SetHeaderPagerAdapter in a PageIndicatorWrappingViewPager with a CirclePageIndicator. Its
 * labels, page size and click listener come from the constructor and are read by initLayout. The
 * inner GameTransmissionAdapter reads the outer gameStatuses field, so setContent swaps that field
 * and notifies the list. Team names are written straight into their TextViews.
 */
package com.galtarix.library.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.PagerAdapter;

import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.ui.ViewPager.PageIndicatorWrappingViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class GameTransmissionVpView extends LinearLayout {
	private static final String TAG = GameTransmissionVpView.class.getSimpleName();

	private CirclePageIndicator pageIndicator;
	private Context context;
	private GameTransmissionAdapter adapter;
	private ListView listView;
	private int itemsPerPage;
	/**
	 * Shared by this view and the inner adapter; each GameTransmissionAdapter constructor
	 * overwrites it with its own list.
	 */
	ArrayList<GameStatus> gameStatuses;
	ArrayList<CompoundButton.OnCheckedChangeListener> checkedChangeListeners;
	private SetHeaderPagerAdapter.PagerAdapterItemInPageClickListener clickListener;
	private boolean bottom;
	private PageIndicatorWrappingViewPager pager;
	private TextView homeNameView;
	private TextView awayNameView;
	private ArrayList<String> headerItems;

	@Keep
	public GameTransmissionVpView(Context context, SetHeaderPagerAdapter.PagerAdapterItemInPageClickListener pagerListener, ArrayList<String> headerTabItems, int headerItemsPerPage) {
		super(context);
		// These fields must be set before initLayout, which builds the header adapter from them.
		this.headerItems = headerTabItems;
		this.itemsPerPage = headerItemsPerPage;
		clickListener = pagerListener;
		initLayout(context);
	}

	@Keep
	public GameTransmissionVpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerItems = new ArrayList<>();
		// Empty labels, 5 per page and no click listener. The header still gets one page with all
		// buttons invisible, and SetHeaderPagerAdapter ignores checks because its listener is
		// null.
		itemsPerPage = 5;
		initLayout(context);
	}

	@SuppressWarnings("unchecked")
	private void initLayout(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.gameTransmissionVpView, this, true);

		listView = (ListView) findViewById(RecordManagerResourceIds.gameStatusList);
		homeNameView = (TextView) findViewById(RecordManagerResourceIds.homeName);
		awayNameView = (TextView) findViewById(RecordManagerResourceIds.awayName);

		pager = (PageIndicatorWrappingViewPager)findViewById(RecordManagerResourceIds.headerPager);
		pageIndicator = (CirclePageIndicator)findViewById(RecordManagerResourceIds.headerIndicator);
		PagerAdapter adapter;
		adapter = new SetHeaderPagerAdapter(context, headerItems, itemsPerPage, clickListener);

		// Passing true hides the indicator when the labels fit on one page. Example: 5 labels at 5
		// per page gives one page, so the indicator is GONE.
		pager.setAdapterWithIndicator(adapter, pageIndicator, true);
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(0);

		// Starts the list empty; this constructor also points gameStatuses at the new list and
		// resets checkedChangeListeners.
		GameTransmissionAdapter listAdapt = new GameTransmissionAdapter(new ArrayList<GameStatus>());
		this.adapter = listAdapt;
		listView.setAdapter(listAdapt);
	}

	/**
	 * The adapter reads gameStatuses on each getCount and getView, so replacing the field and
	 * notifying is enough to refresh the rows. If setBottom(true) was called, it then scrolls
	 * toward the end of the new list.
	 */
	public void setContent(ArrayList<GameStatus> items) {
		gameStatuses = items;
		adapter.notifyDataSetChanged();
		if (bottom) {
			listView.smoothScrollToPosition(items.size());
		}
	}

	public void setHomeName(String name) {
		homeNameView.setText(name);
	}
	public void setAwayName(String name) {
		awayNameView.setText(name);
	}
	/**
	 * Only logs the quarter; nothing on screen changes.
	 */
	public void setQuarter(Quarter q) {
		Log.d(TAG, "setQuarter " + q.quarter());
	}

	public void setBottom(boolean newVal) {
		bottom = newVal;
	}

	/**
	 * Non-static inner class, so it reads and writes the enclosing view's gameStatuses and uses
	 * its context to create rows.
	 */
	public class GameTransmissionAdapter extends BaseAdapter
	{
		@Keep
		public GameTransmissionAdapter(ArrayList<GameStatus> items) {
			gameStatuses = items;
			checkedChangeListeners = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return gameStatuses.size();
		}

		@Override
		public Object getItem(int position) {
			return gameStatuses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			GameStatus data = (GameStatus)getItem(position);

			// Recycled views are reused as they are, which assumes every row is a
			// GameTransmissionView; setData rewrites every field the row shows.
			if (convertView == null) {
				v = new GameTransmissionView(context);
			} else {
				v = convertView;
			}
			((GameTransmissionView)v).setData(data);
			return v;
		}
	}

	/**
	 * The new adapter's constructor has already replaced gameStatuses with its own list, so rows
	 * show that list from now on.
	 */
	public void setGameTransmissionAdapter(GameTransmissionAdapter adapt) {
		adapter = adapt;
		listView.setAdapter(adapter);
	}
}
