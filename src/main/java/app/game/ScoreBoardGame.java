/*
 * Scoreboard device for a timer-only T-150 unit. The constructor presets the shared state: model,
 * protocol version 1, FND display, low resolution and the timer-only device info.
 * createConnectionHandler supplies the ConnectHandler that applies the same display settings again
 * on connect. Buzzer requests go straight to deviceControl, and a score reset sends stop commands
 * to the quarter and limit-time counters.
 */
package app.game;

import app.color.CounterId;
import app.device.protocol.CommandData;
import app.scoreboard2.TimerOnlyScoreboardDevice;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import command.OperateCounterCommand;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import connection.StateListener;
import java.util.ArrayList;
import java.util.List;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.DeviceModelId;

public class ScoreBoardGame extends ScoreBoardDevice {
    final static String TAG = ScoreBoardGame.class.getSimpleName();

    public ScoreBoardGame(ScoreBoardDeviceHandler scorebaordHandle) {
        super(scorebaordHandle);
        getState().modelId = DeviceModelId.T_150;
        getState().protocolVersion = 1;
        setDeviceInfo(new TimerOnlyScoreboardDevice());
        getState().deviceType = DeviceType.FND;
        getState().highResolution = false;
    }

        @Override
        protected StateListener createConnectionHandler(){
            // The handler receives this game so its onConnected can write the game's state and
            // then call onConnectionEstablished.
            return new ConnectHandler(this);
        }

        @Override
        public int sendBuzzer(byte duration, byte count, byte delay) {

            return deviceControl.sendBuzzer(duration, count, delay);
        }

        //T-150에서는 쿼터와 리밋타임을 reset한다.
        @Override
        public int resetScores() {
            List<CommandData> commandList = new ArrayList<>();
            commandList.add(new OperateCounterCommand(CounterId.QUARTER_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_STOP));
            commandList.add(new OperateCounterCommand(CounterId.LIMIT_TIME_COUNTER_ID.value, OperateCounterCommand.CounterAction.COUNTER_STOP));

            // Commands run in list order and the first non-success code is returned at once. If
            // stopping the quarter counter fails, the limit-time stop is never sent.
            for (CommandData commandData : commandList) {
                int result = processMessage(commandData);

                if (result != ErrorCode.SUCCESS.getCode()) {
                    return result;
                }
            }

            // Reached only when both stop commands report success.
            return ErrorCode.SUCCESS.getCode();

        }
    }
