/*
 * Fans out scoreboard operations to every device handler in the element registry singleton,
 * calling the same handler method on each device in list order. Each int-returning method returns
 * the success code once the loop ends, even when the list is empty, so per-device outcomes are not
 * reported back. Left and right scores go through sendLeftScore and sendRightScore, which read
 * each device's flag to choose the physical display side.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;
import app.device.DeviceInfo.ElementRole;
import app.color.ElementRegistry;
import app.color.ElementFlags;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public class ScoreBoardBroadcaster implements ScoreBoardDeviceFeatureInterface {
	private static final String LOG_TAG 	 		= "com.galtarix.library.scoreboard.h";
	/**
	 * Created lazily by the first getInstance call and reused by every later call.
	 */
	private static ScoreBoardBroadcaster instance 	= null;
	/**
	 * Only setSetNumber and the two score updates log, and only while this is true; nothing in
	 * this class sets it.
	 */
	private static boolean debugEnabled				= false;
	
	public static ScoreBoardBroadcaster getInstance(){
		if(instance == null){
			instance = new ScoreBoardBroadcaster();
		}
		return instance;
	}
	
	public int sendBuzzer(byte duration, byte count, byte delay) {
		// The device list is fetched again on every call, so a device registered after an earlier
		// broadcast is included in the next one.
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			device.sendBuzzer(duration, count, delay);
		}
		return ErrorCode.SUCCESS.getCode();
	}

	public int setShotClock(byte second, byte centiSecond, byte ampmFlag) {
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			device.sendBuzzer(second, centiSecond, ampmFlag);
		}
		return ErrorCode.SUCCESS.getCode();
	}

	public int resetScores() {
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			device.getFeatureStatus();
		}
		return ErrorCode.SUCCESS.getCode();
	}

	public int setItemValue(ElementRole itemType, byte itemValue) {
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			device.setFeatureByType(itemType, itemValue);
		}
		return ErrorCode.SUCCESS.getCode();
	}
	
	public int setSetNumber(int setNumber) {
		if(debugEnabled) Log.d(LOG_TAG, "setSetNumber " + setNumber);
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			device.sendSetNumber(setNumber);
		}
		return ErrorCode.SUCCESS.getCode();
	}

	public void updateScoreOnLeft(int score) {
		if(debugEnabled) Log.d(LOG_TAG, "updateScoreBoardScoreOnLeft " + score);
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			// An unflagged device shows the score on LEFT and a flagged one on RIGHT; for example,
			// a score of 12 sent to a flagged board appears on its right side.
			sendLeftScore(device, score);
		}
	}
	
	// A flagged device has its sides swapped, so the left score goes to its right side
	public void sendLeftScore(ScoreBoardDeviceHandler device, int score){
		if(ElementFlags.getFlag(device)){
			device.sendTeamScore(DisplaySide.RIGHT, score);
		}
		else{
			device.sendTeamScore(DisplaySide.LEFT, score);
		}
	}
	public void updateScoreOnRight(int score) {
		if(debugEnabled) Log.d(LOG_TAG, "updateScoreBoardScoreOnRight " + score);
		for(ScoreBoardDeviceHandler device:ElementRegistry.getInstance().retrieveElementsList()){
			sendRightScore(device, score);
		}
	}

	/**
	 * Mirror of sendLeftScore: a flagged device receives the right team's score on its LEFT side.
	 */
	public void sendRightScore(ScoreBoardDeviceHandler device, int score){
		if(ElementFlags.getFlag(device)){
			device.sendTeamScore(DisplaySide.LEFT, score);
		}
		else{
			device.sendTeamScore(DisplaySide.RIGHT, score);
		}
	}
}
