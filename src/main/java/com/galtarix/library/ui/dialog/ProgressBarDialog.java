/*
 * Shows a spinner with a message while an AsyncTask runs and dismisses it when the task completes.
 * The DialogInterface methods and finish act only on the spinner and leave the task running.
 */
package com.galtarix.library.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

@Deprecated
public abstract class ProgressBarDialog extends AsyncTask<Void, Void, Integer> implements DialogInterface{

    private Context m_Context;
    private String m_ContestString;
    private ProgressDialog m_ProgressDialog;

    public ProgressBarDialog(Context context, String contestString) {
        m_Context = context;
        m_ContestString = contestString;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here, so cancel, dismiss, finish and setOnDismissListener need
        // execute() to have been called first.
        m_ProgressDialog = new ProgressDialog(m_Context);

        m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_ProgressDialog.setMessage(m_ContestString);
        m_ProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        m_ProgressDialog.dismiss();
    }

    public void finish() {
        m_ProgressDialog.dismiss();
    }

    @Override
    public void cancel() {
        m_ProgressDialog.cancel();
    }

    @Override
    public void dismiss() {
        m_ProgressDialog.dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener){
        m_ProgressDialog.setOnDismissListener(listener);
    }
}
