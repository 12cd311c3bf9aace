/*
 * Mode selection screen for one sport, whose type arrives in the launching intent under
 * "sportTypeIntent". It inflates a portrait or landscape layout into a container view, then binds
 * buttons, the title and the background from that layout. The buttons lead to preferences, to
 * match option setting, or to the game result list. Rotation is handled in place by inflating the
 * other layout again and binding it again. The local user is prepared once READ_PHONE_STATE is
 * settled, and the Bluetooth adapter is disabled when the screen is destroyed.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.model.BoardModeHolder;
import app.util.ExitConfirm;
import app.util.PermissionActivity;
import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.game_result.GameResultListActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import user.LocalUserManager;
import app.bluetooth3.BluetoothManager;
import analytics.Analytics;

public class ModeSelectActivity extends PermissionActivity implements View.OnClickListener {
    private static final String TAG = ModeSelectActivity.class.getSimpleName();

    private ImageButton btnFirstMode;
    private ImageButton btnSecondMode;
    private ImageButton btnPreference1;
    private ImageView bgImageView;
    private LinearLayout btnPreference;
    /**
     * Holds the current orientation layout; its children are removed and replaced on every
     * rotation.
     */
    private ViewGroup contentView;

    /**
     * Stays null until onCreate reads the intent; initViews dereferences it, so the sport type has
     * to be loaded before initViews runs.
     */
    private BoardModeHolder.SportType sportType = null;
    /**
     * Written by inflateLayoutForOrientation and read by updateBackgroundImage, so an inflate has
     * to come before the background is chosen.
     */
    private boolean isLandscape = false;

    private void setButtonListeners(ArrayList<ImageButton> buttons) {
        for (ImageButton button : buttons) {
            button.setOnClickListener(this);
        }
    }


    /**
     * Picks the drawable and scale type from the sport and the orientation. Most sports use FIT_XY
     * in landscape and CENTER_CROP in portrait. Basketball reverses that pair, and football also
     * switches to a different drawable for each orientation.
     */
    private void updateBackgroundImage() {

        if (sportType == BoardModeHolder.SportType.TAEKKYON) {
            bgImageView.setImageResource(R.drawable.sports_mode_taekkyon);
            if(isLandscape){
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else{
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        else if (sportType == BoardModeHolder.SportType.BASKETBALL) {
            // Basketball sets no drawable here and keeps whatever image the inflated layout gave
            // bgImageView.
            if(isLandscape){
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else{
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        else if (sportType == BoardModeHolder.SportType.FUTSAL) {
            bgImageView.setImageResource(R.drawable.sport_mode_futsal_clean);
            if(isLandscape){
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else{
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        else if (sportType == BoardModeHolder.SportType.FOOTBALL) {
            if(isLandscape){
                bgImageView.setImageResource(R.drawable.sport_mode_football);
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else{
                bgImageView.setImageResource(R.drawable.sport_mode_football_click);
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        else {
            bgImageView.setImageResource(R.drawable.drawer_bg_setting);
            if(isLandscape){
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else{
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

    }

    /**
     * Any orientation value other than landscape, including undefined, gets the portrait layout.
     */
    private void inflateLayoutForOrientation(int orientation) {

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "LANDSCAPE");
            // The old children are removed first; without this the new layout would be added
            // alongside the previous one inside contentView.
            contentView.removeAllViews();
            getLayoutInflater().inflate(R.layout.layout_modselect_landscape, contentView);
            isLandscape = true;
        } else {
            Log.d(TAG, "PORTRAIT");
            contentView.removeAllViews();
            getLayoutInflater().inflate(R.layout.layout_modselect_portrait, contentView);
            isLandscape = false;
        }
    }



    /**
     * Initailize views
     */
    private void initViews() {
        // Every lookup runs against the layout inflated most recently. Calling this after each
        // inflate replaces references that would otherwise point at detached views.
        bgImageView = (ImageView) findViewById(R.id.bgImageView);
        btnPreference = (LinearLayout) findViewById(R.id.btn_preference);
        btnFirstMode = (ImageButton) findViewById(R.id.btn_first_mode);
        btnSecondMode = (ImageButton) findViewById(R.id.btn_second_mode);
        btnPreference1 = (ImageButton) findViewById(R.id.btn_preference1);

        // The preference button and both mode buttons route to this activity's onClick.
        ArrayList<ImageButton> imageButtonsAL = new ArrayList<ImageButton>(Arrays.asList(
                new ImageButton[]{
                        btnPreference1,
                        btnFirstMode,
                        btnSecondMode}));

        setButtonListeners(imageButtonsAL);

        // btnPreference is a LinearLayout rather than an ImageButton, so it gets its listener
        // separately.
        btnPreference.setOnClickListener(this);


        // The title text comes from the sport's own string resource. The check below blanks it for
        // pickoff when the default locale equals "ja" or "ja_JP" exactly; for example ja_JP
        // matches, but any other Japanese region tag does not.
        String title = getString(sportType.titleResId);
        Locale locale = Locale.getDefault();
        if (sportType == BoardModeHolder.SportType.PICKOFF
                && (locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN))) {
            ((TextView) findViewById(R.id.activity_mode_select_title_text_view)).setText("");
        } else {
            ((TextView) findViewById(R.id.activity_mode_select_title_text_view)).setText(title);
        }

        // Runs last, because it depends on both sportType and the isLandscape value set during
        // inflation.
        updateBackgroundImage();
    }

    /**
     * Initializes the application before asking LocalUserManager for a user. A failed preparation
     * is only logged, and the screen carries on.
     */
    private void prepareLocalUser() {

        MTMApplication context = (MTMApplication) getApplication();
        context.initialize();

        if (!LocalUserManager.getInstance().prepareUser()) {
            Log.w(TAG, "Failed preparing local user");
        }
    }

    /**
     * Returns null for the five sports that have no recorded results (timer, status board, shot
     * clock, taekkyon, 3-on-3 ice hockey). onClick turns that null into a toast instead of
     * navigating.
     */
    private Intent buildResultIntent() {
        if (sportType == BoardModeHolder.SportType.TIMER ||
                sportType == BoardModeHolder.SportType.STATUS_BOARD ||
                sportType == BoardModeHolder.SportType.SHOT_CLOCK ||
                sportType == BoardModeHolder.SportType.TAEKKYON ||
                sportType == BoardModeHolder.SportType.ICE_HOCKEY_3ON3) {
            return null;
        } else {
            Intent result = new Intent(getApplicationContext(), GameResultListActivity.class);

            // Uses the same "sportTypeIntent" key that this screen reads its own sport type from.
            result.putExtra("sportTypeIntent", sportType);
            return result;
        }

    }

    /**
     * Button Click 이벤트 처리 함수
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_preference:
            case R.id.btn_preference1:
                Intent preferenceIntent = new Intent(ModeSelectActivity.this, PreferenceActivity.class);
                startActivity(preferenceIntent);
                // 오른쪽에서 왼쪽으로 애니메이션 효과
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;



            case R.id.btn_first_mode:
                // Navigation goes ahead only when checkPermissions() returns false, the same
                // condition onCreate uses before preparing the local user.
                if (!checkPermissions()) {
                    Intent firstIntent = new Intent(getApplicationContext(), MatchOptionSettingActivity.class);
                    firstIntent.putExtra("sportTypeIntent", sportType);
                    startActivity(firstIntent);
                }
                break;
            case R.id.btn_second_mode:
                if (!checkPermissions()) {
                    Intent second = buildResultIntent();
                    // A null intent means results are not recorded for this sport. The break
                    // leaves the switch before startActivity.
                    if (second == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.current_mode_recording_not_yet_supported), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    startActivity(second);
                }
                break;


        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The activity is not recreated here, so the layout for the new orientation has to be
        // swapped in by hand.
        inflateLayoutForOrientation(newConfig.orientation);


        initViews(); // inflate 이후에 다시 초기화 해야 함...
    }

    /**
     * Activity 최초 실행 함수 <br/>
     * - 전체화면표시 처리<br/>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        Log.d(TAG, "savedInstanceState=" + savedInstanceState);

        // A non-null bundle means the system recreated this activity, and a short toast tells the
        // user about the restore.
        if (savedInstanceState != null) {
            UiUtils.showShortToast(this, "화면이 복구 되었습니다");
        }

        // These display metrics are used only for the log line and for a Crashlytics key further
        // down.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        String displayInfo = "dis = " + outMetrics.xdpi + "///" + outMetrics.ydpi +
                "///" + outMetrics.widthPixels + "///" + outMetrics.heightPixels +
                "///" + outMetrics.densityDpi + "-///" + outMetrics.scaledDensity +
                "///" + outMetrics.density;

        Log.i(TAG, displayInfo);

        UiUtils.setFullScreen(this);

        // The base layout has to be set before content_view can be found and filled.
        setContentView(R.layout.activity_modeselect);

        contentView = (ViewGroup) findViewById(R.id.content_view);


        // Order matters: inflating sets isLandscape, the sport type is read next, and then
        // initViews needs both of them.
        inflateLayoutForOrientation(getResources().getConfiguration().orientation);

        sportType = BoardModeHolder.getSportType(getIntent());

        initViews();

        // If checkPermissions() returns true here, the user is prepared later in
        // onPermissionsResult.
        if (!checkPermissions()) {
            prepareLocalUser();
        }


        // Analytics and Crashlytics calls are made only when the application flag enables
        // Firebase.
        if (MTMApplication.firebaseEnabled) {
            //FIREBASE
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //SCREEN NAME
            String screenName = this.getClass().getSimpleName();
            Analytics.logEvent(firebaseAnalytics,
                    screenName,
                    Analytics.AnalyticsMenu.Menu.name(),
                    Analytics.AnalyticsEvent.ModeSelect.category,
                    Analytics.AnalyticsEvent.ModeSelect.label);

            //CUSTOM PROPERTY - SPORT TYPE
            Analytics.logAction(firebaseAnalytics, Analytics.AnalyticsAction.SportType.name(), sportType.toString());

            //CRASH
            FirebaseCrashlytics.getInstance().setCustomKey(Analytics.AnalyticsAction.SportType.name(), sportType.toString());
            FirebaseCrashlytics.getInstance().setCustomKey(Analytics.AnalyticsAction.DisplayInfo.name(), displayInfo);

            // The test button throws and catches its own exception and records it as a non-fatal
            // report, so the app keeps running.
            if (MTMApplication.crashTestEnabled) {
                //Crash Test Code
                Button crashButton = new Button(this);
                crashButton.setText("Crash!");
                crashButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            throw new RuntimeException("Test Crash");
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log("E/TAG: crash test");
                            FirebaseCrashlytics.getInstance().log("crash test2");
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    }
                });

                // addContentView lays the button over the existing content without replacing the
                // layout.
                addContentView(crashButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every time this screen is destroyed, the adapter is disabled through the
        // BluetoothManager singleton, with a null argument.
        BluetoothManager manager = BluetoothManager.getInstance();
        manager.disableAdapter(null);
    }

    //---------------------------------------------------------------------------
    // override PermissionActivity
    //---------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see app.util.PermissionActivity#onPermissionsResult(boolean)
     */
    @Override
    public void onPermissionsResult(boolean permitted) {
        // The permitted flag is ignored, so the local user is prepared whether or not the
        // permission was granted.
        prepareLocalUser();
    }

    /*
     * (non-Javadoc)
     * @see app.util.PermissionActivity#onPermissionDenied(java.lang.String)
     */
    @Override
    public void onPermissionDenied(String deniedPermission) {
        UiUtils.showShortToast(ModeSelectActivity.this,
                getString(R.string.request_permission_denied));
    }

    /*
     * (non-Javadoc)
     * @see app.util.PermissionActivity#getPermissionMessage()
     */
    @Override
    public String getPermissionMessage() {
        return getString(R.string.permission_request_read_phone_state);
    }

    /*
     * (non-Javadoc)
     * @see app.util.PermissionActivity#getRequiredPermissions()
     */
    @Override
    public String[] getRequiredPermissions() {
        // Only one runtime permission is requested.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public void onBackPressed() {
        // The back key goes through ExitConfirm instead of simply finishing this screen.
        ExitConfirm.exitOnBackPress(this);
    }
}
