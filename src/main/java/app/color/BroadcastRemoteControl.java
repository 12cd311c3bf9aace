package app.color;

import result.ResultCode;

public class BroadcastRemoteControl implements RemoteControl {
    private static BroadcastRemoteControl instance;

    private BroadcastRemoteControl() {
    }

    public static synchronized BroadcastRemoteControl getInstance() {
        if (instance == null) instance = new BroadcastRemoteControl();
        return instance;
    }

    @Override
    public int stopPlayback() {
        // Returns the first non-success result at once, so later devices get no call. Devices that
        // are not a RemoteControl are skipped. An empty registry yields SUCCESS.
        for (com.galtarix.library.scoreboard.ScoreBoardDevice device : ElementRegistry.getInstance().getElements()) {
            if (device instanceof RemoteControl) {
                int res = ((RemoteControl) device).stopPlayback();
                if (res != ResultCode.SUCCESS.getCode()) return res;
            }
        }
        return ResultCode.SUCCESS.getCode();
    }

    @Override
    public int sendCommand(int commandId) {
        // Same early exit and skipping rules as stopPlayback.
        for (com.galtarix.library.scoreboard.ScoreBoardDevice device : ElementRegistry.getInstance().getElements()) {
            if (device instanceof RemoteControl) {
                int res = ((RemoteControl) device).sendCommand(commandId);
                if (res != ResultCode.SUCCESS.getCode()) return res;
            }
        }
        return ResultCode.SUCCESS.getCode();
    }
}
