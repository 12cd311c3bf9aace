/*
 * Shows three on/off button pairs (voice support, limit-time announcement and mirroring) and keeps
 * the current choice of each pair in a GameOptionSettingValues object. On the first onStart,
 * initTTS reads the stored preferences into the buttons and that object. onClick then updates both
 * as the user taps. Later onStart calls replay the held values through onClick, so a recreated
 * view shows the choices already made. The collected values leave the fragment only in onDestroy,
 * through the registered listener. This class never writes them back to preferences.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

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

import com.galtarix.library.util.PreferenceHelper;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import com.galtarix.mtm_score_board.ui.dialog.SettingDeviceListener;

public class SettingGameOptionFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = SettingGameOptionFragment.class.getSimpleName();
    /**
     * Receives the collected values in onDestroy; if it is still null then, the choices are
     * dropped.
     */
    private SettingDeviceListener m_SettingDeviceListener;
    /**
     * Outlives view recreation because it belongs to the fragment instance, which is what lets
     * onStart restore the buttons from it.
     */
    private GameOptionSettingValues m_GameOptionSettingValues = new GameOptionSettingValues();
    Button btn_tts_on;
    Button btn_tts_off;
    Button btn_limit_time_tts_on;
    Button btn_limit_time_tts_off;
    ImageButton btn_mirror_mode_on;
    ImageButton btn_mirror_mode_off;

    SharedPreferences mTtsPreferences;
    SharedPreferences mMirroringPreferences;
    boolean is_mirroring = false;
    /**
     * Keeps initTTS to one run per fragment instance, so later starts do not overwrite unsaved
     * choices with stored ones.
     */
    private boolean m_ValuesLoaded = false;


    /**
     * Must be called before onDestroy for the values to be delivered; a second call replaces the
     * earlier listener.
     */
    public void registerSettingDeviceListener(SettingDeviceListener settingDeviceListener) {
        m_SettingDeviceListener = settingDeviceListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_sw, container, false);

        btn_tts_on = (Button)rootView.findViewById(R.id.btn_tts_on);
        btn_tts_off = (Button)rootView.findViewById(R.id.btn_tts_off);
        // The limit-time buttons use the btn_subtimer_* ids, which are the ids onClick switches
        // on.
        btn_limit_time_tts_on = (Button)rootView.findViewById(R.id.btn_subtimer_tts_on);
        btn_limit_time_tts_off = (Button)rootView.findViewById(R.id.btn_subtimer_tts_off);
        btn_mirror_mode_on = (ImageButton)rootView.findViewById(R.id.btn_mirror_mode_on);
        btn_mirror_mode_off = (ImageButton)rootView.findViewById(R.id.btn_mirror_mode_off);

        btn_tts_on.setOnClickListener(this);
        btn_tts_off.setOnClickListener(this);
        btn_limit_time_tts_on.setOnClickListener(this);
        btn_limit_time_tts_off.setOnClickListener(this);
        btn_mirror_mode_on.setOnClickListener(this);
        btn_mirror_mode_off.setOnClickListener(this);

        LinearLayout mirrorLayout = (LinearLayout)rootView.findViewById(R.id.layout_mirror);
        // The mirror row is hidden, but its buttons are still wired and MirroringState is still
        // loaded and reported.
        mirrorLayout.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored values are loaded on the first start only. Later starts show the selections
        // made earlier in this instance.
        if (!m_ValuesLoaded) {
            m_ValuesLoaded = true;
            initTTS();
        }
        else {
            // Passing a button straight to onClick reuses its id switch to set both selected
            // states, e.g. VoiceSupportState false picks btn_tts_off, which deselects on, selects
            // off and rewrites false.
            onClick(m_GameOptionSettingValues.VoiceSupportState ? btn_tts_on : btn_tts_off);
            onClick(m_GameOptionSettingValues.LimitTimeAnnounceState ? btn_limit_time_tts_on : btn_limit_time_tts_off);
            onClick(m_GameOptionSettingValues.MirroringState ? btn_mirror_mode_on : btn_mirror_mode_off);
        }
    }
    private void initTTS() {
        // The preference file and the key inside it share the enum's name; a missing key reads as
        // true.
        mTtsPreferences = getActivity().getSharedPreferences(PreferenceKey.ttsState.name(), Context.MODE_PRIVATE);
        boolean isTts = false;
        boolean isLimitTimeTts = false;
        // If a read throws, e.g. a ClassCastException for a non-boolean value, the remaining flags
        // keep false; a failure on the first read leaves both TTS flags false.
        try {
            // Read TTS state value to apply to initial setting.
            isTts = mTtsPreferences.getBoolean(PreferenceKey.ttsState.name(), true);

            // This flag comes from PreferenceHelper's shared preferences, not from the ttsState
            // file above.
            isLimitTimeTts = PreferenceHelper.getPreferences().getBoolean(PreferenceKey.ATTACK_LIMIT_TIME_AUDIO_ANNOUNCE_KEY.name(), true);
        }
        catch (RuntimeException e) {
            Log.e(TAG, "", e);
        }

        if (isTts) {
            btn_tts_on.setSelected(true);
            btn_tts_off.setSelected(false);
            m_GameOptionSettingValues.VoiceSupportState = true;
        }
        else {
            btn_tts_on.setSelected(false);
            btn_tts_off.setSelected(true);
            m_GameOptionSettingValues.VoiceSupportState = false;
        }

        if (isLimitTimeTts) {
            btn_limit_time_tts_on.setSelected(true);
            btn_limit_time_tts_off.setSelected(false);
            m_GameOptionSettingValues.LimitTimeAnnounceState = true;
        }
        else {
            btn_limit_time_tts_on.setSelected(false);
            btn_limit_time_tts_off.setSelected(true);
            m_GameOptionSettingValues.LimitTimeAnnounceState = false;
        }


        mMirroringPreferences = getActivity().getSharedPreferences(PreferenceKey.isMirroring.name(), Context.MODE_PRIVATE);


        try {
            // Read Mirroring state value to apply to initial setting.
            is_mirroring = mMirroringPreferences.getBoolean(PreferenceKey.isMirroring.name(), true);
        }
        catch (RuntimeException e) {
            Log.e(TAG, "", e);
        }

        if (is_mirroring) {
            btn_mirror_mode_on.setSelected(true);
            btn_mirror_mode_off.setSelected(false);
            m_GameOptionSettingValues.MirroringState = true;
        }
        else {
            btn_mirror_mode_on.setSelected(false);
            btn_mirror_mode_off.setSelected(true);
            m_GameOptionSettingValues.MirroringState = false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Values are reported once, here, rather than on each click.
        if(m_SettingDeviceListener != null) {
            m_SettingDeviceListener.onSettingPageClosed(m_GameOptionSettingValues);
        }
    }



    @Override
    public void onClick(View v)
    {
        // Views with any other id are ignored.
        switch (v.getId())
        {
            case R.id.btn_tts_on:
                btn_tts_on.setSelected(true);
                btn_tts_off.setSelected(false);
                m_GameOptionSettingValues.VoiceSupportState = true;
                break;
            case R.id.btn_tts_off:
                btn_tts_on.setSelected(false);
                btn_tts_off.setSelected(true);
                m_GameOptionSettingValues.VoiceSupportState = false;
                break;
            case R.id.btn_subtimer_tts_on:
                btn_limit_time_tts_on.setSelected(true);
                btn_limit_time_tts_off.setSelected(false);
                m_GameOptionSettingValues.LimitTimeAnnounceState = true;
                break;
            case R.id.btn_subtimer_tts_off:
                btn_limit_time_tts_on.setSelected(false);
                btn_limit_time_tts_off.setSelected(true);
                m_GameOptionSettingValues.LimitTimeAnnounceState = false;
                break;
            case R.id.btn_mirror_mode_on:
                btn_mirror_mode_on.setSelected(true);
                btn_mirror_mode_off.setSelected(false);
                m_GameOptionSettingValues.MirroringState = true;
                break;
            case R.id.btn_mirror_mode_off:
                btn_mirror_mode_on.setSelected(false);
                btn_mirror_mode_off.setSelected(true);
                m_GameOptionSettingValues.MirroringState = false;
                break;
        }
    }
}
