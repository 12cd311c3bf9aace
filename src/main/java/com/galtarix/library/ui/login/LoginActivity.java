/*
 * Collects an ID and password, exchanges them for a token through the recording API, and on
 * success stores the token, user ID, typed ID and club IDs in PrefsController before starting the
 * activity class named in the launching intent. The login button checks both fields locally before
 * calling requestLogin, and the register button goes through the static register helper, which
 * ProfileActivity also calls. Failures from the request are reported to the user through base
 * dialogs.
 */
package com.galtarix.library.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.model.raw.TokenAuth;
import com.galtarix.library.record_manager.model.response.TokenAuthResponse;
import com.galtarix.library.record_manager.modules.NetworkModule;
import com.galtarix.library.ui.gongsabanjang.BaseActivity;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import rx.Observer;

import com.google.gson.Gson;

import retrofit2.HttpException;

import okhttp3.ResponseBody;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Intent extra holding the Class to start after a successful login; ProfileActivity forwards
     * its own next-activity class under this key.
     */
    @Keep
    public static final String INTENT_KEY_NEXT_ACTIVITY = "nextActivity";

    /**
     * Read from the launching intent in onCreate and used as the target of the intent started in
     * onNext; null when the extras lack that key.
     */
    private Class<?> nextActivityClass;
    private EditText idInput;
    private EditText passwordInput;

    @Keep
    public static void register(WeakReference<Activity> weakActivity) {
        Activity activity = weakActivity.get();
        if (activity != null)
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://stats.example/record-manager/accounts/register/")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout id is already in place when the base class's
        // onCreate runs.
        mRootLayout = LayoutIds.login;
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();

        if (null != intent) {
            nextActivityClass = (Class<?>) intent.getExtras().get(INTENT_KEY_NEXT_ACTIVITY);
        }

        idInput = (EditText) findViewById(RecordManagerResourceIds.idInput);
        passwordInput = (EditText) findViewById(RecordManagerResourceIds.passwordInput);
        Button loginButton = (Button) findViewById(RecordManagerResourceIds.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is checked before the password, so with both fields empty only the ID
                // prompt appears, and no request is sent until both are non-empty.
                if (0 == idInput.getText().length()) {
                    showBaseDialog("아이디를 입력해 주세요.");
                } else if (0 == passwordInput.getText().length()) {
                    showBaseDialog("비밀번호를 입력해 주세요.");
                } else {
                    requestLogin(idInput.getText().toString(), passwordInput.getText().toString());
                }
            }
        });

        Button registerButton  = (Button) findViewById(RecordManagerResourceIds.loginRegisterButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegisterPage();
            }
        });
    }

    private void requestLogin(final String id, String password) {
        showProgressDialog();
        // The progress dialog shown here is hidden in both onError and onCompleted.
        subscribe(
                NetworkModule.getInstance().provideRecordingApiService().getTokenAuth(new TokenAuth(id, password)),
                new Observer<TokenAuthResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // An HTTP error body is parsed as a TokenAuthResponse and its error text
                        // is shown. A null parse result, an unreadable body or malformed JSON all
                        // fall back to the generic server-error message. Any other throwable shows
                        // its own message.
                        if (e instanceof HttpException) {

                            ResponseBody errorBody = ((HttpException) e).response().errorBody();
                            String jsonBody = null;
                            try {
                                jsonBody = errorBody.source().readUtf8();
                                TokenAuthResponse authResponse = new Gson().fromJson(jsonBody, TokenAuthResponse.class);
                                showBaseDialog(authResponse != null ? authResponse.getError() : "서버 에러");
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                showBaseDialog("서버 에러");
                            } catch (JsonSyntaxException e1) {
                                Log.e(TAG, "", e1);
                                // Logs the raw body that failed to parse next to the stack trace
                                // above.
                                Log.w(TAG, jsonBody);
                                showBaseDialog("서버 에러");
                            }
                        } else {
                            showBaseDialog(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(TokenAuthResponse tokenAuthResponse) {
                        // A non-empty token means success. Otherwise the response's error text is
                        // shown and nothing is stored.
                        if (tokenAuthResponse.getToken() != null && tokenAuthResponse.getToken().length() > 0) {
                            PrefsController.getInstance(mContext).setToken(tokenAuthResponse.getToken());
                            // User ID and club IDs come from the first user_info entry, while the
                            // stored user name is the ID typed into the form, not a server value.
                            PrefsController.getInstance(mContext).setUserId(tokenAuthResponse.getUser_info().get(0).getId());
                            PrefsController.getInstance(mContext).setUserName(id);
                            // Club IDs are kept as strings in a set, so a repeated club ID is
                            // stored once.
                            Set<String> clubs = new HashSet<>();
                            for (TokenAuthResponse.UserInfo.Club club : tokenAuthResponse.getUser_info().get(0).getClubs()) {
                                clubs.add(String.valueOf(club.getId()));
                            }
                            PrefsController.getInstance(mContext).setUserClubs(clubs);

                            // finishAffinity closes this activity and those below it in the task
                            // that share its affinity, so going back from the next screen does not
                            // return to login.
                            finishAffinity();
                            Intent intent = new Intent(mContext, LoginActivity.this.nextActivityClass);
                            startActivity(intent);
                            finish();

                        } else {
                            showBaseDialog(tokenAuthResponse.getError());
                        }

                    }

                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                    }
                }
        );

    }


    private void openRegisterPage() {
        LoginActivity.register(new WeakReference<Activity>(LoginActivity.this));
    }
}
