/*
 * Shows the first registered scoreboard device's battery level and LED brightness, and lets the
 * user set both that brightness and the phone's music volume. onCreateView finds and tints the
 * bars. onResume registers scoreBoardListener on the device, requests battery and then brightness,
 * and resets both indicators to their deactivated look. Device reports then arrive through
 * scoreBoardListener and recolor and fill the bars, and onPause removes the listener. User drags
 * on the bars go to the device for brightness, or to AudioManager and stored preferences for
 * volume.
 */
package app.scoreboard.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.PreferencesHolder;
import app.color.DeviceRegistry;
import com.galtarix.mtm_score_board.data.PreferenceKey;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;

/**
 * A single listener serves both seek bars, so onProgressChanged must tell them apart by view id.
 */
public class HardwareSettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = HardwareSettingsFragment.class.getSimpleName();

    /**
     * These views are assigned in onCreateView, and every other method dereferences them without a
     * null check, so they are only usable between view creation and destruction.
     */
    ProgressBar batteryProgressBar;
    SeekBar brightnessSeekBar;
    SeekBar volumeSeekBar;

    /**
     * Assigned in initVolumeControl on each resume, and volume changes in onProgressChanged depend
     * on it being set.
     */
    AudioManager audioManager;

    @Override
    public void onResume() {
        super.onResume();

        // Only the element at index 0 of the registry is used, and it is cast to
        // ScoreBoardDeviceHandler, so any other type there fails with ClassCastException.
        if (DeviceRegistry.getInstance().hasDevices()) {
            ScoreBoardDeviceHandler scoreBoardDeviceHandler =
                    (ScoreBoardDeviceHandler) DeviceRegistry.getInstance().retrieveElementsList().get(0);

            scoreBoardDeviceHandler.addFeatureListener(scoreBoardListener);
            scoreBoardDeviceHandler.requestBatteryLevel();

            // Blocks the thread running onResume for 200 ms between the two requests. If
            // interrupted, the trace is printed and the brightness request is still sent.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            scoreBoardDeviceHandler.requestBrightness();
        }

        // These run whether or not a device exists, and after the requests. The bars show the
        // deactivated state until the listener receives reports.
        initVolumeControl();
        resetBatteryIndicator();
        resetBrightnessSeekBar();
    }

    private void initVolumeControl() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // -1 is the marker for "no stored volume".
        int currentVolume = PreferencesHolder.getPreferences().getInt(PreferenceKey.VOLUME_KEY.name(), -1);

        // No stored volume yet: take the current system volume and remember it
        if(currentVolume == -1) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            PreferencesHolder.getPreferences().edit().putInt(PreferenceKey.VOLUME_KEY.name(), currentVolume).apply();
        }

        // A setProgress call from code reaches onProgressChanged with fromUser false, so the
        // stored value is not written back to the system or to preferences here.
        volumeSeekBar.setProgress(currentVolume);
    }

    /**
     * Greys out the battery bar and empties it, the state shown until onBatteryLevelReported
     * supplies a level.
     */
    private void resetBatteryIndicator() {
        // getColor(int, Theme) exists from API 23 (M). The else branch uses the older one-argument
        // form for the same color, a pattern repeated throughout this class.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            batteryProgressBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorBatteryDeactivated, null), PorterDuff.Mode.SRC_IN);
        }
        else {
            batteryProgressBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorBatteryDeactivated), PorterDuff.Mode.SRC_IN);
        }

        batteryProgressBar.setProgress(0);
    }

    private void resetBrightnessSeekBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            brightnessSeekBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessDeactivated, null), PorterDuff.Mode.SRC_IN);
        }
        else {
            brightnessSeekBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessDeactivated), PorterDuff.Mode.SRC_IN);
        }

        // The thumb is tinted too, so the whole disabled bar looks inactive rather than just its
        // track.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            brightnessSeekBar.getThumb().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessDeactivated, null), PorterDuff.Mode.SRC_IN);
        }
        else {
            brightnessSeekBar.getThumb().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessDeactivated), PorterDuff.Mode.SRC_IN);
        }

        // Under the +1 mapping, progress 4 stands for device level 5. The bar stays disabled until
        // onBrightnessReported delivers a real level through updateBrightness, which enables it again.
        brightnessSeekBar.setProgress(4);
        brightnessSeekBar.setEnabled(false);
    }

    /**
     * Called only from onBrightnessReported. It re-enables the bar that resetBrightnessSeekBar
     * disabled and swaps in the active colors. For example, a reported level 3 becomes progress 2.
     */
    private void updateBrightness(int brightnessLevel) {
        brightnessSeekBar.setEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            brightnessSeekBar.getThumb().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessThumb, null), PorterDuff.Mode.SRC_IN);
        }
        else {
            brightnessSeekBar.getThumb().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessThumb), PorterDuff.Mode.SRC_IN);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            brightnessSeekBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessProgressBar, null), PorterDuff.Mode.SRC_IN);
        }
        else {
            brightnessSeekBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorBrightnessProgressBar), PorterDuff.Mode.SRC_IN);
        }
        // Device brightness levels start at 1, the seek bar at 0
        brightnessSeekBar.setProgress(brightnessLevel - 1);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (DeviceRegistry.getInstance().hasDevices()) {
            ScoreBoardDeviceHandler scoreBoardDeviceHandler =
                    (ScoreBoardDeviceHandler) DeviceRegistry.getInstance().retrieveElementsList().get(0);

            // Removes the same listener instance that onResume added, from whichever element is at
            // index 0 of the registry now.
            scoreBoardDeviceHandler.removeFeatureListener(scoreBoardListener);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root_view = inflater.inflate(R.layout.fragment_setting_hw, container, false);

        batteryProgressBar = root_view.findViewById(R.id.Battery_Remain_ProgressBar);

        brightnessSeekBar = root_view.findViewById(R.id.LED_Brightness_SeekBar);
        // Both bars use this fragment as their change listener.
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        volumeSeekBar = root_view.findViewById(R.id.Volume_Control_SeekBar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            volumeSeekBar.getThumb().setColorFilter(
                    this.getResources().getColor(R.color.colorVolumeThumb, null), PorterDuff.Mode.SRC_IN);
        }
        else {
            volumeSeekBar.getThumb().setColorFilter(
                    this.getResources().getColor(R.color.colorVolumeThumb), PorterDuff.Mode.SRC_IN);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            volumeSeekBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorVolumeProgressBar, null), PorterDuff.Mode.SRC_IN);
        } else {
            volumeSeekBar.getProgressDrawable().setColorFilter(
                    this.getResources().getColor(R.color.colorVolumeProgressBar), PorterDuff.Mode.SRC_IN);
        }

        return root_view;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        int id = bar.getId();
        if (id == R.id.LED_Brightness_SeekBar) {
            // Only user drags are forwarded, and only when a device is registered. For example,
            // progress 0 sends level 1 and progress 4 sends level 5.
            if(fromUser && DeviceRegistry.getInstance().hasDevices()) {
                ScoreBoardDeviceHandler scoreBoardDeviceHandler =
                        (ScoreBoardDeviceHandler) DeviceRegistry.getInstance().retrieveElementsList().get(0);

                scoreBoardDeviceHandler.setBrightness(progress + 1);
            }
        } else if (id == R.id.Volume_Control_SeekBar) {
            if(fromUser) {
                volumeSeekBar.setProgress(progress);
                // The progress is used directly as the music stream volume index. Flags 0 means no
                // system volume UI or sound is triggered.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                // Stored so that the next initVolumeControl restores this value instead of reading
                // the system volume.
                PreferencesHolder.getPreferences().edit().putInt(PreferenceKey.VOLUME_KEY.name(), progress).apply();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Created once per fragment, so the instance added in onResume and removed in onPause is the
     * same object.
     */
    ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener scoreBoardListener =
            new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener() {
        @Override
        public void onBatteryLevelReported(ScoreBoardDeviceFeatureInterface deviceHandler, int batteryLevel, boolean isCharging) {
            Log.i(TAG, "Received battery level=" + batteryLevel + " isCharging=" + isCharging);
            if (isCharging) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    batteryProgressBar.getProgressDrawable().setColorFilter(
                            getResources().getColor(R.color.colorBatteryProgressBarCharging, null), PorterDuff.Mode.SRC_IN);
                }
                else {
                    batteryProgressBar.getProgressDrawable().setColorFilter(
                            getResources().getColor(R.color.colorBatteryProgressBarCharging), PorterDuff.Mode.SRC_IN);
                }
                batteryProgressBar.setProgress(batteryLevel);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    batteryProgressBar.getProgressDrawable().setColorFilter(
                            getResources().getColor(R.color.colorBatteryProgressBar, null), PorterDuff.Mode.SRC_IN);
                }
                else {
                    batteryProgressBar.getProgressDrawable().setColorFilter(
                            getResources().getColor(R.color.colorBatteryProgressBar), PorterDuff.Mode.SRC_IN);
                }
                batteryProgressBar.setProgress(batteryLevel);
            }
        }

        @Override
        public void onBrightnessReported(ScoreBoardDeviceFeatureInterface deviceHandler, ScoreBoardDeviceFeatureInterface.BrightnessLevel brightness) {
            Log.i(TAG, "Brightness=" + brightness + " value=" + brightness.value);
            // brightness.value is the device's 1-based level, and updateBrightness shifts it to
            // the bar's 0-based progress.
            updateBrightness(brightness.value);
        }
    };
}
