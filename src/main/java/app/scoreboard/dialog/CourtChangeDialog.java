/*
 * Shows a full-screen score summary with yes and no buttons that cannot be closed by the back key
 * or an outside touch, and then passes the id of the tapped button to a ResultListener. Callers
 * use showResult for the default texts, or showMatchFinished, which also swaps the title, the
 * question and both button labels. Both show methods call show() first, so onCreate has bound
 * summaryText before it is filled, and each call replaces the stored listener.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;

public class CourtChangeDialog extends Dialog {
	private static final String tag = CourtChangeDialog.class.getSimpleName();
	private TextView summaryText;

	public interface ResultListener {
		public void onResult(int resId);
	}

	
	/**
	 * May stay null, and then a tap only dismisses the dialog.
	 */
	private ResultListener listener = null;

	public CourtChangeDialog(Context context) {
		super(context);
	}

	public void showResult(String player1, String player2, int score1, int score2,
			ResultListener listener) {
		super.show();
		this.listener = listener;
		// Arguments go to the format in the order player1, score1, score2, player2; for example,
		// showResult("Ann", "Bob", 11, 7, l) passes Ann, 11, 7, Bob.
		summaryText.setText(String.format(
				getContext().getString(
						R.string.dialog_counrtchange_score_result_format), 
						player1, score1, score2, player2));
	}

	public void showMatchFinished(String player1, String player2, int score1, int score2,
	ResultListener listener) {
		super.show();
		this.listener = listener;
		summaryText.setText(String.format(
				getContext().getString(
						R.string.dialog_counrtchange_score_result_format), 
						player1, score1, score2, player2));
		
		// These replacements are never reset, so a later showResult on the same instance keeps the
		// match-finished texts.
		TextView title = (TextView) findViewById(R.id.dialog_courtchange_title);
		title.setText(R.string.match_finished_text);
		TextView replaceContent= (TextView) findViewById(R.id.dialog_courtchange_content);
		replaceContent.setText(R.string.dialog_courtchange_exit_menu_quetion_text);
		TextView replaceButtonLeft = (TextView) findViewById(R.id.dialog_courtchange_left_button_text_view);
		replaceButtonLeft.setText(R.string.dialog_courtchange_exit_menu_restart_game_text);
		TextView replaceButtonRight= (TextView) findViewById(R.id.dialog_courtchange_right_button_text_view);
		replaceButtonRight.setText(R.string.dialog_courtchange_exit_menu_quit_text);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_highlight);

		getWindow().getAttributes();
		setCanceledOnTouchOutside(false);
		// With cancel disabled, a button tap is the only way the dialog closes.
		setCancelable(false);

		summaryText = findViewById(R.id.dialog_courtchange_score_summary);

		
		// Both buttons share the same handler, which tells them apart only by view id.
		final View[] buttons = new View[] {
				findViewById(R.id.btn_yes), // YES
				findViewById(R.id.btn_no), // NO
		};
		
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs, and the listener receives
					// R.id.btn_yes or R.id.btn_no.
					dismiss();
					if (listener != null) {
						listener.onResult(v.getId());
					}
				}
			});
		}
	}
}
