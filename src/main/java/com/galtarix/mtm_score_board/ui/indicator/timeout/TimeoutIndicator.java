/*
 * Shows up to three timeout marks as selectable buttons and keeps timeoutCount equal to the number
 * selected. Marks fill from one end: with leftStandard they fill from the first button, otherwise
 * from the third, and both taps and setTimeout keep the selection, the three used flags and the
 * count in agreement. Taps are ignored while userInteraction is false; each accepted tap notifies
 * listeners with userAction true, while setTimeout and reset notify with false. The constructor
 * inflates the layout and binds the buttons at once, so click handling works right after
 * construction.
 */
package com.galtarix.mtm_score_board.ui.indicator.timeout;

import app.indicator.ClickableTimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galtarix.mtm_score_board.R;

import callback.CallbackRegistry;

public class TimeoutIndicator extends LinearLayout implements ClickableTimer {
	@SuppressWarnings("unused")
	private static final String TAG = TimeoutIndicator.class.getSimpleName();

	private ImageButton btnFirst;
	private ImageButton btnSecond;
	private ImageButton btnThird;

	/**
	 * Number of marks in use, 0 to 3 after any tap; setValue and setTimeout can store other
	 * numbers.
	 */
	private int timeoutCount = 0;
	/**
	 * Chooses the fill direction for taps and the mapping in hideTimeout; setTimeout takes its own
	 * side flag instead.
	 */
	private boolean leftStandard = true;
	private boolean userInteraction = true;
	private String tag;

	private CallbackRegistry<ClickableTimerListener> listeners;

	/**
	 * Mirror each button's selected state so the click handlers can test it without reading the
	 * view.
	 */
	private boolean firstUsed = false;
	private boolean secondUsed = false;
	private boolean thirdUsed = false;

	public TimeoutIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		listeners = new CallbackRegistry<ClickableTimerListener>();

