/*
 * A row view showing one GameStatus: a score box plus a message on either the home or the away
 * side. setData picks the side from isHome and swaps the score background to match. It writes the
 * number, player name and SK name on that side and blanks the other side.
 */
package com.galtarix.library.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.DrawableResourceIds;
import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.ui.gongsabanjang.Constants;

@Keep
public class GameTransmissionView extends LinearLayout
{
	@SuppressWarnings("unused")
	private static final String TAG = GameTransmissionView.class.getSimpleName();

	protected TextView mTv_Score;
	protected TextView mTv_Home_Msg;
	protected TextView mTv_Away_Msg;

	public GameTransmissionView(Context ctx)
	{
		super(ctx);
		initLayout(ctx);
	}

	public GameTransmissionView(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		initLayout(ctx);
	}
	
	private void initLayout(Context ctx)
	{
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this LinearLayout and
		// the findViewById calls below can reach them.
		inflater.inflate(LayoutIds.gameTransmissionView, this, true);

		mTv_Score = (TextView) findViewById(RecordManagerResourceIds.score);
		mTv_Home_Msg = (TextView) findViewById(RecordManagerResourceIds.homeMessage);
		mTv_Away_Msg = (TextView) findViewById(RecordManagerResourceIds.awayMessage);
	}
	
	public void setData(GameStatus _data)
	{
		boolean bHome = false;

		if(_data.isHome()) {
			bHome = true;
		} else {
			bHome = false;
		}

		// The side not used is cleared explicitly because GameTransmissionVpView reuses row views;
		// otherwise a row recycled from the other side would keep the old message.
		if(bHome)
		{
			mTv_Score.setBackgroundResource(DrawableResourceIds.homeScoreBackground);
			mTv_Home_Msg.setText(_data.getmGsNumber() + " " + _data.getmGsPlayerName() + " " + _data.getmGsSkName());
			mTv_Away_Msg.setText(Constants.EMPTY);
		}
		else
		{
			mTv_Score.setBackgroundResource(DrawableResourceIds.awayScoreBackground);
			mTv_Home_Msg.setText(Constants.EMPTY);
			mTv_Away_Msg.setText(_data.getmGsNumber() + " " + _data.getmGsPlayerName() + " " + _data.getmGsSkName());
		}
		
		mTv_Score.setText(_data.getmGsScore());
	}
}
