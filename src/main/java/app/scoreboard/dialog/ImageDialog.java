/*
 * Shows a full-screen message dialog. showMessage stores the text, and onStart writes it into the
 * content view, so each show after a new message displays that message. The dialog is its own
 * click listener, and both the OK button and the back key cancel it.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;

public class ImageDialog extends Dialog implements View.OnClickListener {

	private static final String tag = CourtChangeDialog.class.getSimpleName();
	private String message = null;
	private LinearLayout okButton;

	
	public ImageDialog(Context context) {
		super(context);
	}

	public void showMessage(String message) {
		this.message = message;
		// The message must be stored before show(), because show() triggers onStart, which reads
		// it.
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			cancel();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image);

		getWindow().getAttributes();
		setCanceledOnTouchOutside(false);
		setCancelable(true);

		okButton = (LinearLayout)findViewById(R.id.btn_OK);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		TextView contentView = (TextView)getWindow().findViewById(R.id.txt_dialog_content);
		// If the dialog is shown without showMessage, message is null and the view shows empty
		// text.
		contentView.setText(message);
	}

}
