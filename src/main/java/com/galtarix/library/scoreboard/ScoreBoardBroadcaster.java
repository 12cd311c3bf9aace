package com.galtarix.library.scoreboard;

import android.util.Log;
import model.ScoreBoardData.ScoreBoardItemType;
import registry.ScoreBoardRegistry;
import registry.ScoreBoardUtil;
import result.ResultCode;

/**
 * Fans each feature call out to every device in the registry as it stands at call time.
 */
public class ScoreBoardBroadcaster implements ScoreBoardDeviceFeatureInterface {
	private static final String LOG_TAG 	 		= "com.galtarix.library.scoreboard.h";
	private static ScoreBoardBroadcaster instance 	= null;
	private static boolean debugEnabled				= false;
	
	/**
	 * The first call creates the shared instance; later calls return that same one.
	 */
	public static ScoreBoardBroadcaster getInstance(){
		if(instance == null){
			instance = new ScoreBoardBroadcaster();
		}
		return instance;
	}
	
	@Override
	public int setGameTime(byte minute, byte second, byte centisec) {
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			device.sendCommand(minute, second, centisec);
		}
		// Reports SUCCESS whatever the devices do, and also when no device is registered.
		return ResultCode.SUCCESS.getCode();
	}

	@Override
	public int setShotClock(byte second, byte centiSecond, byte ampmFlag) {
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			device.sendCommand(second, centiSecond, ampmFlag);
		}
		return ResultCode.SUCCESS.getCode();
	}

	@Override
	public int resetScores() {
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			device.getFeatureStatus();
		}
		return ResultCode.SUCCESS.getCode();
	}

	@Override
	public int setItemValue(ScoreBoardItemType itemType, byte itemValue) {
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			device.setFeatureByType(itemType, itemValue);
		}
		return ResultCode.SUCCESS.getCode();
	}
	
	@Override
	public int setSetNumber(int setNumber) {
		if(debugEnabled) Log.d(LOG_TAG, "setSetNumber " + setNumber);
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			device.setFeatureLevel(setNumber);
		}
		return ResultCode.SUCCESS.getCode();
	}

	@Override
	public void updateScoreOnLeft(int score) {
		if(debugEnabled) Log.d(LOG_TAG, "updateScoreBoardScoreOnLeft " + score);
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			// The side is chosen per device, so one update can land on different sides of
			// different boards.
			notifyListenerScoreLeft(device, score);
		}
	}
	
	// A flagged device has its sides swapped, so the left score goes to its right side
	public void notifyListenerScoreLeft(ScoreBoardDeviceHandler device, int score){
		if(ScoreBoardUtil.getFlag(device)){
			device.setFeatureValue(DisplaySide.RIGHT, score);
		}
		else{
			device.setFeatureValue(DisplaySide.LEFT, score);
		}
	}
	@Override
	public void updateScoreOnRight(int score) {
		if(debugEnabled) Log.d(LOG_TAG, "updateScoreBoardScoreOnRight " + score);
		for(ScoreBoardDeviceHandler device:ScoreBoardRegistry.getInstance().getDevices()){
			notifyListenerScoreRight(device, score);
		}
	}

	/**
	 * Mirror of the left case: a flagged device shows the right score on its left side.
	 */
	public void notifyListenerScoreRight(ScoreBoardDeviceHandler device, int score){
		if(ScoreBoardUtil.getFlag(device)){
			device.setFeatureValue(DisplaySide.LEFT, score);
		}
		else{
			device.setFeatureValue(DisplaySide.RIGHT, score);
		}
	}
}
