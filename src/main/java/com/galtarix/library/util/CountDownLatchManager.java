package com.galtarix.library.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * An extended class of CoundDownLatch for processing more than one countdowns
 * consecutively.
 */
public class CountDownLatchManager extends CountDownLatch {
	private List<CountDownLatch> m_Latches = new ArrayList<CountDownLatch>();
	private int m_UsedSubIndex = 0;
	// CachedObject is used for parallel processing with a result object.
	private Object m_CachedResultObject = null;

	public CountDownLatchManager() {
		super(1);
	}

	/**
	 * Create an instance with specified sub countdown count.
	 * 
	 * @param subCount
	 *            : The specified sub count.
	 */
	public CountDownLatchManager(int subCount) {
		super(1);
		for (int i = 0; i < subCount; i++) {
			m_Latches.add(new CountDownLatch(1));
		}
	}

	public synchronized int getRemainedSubCount() {
		return m_Latches.size() - m_UsedSubIndex;
	}

	/**
	 * Gets the current sub countdown latch.
	 * 
	 * @return The current sub countdown latch, or null if all sub latches
	 *         have already been counted down by 'countDownSubLatch'.
	 */
	public synchronized CountDownLatch getCurrentSubLatch() {
		if (getRemainedSubCount() <= 0) {
			return null;
		}

		return m_Latches.get(m_UsedSubIndex);
	}

	/**
	 * With subCount 2, the first call releases sub latch 0 and the second releases sub latch 1 and
	 * the main latch. Further calls, or any call when subCount is 0, count down the main latch and
	 * return null, which does nothing once it is already open.
	 */
	public synchronized CountDownLatch countDownSubLatch() {
		CountDownLatch currentSubLatch = getCurrentSubLatch();
		if (currentSubLatch == null) {
			this.countDown();
			return null;
		}

		currentSubLatch.countDown();
		m_UsedSubIndex++;

		if (m_UsedSubIndex == m_Latches.size()) {
			this.countDown();
		}

		return currentSubLatch;
	}

	public Object getCachedResultObject() {
		return m_CachedResultObject;
	}

	public void setCachedResultObject(Object cachedResultObject) {
		m_CachedResultObject = cachedResultObject;
	}
}
