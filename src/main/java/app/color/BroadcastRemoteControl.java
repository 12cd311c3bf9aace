/*
 * Sends each remote-control call on to every element in ElementRegistry that implements
 * RemoteControl, and returns the first non-success code, or success when every call passes.
 */
package app.color;

import com.galtarix.library.communication.devicefinder.ErrorCode;

public class BroadcastRemoteControl implements RemoteControl {
    private static BroadcastRemoteControl instance;

    private BroadcastRemoteControl() {
    }

    /**
     * Creates the shared instance on the first call; the method is synchronized, so two concurrent
     * first calls cannot create two instances.
     */
    public static synchronized BroadcastRemoteControl getInstance() {
        if (instance == null) instance = new BroadcastRemoteControl();
        return instance;
    }

    @Override
    public int stopPlayback() {
        // Devices are visited in registry order and the loop returns at the first failing device,
        // so devices after it are not stopped; with no RemoteControl devices registered the result
        // is success.
        for (com.galtarix.library.scoreboard.ScoreBoardDevice device : ElementRegistry.getInstance().retrieveElementsList()) {
            if (device instanceof RemoteControl) {
                int res = ((RemoteControl) device).stopPlayback();
                if (res != ErrorCode.SUCCESS.getCode()) return res;
            }
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int sendCommand(int commandId) {
        for (com.galtarix.library.scoreboard.ScoreBoardDevice device : ElementRegistry.getInstance().retrieveElementsList()) {
            if (device instanceof RemoteControl) {
                int res = ((RemoteControl) device).sendCommand(commandId);
                if (res != ErrorCode.SUCCESS.getCode()) return res;
            }
        }
        return ErrorCode.SUCCESS.getCode();
    }
}
