/*
 * Shows on/off button pairs for text-to-speech, sub-timer announcements and mirror mode, fills
 * them from SharedPreferences when the fragment first starts, and records each click in a
 * SettingsState. Nothing is written back to preferences here; the collected state goes to the
 * DeviceSettingListener once, when the fragment is destroyed. onCreateView must run before
 * loadSettings because loading selects the buttons it looks up, and the Fragment lifecycle creates
 * the view before onStart.
 */
package app.scoreboard.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galtarix.mtm_score_board.R;

import com.galtarix.mtm_score_board.data.PreferenceKey;
import app.scoreboard.dialog.DeviceSettingListener;
import app.util.PreferencesHolder;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    private DeviceSettingListener listener;
    /**
     * Current choices, first built from preferences and then updated by clicks; this object is
     * what the listener receives.
     */
    private SettingsState state = new SettingsState();
    SharedPreferences ttsPrefs;
    Button ttsOnButton;
    Button ttsOffButton;
    Button subTimerTtsOnButton;
    Button subTimerTtsOffButton;
    ImageButton mirrorOnButton;
    ImageButton mirrorOffButton;
    SharedPreferences mirrorPrefs;
    /**
     * Starts false, which is the value a read failure leaves on the first load.
     */
    boolean mirroring = false;
    private boolean settingsLoaded = false;

    private void loadSettings() {
        // Reads a preferences file named after the ttsState key; the main switch defaults to on
        // when the key is absent.
        ttsPrefs = getActivity().getSharedPreferences(PreferenceKey.ttsState.name(), Context.MODE_PRIVATE);
        boolean ttsState = false;
        boolean subTimerTtsState = false;
        try {
            ttsState = ttsPrefs.getBoolean(PreferenceKey.ttsState.name(), true);
            subTimerTtsState = PreferencesHolder.getPreferences().getBoolean(PreferenceKey.ATTACK_LIMIT_TIME_AUDIO_ANNOUNCE_KEY.name(), true);
        } catch (RuntimeException e) {
            Log.e(TAG, "", e);
            subTimerTtsState = false;
        }
        // Each pair is kept mutually exclusive: one button is selected, the other is cleared, and
        // the matching state flag is set.
        if (ttsState) {
            ttsOnButton.setSelected(true);
            ttsOffButton.setSelected(false);
            state.ttsEnabled = true;
        } else {
            ttsOnButton.setSelected(false);
            ttsOffButton.setSelected(true);
            state.ttsEnabled = false;
        }
        if (subTimerTtsState) {
            subTimerTtsOnButton.setSelected(true);
            subTimerTtsOffButton.setSelected(false);
            state.subTimerTtsEnabled = true;
        } else {
            subTimerTtsOnButton.setSelected(false);
            subTimerTtsOffButton.setSelected(true);
            state.subTimerTtsEnabled = false;
        }
        // Mirror mode is stored in its own preferences file and also defaults to on when the key
        // is absent.
        mirrorPrefs = getActivity().getSharedPreferences(PreferenceKey.isMirroring.name(), Context.MODE_PRIVATE);
        // On a read failure the previously loaded value is kept
        try {
            mirroring = mirrorPrefs.getBoolean(PreferenceKey.isMirroring.name(), true);
        } catch (RuntimeException e) {
            Log.e(TAG, "", e);
        }
        if (mirroring) {
            mirrorOnButton.setSelected(true);
            mirrorOffButton.setSelected(false);
            state.mirrorEnabled = true;
        } else {
            mirrorOnButton.setSelected(false);
            mirrorOffButton.setSelected(true);
            state.mirrorEnabled = false;
        }
    }

    /**
     * Loads from preferences on the first call only, so choices clicked since then are kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!settingsLoaded) {
            loadSettings();
            settingsLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_sw, container, false);
        ttsOnButton = (Button) view.findViewById(R.id.btn_tts_on);
        ttsOffButton = (Button) view.findViewById(R.id.btn_tts_off);
        subTimerTtsOnButton = (Button) view.findViewById(R.id.btn_subtimer_tts_on);
        subTimerTtsOffButton = (Button) view.findViewById(R.id.btn_subtimer_tts_off);
        mirrorOnButton = (ImageButton) view.findViewById(R.id.btn_mirror_mode_on);
        mirrorOffButton = (ImageButton) view.findViewById(R.id.btn_mirror_mode_off);

        ttsOnButton.setOnClickListener(this);
        ttsOffButton.setOnClickListener(this);
        subTimerTtsOnButton.setOnClickListener(this);
        subTimerTtsOffButton.setOnClickListener(this);
        mirrorOnButton.setOnClickListener(this);
        mirrorOffButton.setOnClickListener(this);

        // The mirror row is made invisible but keeps its layout space, and its buttons stay wired,
        // so mirrorEnabled is still loaded and reported.
        LinearLayout mirrorLayout = (LinearLayout) view.findViewById(R.id.layout_mirror);
        mirrorLayout.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the final choices on destroy; if no listener has been set, the choices are
        // dropped.
        if (listener != null) listener.onSettingChanged(state);
    }

    @Override
    public void onClick(View v) {
        // Each case selects one button of its pair, clears the other and sets the matching flag;
        // clicks from other view ids are ignored.
        switch (v.getId()) {
            case R.id.btn_tts_on:
                ttsOnButton.setSelected(true);
                ttsOffButton.setSelected(false);
                state.ttsEnabled = true;
                break;
            case R.id.btn_tts_off:
                ttsOnButton.setSelected(false);
                ttsOffButton.setSelected(true);
                state.ttsEnabled = false;
                break;
            case R.id.btn_subtimer_tts_on:
                subTimerTtsOnButton.setSelected(true);
                subTimerTtsOffButton.setSelected(false);
                state.subTimerTtsEnabled = true;
                break;
            case R.id.btn_subtimer_tts_off:
                subTimerTtsOnButton.setSelected(false);
                subTimerTtsOffButton.setSelected(true);
                state.subTimerTtsEnabled = false;
                break;
            case R.id.btn_mirror_mode_on:
                mirrorOnButton.setSelected(true);
                mirrorOffButton.setSelected(false);
                state.mirrorEnabled = true;
                break;
            case R.id.btn_mirror_mode_off:
                mirrorOnButton.setSelected(false);
                mirrorOffButton.setSelected(true);
                state.mirrorEnabled = false;
                break;
            default:
                break;
        }
    }

    /**
     * The listener must be set before the fragment is destroyed for the choices to be delivered;
     * passing null turns delivery off.
     */
    public void setListener(DeviceSettingListener listener) {
        this.listener = listener;
    }
}
