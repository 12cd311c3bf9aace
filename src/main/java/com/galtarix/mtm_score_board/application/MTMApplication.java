/*
 * Application subclass that sets up the shared helpers when the process starts: context holders,
 * UI metrics, vibrator, preferences, score store, match options and text-to-speech. It also sets
 * the POI StAX system properties and derives the public static feature flags that screens read.
 * The flags come from the build's application id and the DEVELOPER_MODE constant, so their field
 * initializers are only defaults until onCreate has run. Crashlytics is started last, through
 * Fabric, and only for one application id. Two separate database openers each pass a callback that
 * initializes their data layer only when a non-null database arrives.
 */
package com.galtarix.mtm_score_board.application;

import android.database.sqlite.SQLiteDatabase;
import androidx.multidex.MultiDexApplication;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.tts.TTS;
import com.galtarix.library.util.PreferenceHelper;
import com.galtarix.library.util.UiUtils;
import com.galtarix.library.util.VibratorHelper;
import com.galtarix.mtm_score_board.BuildConfig;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.mtm_score_board.data.ScoreStoreManager;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.MtmOrmLiteHelper;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivityHelper;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import app.matchdb.DatabaseHelper;
import app.matchdb.MatchRepository;
import app.model.ScoreStore;
import app.resources.ContextHolder;
import app.util.PreferencesHolder;

public class MTMApplication extends MultiDexApplication {
    private static final String TAG = MTMApplication.class.getSimpleName();

    /**
     * Initial value only; onCreate replaces it with the result of the application id check.
     */
    public static boolean USE_FABRIC = true;

    public static boolean DELETE_DB_FEATURE = true;
    public static boolean COMM_DEBUG_OUTPUT = true;
    public static boolean COMM_CONSOLE_OUTPUT;
    public static boolean USE_DISPLAY_MODE;
    public static boolean FILTER_DEVICE_NAME_MAGIC_PREFIX = true;
    public static boolean MUTE_BUZZER = true;

    // Flags read by the screens. onCreate derives all but profileEnabled from the build id and
    // DEVELOPER_MODE below; profileEnabled turns on the record-manager profile/login screens.
    public static boolean firebaseEnabled;
    public static boolean analyticsEnabled;
    public static boolean crashlyticsEnabled;
    public static boolean USE_FIREBASE_REPORT;
    public static boolean debug;
    public static boolean devMenuEnabled;
    public static boolean crashTestEnabled;
    public static boolean profileEnabled = true;
    public static boolean serviceAllowed;
    public static boolean ALLOW_CLIENT_CONNECTING_DISPLAY_MODE;
    public static boolean scanSettings;
    public static boolean useBoardBuzzer;
    public static boolean boardEnabled;

    /**
     * Constant false, so every DEVELOPER_MODE-based assignment in onCreate takes its false branch.
     */
    private static final boolean DEVELOPER_MODE = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "MtM START");

        GlobalContextHolder.initialize(getApplicationContext());
        UiUtils.initialize();
        VibratorHelper.initialize();
        ContextHolder.setContext(getApplicationContext());
        app.util.UiUtils.initDisplayMetrics();
        app.util.VibratorHelper.init();
        PreferencesHolder.init();
        ScoreStore.init(getApplicationContext());

        MatchOptionManager.getMatchDefaultWholeOptions();
        PreferenceHelper.initialize();
        ScoreStoreManager.initialize(getApplicationContext());
        ControlActivityHelper.loadPreferences();
        TTS.initialize(getApplicationContext(), null, Locale.getDefault());
        EventTracker.ConnectedOnce.clear();

        // Sets the system properties named after the POI-prefixed StAX factory classes to the
        // Aalto implementations, so a factory lookup keyed on those names selects Aalto.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

        // Crashlytics starts only when the build's application id is exactly
        // "com.galtarix.mtm_score_board". Any other id leaves Fabric uninitialized.
        USE_FABRIC = BuildConfig.APPLICATION_ID.equals("com.galtarix.mtm_score_board");
        // Both branches of each ternary are equal, so these flags get the same value whatever
        // DEVELOPER_MODE is: all are false except FILTER_DEVICE_NAME_MAGIC_PREFIX, which is true.
        COMM_DEBUG_OUTPUT = DEVELOPER_MODE ? false : false;
        COMM_CONSOLE_OUTPUT = DEVELOPER_MODE ? false : false;
        USE_DISPLAY_MODE = DEVELOPER_MODE ? false : false;
        FILTER_DEVICE_NAME_MAGIC_PREFIX = DEVELOPER_MODE ? true : true;
        MUTE_BUZZER = DEVELOPER_MODE ? false : false;
        DELETE_DB_FEATURE = DEVELOPER_MODE ? false : false;
        // Chained assignment: the four Firebase and report flags copy USE_FABRIC, so they follow
        // the application id check.
        firebaseEnabled = analyticsEnabled = crashlyticsEnabled = USE_FIREBASE_REPORT = USE_FABRIC;
        debug = devMenuEnabled = crashTestEnabled = DEVELOPER_MODE;
        // Both copy USE_DISPLAY_MODE, which was just set to false.
        serviceAllowed = ALLOW_CLIENT_CONNECTING_DISPLAY_MODE = USE_DISPLAY_MODE;
        scanSettings = FILTER_DEVICE_NAME_MAGIC_PREFIX;
        // Both copy MUTE_BUZZER, so the board buzzer and board flags end up false.
        useBoardBuzzer = boardEnabled = MUTE_BUZZER;

        // Fabric starts after every other step of onCreate, so an exception thrown earlier in this
        // method happens before Crashlytics is running.
        if (USE_FABRIC) {
            Fabric.with(this, new Crashlytics());
        }
    }

    /**
     * Logs the path first and then passes MtmOrmLiteHelper a callback. MtmDbHelper is set up only
     * if that callback receives a non-null database; a null one is only logged, with no retry.
     */
    public void initializeDb() {
        Log.d(TAG, "Mtm DB path=" + MtmOrmLiteHelper.getInstance().getActualDbPath());
        MtmOrmLiteHelper.initialize(new MtmOrmLiteHelper.Callback() {
            @Override
            public void onDbReferenceRetrieved(SQLiteDatabase db) {
                if(db != null) {
                    Log.d(TAG, "Mtm DB initialized successfully");
                    MtmDbHelper.initialize();
                } else {
                    Log.e(TAG, "Mtm DB initialize failed");
                }
            }
        });
    }

    /**
     * Opens the match database on a worker thread; the repository is initialized once the
     * database is available. A failure is only logged.
     */
    public void initialize() {
        Log.d(TAG, "Mtm DB path=" + DatabaseHelper.getInstance().getDbPath());
        DatabaseHelper.openReadable(new DatabaseHelper.ReadyCallback() {
            @Override
            public void onReady(SQLiteDatabase db) {
                // MatchRepository.init runs only when a database reference came back; otherwise
                // the repository is left uninitialized.
                if (db != null) {
                    Log.d(TAG, "Mtm DB initialized successfully");
                    MatchRepository.init();
                } else {
                    Log.e(TAG, "Mtm DB initialize failed");
                }
            }
        });
    }

    /**
     * Attaches a fixed user identifier, email and name to Crashlytics reports.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier("1");
        Crashlytics.setUserEmail("jdoe@mail.example");
        Crashlytics.setUserName("jdoe");
    }
}
