package sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.library.scoreboard.ScoreBoardLayoutInterface;
import com.galtarix.library.ui.dialog.ErrorReportDialog;
import com.galtarix.mtm_score_board.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.color.ElementRegistry;
import app.device.protocol.CommandMessage.CommandType;
import app.scoreboard.AbstractMatch;

/**
 * Pushes the current match screen to every connected board that takes layouts, with a spinner for
 * each board (the renamed form of ui.DeviceScreenLayoutSyncHelper). Subclasses react in
 * onDeviceSynced once a board has received the whole screen.
 */
public abstract class DeviceSyncTask {
    private static final String TAG = "DeviceSyncTask";

    private WeakReference<Activity> activityRef;
    private AbstractMatch match;

    public DeviceSyncTask(Activity activity, AbstractMatch match) {
        this.activityRef = new WeakReference<>(activity);
        this.match = match;
    }

    /**
     * Blocks the calling thread until every board connected at the call has reported back, so it
     * must not run on the UI thread.
     */
    public void start() {
        final List<ScoreBoardDevice> devices = ElementRegistry.getInstance().retrieveElementsList();
        final int deviceCount = devices.size();
        final CountDownLatch latch = new CountDownLatch(deviceCount);
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // The progress dialogs must be created on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int visited = 0;
                for (ScoreBoardDevice device : devices) {
                    startFor(device, latch);
                    visited++;
                }
                // Boards that disconnected after counting still owe their count.
                for (; visited < deviceCount; visited++) {
                    latch.countDown();
                }
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Returns true when a sync was started; the latch (may be null) is then counted down by the
     * listener. Every false return counts the latch down here.
     */
    public boolean startFor(ScoreBoardDevice device, final CountDownLatch latch) {
        final Activity activity = activityRef.get();
        if (!(device instanceof ScoreBoardLayoutInterface) || activity == null) {
            if (latch != null) {
                latch.countDown();
            }
            return false;
        }

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(R.string.synchronizing_screen));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // One-shot listener: success finishes only at SEND_BULK_DATA_END, any error ends the sync.
        final ScoreBoardDeviceFeatureListener listener = new ScoreBoardDeviceFeatureListener() {
            @Override
            public void onCommandResult(ScoreBoardDeviceFeatureInterface target, CommandType commandType, int value) {
                if (value == ErrorCode.SUCCESS.getCode()) {
                    if (commandType == CommandType.SEND_BULK_DATA_END) {
                        ((ScoreBoardDeviceHandler) target).removeFeatureListener(this);
                        onDeviceSynced(target);
                        progressDialog.dismiss();
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                } else {
                    ((ScoreBoardDeviceHandler) target).removeFeatureListener(this);
                    progressDialog.cancel();
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }

            @Override
            public void onBulkTransferFailed(ScoreBoardDeviceHandler target, CommandType type, int value) {
                target.removeFeatureListener(this);
                progressDialog.cancel();
                if (latch != null) {
                    latch.countDown();
                }
            }
        };
        device.addFeatureListener(listener);

        ErrorCode errorCode = ScoreBoardController.syncScreenWithXml(device, match);
        // BLOCKING_IO counts as started: completion arrives through the listener.
        if (errorCode != ErrorCode.SUCCESS && errorCode != ErrorCode.BLOCKING_IO) {
            device.removeFeatureListener(listener);
            progressDialog.cancel();
            ErrorReportDialog.newInstance(activity.getString(R.string.screen_sync_failed), errorCode.getCode(), errorCode.name())
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
            if (latch != null) {
                latch.countDown();
            }
            Log.w(TAG, "sync failed=" + errorCode);
            return false;
        }
        return true;
    }

    public abstract void onDeviceSynced(ScoreBoardDeviceFeatureInterface device);
}
