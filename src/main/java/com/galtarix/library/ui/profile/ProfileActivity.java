/*
 * Shows the app version and a login or logout button. The button's label and the register button's
 * visibility depend on whether PrefsController holds a non-empty token. Logging out clears the
 * token and restarts the activity's own class in a fresh task, while logging in opens
 * LoginActivity. Both paths pass along the next-activity class from the launching intent, so it
 * survives the round trip. The navigation bar is shown only when the launching intent asks for it.
 */
package com.galtarix.library.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.ui.gongsabanjang.BaseActivity;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.galtarix.library.ui.login.LoginActivity;

import java.lang.ref.WeakReference;

import com.galtarix.library.util.CommonUtils;

@Keep
public class ProfileActivity extends BaseActivity {
    public static final String INTENT_KEY_NEXT_ACTIVITY = "nextActivity";
    public static final String INTENT_KEY_SHOW_NAVIGATION_BAR = "showNavigationBar";

    protected Class<?> m_NextActivityClass;
    protected Button m_LoginButton;
    protected Button m_RegisterButton;
    protected boolean m_IsLoggedIn = false;
    protected boolean m_ShowNavigationBar = false;

    private void showNavigationBar(boolean show) {
        View view = findViewById(RecordManagerResourceIds.navigationBar);

        if( show ) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mRootLayout = LayoutIds.profile;
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView versionText = (TextView) findViewById(RecordManagerResourceIds.versionText);
        versionText.setText(CommonUtils.getAppVersionName());

        m_LoginButton = (Button) findViewById(RecordManagerResourceIds.loginButton);
        m_RegisterButton = (Button)findViewById(RecordManagerResourceIds.profileRegisterButton);
        // Logged-in state is decided once, here; a null token and one equal to Constants.EMPTY
        // both count as logged out.
        String token = PrefsController.getInstance(getApplicationContext()).getToken();
        if (token == null || token.equals(Constants.EMPTY)) {
            m_IsLoggedIn = false;
        } else {
            m_IsLoggedIn = true;
        }

        if( m_IsLoggedIn ) {
            m_LoginButton.setText( "로 그 아 웃" );
            m_RegisterButton.setVisibility(View.GONE);
        }
        else {
            m_LoginButton.setText( "로 그 인" );
            m_RegisterButton.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        if (null != intent) {
            m_NextActivityClass = (Class<?>) intent.getExtras().get(INTENT_KEY_NEXT_ACTIVITY);
            // Defaults to false when the extra is absent, which hides the navigation bar.
            m_ShowNavigationBar = intent.getBooleanExtra(INTENT_KEY_SHOW_NAVIGATION_BAR, false);
        }

        showNavigationBar(m_ShowNavigationBar);
    }

    public void onLoginClicked(View v) {
        if( m_IsLoggedIn ) {
            // Setting the token to Constants.EMPTY is what the check in onCreate treats as logged
            // out on the restart below.
            PrefsController.getInstance(getApplicationContext()).setToken(Constants.EMPTY);
            // Uses the runtime class, so a subclass relaunches itself; NEW_TASK with CLEAR_TASK
            // replaces the existing task, so the logged-in screens are gone.
            Intent intent = new Intent(getApplicationContext(), this.getClass());
            intent.putExtra(INTENT_KEY_NEXT_ACTIVITY, m_NextActivityClass);
            intent.putExtra(INTENT_KEY_SHOW_NAVIGATION_BAR, false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // LoginActivity starts this class after a successful login, so the original
            // destination is kept.
            intent.putExtra(LoginActivity.INTENT_KEY_NEXT_ACTIVITY, m_NextActivityClass);
            startActivity(intent);
        }
    }

    public void onRegiClicked(View v) {
        LoginActivity.register(new WeakReference<Activity>(ProfileActivity.this));
    }
}
