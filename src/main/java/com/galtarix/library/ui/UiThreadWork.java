/*
 * An AsyncTask with empty background work, used so that desiredUiWork runs in onPostExecute on the
 * UI thread.
 */
package com.galtarix.library.ui;

import android.os.AsyncTask;

public abstract class UiThreadWork extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    public abstract void desiredUiWork();

    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        desiredUiWork();
    }
}
