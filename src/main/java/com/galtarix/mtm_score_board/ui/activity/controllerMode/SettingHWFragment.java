/*
 * Shows and controls hardware state for the first connected scoreboard device, plus the phone's
 * media volume. onStart registers an event handler with that device, asks for battery and then
 * brightness, and resets the bars to their deactivated look. The handler's replies recolor and
 * fill them. onStop removes the handler. Moving the volume bar sets STREAM_MUSIC and stores the
 * level. Moving the brightness bar sends a level one above its progress to the device.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceConnectionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.util.PreferenceHelper;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.data.PreferenceKey;

public class SettingHWFragment extends Fragment implements SeekBar.OnSeekBarChangeListener{

    private static final String TAG = SettingHWFragment.class.getSimpleName();
    /**
     * Device callbacks. Battery replies recolor the bar by charging state and show the raw level.
     * Brightness replies enable and fill the brightness bar.
     */
    ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler m_ScoreBoardDeviceEventHandler = new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler()
    {
        @Override
        public void onBatteryLevelReceived(ScoreBoardDeviceFeatureInterface scoreBoardDeviceFeatureInterface, int batteryLevel, boolean isCharging) {
            Log.i(TAG, "Received battery level=" + batteryLevel + " isCharging=" + isCharging);
            // Both branches set the same progress; only the bar color differs by charging state.
            if (isCharging) {
                // API 23 added getColor(int, Theme), called here with no theme; older versions use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Battery_Remain_ProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBatteryProgressBarCharging, null), PorterDuff.Mode.SRC_IN);
                } else {
                    Battery_Remain_ProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBatteryProgressBarCharging), PorterDuff.Mode.SRC_IN);
                }
                Battery_Remain_ProgressBar.setProgress(batteryLevel);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Battery_Remain_ProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBatteryProgressBar, null), PorterDuff.Mode.SRC_IN);
                } else {
                    Battery_Remain_ProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBatteryProgressBar), PorterDuff.Mode.SRC_IN);
                }
                Battery_Remain_ProgressBar.setProgress(batteryLevel);
            }
        }

        @Override
        public void onBrightnessReceived(ScoreBoardDeviceFeatureInterface scoreBoardDeviceFeatureInterface, ScoreBoardDeviceFeatureInterface.BrightnessLevel brightness) {
            Log.i(TAG, "Brightness=" + brightness + " value=" + brightness.RawValue);
            updateBrightnessValue(brightness.RawValue);
        }
    };
    ProgressBar Battery_Remain_ProgressBar;
    SeekBar LED_Brightness_SeekBar;
    SeekBar Volume_Control_SeekBar;
    AudioManager mAudioManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_hw, container, false);

        Battery_Remain_ProgressBar = (ProgressBar)rootView.findViewById(R.id.Battery_Remain_ProgressBar);
        LED_Brightness_SeekBar = (SeekBar)rootView.findViewById(R.id.LED_Brightness_SeekBar);
        LED_Brightness_SeekBar.setOnSeekBarChangeListener(this);
        Volume_Control_SeekBar = (SeekBar)rootView.findViewById(R.id.Volume_Control_SeekBar);
        Volume_Control_SeekBar.setOnSeekBarChangeListener(this);

        // SeekBar.getThumb exists from API 16 (JELLY_BEAN), so older versions skip the thumb tint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Volume_Control_SeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorVolumeThumb, null), PorterDuff.Mode.SRC_IN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Volume_Control_SeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorVolumeThumb), PorterDuff.Mode.SRC_IN);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Volume_Control_SeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorVolumeProgressBar, null), PorterDuff.Mode.SRC_IN);
        } else {
            Volume_Control_SeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorVolumeProgressBar), PorterDuff.Mode.SRC_IN);
        }

        return rootView;
    }



    @Override public void onStart(){
        super.onStart();

        if(ScoreBoardDeviceConnectionManager.getInstance().isAnyDeviceConnected()) {
            // Only the first element of the connection list is used, and it is cast to
            // ScoreBoardDevice.
            ScoreBoardDevice scoreBoardDevice = (ScoreBoardDevice) ScoreBoardDeviceConnectionManager.getInstance().retrieveElementsList().get(0);
            // The handler is registered before the requests so that their replies reach it.
            scoreBoardDevice.registerEventHandler(m_ScoreBoardDeviceEventHandler);
            scoreBoardDevice.requestBatteryLevel();
            try {
                // This blocks the thread running onStart for 200 ms between the two requests; an
                // interrupt ends the wait early and is only printed.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            scoreBoardDevice.requestBrightnessLevel();
        }

        // These run on every start, whether or not a device is connected, and show neutral values
        // until replies arrive.
        initVolume();
        initBattery();
        initLED();

    }
    @Override public void onStop(){
        super.onStop();

        if(ScoreBoardDeviceConnectionManager.getInstance().isAnyDeviceConnected()) {
            ScoreBoardDevice scoreBoardDevice = (ScoreBoardDevice) ScoreBoardDeviceConnectionManager.getInstance().retrieveElementsList().get(0);
            // The handler comes off the current first device, matching the one chosen in onStart.
            scoreBoardDevice.unregisterEventHandler(m_ScoreBoardDeviceEventHandler);
        }
    }
    private void initVolume(){
        // AUDIO_SERVICE is a static Context constant, reached here through the activity instance.
        mAudioManager = (AudioManager)getActivity().getSystemService(getActivity().AUDIO_SERVICE);

        // -1 marks a never-stored volume. The first run seeds it with the current STREAM_MUSIC
        // volume and saves it. The stored value is only shown on the bar, not applied to the audio
        // stream here.
        int volume = PreferenceHelper.getPreferences().getInt(PreferenceKey.VOLUME_KEY.name(), -1);
        if (volume == -1){
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            PreferenceHelper.getPreferences().edit().putInt(PreferenceKey.VOLUME_KEY.name(), volume).apply();
        }

        // This call is not from the user, so onProgressChanged neither changes the stream nor
        // saves.
        Volume_Control_SeekBar.setProgress(volume);
    }

    private void initLED() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LED_Brightness_SeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBrightnessDeactivated, null), PorterDuff.Mode.SRC_IN);
        } else {
            LED_Brightness_SeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBrightnessDeactivated), PorterDuff.Mode.SRC_IN);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LED_Brightness_SeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorBrightnessDeactivated, null), PorterDuff.Mode.SRC_IN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LED_Brightness_SeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorBrightnessDeactivated), PorterDuff.Mode.SRC_IN);
        }
        // Progress 4 is a placeholder. The bar stays disabled, so it cannot be dragged until a
        // brightness reply enables it.
        LED_Brightness_SeekBar.setProgress(4);
        LED_Brightness_SeekBar.setEnabled(false);
    }

    private void updateBrightnessValue(int value) {
        LED_Brightness_SeekBar.setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LED_Brightness_SeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorBrightnessThumb, null), PorterDuff.Mode.SRC_IN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LED_Brightness_SeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorBrightnessThumb), PorterDuff.Mode.SRC_IN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LED_Brightness_SeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBrightnessProgressBar, null), PorterDuff.Mode.SRC_IN);
        } else {
            LED_Brightness_SeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBrightnessProgressBar), PorterDuff.Mode.SRC_IN);
        }
        // E.g. device level 5 shows as progress 4; dragging to progress 4 sends
        // changeBrightness(5), keeping both directions consistent.
        LED_Brightness_SeekBar.setProgress(value - 1);// seek bar progress is one below the device brightness level
    }

    private void initBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Battery_Remain_ProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBatteryDeactivated, null), PorterDuff.Mode.SRC_IN);
        } else {
            Battery_Remain_ProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorBatteryDeactivated), PorterDuff.Mode.SRC_IN);
        }
        // Shows an empty, deactivated battery bar until a battery reply arrives.
        Battery_Remain_ProgressBar.setProgress(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int seekbarId = seekBar.getId();
        switch (seekbarId)
        {
            case R.id.Volume_Control_SeekBar:
                // Only user drags act. The progress is used directly as the STREAM_MUSIC index
                // with no flags and stored so that initVolume shows it on the next start.
                if (fromUser){
                    Volume_Control_SeekBar.setProgress(progress);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    PreferenceHelper.getPreferences().edit().putInt(PreferenceKey.VOLUME_KEY.name(), progress).apply();
                }
                break;
            case R.id.LED_Brightness_SeekBar:
                if(fromUser) {
                    // With no connected device, a drag only moves the bar and nothing is sent.
                    if (ScoreBoardDeviceConnectionManager.getInstance().isAnyDeviceConnected()) {
                        ScoreBoardDevice scoreBoardDevice = (ScoreBoardDevice) ScoreBoardDeviceConnectionManager.getInstance().retrieveElementsList().get(0);
                        scoreBoardDevice.changeBrightness(progress + 1);
                    }
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
