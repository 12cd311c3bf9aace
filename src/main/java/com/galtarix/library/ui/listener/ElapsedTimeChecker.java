/*
 * Throttles repeated events: isElapsed returns true at most once per interval, measured from the
 * previous true result or from startCheck. A zero timestamp means unarmed, so the first isElapsed
 * after reset or stopCheck only records the time and returns false.
 */
package com.galtarix.library.ui.listener;

public class ElapsedTimeChecker {
	private long m_previousCheckMilliSec = 0;
	private int m_IntervalMilliSec;
	private boolean m_IsCheckStarted = false;

	public ElapsedTimeChecker(int intervalMilliSec) {
		m_IntervalMilliSec = intervalMilliSec;
	}

	public void startCheck() {
		m_previousCheckMilliSec = System.currentTimeMillis();
		m_IsCheckStarted = true;
	}

	public void stopCheck() {
		reset();
		m_IsCheckStarted = false;
	}

	public boolean isStarted() {
		return m_IsCheckStarted;
	}

	public boolean isElapsed() {
		long currentTimeMillis = System.currentTimeMillis();
		if (m_previousCheckMilliSec == 0) {
			m_previousCheckMilliSec = currentTimeMillis;
			return false;
		}
		// The comparison is strict: with an interval of 100, a gap of exactly 100 ms still returns
		// false.
		if (currentTimeMillis - m_previousCheckMilliSec > m_IntervalMilliSec) {
			m_previousCheckMilliSec = currentTimeMillis;
			return true;
		}
		return false;
	}

	public void reset() {
		m_previousCheckMilliSec = 0;
	}

	public void setInterval(int intervalMilliSec) {
		this.m_IntervalMilliSec = intervalMilliSec;
	}

	public int getInterval() {
		return m_IntervalMilliSec;
	}
}
