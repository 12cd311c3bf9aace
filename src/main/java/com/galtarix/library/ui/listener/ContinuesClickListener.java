package com.galtarix.library.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Repeats action(v) while a finger stays down. With the defaults it runs once at ACTION_DOWN,
 * again after 500 ms, then every 100 ms until ACTION_UP or ACTION_CANCEL.
 */
public abstract class ContinuesClickListener implements View.OnTouchListener {
	private Timer m_Timer = null;
	private int m_ActionIntervalMilliSec = 100;
	private int m_FirstActionDelayMilliSec = 500;
	private boolean m_ExecuteFirstTouch = true;

	public ContinuesClickListener() {}

	public ContinuesClickListener(int actionIntervalMilliSec){
		m_ActionIntervalMilliSec = actionIntervalMilliSec;
	}
	public ContinuesClickListener(int actionIntervalMilliSec, int firstActionDelayMilliSec, boolean executeFirstTouch){
		m_ActionIntervalMilliSec = actionIntervalMilliSec;
		m_FirstActionDelayMilliSec = firstActionDelayMilliSec;
		m_ExecuteFirstTouch = executeFirstTouch;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (m_ExecuteFirstTouch) {
				action(v);
			}
			m_Timer = new Timer();
			// TimerTask.run executes on the Timer's own thread, so the repeated action(v) calls do
			// not run on the main thread.
			m_Timer.schedule(new TimerTask() {
				@Override
				public void run() {
					action(v);
				}
			}, m_FirstActionDelayMilliSec, m_ActionIntervalMilliSec);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: // a parent (the scrolling option list) took over the gesture
			m_Timer.cancel();
			m_Timer = null;
			break;
		}
		// Returning false leaves the event unconsumed, so the view still gets its normal touch
		// handling.
		return false;
	}

	protected abstract void action(View v);
}