		inflateView(context);
		bindButtons();
		setupClickListeners();
	}

	private void setupClickListeners() {
		// Each handler sets the count to the tapped mark's position counted from the filling end,
		// or to one less if that mark was already used. Example with leftStandard and count 2:
		// tapping the second button gives 1, tapping the third gives 3.
		btnFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!userInteraction)
					return;

				if (firstUsed) {
					// btn_timeout_first Used
					if (leftStandard) {
						btnFirst.setSelected(false);
						btnSecond.setSelected(false);
						btnThird.setSelected(false);

						timeoutCount = 0;

						firstUsed = false;
						secondUsed = false;
						thirdUsed = false;
					} else {
						btnFirst.setSelected(false);
						btnSecond.setSelected(true);
						btnThird.setSelected(true);

						timeoutCount = 2;

						firstUsed = false;
						secondUsed = true;
						thirdUsed = true;
					}
				} else {
					// !btn_timeout_first Used
					if (leftStandard) {
						btnFirst.setSelected(true);
						btnSecond.setSelected(false);
						btnThird.setSelected(false);

						timeoutCount = 1;

						firstUsed = true;
						secondUsed = false;
						thirdUsed = false;
					} else {
						btnFirst.setSelected(true);
						btnSecond.setSelected(true);
						btnThird.setSelected(true);

						timeoutCount = 3;

						firstUsed = true;
						secondUsed = true;
						thirdUsed = true;
					}
				}

				notifyListeners(true);
			}
		});

		btnSecond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!userInteraction)
					return;

				if (secondUsed) {
					// btn_timeout_second Used
					if (leftStandard) {
						btnFirst.setSelected(true);
						btnSecond.setSelected(false);
						btnThird.setSelected(false);

						timeoutCount = 1;

						firstUsed = true;
						secondUsed = false;
						thirdUsed = false;
					} else {
						// Counted from the third end the second button is position 2, so clearing
						// it leaves only the third.
						btnFirst.setSelected(false);
						btnSecond.setSelected(false);
						btnThird.setSelected(true);

						timeoutCount = 1;

						firstUsed = false;
						secondUsed = false;
						thirdUsed = true;
					}
				} else {
					// !btn_timeout_second Used
					if (leftStandard) {
						btnFirst.setSelected(true);
						btnSecond.setSelected(true);
						btnThird.setSelected(false);

						timeoutCount = 2;

						firstUsed = true;
						secondUsed = true;
						thirdUsed = false;
					} else {
						btnFirst.setSelected(false);
						btnSecond.setSelected(true);
						btnThird.setSelected(true);

						timeoutCount = 2;

						firstUsed = false;
						secondUsed = true;
						thirdUsed = true;
					}
				}

				notifyListeners(true);
			}
		});

		btnThird.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!userInteraction)
					return;

				if (thirdUsed) {
					// btn_timeout_third Used
					if (leftStandard) {
						btnFirst.setSelected(true);
						btnSecond.setSelected(true);
						btnThird.setSelected(false);

						timeoutCount = 2;

						firstUsed = true;
						secondUsed = true;
						thirdUsed = false;
					} else {
						// Counted from the third end the third button is position 1, so clearing
						// it empties all marks.
						btnFirst.setSelected(false);
						btnSecond.setSelected(false);
						btnThird.setSelected(false);

						timeoutCount = 0;

						firstUsed = false;
						secondUsed = false;
						thirdUsed = false;
					}
				} else {
					// !btn_timeout_third Used
					if (leftStandard) {
						btnFirst.setSelected(true);
						btnSecond.setSelected(true);
						btnThird.setSelected(true);

						timeoutCount = 3;

						firstUsed = true;
						secondUsed = true;
						thirdUsed = true;
					} else {
						btnFirst.setSelected(false);
						btnSecond.setSelected(false);
						btnThird.setSelected(true);

						timeoutCount = 1;

						firstUsed = false;
						secondUsed = false;
						thirdUsed = true;
					}
				}

				notifyListeners(true);
			}
		});

	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_timeout_indicator, this);
	}

	private void bindButtons() {
		btnFirst = findViewById(R.id.btn_timeout_first);
		btnSecond = findViewById(R.id.btn_timeout_second);
		btnThird = findViewById(R.id.btn_timeout_third);
	}

	/**
	 * Sets buttons and flags for a count filled from the first button but leaves timeoutCount
	 * alone; setTimeout stores it beforehand. Counts outside 0 to 3 leave buttons and flags
	 * unchanged yet still notify.
	 */
	private void setLeftTimeoutDisplay(int iTimeoutCount) {
		switch (iTimeoutCount) {
			case 0:
				// reset also zeroes timeoutCount and notifies, so a count of 0 notifies listeners
				// twice.
				reset();
				break;

			case 1:
				btnFirst.setSelected(true);
				btnSecond.setSelected(false);
				btnThird.setSelected(false);
				firstUsed = true;
				secondUsed = false;
				thirdUsed = false;
				break;

			case 2:
				btnFirst.setSelected(true);
				btnSecond.setSelected(true);
				btnThird.setSelected(false);
				firstUsed = true;
				secondUsed = true;
				thirdUsed = false;
				break;

			case 3:
				btnFirst.setSelected(true);
				btnSecond.setSelected(true);
				btnThird.setSelected(true);
				firstUsed = true;
				secondUsed = true;
				thirdUsed = true;
				break;

			default:
				break;
		}
		notifyListeners(false);
	}

	/**
	 * Same as the left version but fills from the third button; a count of 3 selects all three
	 * either way.
	 */
	private void setRightTimeoutDisplay(int iTimeoutCount) {
		switch (iTimeoutCount) {
			case 0:
				reset();
				break;

			case 1:
				btnFirst.setSelected(false);
				btnSecond.setSelected(false);
				btnThird.setSelected(true);
				firstUsed = false;
				secondUsed = false;
				thirdUsed = true;
				break;

			case 2:
				btnFirst.setSelected(false);
				btnSecond.setSelected(true);
				btnThird.setSelected(true);
				firstUsed = false;
				secondUsed = true;
				thirdUsed = true;
				break;

			case 3:
				btnFirst.setSelected(true);
				btnSecond.setSelected(true);
				btnThird.setSelected(true);
				firstUsed = true;
				secondUsed = true;
				thirdUsed = true;
				break;

			default:
				break;
		}
		notifyListeners(false);
	}

	/**
	 * 타임 아웃 숨기기
	 * 
	 * @param nCount
	 *            타임 아웃 카운트
	 */
	public void hideTimeout(int nCount) {
		// Hides one button chosen by nCount: with leftStandard 1 hides the third and 3 the first,
		// otherwise 1 hides the first and 3 the third; 2 hides the second in both cases and other
		// values hide nothing.
		if (getLeftStandard()) {
			switch (nCount) {
			case 1:
				btnThird.setVisibility(View.INVISIBLE);
				break;
			case 2:
				btnSecond.setVisibility(View.INVISIBLE);
				break;
			case 3:
				btnFirst.setVisibility(View.INVISIBLE);
				break;
			}

		} else {
			switch (nCount) {
			case 1:
				btnFirst.setVisibility(View.INVISIBLE);
				break;
			case 2:
				btnSecond.setVisibility(View.INVISIBLE);
				break;
			case 3:
				btnThird.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Passes this indicator to every registered listener; userAction is true for taps and false
	 * for programmatic changes.
	 */
	public void notifyListeners(boolean userAction) {
		for (ClickableTimerListener listener : listeners.getListeners()) {
			listener.onValueChanged(this, userAction);
		}
	}

	/**
	 * Clears all marks, flags and the count, then notifies listeners as a programmatic change.
	 */
	public void reset() {
		btnFirst.setSelected(false);
		btnSecond.setSelected(false);
		btnThird.setSelected(false);
		firstUsed = false;
		secondUsed = false;
		thirdUsed = false;
		timeoutCount = 0;
		notifyListeners(false);
	}

	public void setTimeout(int iTimeoutCount, boolean bLeftSide) {
		// The count is stored first because the display methods only change buttons and flags.
		setValue(iTimeoutCount);

		if (bLeftSide)
			setLeftTimeoutDisplay(iTimeoutCount);
		else
			setRightTimeoutDisplay(iTimeoutCount);
	}

	@Override
	public String getTag() {
		return tag;
	}

	public boolean getUserInteraction() {
		return userInteraction;
	}

	@Override
	public int getValue() {
		return timeoutCount;
	}

	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * Hides the whole indicator, whereas hideTimeout hides single buttons.
	 */
	public void hide() {
		setVisibility(INVISIBLE);
	}

	public void setLeftStandard(boolean leftStandard) {
		this.leftStandard = leftStandard;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserInteraction(boolean interaction) {
		userInteraction = interaction;
	}

	public boolean getLeftStandard() {
		return leftStandard;
	}

	public boolean addListener(ClickableTimerListener listener) {
		return listeners.register(listener);
	}

	/**
	 * Changes only the stored count; buttons, flags and listeners stay as they are.
	 */
	public void setValue(int timeoutCount) {
		this.timeoutCount = timeoutCount;
	}
}
