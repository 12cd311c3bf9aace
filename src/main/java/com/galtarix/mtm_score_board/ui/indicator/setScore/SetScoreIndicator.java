/*
 * Shows two numeric scores, one per side, in a layout inflated into this LinearLayout. The
 * constructor inflates the layout, but the text views are looked up and given the digital font
 * only in onFinishInflate, so setScore works only after inflation from XML has finished. setScore
 * picks the left or right view by DisplaySide and shows the integer as decimal text.
 */
package com.galtarix.mtm_score_board.ui.indicator.setScore;

import app.indicator.ClickableTimer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.R;

import callback.ListenerList;

/**
 * 세트 별 스코어들을 표시해주는 인디케이터 동시에 점수를 표시할 수 있다.
 * <p>
 * <default_value>
 * larm layout id : set_score_indicator_view.xml
 * 코드 내 동작 방작 정의에 따라 조절 한다.
 */
public class SetScoreIndicator extends LinearLayout implements ClickableTimer {
	/**
	 * Caller-supplied label returned by getTag, kept apart from the Object tag that View stores.
	 */
	String tag;

	private TextView leftScoreText;
	private TextView rightScoreText;

	//TODO set listener
	// set listener 동작 정의.
	@Deprecated
	private ListenerList<Object> observers;

	public SetScoreIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		observers = new ListenerList<Object>();

		//Initialize View
		initView();
	}

	/**
	 * View 초기화
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this view and
		// findViewById on this view finds them.
		inflater.inflate(R.layout.set_score_indicator_view, this, true);
	}

	private void applyTypeface() {
		// Loaded from the app's assets folder; createFromAsset throws if the file is not there.
		String fontPath = "DS-DIGIB.ttf"; // 사용할 폰트의 파일명
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
				fontPath);
		leftScoreText.setTypeface(typeface);
		rightScoreText.setTypeface(typeface);

		// The background text view behind each score gets the same font as the score itself.
		TextView bgLeft = (TextView) findViewById(R.id.Leftteam_SetScore_bg);
		bgLeft.setTypeface(typeface);
		TextView bgRight = (TextView) findViewById(R.id.Rightteam_SetScore_bg);
		bgRight.setTypeface(typeface);
	}

	private void bindViews() {
		leftScoreText = (TextView) findViewById(R.id.Leftteam_SetScore_txt);
		rightScoreText = (TextView) findViewById(R.id.Rightteam_SetScore_txt);
		applyTypeface();

	}

	public void setScore(ScoreBoardDeviceFeatureInterface.DisplaySide displaySide, int score) {
		// Any side other than LEFT, null included, writes the right score.
		if (displaySide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
			leftScoreText.setText(String.valueOf(score));
		} else {
			rightScoreText.setText(String.valueOf(score));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		bindViews();
	}

	@Override
	public String getTag() {
		return tag;
	}

	public boolean getUserInteraction() {
		return false;
	}

	@Override
	public int getValue() {
		return 0;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserInteraction(boolean enabled) {

	}
}
