/*
 * Base scoreboard device at level 1 that maps score and set-number requests for the configured
 * sport onto device elements. Every outgoing path is slowed down: handleMessage, sendObject and
 * the ThrottledCommandSender installed as device control each wait 100 ms after the underlying
 * send. Table tennis is handled separately: digit counting is rejected and score blocks go to the
 * team foul elements. Football, futsal and 3-on-3 ice hockey show the set number through a sub
 * timer.
 */
package app.scoreboard.device;

import android.util.Log;

import androidx.annotation.NonNull;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.DeviceControl;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import app.device.DeviceInfo;
import app.color.CounterId;
import app.court.SportType;
import app.device.protocol.CommandData;
import app.scoreboard2.Mt100Board;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import message.Message2;
import device.DeviceCommandSender;

import java.util.List;

public class TimerScoreBoardDevice extends ScoreBoardDevice {
    private static final String TAG = TimerScoreBoardDevice.class.getSimpleName();

    public TimerScoreBoardDevice(@NonNull ScoreBoardDeviceHandler deviceHandler) {
        super(deviceHandler);

        getState().level = 1;

        // The sender is bound to the sport type and the connection that exist at construction
        // time.
        DeviceControl scoreBoardDeviceCommands = new ThrottledCommandSender(getDefaultType(), getConnection());
        setDeviceControl(scoreBoardDeviceCommands);
    }

    @Override
    public int setScoreDigitsCounting(@NonNull DisplaySide side, int count, boolean both) {
        // By default LEFT gets 10 and RIGHT gets 5, and choosing LEFT swaps them. So side LEFT
        // with both sets LEFT 5 and RIGHT 10, while side RIGHT with both sets RIGHT 5 and LEFT 10.
        int leftCount = 10;
        int rightCount = 5;

        if(side == DisplaySide.LEFT) {
            leftCount = 5;
            rightCount = 10;
        }

        // Table tennis is rejected before any team foul is written.
        if(getDefaultType() == SportType.TABLE_TENNIS) {
            return ErrorCode.UNSUPPORTED_RESOURCE.getCode();
        }

        if(side == DisplaySide.LEFT) {
            setTeamFoul(DisplaySide.LEFT, leftCount);
            if(both) {
                setTeamFoul(DisplaySide.RIGHT, rightCount);
            }
        } else {
            setTeamFoul(DisplaySide.RIGHT, rightCount);
            if(both) {
                setTeamFoul(DisplaySide.LEFT, leftCount);
            }
        }

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int setScoreBlocks(@NonNull DisplaySide side, int count) {
        if(getDefaultType() == SportType.TABLE_TENNIS) {
            if(side == DisplaySide.LEFT) {
                return setFeatureByType(DeviceInfo.ElementRole.LEFT_TEAM_FOUL, (byte) count);
            } else {
                return setFeatureByType(DeviceInfo.ElementRole.RIGHT_TEAM_FOUL, (byte) count);
            }
        }

        // Outside table tennis, the left score goes to the SUB_TIMER_10 element and the right
        // score to the SUB_TIMER_1 element.
        if(side == DisplaySide.LEFT) {
            return setFeatureByType(DeviceInfo.ElementRole.SUB_TIMER_10, (byte) count);
        } else {
            return setFeatureByType(DeviceInfo.ElementRole.SUB_TIMER_1, (byte) count);
        }
    }

    @Override
    public int handleMessage(@NonNull Message2 message) {
        // The pause runs after the parent has handled the message and does not change its result;
        // an interruption is only printed.
        int res = super.handleMessage(message);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public int sendObject(@NonNull Object object) {
        Log.d(TAG, "write session id= " + getConnection().getSession().getId());
        int res = super.sendObject(object);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public int sendSetNumber(int level) {
        switch (getDefaultType()) {
            case BASKETBALL:
            case JOKGU:
            case BADMINTON:
            case TABLE_TENNIS:
                return setFeature(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SET_NUMBER), (byte) level);

            case FOOTBALL:
            case FUTSAL: {
                // Football and futsal show the set number through the sub timer keyed by
                // thirdCode, then write 0 to the SET_NUMBER element.
                setSubTimer(level, getDeviceInfo().thirdCode);
                level = 0x0;
                return setFeature(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SET_NUMBER), (byte) level);
            }

            case ICE_HOCKEY_3ON3: {
                // This works like the football case but uses fourthCode.
                setSubTimer(level, getDeviceInfo().fourthCode);
                level = 0x0;
                return setFeature(getDeviceInfo().getElementCode(DeviceInfo.ElementRole.SET_NUMBER), (byte) level);
            }

            // Any other sport type sends nothing.
            default:
                return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
        }
    }

    @Override
    public int setTimeOut(@NonNull DisplaySide side, int count) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int sendCounterCommand(CounterId counterId, short data) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Non-static inner class, so it can log with the outer TAG. Each single or batch send returns
     * the parent's result after a 100 ms pause.
     */
    private class ThrottledCommandSender extends DeviceControl {
        public ThrottledCommandSender(SportType sportType, DeviceCommandSender commandSender) {
            super(new Mt100Board(), sportType, commandSender);
        }

        @Override
        public int sendMessages(List<CommandData> commands) {
            int res = super.sendMessages(commands);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        public int sendMessage(CommandData commandData) {
            int res = super.sendMessage(commandData);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.w(TAG, "", e);
            }

            return res;
        }
    }
}
