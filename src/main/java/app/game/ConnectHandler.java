/*
 * Connection callback for a ScoreBoardGame. When the link comes up it forces the game's shared
 * state to an FND display at low resolution, and sets the model to T-150 when the device name
 * starts with "T-150". It then marks the model id as received and hands control back to the game.
 */
package app.game;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.DeviceModelId;

/*T-150 장치는 연결 시 모델번호를 T-150으로, 표시 형식을 FND로 강제로 설정한다.*/
class ConnectHandler extends ScoreBoardDeviceHandler.ConnectionStateCallback {
    final ScoreBoardGame game;

    ConnectHandler(ScoreBoardGame game) {
        // ConnectionStateCallback is an inner class of ScoreBoardDeviceHandler, so it needs an
        // enclosing instance; the game itself serves as that instance.
        game.super();
        this.game = game;
    }

    @Override
    public void onConnected() {
        if(game.getState().name.startsWith("T-150")){
            Log.i(ScoreBoardGame.TAG, "T-150 connected, update model id");
            game.getState().modelId = DeviceModelId.T_150;
        }
        game.modelIdReceived = true;
        game.getState().deviceType = DeviceType.FND;
        game.getState().highResolution = false;
        // This call comes last so the game sees the state already updated.
        game.onConnectionEstablished();
    }
}
