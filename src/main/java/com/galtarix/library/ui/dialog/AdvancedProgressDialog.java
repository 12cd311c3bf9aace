/*
 * Runs a background task behind a modal spinner and waits, on a separate thread, for a result that
 * other code hands in through reportResult. onPreExecute wires the reporter to a latch, starts the
 * waiting thread and shows the dialog. A reported code is cached in the latch and passed to
 * onResultReported; if the optional timeout runs out first, TIME_OUT is passed instead. Ending the
 * task, normally or by cancel, interrupts the waiting thread, so no result is delivered after that
 * point.
 */
package com.galtarix.library.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.util.CountDownLatchManager;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public abstract class AdvancedProgressDialog extends AsyncTask<Void, Void, Integer> implements DialogInterface {

    private static final String TAG = AdvancedProgressDialog.class.getSimpleName();

    private Context m_Context;
    private String m_ContestString;
    private ProgressDialog m_ProgressDialog;
    /**
     * Carries the reported ErrorCode from the observer to the waiting thread; the observer caches
     * the value before counting down, so the waiter can read it once it is released.
     */
    private CountDownLatchManager m_WaitingResultLatch = new CountDownLatchManager();
    private Thread m_ReportWaitingThread;

    private ResultReporter m_ResultReporter = new ResultReporter();

    /**
     * Zero, as set by the two-flag constructor, means wait for a report with no time limit.
     */
    private long m_TimeOutSec;
    private boolean m_TouchOutsideCancelable;
    private boolean m_BackKeyCancelable;

    /**
     * Both cancel flags stay false here, so the dialog can be closed neither with the back key nor
     * by touching outside it.
     */
    public AdvancedProgressDialog(Context context, String contestString, long timeOutSeconds) {
        m_Context = context;
        m_ContestString = contestString;
        m_TimeOutSec = timeOutSeconds;
    }

    public AdvancedProgressDialog(Context context, String contestString, boolean touchOutSideCancelable, boolean backKeyCancelable)
    {
        this(context, contestString, 0);
        m_TouchOutsideCancelable = touchOutSideCancelable;
        m_BackKeyCancelable = backKeyCancelable;

    }

    // Waits for a reported result; reports TIME_OUT if the timeout (when set) elapses first
    private Runnable m_ReportWaitingWork = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "ResultReporter waiting");
            try {
                // Stays true for an untimed wait, which ends only on a report or an interrupt.
                // With m_TimeOutSec of 30, await returns false after 30 seconds without a report,
                // and TIME_OUT is passed on.
                boolean isAwaitResult = true;
                if (m_TimeOutSec > 0) {
                    isAwaitResult = m_WaitingResultLatch.await(m_TimeOutSec, TimeUnit.SECONDS);
                }
                else {
                    m_WaitingResultLatch.await();
                }

                ErrorCode errorCode = ErrorCode.TIME_OUT;
                if (isAwaitResult) {
                    errorCode = (ErrorCode) m_WaitingResultLatch.getCachedResultObject();
                }
                // Runs on m_ReportWaitingThread, not the UI thread, so overrides must post to the
                // UI thread before they touch views.
                onResultReported(errorCode);

            } catch (InterruptedException e) {
                Log.d(TAG, "ResultReporter canceled");
            }

            Log.d(TAG, "ResultReporter finished");
        }
    };

    private static class ResultReporter extends Observable
    {
        public void action(ErrorCode errorCode) {
            Log.d(TAG, "ResultReporter " + errorCode);
            // Observable notifies observers only when its changed flag is set, so this call must
            // come before notifyObservers.
            setChanged();
            notifyObservers(errorCode);
        }
    }

    private void startWaitingWork()
    {
        m_ReportWaitingThread = new Thread(m_ReportWaitingWork);
        m_ReportWaitingThread.start();
    }

    private void cancelWaitingWork()
    {
        Log.d(TAG, "cancelWaitingWork " + m_ReportWaitingThread.getState());
        // Skips the interrupt when the waiter has already finished or is already interrupted; the
        // thread must have been started by onPreExecute.
        if (m_ReportWaitingThread.getState() != Thread.State.TERMINATED
                && m_ReportWaitingThread.isInterrupted() == false) {

            m_ReportWaitingThread.interrupt();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The observer is registered before the thread starts, so a report made after this point
        // reaches the latch.
        m_ResultReporter.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Log.d(TAG, "ResultReporter notified " + arg);
                m_WaitingResultLatch.setCachedResultObject(arg);
                m_WaitingResultLatch.countDown();
            }
        });
        startWaitingWork();

        m_ProgressDialog = new ProgressDialog(m_Context);
        m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        m_ProgressDialog.setMessage(m_ContestString);
        m_ProgressDialog.setCanceledOnTouchOutside(m_TouchOutsideCancelable);
        m_ProgressDialog.setCancelable(m_BackKeyCancelable);
        m_ProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Integer exitCode)
    {
        Log.d(TAG, "onPostExecute " + ErrorCode.convert(exitCode));
        super.onPostExecute(exitCode);
        cancelWaitingWork();

        closeProgressDialog(CLOSE_MODE.DISMISSED);
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled");
        cancelWaitingWork();
    }

    @Override
    public void cancel() {
        Log.d(TAG, "cancel");
        closeProgressDialog(CLOSE_MODE.CANCELED);
        // Passing true interrupts doInBackground if it is running; AsyncTask then calls
        // onCancelled instead of onPostExecute, and onCancelled stops the waiter.
        super.cancel(true);
    }

    @Override
    public void dismiss() {
        Log.d(TAG, "dismiss");
        closeProgressDialog(CLOSE_MODE.DISMISSED);
        super.cancel(true);
    }

    /**
     * m_ProgressDialog exists only after onPreExecute, so this must be called after execute().
     */
    public void setOnDismissListener(OnDismissListener listener){
        m_ProgressDialog.setOnDismissListener(listener);
    }

    public void reportResult(ErrorCode errorCode) {
        m_ResultReporter.action(errorCode);
    }

    protected abstract void onResultReported(ErrorCode errorCode);

    private enum CLOSE_MODE
    {
        CANCELED,
        DISMISSED
    }

    private void closeProgressDialog(CLOSE_MODE closeMode)
    {
        // Does nothing if the dialog is already closed. CANCELED goes through
        // ProgressDialog.cancel, so any cancel listener fires before the dismiss.
        if (m_ProgressDialog.isShowing()) {
            if (closeMode == CLOSE_MODE.CANCELED) {
                m_ProgressDialog.cancel();
            }
            else {
                m_ProgressDialog.dismiss();
            }
        }
    }
}
