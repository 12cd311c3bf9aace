/*
 * Does no background work and runs the subclass's runAction when the task finishes, through
 * AsyncTask's onPostExecute on the UI thread.
 */
package app.textlimit;

import android.os.AsyncTask;

public abstract class CallbackTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        runAction();
    }

    public abstract void runAction();
}
