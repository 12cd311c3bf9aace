/*
 * Keeps a four-digit mm:ss count-up clock and pushes it to every registered MT_300 scoreboard.
 * resetTimer loads a value given in tenths of a second into the shared TimerState and sends the
 * digits at once. Each onStopped callback from a running Timer2 advances the clock one second and
 * sends the new digits. Once the state reaches its top value, the callback stops the timer
 * instead. The target devices are fetched from the ElementRegistry singleton on every send.
 */
package scoreboard;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import command.OperateHwCommand;
import common.ConnectionHelper;
import callback.ListenerList;
import com.galtarix.library.communication.device.DeviceModelId;
import app.device.DeviceInfo.ElementRole;
import app.device.protocol.CommandData;
import app.color.ElementRegistry;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import timer.Timer2;
import timer.TimerListener;

import java.util.Arrays;
import java.util.Collection;

public class ScoreBoardTimerController<T extends ScoreBoardDevice> implements TimerListener, ConnectionHelper<T> {
	
	//func
	
	@Override
	public void onStarted(Timer2 timer) {
		Log.d(TAG, "onStarted");
	}
	
	@Override
	public void onTicked(Timer2 timer) {
		Log.d(TAG, "onTimerExpired " + timer.getCurrentTime());
		// A tick event stops the timer; the clock itself is advanced in onStopped.
		timer.stop();
		
	}
	
	@Override
	public void onFinished(Timer2 timer) {
		Log.d(TAG, "onStopped");
	}
	
	@Override
	public void onStopped(Timer2 timer) {
		Log.d(TAG, "onCurrentTimeUpdated " + timer.getCurrentTime());
		// Once expired, the digits stay at their last value and the timer is stopped. Otherwise
		// the clock advances only while timer.isRunning() is true.
		if(timerState.isExpired()) {
			timer.stop();
		} else {
			if (timer.isRunning()) {
				timerState.tick();
				sendCurrentTime();
			}
		}
	}
	
	public void sendCurrentTime(){
		// The device list is fetched again on every send, and devices of any other model are
		// skipped. The processMessages result is only logged, not returned.
		Collection<com.galtarix.library.scoreboard.ScoreBoardDevice> scoreBoardDevices = ElementRegistry.getInstance().retrieveElementsList();
		for (ScoreBoardDeviceHandler scoreBoard : scoreBoardDevices){
			if (scoreBoard.getState().modelId == DeviceModelId.MT_300){
				Log.d(TAG, "onCurrentTimeUpdated send command list result=" +
						ErrorCode.fromCode(scoreBoard.processMessages(Arrays.<CommandData>asList(
								new OperateHwCommand(scoreBoard.getDeviceInfo().getElementCode(ElementRole.MAIN_TIMER_MINUTE_10), (byte)timerState.minute10),
								new OperateHwCommand(scoreBoard.getDeviceInfo().getElementCode(ElementRole.MAIN_TIMER_MINUTE_1), (byte)timerState.minute1),
								new OperateHwCommand(scoreBoard.getDeviceInfo().getElementCode(ElementRole.MAIN_TIMER_SECOND_10), (byte)timerState.second10),
								new OperateHwCommand(scoreBoard.getDeviceInfo().getElementCode(ElementRole.MAIN_TIMER_SECOND_1), (byte)timerState.second1))))
								+ " target=" + scoreBoard.getState().name);
			}
		}
	}
	
	
	public void resetTimer(int value){
		Log.d(TAG, "reset (100ms=) " + value);
		timerState.setFromValue(value);
		sendCurrentTime();
	}
	
	@Override
	public boolean addListener(T device){
		return listeners.add(device);
	}
	
	@Override
	public boolean removeListener(T device){
		return listeners.remove(device);
	}
	
	
	
	private static final String TAG = ScoreBoardTimerController.class.getSimpleName();

	private ListenerList<T> listeners = new ListenerList<>();
	
	/**
	 * Per-digit counters with rollover limits; expired stays set at the top value until
	 * setFromValue clears it.
	 */
	class TimerState {
		int minute10 = 0;
		int minute1 = 0;
		int second10 = 0;
		int second1 = 0;
		boolean expired = false;
		
		int totalValue;
		
		int minute10Limit = 0;
		int minute1Limit = 0;
		int second10Limit = 0;
		int second1Limit = 0;
		
		public TimerState(int value){
			// Limits are second1=10, second10=6, minute1=10 and minute10=10, so the clock counts
			// from 00:00 up to 99:59.
			this(value, 10, 6, 10, 10);
		}
		
		public void setFromValue(int value){
			expired = false;
			totalValue = value;
			if (value > 0) {
				// The value is in 100 ms units: 12345 becomes 1234 s, which splits into digits 2,
				// 0, 3, 4 and shows as 20:34. Zero or a negative value clears all digits.
				int seconds = value / 10;
				minute10 = seconds / 600;
				seconds %= 600;
				minute1 = seconds / 60;
				seconds %= 60;
				second10 = seconds / 10;
				second1 = seconds % 10;
			} else {
				minute10 = minute1 = second10 = second1 = 0;
			}
		}
		
		public void tick(){
			if (expired)
				return;
			// single digit second
			if (++second1 >= second1Limit) {
				second1 = 0;
				// double digit second
				if (++second10 >= second10Limit) {
					second10 = 0;
					// single digit minute
					if (++minute1 >= minute1Limit) {
						minute1 = 0;
						// double digit minute
						if (++minute10 >= minute10Limit) {
							// minute10 has reached its limit, so every digit is pinned to its
							// limit minus one (99:59 with the default limits). expired then makes
							// later ticks return early.
							minute10 = minute10 - 1;
							minute1 = minute1Limit - 1;
							second10 = second10Limit - 1;
							second1 = second1Limit - 1;
							Log.w(TAG, "m_Minute10 approached max value");
							expired = true; 
						}
					}
				}
			}
		}
		
		public TimerState(int totalValue, int se, int se_10, int minu, int minu_10){
			// setFromValue does not read the limits, so it can run before they are assigned.
			setFromValue(totalValue);
			second1Limit = se;
			second10Limit = se_10;
			minute1Limit = minu;
			minute10Limit = minu_10;
		}
		
		public boolean isExpired() {
			return expired;
		}
	}

	/**
	 * Shared by resetTimer, onStopped and sendCurrentTime; it starts at 00:00 with the default
	 * limits.
	 */
	private TimerState timerState = new TimerState(0);
	
}
