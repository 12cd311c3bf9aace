package com.galtarix.library.ui.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for processing the 'last click' event. A click or item click is
 * only handled when more than the delay interval has elapsed since the
 * previously handled one. For clicks, the 'last click' operation runs once no
 * further click followed within the 'last click' interval.
 * This class can be used for clickable UI like Button or Textview, and for
 * AdapterView extended items like GridView or ListView.
 */
public abstract class LastClickActivatedListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final int DEFAULT_CLICK_DELAY_INTERVAL = 100;
	private static final int DEFAULT_LAST_CLICK_CHECK_INTERVAL = 450;

	private int m_ClickDelayIntervalMilliSec;
	private long m_PreviousTimeForDelay = 0;
	private int m_LastClickIntervalMilliSec;
	private long m_PreviousTimeForLastClick = 0;
	private View m_LastClickViewCache = null;
	/**
	 * Uses the main looper, so onLastClickOperation always runs on the UI thread.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * One millisecond of tolerance lets a delayed callback that fires slightly early still count
	 * as a full interval.
	 */
	private int m_TimerErrorCoverLimitValue = 1;
	private Runnable m_LastClickChecker = new Runnable() {
		@Override
		public void run() {
			long currentTimeMillis = System.currentTimeMillis();
			// Every click posts this checker again. Older posts see a newer click time and do
			// nothing, so only the post from the final click runs the operation. With 450 ms and
			// clicks at 0 and 300, the check at 450 sees 150 ms and skips, and the check at 750
			// sees 450 ms and runs.
			if ((currentTimeMillis - m_PreviousTimeForLastClick) >= (m_LastClickIntervalMilliSec - m_TimerErrorCoverLimitValue)) {
				onLastClickOperation(m_LastClickViewCache);
			}
		}
	};

	/**
	 * Parameterized constructor.
	 * 
	 * @param clickDelayIntervalMilliSec
	 *            : The delay interval in milli-second.
	 * @param lastClickIntervalMilliSec
	 *            : The 'last click' interval in milli-second.
	 */
	public LastClickActivatedListener(int clickDelayIntervalMilliSec,
			int lastClickIntervalMilliSec) {
		m_ClickDelayIntervalMilliSec = clickDelayIntervalMilliSec;
		m_LastClickIntervalMilliSec = lastClickIntervalMilliSec;
	}

	/**
	 * Parameterized constructor using the default 'last click' interval.
	 * 
	 * @param clickDelayIntervalMilliSec
	 *            : The delay interval in milli-second.
	 */
	public LastClickActivatedListener(int clickDelayIntervalMilliSec) {
		this(clickDelayIntervalMilliSec, DEFAULT_LAST_CLICK_CHECK_INTERVAL);
	}

	/**
	 * Default constructor with default values.
	 */
	public LastClickActivatedListener() {
		this(DEFAULT_CLICK_DELAY_INTERVAL, DEFAULT_LAST_CLICK_CHECK_INTERVAL);
	}

	/**
	 * Accepts only when strictly more than the delay has passed since the last accepted click.
	 * Rejected clicks do not move the timestamp, and the initial zero lets the first click
	 * through. Item clicks and plain clicks share this one timestamp.
	 */
	protected boolean isDelayElapsed() {
		long currentTimeMillis = System.currentTimeMillis();
		if ((currentTimeMillis - m_PreviousTimeForDelay) > m_ClickDelayIntervalMilliSec) {
			m_PreviousTimeForDelay = currentTimeMillis;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isDelayElapsed()) {
			onItemClickOperation(parent, view, position, id);
		}
	}

	@Override
	public void onClick(View v) {
		if (isDelayElapsed()) {
			onClickOperation(v);
		}

		// This is recorded even when the click was throttled above, so a rejected click still
		// postpones the 'last click' and can be the one that triggers it.
		m_LastClickViewCache = v;
		m_PreviousTimeForLastClick = System.currentTimeMillis();
		m_Handler.postDelayed(m_LastClickChecker, m_LastClickIntervalMilliSec);
	}

	/**
	 * Empty defaults let subclasses override only the operations they need.
	 */
	protected void onItemLastClickOperation(AdapterView<?> parent, View view, int position, long id) {}
	protected void onLastClickOperation(View v) {}
	protected void onItemClickOperation(AdapterView<?> parent, View view, int position, long id) {}
	protected void onClickOperation(View v) {}
}
