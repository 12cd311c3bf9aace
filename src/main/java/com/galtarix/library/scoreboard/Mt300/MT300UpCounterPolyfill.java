/*
 * Keeps an up-counting main-timer display in step with a timer. Each timer update while running
 * adds one to the seconds digit of a four-digit mm:ss accumulator and sends the digits to every
 * connected board whose model id is MT_300. The timer callbacks and both reset methods share that
 * one accumulator. Once it saturates, the next update stops the timer instead of counting.
 * Device-list calls are passed straight to an internal Manager.
 */
package com.galtarix.library.scoreboard.Mt300;

import android.util.Log;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.device.ManagerInterface;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.MultiScoreBoard;
import com.galtarix.library.scoreboard.MultiScoreBoardConnectionManager;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.timer.TimerCallbackInterface;
import com.galtarix.library.timer.TimerInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MT300UpCounterPolyfill<T extends MT300v1> implements TimerCallbackInterface.TimerCallback, ManagerInterface<T> {
    private static final String TAG = MT300UpCounterPolyfill.class.getSimpleName();

    /**
     * Backing manager for every ManagerInterface method below; this class adds no list logic of
     * its own.
     */
    private Manager<T> m_TargetDeviceManager = new Manager<>();

    @Override
    public List<T> retrieveElementsList() {
        return m_TargetDeviceManager.retrieveElementsList();
    }

    @Override
    public int getElementsListSize() {
        return m_TargetDeviceManager.getElementsListSize();
    }

    @Override
    public boolean registerElement(T element) {
        return m_TargetDeviceManager.registerElement(element);
    }

    @Override
    public boolean unregisterElement(T element) {
        return m_TargetDeviceManager.unregisterElement(element);
    }

    @Override
    public T getLastRegisteredElement() {
        return m_TargetDeviceManager.getLastRegisteredElement();
    }

    @Override
    public boolean registerEventHandler(ManagerInterface.ManagerEventHandler managerEventHandler) {
        return m_TargetDeviceManager.registerEventHandler(managerEventHandler);
    }

    @Override
    public boolean unregisterEventHandler(ManagerInterface.ManagerEventHandler managerEventHandler) {
        return m_TargetDeviceManager.unregisterEventHandler(managerEventHandler);
    }

    /**
     * Starts at 00:00 with the default limits 10, 6, 10, 10, so it saturates at 99:59.
     */
    private MT300UpCounterPolyfill.UpCountAccumulator m_Accumulator = new MT300UpCounterPolyfill.UpCountAccumulator(0);

    @Override
    public void onTimerExpired(TimerInterface timer) {
        Log.d(TAG, "onTimerExpired " + timer.getCurrentTime());
        // Expiry only stops the timer; the displayed digits stay as they were.
        timer.stopTimer();
    }

    @Override
    public void onStarted(TimerInterface timer) {
        Log.d(TAG, "onStarted");
    }

    @Override
    public void onStopped(TimerInterface timer) {
        Log.d(TAG, "onStopped");
    }

    @Override
    public void onCurrentTimeUpdated(TimerInterface timer) {
        Log.d(TAG, "onCurrentTimeUpdated " + timer.getCurrentTime());
        // Saturation is checked before stepping. The update that reaches 99:59 still sends it, and
        // the following update stops the timer without stepping.
        if (m_Accumulator.isMaxApproached()) {
            timer.stopTimer();
        }
        else if (timer.isTimerRunning()) {
            m_Accumulator.stepUp();
            reflect();
        }
    }

    public void reset() {
        // Unlike reset(int), this zeroes the digits without calling reflect, so boards keep their
        // old digits until the next send.
        m_Accumulator.reset(0);
    }

    public void reset(int init100MiliSec) {
        Log.d(TAG, "reset (100ms=) " + init100MiliSec);
        m_Accumulator.reset(init100MiliSec);
        reflect();
    }

    /**
     * Sends the current four digits to each connected board whose model id is MT_300. Each board's
     * HwProfile gives the hardware position for every digit. The send result is only logged, so a
     * failure on one board does not stop sends to the rest.
     */
    public void reflect() {
        Collection<MultiScoreBoard> devices = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard device : devices) {
            if (device.getInfo().modelId == DeviceModelId.MT_300) {
                List<ScoreBoardCommand> commands = Arrays.asList(
                        new OperateHwCommand(device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_MINUTE_10).byteValue(), (byte) m_Accumulator.m_Minute10),
                        new OperateHwCommand(device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_MINUTE_1).byteValue(), (byte) m_Accumulator.m_Minute1),
                        new OperateHwCommand(device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_SECOND_10).byteValue(), (byte) m_Accumulator.m_Second10),
                        new OperateHwCommand(device.getHwProfile().getHwPositionRawValue(HwProfile.HwPositionList.MAIN_TIMER_SECOND_1).byteValue(), (byte) m_Accumulator.m_Second1)
                );
                int result = device.sendMessage(commands);
                Log.d(TAG, "onCurrentTimeUpdated send command list result=" + ErrorCode.convert(result) + " target=" + device.getInfo().name);
            }
        }
    }

    /**
     * Digit1 is the seconds-ones limit and digit4 the tens-of-minutes limit; each digit rolls to 0
     * at its limit and carries into the next.
     */
    class UpCountAccumulator {
        public UpCountAccumulator(int init100MilliSec) {
            this(init100MilliSec, 10, 6, 10, 10);
        }

        public UpCountAccumulator(int init100MilliSec, int digit1, int digit2, int digit3, int digit4) {
            // reset only splits the start value and never reads the limits, so calling it before
            // they are assigned is fine.
            reset(init100MilliSec);
            m_MaxDigit1 = digit1;
            m_MaxDigit2 = digit2;
            m_MaxDigit3 = digit3;
            m_MaxDigit4 = digit4;
        }

        int m_Minute10 = 0;
        int m_Minute1 = 0;
        int m_Second10 = 0;
        int m_Second1 = 0;

        int m_MaxDigit4 = 0;
        int m_MaxDigit3 = 0;
        int m_MaxDigit2 = 0;
        int m_MaxDigit1 = 0;

        /**
         * Sticky once set; only reset clears it, and stepUp does nothing while it is true.
         */
        boolean m_MaxValueApproached;

        int m_Init100MilliSec;

        /**
         * Ripple carry, for example from 09:59: seconds-ones hits 10 and becomes 0, seconds-tens
         * hits 6 and becomes 0, minutes-ones hits 10 and becomes 0, and tens-of-minutes goes to 1,
         * giving 10:00.
         */
        public void stepUp() {
            if (m_MaxValueApproached)
                return;

            m_Second1++;
            if (m_Second1 >= m_MaxDigit1) {
                m_Second1 = 0;

                m_Second10++;
                if (m_Second10 >= m_MaxDigit2) {
                    m_Second10 = 0;

                    m_Minute1++;
                    if (m_Minute1 >= m_MaxDigit3) {
                        m_Minute1 = 0;

                        m_Minute10++;
                        // Stepping past 99:59 turns tens-of-minutes into 10. Every digit is then
                        // set back to its limit minus one, so the display holds at 99:59.
                        if (m_Minute10 >= m_MaxDigit4) {
                            m_Minute10--;
                            m_Minute1 = m_MaxDigit3 - 1;
                            m_Second10 = m_MaxDigit2 - 1;
                            m_Second1 = m_MaxDigit1 - 1;
                            Log.w(TAG, "m_Minute10 approached max value");
                            m_MaxValueApproached = true;
                        }
                    }
                }
            }
        }

        public boolean isMaxApproached() {
            return m_MaxValueApproached;
        }

        // Splits a time given in tenths of a second into mm:ss display digits
        public void reset(int init100MilliSec) {
            m_MaxValueApproached = false;
            m_Init100MilliSec = init100MilliSec;
            // Zero and negative inputs fall to the all-zero branch. Example: 12345 tenths becomes
            // 1234 s (the last tenth is dropped). Then 1234 / 600 = 2 with 34 left, 34 / 60 = 0,
            // and 34 splits into 3 and 4, giving 20:34.
            if (init100MilliSec > 0) {
                int sec = init100MilliSec/10;
                int min10 = sec / 600;
                sec %= 600;
                int min1 = sec / 60;
                sec %= 60;
                int sec10 = sec / 10;
                int sec1 = sec % 10;
                m_Minute10 = min10;
                m_Minute1 = min1;
                m_Second10 = sec10;
                m_Second1 = sec1;
            }
            else {
                m_Minute10 = 0;
                m_Minute1 = 0;
                m_Second10 = 0;
                m_Second1 = 0;
            }
        }
    }
}
