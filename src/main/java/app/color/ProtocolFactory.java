/*
 * Picks the concrete scoreboard device class for a handler, first by its model id and then by its
 * protocol version. createForModel dispatches on the model to one per-model factory, and each
 * factory switches on the version, logging and falling back to a default class when the version is
 * not listed.
 */
package app.color;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import app.game.ScoreBoardGame;
import app.scoreboard.device.AttackScoreBoardDevice;
import app.scoreboard.device.ScoreBoardDeviceLevel2;
import app.scoreboard.device.ScoreBoardDeviceLevel3;
import app.scoreboard.device.ScoreBoardDeviceLevel4;
import app.scoreboard.device.ScoreBoardDeviceLevel5;
import app.scoreboard.device.TimerScoreBoardDevice;
import app.scoreboard.mt200.Mt200Device;
import app.scoreboard.mt200.Mt200DeviceV1;
import scoreboard.ScoreBoardDeviceVariant;

public class ProtocolFactory {
    private static final String TAG = "j";

    public static ScoreBoardDevice createMt100(ScoreBoardDeviceHandler proxy) {
        // Version 1 and every unlisted version share one branch, so the check below logs only real
        // mismatches; for example, version 7 is logged and gets a TimerScoreBoardDevice.
        switch (proxy.getState().version) {
            case 1:
            default:
                if (proxy.getState().version != 1)
                    Log.e(TAG, "Wrong MT100 version number " + proxy.getState().version + ", using version 1");
                return new TimerScoreBoardDevice(proxy);
            case 2:
                return new ScoreBoardDeviceLevel2(proxy);
            case 3:
                return new ScoreBoardDeviceLevel3(proxy);
            case 4:
                return new ScoreBoardDeviceLevel4(proxy);
            case 5:
                return new ScoreBoardDeviceLevel5(proxy);
        }
    }

    public static Mt200Device createMt200(ScoreBoardDeviceHandler proxy) {
        // The default branch logs and then falls through into case 1, so every version builds
        // Mt200DeviceV1; for example, version 3 is logged once.
        switch (proxy.getState().version) {
            default:
                if (proxy.getState().version != 1)
                    Log.e(TAG, "Wrong MT200 version number " + proxy.getState().version + ", using version 1");
            case 1:
                return new Mt200DeviceV1(proxy);
        }
    }

    public static ScoreBoardDevice createMt300(ScoreBoardDeviceHandler proxy) {
        switch (proxy.getState().version) {
            case 1:
                return new scoreboard.ScoreBoardDevice(proxy);
            case 2:
                return new ScoreBoardDeviceVariant(proxy);
            // Unlisted versions here fall back to the version 2 class, not to version 1; for
            // example, version 0 is logged and builds a ScoreBoardDeviceVariant.
            default:
                Log.e(TAG, "Wrong MT300 version number " + proxy.getState().version + ", using version 2");
                return new ScoreBoardDeviceVariant(proxy);
        }
    }

    public static ScoreBoardDevice createT150(ScoreBoardDeviceHandler proxy) {
        switch (proxy.getState().version) {
            // Falls through to case 1, so every version builds ScoreBoardGame; only versions other
            // than 1 are logged.
            default:
                if (proxy.getState().version != 1)
                    Log.e(TAG, "Wrong T150 version number " + proxy.getState().version + ", using version 1");
            case 1:
                return new ScoreBoardGame(proxy);
        }
    }

    public static ScoreBoardDeviceHandler createForModel(ScoreBoardDeviceHandler proxy) {
        ScoreBoardDevice device;
        // MT_100NS ignores the version and always builds an AttackScoreBoardDevice. UNKNOWN is
        // logged and yields null, and any model not listed yields null without a log, so callers
        // must handle a null result.
        switch (proxy.getState().modelId) {
            case UNKNOWN:
                Log.e(TAG, "Unknown model id");
                device = null;
                break;
            case T_150:
                device = (createT150(proxy));
                break;
            case MT_100:
                device = (createMt100(proxy));
                break;
            case MT_100NS:
                device = (new AttackScoreBoardDevice(proxy));
                break;
            case MT_200:
                device = (createMt200(proxy));
                break;
            case MT_300:
                device = (createMt300(proxy));
                break;
            default:
                device = null;
                break;
        }
        return device;
    }
}
