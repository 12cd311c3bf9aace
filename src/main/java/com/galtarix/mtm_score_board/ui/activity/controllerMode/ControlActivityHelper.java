/*
 * Static helpers shared by the controller-mode screens. They read launch extras and wire the ten
 * count controls to the match model. They also load and persist the TTS and announce flags, mute
 * and restore phone audio streams, configure the match clock, and show device dialogs. All state
 * sits in static fields, so every screen using these helpers shares one copy of the flags, saved
 * volumes, preference editors and settings dialog. loadPreferences must run before the settings
 * dialog's listener fires, because that listener writes through ttsEditor, which loadPreferences
 * creates. saveAndMuteVolumes pairs with restoreVolumes, and takeVolumeControl pairs with
 * unregisterVolumeObserver.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.court.SportType;
import app.matchdb.MatchRepository;
import app.scoreboard.dialog.BluetoothDisconnectAlertDialog;
import app.scoreboard.dialog.BluetoothScanLauncher;
import app.scoreboard.dialog.DeviceSettingDialogFragment;
import app.scoreboard.dialog.DeviceSettingListener;
import app.scoreboard.AbstractMatch;
import app.model.BoardModeHolder;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import app.resources.ContextHolder;
import app.scoreboard.settings.SettingsState;
import app.util.PreferencesHolder;
import app.indicator.ClickableTimer;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.scoreboard.ScoreBoardBroadcaster;
import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.ui.indicator.score.SmallControlRight;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;

public class ControlActivityHelper {

    private final static String LOG_TAG = "b";

    /**
     * Overwritten by getSportType on every call, so it holds whatever sport type was read from the
     * most recent intent.
     */
    private static BoardModeHolder.SportType sportType;

    /**
     * Preference file named "ttsState" holding the spoken-score flag; both it and its editor stay
     * null until loadPreferences runs.
     */
    private static SharedPreferences ttsPrefs;
    private static SharedPreferences.Editor ttsEditor;

    /**
     * Opened in loadPreferences alongside its editor; nothing in this class reads or writes a key
     * through them.
     */
    private static SharedPreferences mirroringPrefs;
    private static SharedPreferences.Editor mirroringEditor;

    /**
     * Levels captured by saveAndMuteVolumes and written back by restoreVolumes; as static ints
     * they are 0 if restore runs before any save, which would leave those streams silent.
     */
    static int savedRingVolume;
    static int savedSystemVolume;
    static int savedNotificationVolume;

    /**
     * One dialog instance serves every showSettingDialog call, and each call replaces its listener
     * with a fresh one.
     */
    final private static DeviceSettingDialogFragment settingDialogController = new DeviceSettingDialogFragment();

    /**
     * Read by ControlButtonHandler through isTtsEnabled; it is false until loadPreferences reads
     * the stored value, which itself defaults to true when never saved.
     */
    private static boolean ttsEnabled = false;
    private static boolean attackLimitTimeAnnounceEnabled = false;

    /**
     * Resolved once when the class is first loaded, so ContextHolder must already hold a context
     * by then.
     */
    private static AudioManager audioManager = (AudioManager) ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);

    @NonNull
    private static ContentObserver volumeObserver = new ContentObserver(null) {
        private Double lastVolume = null;

        @Override
        public void onChange(boolean selfChange) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            PreferencesHolder.getPreferences().edit().putInt(PreferenceKey.VOLUME_KEY.name(), volume).apply();

            if (lastVolume != null && volume > lastVolume.intValue()) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume.intValue(), AudioManager.FLAG_SHOW_UI);
            }
        }
    };

    /**
     * Throws NullPointerException when the launching intent carries no extras, and returns null
     * when the key is absent.
     */
    public static String getGameSettingOption(@NonNull Activity activity) {
        return activity.getIntent().getExtras().getString("gameSettingOptionsIntent");
    }

    /**
     * Casts the extra to the enum and caches it in the static field as a side effect; a missing
     * extras bundle throws as in getGameSettingOption.
     */
    public static BoardModeHolder.SportType getSportType(@NonNull Activity activity) {
        sportType = (BoardModeHolder.SportType) activity.getIntent().getExtras().get("sportTypeIntent");
        return sportType;
    }

    /**
     * Each id must resolve to a SmallControlRight in the activity's current layout; a missing view
     * makes addListener below throw NullPointerException.
     */
    public static void bindSmallControls(@NonNull ControlActivity activity, @NonNull final AbstractMatch gameSystem) {
        final SmallControlRight strikeIndicatorLeft = (SmallControlRight) activity.findViewById(R.id.strike_control_left);
        final SmallControlRight ballIndicatorLeft = (SmallControlRight) activity.findViewById(R.id.ball_control_left);
        final SmallControlRight pickoffFoulIndicatorLeft = (SmallControlRight) activity.findViewById(R.id.foul_control_left);
        final SmallControlRight hitIndicatorLeft = (SmallControlRight) activity.findViewById(R.id.hit_control_left);
        final SmallControlRight deadBallIndicatorLeft = (SmallControlRight) activity.findViewById(R.id.deadball_control_left);
        final SmallControlRight strikeIndicatorRight = (SmallControlRight) activity.findViewById(R.id.strike_control_right);
        final SmallControlRight ballIndicatorRight = (SmallControlRight) activity.findViewById(R.id.ball_control_right);
        final SmallControlRight pickoffFoulIndicatorRight = (SmallControlRight) activity.findViewById(R.id.foul_control_right);
        final SmallControlRight hitIndicatorRight = (SmallControlRight) activity.findViewById(R.id.hit_control_right);
        final SmallControlRight deadBallIndicatorRight = (SmallControlRight) activity.findViewById(R.id.deadball_control_right);

        // One listener serves all ten controls and tells them apart only by view id, so adding a
        // control means adding both a lookup and a case below.
        final ClickableTimer.ClickableTimerListener callback = new ClickableTimer.ClickableTimerListener() {
            @Override
            public void onValueChanged(ClickableTimer view, boolean isNotificationRequired) {
                // The ClickableTimer is cast to View to read its id, so every implementation bound
                // here must also be a View.
                final int viewId = ((View) view).getId();
                Log.d(LOG_TAG,"onDisplayUpdated " + viewId + " " + isNotificationRequired);
                // Only changes flagged as needing notification reach the match model; the rest are
                // logged and dropped.
                if (!isNotificationRequired) {
                    return;
                }

                AbstractMatch.MatchEvent event;
                ScoreBoardDeviceFeatureInterface.DisplaySide side;

                // Maps each id to an event and a side, for example ball_control_right gives BALL
                // on RIGHT; an unknown id is logged and ignored.
                switch (viewId) {
                    case R.id.strike_control_left:
                        event = AbstractMatch.MatchEvent.STRIKE;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                        break;
                    case R.id.ball_control_left:
                        event = AbstractMatch.MatchEvent.BALL;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                        break;
                    case R.id.foul_control_left:
                        event = AbstractMatch.MatchEvent.FOUL;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                        break;
                    case R.id.hit_control_left:
                        event = AbstractMatch.MatchEvent.HIT;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                        break;
                    case R.id.deadball_control_left:
                        event = AbstractMatch.MatchEvent.DEAD_BALL;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT;
                        break;
                    case R.id.strike_control_right:
                        event = AbstractMatch.MatchEvent.STRIKE;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                        break;
                    case R.id.ball_control_right:
                        event = AbstractMatch.MatchEvent.BALL;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                        break;
                    case R.id.foul_control_right:
                        event = AbstractMatch.MatchEvent.FOUL;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                        break;
                    case R.id.hit_control_right:
                        event = AbstractMatch.MatchEvent.HIT;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                        break;
                    case R.id.deadball_control_right:
                        event = AbstractMatch.MatchEvent.DEAD_BALL;
                        side = ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT;
                        break;
                    default:
                        Log.w(LOG_TAG, "No control type found");
                        return;
                }

                int value = view.getValue();

                // Sends the control's current absolute count, not a delta, so the model receives
                // the value exactly as displayed.
                gameSystem.updateElement(event, side, value, false, true, false);
            }

            @Override
            public void onLongClick(ClickableTimer view) {
                Log.d(LOG_TAG,"onLongClick ");
            }

            @Override
            public void onClick(ClickableTimer view) {
                Log.d(LOG_TAG,"onClick ");
            }
        };

        strikeIndicatorLeft.addListener(callback);
        ballIndicatorLeft.addListener(callback);
        pickoffFoulIndicatorLeft.addListener(callback);
        hitIndicatorLeft.addListener(callback);
        deadBallIndicatorLeft.addListener(callback);
        strikeIndicatorRight.addListener(callback);
        ballIndicatorRight.addListener(callback);
        pickoffFoulIndicatorRight.addListener(callback);
        hitIndicatorRight.addListener(callback);
        deadBallIndicatorRight.addListener(callback);

        // The controls are also kept on the activity so its own code can read or set the counts
        // later.
        activity.leftStrikeIndicator = strikeIndicatorLeft;
        activity.rightStrikeIndicator = strikeIndicatorRight;
        activity.leftBallIndicator = ballIndicatorLeft;
        activity.rightBallIndicator = ballIndicatorRight;
        activity.leftPickoffFoulIndicator = pickoffFoulIndicatorLeft;
        activity.rightPickoffFoulIndicator = pickoffFoulIndicatorRight;
        activity.leftHitIndicator = hitIndicatorLeft;
        activity.rightHitIndicator = hitIndicatorRight;
        activity.leftDeadBallIndicator = deadBallIndicatorLeft;
        activity.rightDeadBallIndicator = deadBallIndicatorRight;
    }

    /**
     * The announce flag defaults to true when no value was ever saved.
     */
    public static void loadPreferences() {

        ttsPrefs = ContextHolder.getContext().getSharedPreferences("ttsState",
                Context.MODE_PRIVATE);

        attackLimitTimeAnnounceEnabled = PreferencesHolder.getPreferences().getBoolean(PreferenceKey.ATTACK_LIMIT_TIME_AUDIO_ANNOUNCE_KEY.name(), true);

        mirroringPrefs = ContextHolder.getContext().getSharedPreferences("isMirroring",
                Context.MODE_PRIVATE);

        // Is TTS Enabled
        try {
            // A RuntimeException, such as ClassCastException when the key holds a non-boolean, is
            // logged and reported, and ttsEnabled keeps its previous value.
            ttsEnabled = ttsPrefs.getBoolean("ttsState", true);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "", e);
            if (MTMApplication.firebaseEnabled) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Editors are created only after both files are open; showSettingDialog's listener depends
        // on ttsEditor being non-null.
        ttsEditor = ttsPrefs.edit();
        mirroringEditor = mirroringPrefs.edit();
    }

    /**
     * A second call before restoreVolumes saves the already-muted zeros, so a later restore then
     * writes 0 to all three streams.
     */
    public static void saveAndMuteVolumes() {
        AudioManager audioManager = (AudioManager) ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Save ring volume
            savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            // Save system volume
            savedSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            // Save notification volume
            savedNotificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

            // Mute everything
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
            } catch (SecurityException e) {
                Log.w(LOG_TAG, "", e);
                if (MTMApplication.firebaseEnabled) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
    }

    /**
     * While this activity is in front, the hardware volume keys adjust the music stream, and the
     * observer watches every system setting including its descendant URIs.
     */
    public static void takeVolumeControl(@NonNull Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ContextHolder.getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    /**
     * Shows the shared dialog and, when Firebase is enabled, logs an analytics event for opening
     * it.
     */
    public static void showSettingDialog(FragmentActivity activity) {

        settingDialogController.setListener(new DeviceSettingListener() {
            @Override
            public void onSettingChanged(SettingsState settings) {
                // Copies both settings into the static flags, so isTtsEnabled and
                // isAttackLimitTimeAnnounceEnabled report the new values at once.
                ttsEnabled = settings.ttsEnabled;
                attackLimitTimeAnnounceEnabled = settings.subTimerTtsEnabled;
                // commit writes synchronously on the calling thread, unlike the apply used by the
                // volume observer.
                PreferencesHolder.getPreferences().edit().putBoolean(PreferenceKey.ATTACK_LIMIT_TIME_AUDIO_ANNOUNCE_KEY.name(), attackLimitTimeAnnounceEnabled).commit();

                ttsEditor.putBoolean("ttsState", ttsEnabled);
                ttsEditor.commit();
            }
        });
        settingDialogController.show(activity.getSupportFragmentManager(), "SettingDeviceDialog");

        if (MTMApplication.firebaseEnabled) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Class<?> clazz = DeviceSettingDialogFragment.class;
            String menuTag = Analytics.AnalyticsMenu.Control_option.name();
            Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.SettingDeviceDialog;
            Analytics.logEvent(firebaseAnalytics, clazz.getSimpleName(), menuTag, event.category, event.label);
        }
    }

    /**
     * Sets the sport on the device first and only then requests its feature status.
     */
    public static void bindDeviceListener(@NonNull ScoreBoardDevice device, @NonNull SportType sportType) {
        device.setSport(sportType);
        device.getFeatureStatus();
    }

    @SuppressWarnings("deprecation")
    public static void releaseDeviceListener(SportType sportType) {
        ScoreBoardController.setSportType(sportType);
        ScoreBoardBroadcaster.getInstance().resetScores();
    }

    /**
     * Writes back the levels from the last saveAndMuteVolumes; a SecurityException stops the
     * remaining writes and is logged and reported.
     */
    public static void restoreVolumes() {
        AudioManager audioManager = (AudioManager) ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedSystemVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedNotificationVolume, 0);
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "", e);
            if (MTMApplication.firebaseEnabled) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Up-count starts from 0, sets a fixed timer value and pauses only when lastPeriod is true.
     * Down-count is never paused and runs toward 0 from the period length; for example, a length
     * of 600000 gives a timer start and current time of 600000 and a timer value of 0.
     */
    public static void configureClock(@NonNull AbstractMatch gameSystem, boolean upcount, boolean lastPeriod) {

        Log.d(LOG_TAG, "Upcount="+upcount);

        // Called before the setters so each branch applies its values to a freshly reset timer.
        gameSystem.resetTimer();
        if (upcount) {
            gameSystem.setTimerStart(0);
            gameSystem.setTimerValue(6099000);
            gameSystem.setPaused(lastPeriod);
            gameSystem.setCurrentTime(0);
        } else {
            int timerValue = gameSystem.getPeriodLength();
            gameSystem.setTimerStart(timerValue);
            gameSystem.setTimerValue(0);
            gameSystem.setPaused(false);
            gameSystem.setCurrentTime(timerValue);
        }
    }

    /**
     * The team on the court's LEFT side is named first; with names A and B and court side RIGHT,
     * the title becomes "B vs A". When no match is stored nothing happens, and a failed update is
     * logged and reported, not thrown.
     */
    public static void updateMatchTitle(@NonNull AbstractMatch game, @NonNull String leftName, @NonNull String rightName) {
        MATCH match = MatchRepository.getLatestMatch();
        if (match != null) {
            if (game.getCourtSide() == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
                match.setTitle(leftName + " vs " + rightName);
            } else {
                match.setTitle(rightName + " vs " + leftName);
            }

            try {
                match.update();
            } catch (SQLException e) {
                Log.e(LOG_TAG, "", e);
                if (MTMApplication.firebaseEnabled) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    public static boolean isAttackLimitTimeAnnounceEnabled() {
        return attackLimitTimeAnnounceEnabled;
    }

    public static boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public static void showDeviceScan(final Activity activity) {
        BluetoothScanLauncher.requestPermissionsAndShow(activity);
    }

    /**
     * The dialog is built on the UI thread, so this may be called from a background thread; the
     * message is the device state's name followed by the localized disconnect text.
     */
    public static void showDisconnectedMessage(@NonNull final Activity activity, final ScoreBoardDeviceHandler deviceHandler) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String postAction = activity.getString(R.string.control_activity_disconnected_message);
                new BluetoothDisconnectAlertDialog(activity).showForDevice( deviceHandler.getState().name+ postAction, deviceHandler);
            }
        });
    }

    /**
     * Stops the observer registered by takeVolumeControl; the observer is static, so this applies
     * to every screen that registered it.
     */
    public static void unregisterVolumeObserver() {
        ContextHolder.getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }
}
