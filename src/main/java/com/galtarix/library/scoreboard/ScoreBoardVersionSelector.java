/*
 * Replaces a generic device with a model- and version-specific MultiScoreBoard, chosen from the
 * model id and version number in its info. Models without a case yield null. Within a model, an
 * unlisted version number is logged and falls through to a default version: version 1 for MT100,
 * MT200 and T150, and version 2 for MT300. Each helper relies on a default label placed before a
 * case so that control falls into it.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.scoreboard.Mt100.MT100NS;
import com.galtarix.library.scoreboard.Mt100.MT100v1;
import com.galtarix.library.scoreboard.Mt100.MT100v2;
import com.galtarix.library.scoreboard.Mt100.MT100v3;
import com.galtarix.library.scoreboard.Mt100.MT100v4;
import com.galtarix.library.scoreboard.Mt100.MT100v5;
import com.galtarix.library.scoreboard.Mt200.MT200;
import com.galtarix.library.scoreboard.Mt200.MT200v1;
import com.galtarix.library.scoreboard.Mt300.MT300v1;
import com.galtarix.library.scoreboard.Mt300.MT300v2;
import com.galtarix.library.scoreboard.T150.T150v1;

public class ScoreBoardVersionSelector {
    private static final String TAG = ScoreBoardVersionSelector.class.getSimpleName();

    /**
     * UNKNOWN logs and falls through to default, returning null. MT_10, MT_400 and any other model
     * without a case also return null. MT_100NS is built directly with no version check.
     */
    public static ScoreBoardDevice selectProperVersion(ScoreBoardDevice device) {
        MultiScoreBoard multiScoreBoardDevice = null;
        DeviceModelId modelId = device.getInfo().modelId;
        switch (modelId) {
            case UNKNOWN:
                Log.e(TAG, "Unknown model id");
            //Don't write any code here
            default:
                break;
            case MT_100:
                multiScoreBoardDevice = retrieveMT100ProperVersionDevice(device);
                break;
            case MT_100NS:
                multiScoreBoardDevice = new MT100NS(device);
                break;
            case MT_200:
                multiScoreBoardDevice = retrieveMT200ProperVersionDevice(device);
                break;
            case MT_300:
                multiScoreBoardDevice = retrieveMT300ProperVersionDevice(device);
                break;
            case T_150:
                multiScoreBoardDevice = retrieveT150ProperVersionDevice(device);
                break;
        }
        return multiScoreBoardDevice;
    }

    /**
     * Only version 1 exists, so version 3, for example, logs an error and builds MT200v1.
     */
    public static MT200 retrieveMT200ProperVersionDevice(ScoreBoardDevice device) {
        MT200 MT200 = null;
        int versionNumber = device.getInfo().versionNumber;
        switch (versionNumber) {
            default:
                Log.e(TAG, "Wrong MT200 version number " + device.getInfo().versionNumber + ", using version 1");
            case 1:
                MT200 = new MT200v1(device);
                break;
        }
        return MT200;
    }

    /**
     * Versions 2 to 5 pick their own classes. Any other version, such as 0 or 6, logs and falls
     * into case 1.
     */
    public static MultiScoreBoard retrieveMT100ProperVersionDevice(ScoreBoardDevice device) {
        MultiScoreBoard MT100 = null;
        int versionNumber = device.getInfo().versionNumber;
        switch (versionNumber) {
            default:
                Log.e(TAG, "Wrong MT100 version number " + device.getInfo().versionNumber + ", using version 1");
            case 1:
                MT100 = new MT100v1(device);
                break;

            case 2:
                MT100 = new MT100v2(device);
                break;
            case 3:
                MT100 = new MT100v3(device);
                break;
            case 4:
                MT100 = new MT100v4(device);
                break;
            case 5:
                MT100 = new MT100v5(device);
                break;
        }
        return MT100;
    }

    /**
     * The fallback here is version 2: version 7, for example, logs and builds MT300v2. Only
     * version 1 selects MT300v1.
     */
    public static MultiScoreBoard retrieveMT300ProperVersionDevice(ScoreBoardDevice device) {
        MultiScoreBoard MT300 = null;
        int versionNumber = device.getInfo().versionNumber;
        switch (versionNumber) {
            default:
                Log.e(TAG, "Wrong MT300 version number " + device.getInfo().versionNumber + ", using version 2");
            case 2:
                MT300 = new MT300v2(device);
                break;
            case 1:
                MT300 = new MT300v1(device);
                break;
        }
        return MT300;
    }

    /**
     * Only version 1 exists; any other number logs and builds T150v1.
     */
    public static MultiScoreBoard retrieveT150ProperVersionDevice(ScoreBoardDevice device) {
        MultiScoreBoard T150 = null;
        int versionNumber = device.getInfo().versionNumber;
        switch (versionNumber) {
            default:
                Log.e(TAG, "Wrong T150 version number " + device.getInfo().versionNumber + ", using version 1");
            case 1:
                T150 = new T150v1(device);
                break;
        }
        return T150;
    }
}
