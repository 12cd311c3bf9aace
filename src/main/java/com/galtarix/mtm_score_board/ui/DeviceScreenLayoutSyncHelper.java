/*
 * Pushes the current game-system screen layout to every connected scoreboard that supports
 * dot-matrix display, and lets the caller wait for all of them. Once a board's bulk sync call has
 * started the transfer, progress arrives through a per-board event handler. That handler closes
 * the spinner dialog, calls the subclass's postHandler on success and counts down a shared latch.
 * The activity is held weakly, so the code checks it before building dialogs.
 */
package com.galtarix.mtm_score_board.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.scoreboard.DotMatrixFeatureInterface;
import com.galtarix.library.scoreboard.MultiScoreBoard;
import com.galtarix.library.scoreboard.MultiScoreBoardCommunicationHelper;
import com.galtarix.library.scoreboard.MultiScoreBoardConnectionManager;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.ui.dialog.ErrorReportDialog;
import com.galtarix.mtm_score_board.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public abstract class DeviceScreenLayoutSyncHelper {
    private static final String TAG = DeviceScreenLayoutSyncHelper.class.getSimpleName();

    private WeakReference<Activity> m_ContextWeakReference = null;
    private GameSystemBase m_GameSystem = null;

    public DeviceScreenLayoutSyncHelper(Activity activity, GameSystemBase gameSystem) {
        m_ContextWeakReference = new WeakReference<>(activity);
        m_GameSystem = gameSystem;
    }

    /**
     * Blocks the calling thread until each board counted at the start has finished, failed or been
     * skipped. It returns at once, without waiting, if the activity is gone.
     */
    public void syncScreenLayout() {
        final int deviceCount = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList().size();
        // The latch is sized once from the list. Boards added after this point still count down,
        // which does nothing once the count reaches zero.
        final CountDownLatch latch = new CountDownLatch(deviceCount);

        final Activity activity = m_ContextWeakReference.get();
        if (activity == null) {
            Log.w(TAG, "context ref is null!");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: three boards were counted but only two remain when this runs. The
                // per-board calls count down twice and the padding loop below adds the third.
                int visited = 0;
                for (MultiScoreBoard scoreBoard : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
                    syncScreenLayout(scoreBoard, latch);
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
     * Counts the latch down exactly once for this board on every path, either right away or later
     * from the event handler. The latch may be null when a single board is synced alone. Returns
     * true only when a sync was started, not when it finished.
     */
    public boolean syncScreenLayout(MultiScoreBoard scoreBoard, final CountDownLatch latch) {
        if (scoreBoard instanceof DotMatrixFeatureInterface) {
            if (m_ContextWeakReference.get() == null) {
                Log.w(TAG, "context ref is null!");
                if (latch != null) {
                    latch.countDown();
                }
                return false;
            }
            final ProgressDialog syncScreenProgressDialog = new ProgressDialog(m_ContextWeakReference.get());
            syncScreenProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            syncScreenProgressDialog.setMessage(m_ContextWeakReference.get().getString(R.string.synchronizing_screen));
            syncScreenProgressDialog.setCanceledOnTouchOutside(false);
            syncScreenProgressDialog.show();
            // A success report for any command other than SEND_BULK_DATA_END is ignored and the
            // handler keeps waiting. A non-success report or an error unregisters the handler,
            // cancels the dialog and counts down without calling postHandler.
            ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler eventHandlerTemp = new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler() {
                @Override
                public void onReportReceived(ScoreBoardDeviceFeatureInterface scoreBoardDevice, ScoreBoardProtocolMessage.Command command, int error) {
                    if (error == ErrorCode.SUCCESS.getCode()) {
                        if (command == ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END) {
                            ((ScoreBoardDevice) scoreBoardDevice).unregisterEventHandler(this);
                            postHandler(scoreBoardDevice);
                            syncScreenProgressDialog.dismiss();
                            if (latch != null) {
                                latch.countDown();
                            }
                        }
                    }
                    else {
                        ((ScoreBoardDevice) scoreBoardDevice).unregisterEventHandler(this);
                        syncScreenProgressDialog.cancel();
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                }

                @Override
                public void onErrorOccurred(ScoreBoardDevice scoreBoardDevice, ScoreBoardProtocolMessage.Command command, int error) {
                    scoreBoardDevice.unregisterEventHandler(this);
                    syncScreenProgressDialog.cancel();
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            };
            scoreBoard.registerEventHandler(eventHandlerTemp);
            Log.d(TAG, "----------- MT 300 Screen sync ----------------");
            ErrorCode errorCode = MultiScoreBoardCommunicationHelper.syncCurrentScreenToScoreBoardWithXml(scoreBoard, m_GameSystem);
            // BLOCKING_IO is treated like SUCCESS, as a sync in progress whose result comes
            // through the handler. Any other code undoes the registration and reports the error in
            // a dialog, which needs the activity to be a FragmentActivity.
            if (errorCode != ErrorCode.SUCCESS && errorCode != ErrorCode.BLOCKING_IO) {
                scoreBoard.unregisterEventHandler(eventHandlerTemp);
                syncScreenProgressDialog.cancel();
                ErrorReportDialog.newInstance(m_ContextWeakReference.get().getString(R.string.screen_sync_failed), errorCode.getCode(), errorCode.name())
                        .show(((FragmentActivity) m_ContextWeakReference.get()).getSupportFragmentManager(), TAG);
                if (latch != null) {
                    latch.countDown();
                }

                Log.w(TAG, "syncScreenLayout failed=" + errorCode);
                return false;
            }
        }
        else {
            // Boards without dot-matrix support have nothing to sync but must still release their
            // latch count.
            if (latch != null) {
                latch.countDown();
            }
            return false;
        }
        return true;
    }

    /**
     * Called after a board reports SEND_BULK_DATA_END successfully, before the dialog closes and
     * the latch counts down.
     */
    public abstract void postHandler(ScoreBoardDeviceFeatureInterface scoreBoardDeviceFeatureInterface);
}
