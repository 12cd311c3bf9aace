/*
 * Sends layout screens to the score boards from the controller drawer. A control index picks a
 * spoken announcement and a layout id. The layout-id overload and sendNotiScreen, which takes raw
 * XML, each build a per-board XML map and send it with the synchronizing and failure strings from
 * app resources. On a success code, both mark the drawer's adapter as needing control-screen
 * recovery.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.app.Activity;
import android.widget.AdapterView;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.DotmatrixDeviceCommunicationHelper;
import com.galtarix.library.scoreboard.MultiScoreBoard;
import com.galtarix.library.scoreboard.layout.LayoutManager;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.tts.TTS;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.listview.ControlPageLeftDrawerAdapter;

import java.util.HashMap;

public class ControlPageDrawerHelper {
	private final static String TAG = ControlPageDrawerHelper.class.getSimpleName();

	/**
	 * Index 0 announces a timeout and picks TIMEOUT, and index 1 announces a player change and
	 * picks SUBSTITUTE. Any other index returns before speaking or sending, so the overload never
	 * receives a null layout id from here.
	 */
	public static void sendProperScreen(Activity activity, AdapterView<?> adapterView, SportId sportId, int control_index) {
		LayoutManager.LayoutId layoutTypeId = null;

		switch (control_index) {
			case 0:
				TTS.timeOut();
				layoutTypeId = LayoutManager.LayoutId.TIMEOUT;
				break;
			case 1:
				TTS.playerChange();
				layoutTypeId = LayoutManager.LayoutId.SUBSTITUTE;
				break;
			default:
				return;
		}

		sendProperScreen(activity, adapterView, layoutTypeId);
	}

	/**
	 * Uses the same send and recovery path as the layout-id overload, but splits the given XML per
	 * board instead of looking up a layout.
	 */
	public static void sendNotiScreen(Activity activity, AdapterView<?> adapterView, String xmlData){
		HashMap<MultiScoreBoard, String> scoreBoardLayoutDataMap = DotmatrixDeviceCommunicationHelper.retrieveMultiDeviceXml(xmlData);
		// An empty map means nothing is sent and the recovery flag stays as it was.
		if(scoreBoardLayoutDataMap.size() > 0) {
			int result_code = DotmatrixDeviceCommunicationHelper.setDisplayLayout(scoreBoardLayoutDataMap
					, GlobalContextHolder.getApplicationResources().getString(R.string.synchronizing_screen)
					, GlobalContextHolder.getApplicationResources().getString(R.string.screen_sync_failed), activity);

			// The flag is set only on success, and only when the adapter is a
			// ControlPageLeftDrawerAdapter; other adapters are left alone.
			if(result_code == ErrorCode.SUCCESS.getCode() && adapterView.getAdapter() instanceof ControlPageLeftDrawerAdapter) {
				((ControlPageLeftDrawerAdapter)adapterView.getAdapter()).setNeedControlScreenRecovery(true);
			}
		}
	}

	public static void sendProperScreen(Activity activity, AdapterView<?> adapterView, LayoutManager.LayoutId layoutId) {
		// Extract layout XMLs for all devices
		HashMap<MultiScoreBoard, String> scoreBoardLayoutDataMap = DotmatrixDeviceCommunicationHelper.retrieveMultiDeviceLayoutXml(layoutId);

		// Transfer the xml information to score boards
		if(scoreBoardLayoutDataMap.size() > 0) {
			int result_code = DotmatrixDeviceCommunicationHelper.setDisplayLayout(scoreBoardLayoutDataMap
					, GlobalContextHolder.getApplicationResources().getString(R.string.synchronizing_screen)
					, GlobalContextHolder.getApplicationResources().getString(R.string.screen_sync_failed), activity);

			if(result_code == ErrorCode.SUCCESS.getCode() && adapterView.getAdapter() instanceof ControlPageLeftDrawerAdapter) {
				((ControlPageLeftDrawerAdapter)adapterView.getAdapter()).setNeedControlScreenRecovery(true);
			}
		}
	}
}
