/*
 * Base activity that sets the layout chosen by the subclass, locks the screen to portrait and
 * provides shared helpers: notice dialogs built from Debug codes or from plain text, one reusable
 * progress dialog that blocks the user, a network check that warns when offline, and an RxJava
 * helper that runs work off the main thread. BaseNotiDialog casts its host activity to
 * DialogListener when it attaches, so any notice shown from here gets a listener that dismisses
 * it.
 */
package com.galtarix.library.ui.gongsabanjang;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.galtarix.library.R;
import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.ui.gongsabanjang.popup.BaseNotiDialog;
import com.galtarix.library.ui.gongsabanjang.popup.CustomDialog;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseActivity extends AppCompatActivity implements BaseNotiDialog.DialogListener {
    protected Context mContext;
    /**
     * Subclasses must set a layout resource before calling super.onCreate, because onCreate passes
     * it straight to setContentView. That layout must also contain a view with id content, or the
     * focus calls below fail on null.
     */
    protected int mRootLayout = 0;
    protected CustomDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootLayout);
        mContext = this;

        View content = findViewById(R.id.content);
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here, before super.onDestroy, closes the progress dialog while the activity
        // window still exists.
        hideProgressDialog();
        super.onDestroy();
    }

    protected void showBaseDialog(int code) {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            BaseNotiDialog baseDialogFragment = BaseNotiDialog.newInstance(code, R.layout.popup_noti_onebtn);
            baseDialogFragment.show(fm, "BaseNotiDialog");
        }
    }

    protected void showBaseDialog(String msg) {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            BaseNotiDialog baseDialogFragment = BaseNotiDialog.newInstance(msg, R.layout.popup_noti_onebtn);
            baseDialogFragment.show(fm, "BaseDialogFragment");
        }
    }

    @Override
    public void onDoPositiveClick(BaseNotiDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDoNegativeClick(BaseNotiDialog dialog) {
        dialog.dismiss();
    }

    /**
     * toSingle expects exactly one emission, so an empty or multi-item source reaches
     * observer.onError. The work runs on a new thread, and the callbacks arrive on the main
     * thread.
     */
    protected <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.newThread())
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    protected void showProgressDialog() {
        // The dialog is created lazily and reused across calls. hideProgressDialog clears the
        // field, so the next call builds a new one.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomDialog(this);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns the AppUtils connectivity result. When offline it also shows the NETWORK_DISABLED
     * notice, whose text BaseNotiDialog looks up in Debug.nMsg.
     */
    protected boolean isConnectiongToInternet() {
        boolean isConnected = AppUtils.isConnectingToInternet(mContext);
        if (!isConnected)
            showBaseDialog(Debug.NETWORK_DISABLED);

        return isConnected;
    }

    protected void onClickBack(View view) {
        onBackPressed();
    }
}
