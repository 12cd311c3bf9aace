/*
 * Settings screen that shows the app version, opens web pages, reselects the sport, and offers
 * database and preference resets that stay hidden unless the developer menu flag is set. Every
 * click on a view funnels into onClick, which switches on the view id; onProfileClicked is the one
 * separate handler, opening the profile screen.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.matchdb.DatabaseHelper;
import app.util.DeviceIdHolder;
import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import user.LocalUserManager;
import analytics.Analytics;

public class PreferenceActivity extends Activity implements
    View.OnClickListener {

  private static final String TAG = PreferenceActivity.class.getSimpleName();

  private LinearLayout backLayout;
  private ImageButton backButton;

  private TextView txtVersionName;
  private TextView txtDbInit;
  private TextView txtPrefInit;
  private TextView txtReselectProfile;
  private TextView txtReselectSport;
  private TextView txtNotice;
  private TextView txtHelp;
  private TextView txtInquire;
  private TextView txtWebsite;

  /**
   * Application SharedPreferences 삭제 함수
   */
  private void clearPreferences() {
    Log.d(TAG, "Clear preferences");
    // Deletes every file in the app's shared_prefs directory directly, rather than through the
    // SharedPreferences API; the result of each delete is only logged.
    File file = new File(getApplicationInfo().dataDir + "/shared_prefs/");
    for (File f : file.listFiles()) {
      Log.d(TAG, "delete=" + f.getAbsolutePath());
      f.delete();
    }
  }

  /**
   * View 초기화 및 ClickListener 설정 함수
   */
  private void initViews() {
    backLayout = (LinearLayout) findViewById(R.id.btn_back);
    backButton = (ImageButton) findViewById(R.id.btn_back1);
    txtDbInit = (TextView) findViewById(R.id.txt_db_init);
    txtDbInit.setOnClickListener(this);
    // The developer entries are hidden with GONE but keep their listeners, so their onClick cases
    // stay in place.
    if (!MTMApplication.devMenuEnabled) {
      txtDbInit.setVisibility(View.GONE);
    }

    txtPrefInit = (TextView) findViewById(R.id.txt_pref_init);
    txtPrefInit.setOnClickListener(this);
    if (!MTMApplication.devMenuEnabled) {
      txtPrefInit.setVisibility(View.GONE);
    }
    txtReselectProfile = (TextView) findViewById(R.id.txt_reselect_profile);
    // The profile entry gets no listener here; it is only hidden when profiles are disabled.
    if (!MTMApplication.profileEnabled) {
      txtReselectProfile.setVisibility(View.GONE);
    }

    txtReselectSport = (TextView) findViewById(R.id.txt_reselect_sport);
    txtNotice = (TextView) findViewById(R.id.txt_notice);
    txtHelp = (TextView) findViewById(R.id.txt_help);
    txtInquire = (TextView) findViewById(R.id.txt_inquire);
    txtWebsite = (TextView) findViewById(R.id.txt_website);

    // Setup listeners
    backLayout.setOnClickListener(this);
    backButton.setOnClickListener(this);

    // These five entries share onClick with the back views.
    ArrayList<TextView> textViewsAL = new ArrayList<TextView>(Arrays.asList(
        new TextView[]{
            txtReselectSport,
            txtNotice,
            txtHelp,
            txtInquire,
            txtWebsite
        }));

    setClickListeners(textViewsAL);

  }

  private void setClickListeners(ArrayList<TextView> textViews) {
    for (TextView textView : textViews) {
      textView.setOnClickListener(this);
    }

  }

  /**
   * Resets DB and Preference
   */
  public void resetDatabaseAndPreferences() {

    // The application is re-initialized only when the database file was deleted; a failed delete
    // skips straight to the device id and preference resets.
    boolean deleteSuccess = DatabaseHelper.getInstance().deleteDb();

    Log.d(TAG, "Db delete=" + deleteSuccess);

    if (deleteSuccess) {
      MTMApplication context = (MTMApplication) getApplication();
      context.initialize();
    }

    DeviceIdHolder.reset();

    // The stored user, club and token are cleared before prepareUser runs, so user preparation
    // starts with all three unset.
    LocalUserManager.getInstance().userPreferences.set(null);
    LocalUserManager.getInstance().clubPreferences.set(null);
    LocalUserManager.getInstance().tokenPreferences.set(null);

    LocalUserManager.getInstance().prepareUser();
  }

  /**
   * Button 클릭 이벤트 처리 함수 <br/>
   * <p>
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {

      // Both back views, the layout and the image button, just close this screen.
      case R.id.btn_back: {
        finish();
        break;
      }
      case R.id.btn_back1: {
        finish();
        break;
      }
      // The developer reset options both finish the screen after they run.
      case R.id.txt_db_init:
        resetDatabaseAndPreferences();
        finish();
        break;

      case R.id.txt_pref_init:
        clearPreferences();
        finish();
        break;

      // Each link opens an ACTION_VIEW chooser for a URL held in a string resource, and the URL
      // string itself is used as the chooser title.
      case R.id.txt_notice: {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(getString(R.string.preference_activity_byit_notice_url)));
        startActivity(Intent.createChooser(webIntent,
            getResources().getString(
                R.string.preference_activity_byit_notice_url)));
        break;
      }
      case R.id.txt_help: {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(getString(R.string.preference_activity_byit_help_url)));
        startActivity(Intent.createChooser(webIntent,
            getResources().getString(R.string.preference_activity_byit_help_url)));
        break;
      }
      case R.id.txt_inquire: {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(getString(R.string.preference_activity_byit_support_url)));
        startActivity(Intent.createChooser(webIntent,
            getResources().getString(R.string.preference_activity_byit_support_url)));
        break;
      }
      case R.id.txt_website: {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(getString(R.string.preference_activity_byit_web_url)));
        startActivity(Intent.createChooser(webIntent,
            getResources().getString(R.string.preference_activity_byit_web_url)));
        break;
      }
      // The screen is not finished here, so pressing back from sport selection returns to this
      // screen.
      case R.id.txt_reselect_sport:
        Intent sportsSelectIntent = new Intent(PreferenceActivity.this, SportsSelectActivity.class);
        startActivity(sportsSelectIntent);
        break;
    }
  }

  /**
   * PreferenceActivity 최초 실행 함수
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Immersive mode is set before the layout is attached.
    UiUtils.setImmersive(this, true);

    setContentView(R.layout.activity_preference);

    String versionName = "";
    PackageInfo packageInfo = null;
    try {
      packageInfo = getPackageManager()
          .getPackageInfo(getPackageName(), 0);

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();

      if (MTMApplication.firebaseEnabled) {
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }

    versionName = packageInfo.versionName;
    txtVersionName = (TextView) findViewById(R.id.txt_versionName);
    // Shown as "Ver " followed by the package versionName, for example "Ver 1.2" when the
    // versionName is "1.2".
    txtVersionName.setText("Ver " + versionName);

    // Runs after setContentView, because every lookup in initViews needs the inflated layout.
    initViews();

    if (MTMApplication.firebaseEnabled) {
      //FIREBASE
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

      //SCREEN NAME
      String screenName = this.getClass().getSimpleName();
      Analytics.logEvent(firebaseAnalytics,
          screenName,
          Analytics.AnalyticsMenu.Menu.name(),
          Analytics.AnalyticsEvent.Preference.category,
          Analytics.AnalyticsEvent.Preference.label);

    }

  }

  public void onProfileClicked(View view) {
    // MtmProfileActivity may replace this "nextActivity" with sport selection when no sport has
    // been saved yet.
    Intent intent = new Intent(getApplicationContext(), MtmProfileActivity.class);
    intent.putExtra("nextActivity", ModeSelectActivity.class);
    intent.putExtra("showNavigationBar", true);
    startActivity(intent);
  }

}
