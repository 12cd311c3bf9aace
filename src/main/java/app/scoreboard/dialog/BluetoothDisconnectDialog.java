/*
 * Asks the user to confirm a disconnect in a full-screen, untitled dialog. The disconnect button
 * calls the DisconnectListener given to the constructor and then cancels the dialog. The cancel
 * button only cancels, and the back key also cancels, but touches outside do not.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galtarix.mtm_score_board.R;

public class BluetoothDisconnectDialog extends Dialog {
	
	public interface DisconnectListener
	{
		void onDisconnect();
	}
	
	private static final String tag = BluetoothDisconnectDialog.class.getSimpleName();
	
	/**
	 * Called with no null check, so the constructor must receive a non-null listener.
	 */
	private DisconnectListener listener;
	
	LinearLayout disconnectButton;
	LinearLayout cancelButton;
	Context context;
	
	
	public BluetoothDisconnectDialog(Context context, DisconnectListener listener)
	{
		super(context);
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bluetooth_disconnect);
		
		getWindow().getAttributes();
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		
		cancelButton = findViewById(R.id.btn_cancel);
		disconnectButton = findViewById(R.id.btn_disconnect);
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
		
		disconnectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener runs before cancel(), while the dialog is still showing.
				listener.onDisconnect();
				
				cancel();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logs under the class's simple name each time the dialog starts.
		Log.d(tag, "onStart");
	}
}
