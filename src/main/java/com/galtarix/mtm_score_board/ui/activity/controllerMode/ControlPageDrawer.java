/*
 * Runs the two side drawers of the controller screen. The left drawer shows a caller-supplied list
 * and a push-to-talk mic button. The right drawer switches between game-control buttons and a list
 * of connected scoreboard devices. User actions and device changes go to a single
 * ControlPageListener as a ControlPageEvent with optional data. The constructor binds views, which
 * wires both drawers and registers an ElementRegistry handler that attaches connection and battery
 * listeners to each added device and detaches them on removal. The deviceListShown flag is shared
 * by the toggle button and the drawer-state callback, and destroy() undoes the registrations and
 * stops audio.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.util.MediaPlayerHelper;
import app.util.PreferencesHolder;
import app.util.VibratorHelper;
import app.resources.ContextHolder;
import app.ui.DeviceImageListAdapter;
import app.color.ElementFlags;
import app.color.ElementRegistry;
import app.scoreboard.dialog.BluetoothDisconnectAlertDialog;
import app.scoreboard.dialog.BluetoothDisconnectDialog;
import app.scoreboard.dialog.BluetoothDisconnectDialog.DisconnectListener;
import app.scoreboard.dialog.ImageDialog;
import app.textlimit.CallbackTask;
import audio.AudioEngine;
import com.galtarix.library.ui.listener.LastClickActivatedListener;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import analytics.Analytics;
import analytics.Analytics.AnalyticsAction;
import analytics.Analytics.AnalyticsEvent;
import analytics.Analytics.AnalyticsEventName;
import analytics.Analytics.AnalyticsMenu;
import com.galtarix.mtm_score_board.ui.DrawerControlHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler.DeviceEventListener;
import com.galtarix.library.util.PermissionUtil;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import com.galtarix.library.communication.device.ManagerInterface;

public class ControlPageDrawer extends DrawerControlHelper {
    private static final String TAG = "c";

    /**
     * Receives every drawer event. The data is the affected device for DEVICE_MIRRORED,
     * DEVICE_CONNECTED and DEVICE_DISCONNECTED, and null for all button events.
     */
    public interface ControlPageListener {
        void onEvent(ControlPageEvent event, Object data);
    }

    public enum ControlPageEvent {
        SCORE_RESET, TIME_RESET, COURT_CHANGE, GAME_RESET, OPTION_PAGE, EXIT, DEVICE_MIRRORED, LAUNCH_CONNECT, DEVICE_CONNECTED, DEVICE_DISCONNECTED, LEFT_TOP_BUTTON_CLICKED
    }

    /**
     * Stays null until setListener. Every dispatch checks it, so events raised while it is null
     * are dropped, including the analytics tied to the game buttons.
     */
    private ControlPageListener listener = null;

    private LinearLayout leftDrawerLayout;
    private LinearLayout rightDrawerLayout;
    private LinearLayout openConnectionButton;
    private LinearLayout bottomConnectButtonLayout;
    private TextView connectDeviceTextView;
    private View connectedDeviceTextView;
    private LinearLayout gameSettingLayout;
    private ListView leftBasketList;
    private ListView deviceListView;
    private DeviceImageListAdapter deviceAdapter;

    private ListAdapter listAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * True while the right drawer shows the device list after a toggle. Only the open-connection
     * button changes it. While it is true, the drawer-state callback leaves the views alone, so
     * the list survives the drawer settling.
     */
    private boolean deviceListShown = false;
    private boolean micStopped = false;
    /**
     * Written on each tap and long-press in the device list, holding the adapter position of that
     * row.
     */
    private int selectedPosition;
    /**
     * Set on long-press and read when the disconnect dialog is confirmed. It stays null until the
     * first long-press.
     */
    private ScoreBoardDeviceHandler disconnectTarget;

    private DrawerLayout.DrawerListener drawerListener = null;

    /**
     * One instance shared by all devices. It is attached on ADDED, detached on REMOVED, and
     * detached from the remaining devices in destroy().
     */
    private DeviceEventListener connectionListener = new DeviceEventListener() {

        protected void onProgress(ScoreBoardDeviceHandler device, int errorCode) {

        }

        @Override
        protected void onDeviceReady(ScoreBoardDeviceHandler device) {
            // Restores the saved music volume once the device is ready. If no value was saved, the
            // stream maximum is the default: with a maximum of 15, the volume becomes 15. The
            // flags show the system volume UI and play a feedback sound.
            AudioManager audioManager = (AudioManager) ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            int volume = PreferencesHolder.getPreferences().getInt(PreferenceKey.VOLUME_KEY.name(), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }

        protected void onConnecting(ScoreBoardDeviceHandler device) {
        }

        @Override
        protected void onConnected(ScoreBoardDeviceHandler device) {
            // The toast text is the device name from its state followed by the localized connected
            // message.
            Toast.makeText(ContextHolder.getContext(), device.getState().name + ContextHolder.getResources().getString(R.string.bluetooth_scan_dialog_connected_msg), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onConnectFailed(ScoreBoardDeviceHandler device, int errorCode) {
            // Skips the dialog while the activity is finishing, since Android cannot attach a new
            // dialog window to a finishing activity.
            if (!activity.isFinishing()) {
                String message = ContextHolder.getResources().getString(R.string.connection_failed);
                new BluetoothDisconnectAlertDialog(activity).showForDevice(device.getState().name + message, device);
            }
        }

        @Override
        protected void onDisconnected(ScoreBoardDeviceHandler device) {
            if (!activity.isFinishing()) {
                String message = ContextHolder.getResources().getString(R.string.control_activity_disconnected_message);
                new BluetoothDisconnectAlertDialog(activity).showForDevice(device.getState().name + message, device);
            }
        }
    };

    /**
     * Shared by all devices like connectionListener. Battery reports are ignored, and only
     * low-battery warnings produce UI.
     */
    private ScoreBoardDeviceFeatureListener featureListener = new ScoreBoardDeviceFeatureListener() {
        @Override
        public void onBatteryLevelReported(ScoreBoardDeviceFeatureInterface scoreBoardDeviceFeatureInterface, int batteryLevel, boolean isCharging) {
        }

        /**
         * 배터리 15% 이하일때 팝업
         */
        @Override
        public void onLowBatteryWarning(ScoreBoardDeviceFeatureInterface scoreBoardDeviceFeatureInterface, int level) {
            Log.d(TAG, "Battery level is low = " + level);
            if (!activity.isFinishing()) {
                // Level 10 shows the level-1 message and level 3 shows the level-2 message. A
                // level of 0 or below, or above 15, shows nothing.
                if (5 < level && level <= 15) {
                    new ImageDialog(activity).showMessage(ContextHolder.getResources().getString(R.string.battery_warning_level1_content));
                } else if (0 < level && level <= 5) {
                    new ImageDialog(activity).showMessage(ContextHolder.getResources().getString(R.string.battery_warning_level2_content));
                }
            }
        }
    };

    /**
     * bindViews runs last because the setup methods it calls read listAdapter and
     * itemClickListener. The drawer callback it registers later reads drawerListener.
     */
    public ControlPageDrawer(Activity activity, int layoutId, ListAdapter listAdapter, AdapterView.OnItemClickListener itemClickListener,
                             DrawerLayout.DrawerListener drawerListener) {
        super(activity, layoutId);
        this.listAdapter = listAdapter;
        this.itemClickListener = itemClickListener;
        this.drawerListener = drawerListener;

        bindViews();
    }

    /**
     * Puts the right drawer back on the game-settings view and hides the device list and bottom
     * connect button. The header shows the connect prompt when no device is connected, and the
     * connected-list label otherwise.
     */
    private void updateConnectionViews(boolean isDevicesConnected) {
        if (isDevicesConnected) {
            connectDeviceTextView.setVisibility(View.GONE);
            connectedDeviceTextView.setVisibility(View.VISIBLE);
        } else {
            connectDeviceTextView.setText(R.string.drawer_right_connect_device);
            connectDeviceTextView.setVisibility(View.VISIBLE);
            connectedDeviceTextView.setVisibility(View.GONE);
        }

        gameSettingLayout.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.GONE);
        bottomConnectButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Switches the right drawer to the device-list view. The header text becomes the
     * go-to-option-page prompt, and the bottom connect button is shown for adding more devices.
     */
    private void showOptionPageHint() {
        connectedDeviceTextView.setVisibility(View.GONE);
        connectDeviceTextView.setVisibility(View.VISIBLE);
        connectDeviceTextView.setText(R.string.drawer_right_go_to_option_page);

        gameSettingLayout.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);

        bottomConnectButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With a null adapter, nothing on the left drawer is wired: no list, no logo click and no mic
     * button.
     */
    private void setupLeftDrawer() {
        if (listAdapter != null) {
            leftBasketList.setAdapter(listAdapter);
            leftBasketList.setOnItemClickListener(itemClickListener);

            leftDrawerLayout.findViewById(R.id.left_drawer_mtm_logo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEvent(ControlPageEvent.LEFT_TOP_BUTTON_CLICKED, null);
                    }
                }
            });

            setupMicButton();
        }
    }

    private void setupRightDrawer() {
        setupConnectionButtons();
        setupGameButtons();
        setupDeviceList();
    }

    /**
     * Push-to-talk: pressing starts recording and releasing stops it and plays the recording back.
     * The listener's own sending flag pairs each release with a press that really started
     * recording.
     */
    private void setupMicButton() {
        LinearLayout micButton = leftDrawerLayout.findViewById(R.id.mic_button);
        final TextView micButtonText = micButton.findViewById(R.id.mic_button_text);

        micButton.setOnTouchListener(new View.OnTouchListener() {
            boolean sending = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        final String[] permissions = {android.Manifest.permission.RECORD_AUDIO};
                        // When this returns true, the press is dropped. Sending stays false, so
                        // the matching release skips stop and playback.
                        if (PermissionUtil.checkAndRequestPermissions(activity, permissions, ContextHolder.getResources().getString(R.string.mic_permission_request_explanation))) {
                            break;
                        }
                        sending = true;
                        // Cleared on press and set on release. onRecordingComplete uses it to tell a
                        // recording the user ended from one that ended by itself, and only the
                        // second shows the time-limit toast.
                        micStopped = false;
                        micButtonText.setText(ContextHolder.getResources().getString(R.string.control_activity_mic_on_text));
                        VibratorHelper.vibrateShort();
                        // The value is only passed into the start and time-limit format strings
                        // here. It is shared by both toasts, and the callback below can read it
                        // because it is effectively final.
                        int maxTime = 29;
                        Toast.makeText(ContextHolder.getContext(), String.format(activity.getString(R.string.control_activity_mic_recording_start_text), maxTime), Toast.LENGTH_SHORT).show();
                        AudioEngine.startRecordingWithCallback(new AudioEngine.AudioCallback() {
                            @Override
                            public void onPlaybackComplete() {
                                // Do nothing
                            }

                            @Override
                            public void onRecordingComplete() {
                                // micStopped is false here only when no release happened since the
                                // press. The vibration and limit toast therefore appear only for a
                                // recording that ended on its own.
                                if (!micStopped) {
                                    VibratorHelper.vibrateShort();

                                    new CallbackTask() {
                                        @Override
                                        public void runAction() {
                                            Toast.makeText(ContextHolder.getContext(), String.format(activity.getString(R.string.control_activity_mic_recording_limit_time_passed), maxTime), Toast.LENGTH_LONG).show();
                                        }
                                    }.execute();
                                }
                            }

                            @Override
                            public void onError(int errorResId) {
                                // Do nothing
                            }
                        });
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (sending) {
                            sending = false;
                            micButtonText.setText(ContextHolder.getResources().getString(R.string.control_activity_mic_off_text));
                            // Set before AudioEngine.stop(), so any onRecordingComplete that
                            // follows the stop sees a user-ended recording and shows no limit
                            // toast.
                            micStopped = true;
                            // Stop continuous sending and start loop back
                            AudioEngine.stop();
                            AudioEngine.startPlayback(new AudioEngine.AudioCallback() {
                                @Override
                                public void onPlaybackComplete() {
                                    // Unlike sendDrawerAnalytics, this log is not gated on
                                    // MTMApplication.analyticsEnabled.
                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ContextHolder.getContext());
                                    AnalyticsEvent event = AnalyticsEvent.ControlLeftDrawerName;
                                    Analytics.logEvent(firebaseAnalytics, event.name(), AnalyticsMenu.Control_drawer.name(), event.category, event.label);
                                }

                                @Override
                                public void onRecordingComplete() {

                                }

                                @Override
                                public void onError(int errorResId) {

                                }
                            });
                        }
                        break;
                }
                // The touch is always consumed. Android delivers ACTION_UP and ACTION_CANCEL only
                // to a listener that consumed ACTION_DOWN, so this is needed for release handling.
                return true;
            }
        });
    }

    private void setupConnectionButtons() {
        openConnectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A device counts as connected when the registry holds at least one element.
                boolean isDevicesConnected = ElementRegistry.getInstance().getElementsListSize() > 0;
                // Toggles the right drawer between the game settings and the device list. With
                // devices connected, the first click shows the list and the next one restores the
                // settings, and both call clickItem(Gravity.RIGHT). With none connected, the click asks to
                // launch connection and closes the drawers, and deviceListShown is left unchanged.
                if (!deviceListShown) {
                    if (isDevicesConnected) {
                        showOptionPageHint();
                        gameSettingLayout.setVisibility(View.GONE);
                        clickItem(Gravity.RIGHT);
                        deviceListShown = true;
                    } else {
                        if (listener != null) {
                            listener.onEvent(ControlPageEvent.LAUNCH_CONNECT, null);
                        }
                        close();
                    }

                } else {
                    updateConnectionViews(isDevicesConnected);
                    clickItem(Gravity.RIGHT);
                    deviceListShown = false;
                }
            }
        });

        // Always requests a new connection. It neither closes the drawers nor changes
        // deviceListShown.
        bottomConnectButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvent(ControlPageEvent.LAUNCH_CONNECT, null);
                }
            }
        });
    }

    private void setupDeviceList() {
        // A new adapter is filled with the devices already in the registry. Each row gets the
        // mirroring-on icon when its flag is true and the mirroring-off icon otherwise.
        deviceAdapter = new DeviceImageListAdapter(ContextHolder.getContext());

        deviceListView.setAdapter(deviceAdapter);

        for (ScoreBoardDeviceHandler curDevice : ElementRegistry.getInstance().retrieveElementsList()) {
            int drawableId = ElementFlags.getFlag(curDevice) ? R.drawable.select_mirroring_on : R.drawable.select_mirroring_off;
            Drawable image = ContextHolder.getContext().getResources().getDrawable(drawableId);

            deviceAdapter.addDeviceWithImage(curDevice, image);
        }

        // Keeps the list and the device callbacks in step with the registry as devices come and go
        // after setup.
        ElementRegistry.getInstance().registerEventHandler(new ManagerInterface.ManagerEventHandler() {
            @Override
            public <ConnectedDevice> void onElementChanged(ManagerInterface.ElementChangedEvent action, final ConnectedDevice device, List<ConnectedDevice> deviceList) {
                switch (action) {
                    case ADDED:
                        final ScoreBoardDevice connectedDevice = (ScoreBoardDevice) device;

                        connectedDevice.addListener(connectionListener);
                        connectedDevice.addFeatureListener(featureListener);

                        // A new device starts with the plain mirror icon and its flag set to
                        // false. That gives the row-tap toggle a non-null flag to flip.
                        deviceAdapter.addDeviceWithImage((ScoreBoardDeviceHandler) device, ContextHolder.getContext().getResources().getDrawable(R.drawable.select_mirror));
                        ElementFlags.setFlag((ScoreBoardDeviceHandler) device, false);

                        if (listener != null) {
                            listener.onEvent(ControlPageEvent.DEVICE_CONNECTED, device);
                        }

                        // Google Analytics
                        String deviceName = connectedDevice.getState().name;
                        // Reported once per device name per process, because the name is recorded
                        // before logging. A reconnect of the same name sends no second event.
                        if (MTMApplication.analyticsEnabled && !Analytics.reportedDeviceNames.contains(deviceName)) {
                            Analytics.reportedDeviceNames.add(deviceName);
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ContextHolder.getContext());
                            Bundle eventParams = new Bundle();
                            AnalyticsAction modelId = AnalyticsAction.DeviceModelId;
                            eventParams.putString(modelId.name(), connectedDevice.getState().modelId.Name);
                            AnalyticsAction modelVersion = AnalyticsAction.DeviceModelVersion;
                            // Combines model name and version. For example, a model named A at
                            // version 2 gives "A v2". The same string is also set as a Crashlytics
                            // key below.
                            eventParams.putString(modelVersion.name(), connectedDevice.getState().modelId.Name + " v" + connectedDevice.getState().version);
                            AnalyticsAction deviceId = AnalyticsAction.DeviceName;
                            eventParams.putString(deviceId.name(), connectedDevice.getState().name);

                            firebaseAnalytics.logEvent(AnalyticsEventName.ConnectedDevice.name(), eventParams);
                            AnalyticsEvent event = AnalyticsEvent.ConnectedDevice;
                            Analytics.logEvent(firebaseAnalytics, event.name(), AnalyticsMenu.Control_connect.name(), event.category, event.label);

                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(modelId.toString(), connectedDevice.getState().modelId.Name);
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(modelVersion.toString(), connectedDevice.getState().modelId.Name + " v" + connectedDevice.getState().version);
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(deviceId.toString(), connectedDevice.getState().name);
                        }

                        break;
                    case REMOVED:
                        // Reverses the ADDED steps: listeners are detached, the row is removed and
                        // the flag is cleared, so no callbacks or mirroring state outlive the
                        // device.
                        ScoreBoardDevice disconnectedDevice = (ScoreBoardDevice) device;

                        disconnectedDevice.removeListener(connectionListener);
                        disconnectedDevice.removeFeatureListener(featureListener);

                        deviceAdapter.removeDevice((ScoreBoardDeviceHandler) device);
                        ElementFlags.clearFlag((ScoreBoardDeviceHandler) device);

                        if (listener != null) {
                            listener.onEvent(ControlPageEvent.DEVICE_DISCONNECTED, device);
                        }

                        break;
                }

                // Runs after any change action, including values other than ADDED and REMOVED, so
                // the list view always refreshes from the adapter.
                new CallbackTask() {
                    @Override
                    public void runAction() {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }
        });

        // Disconnects the device captured when the dialog was opened, so row changes in between
        // do not alter the target.
        DisconnectListener disconnectListener = new DisconnectListener() {
            @Override
            public void onDisconnect() {
                disconnectTarget.disconnect();
            }
        };

        // A tap flips the mirroring flag of that row's device. The icon and flag are updated
        // before the listener is told, so a listener reading the flag sees the new value.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept in a field. The disconnect dialog's confirm callback uses the
                // device captured on long-press instead.
                selectedPosition = position;

                final ScoreBoardDeviceHandler selectedDevice = deviceAdapter.getDeviceAt(position);
                final Boolean hasMirroring = ElementFlags.getFlag(selectedDevice);

                // A device without a flag is left unchanged and no event is sent.
                if(hasMirroring == null) {
                    Log.e(TAG, selectedDevice + " no mirror option");
                    return;
                }

                // For example, a flag of true becomes false: the row gets the off icon, false is
                // stored, and DEVICE_MIRRORED is sent with the device.
                Boolean newFlag = !hasMirroring;

                deviceAdapter.setMirroringIcon(position, newFlag);
                deviceAdapter.notifyDataSetChanged();

                ElementFlags.setFlag(selectedDevice, newFlag);

                if (listener != null) {
                    listener.onEvent(ControlPageEvent.DEVICE_MIRRORED, selectedDevice);
                }

            }
        });

        // A long-press captures the row's device as the disconnect target and opens the
        // confirmation dialog.
        deviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                selectedPosition = position;
                disconnectTarget = deviceAdapter.getDeviceAt(position);
                List<DeviceImageListAdapter.ImageDeviceItem> deviceImageElementList = deviceAdapter.getItems();
                DeviceImageListAdapter.ImageDeviceItem deviceImageElement = deviceImageElementList.get(position);
                BluetoothDisconnectDialog customDialog = new BluetoothDisconnectDialog(activity, disconnectListener);
                customDialog.show();

                // Returning true consumes the long-press, so Android does not also deliver it as a
                // tap that would flip mirroring.
                return true;
            }
        });
    }

    private void setupGameButtons() {
        // Six buttons share one kind of listener, which dispatches on the clicked view's id.
        // Adding a button needs both an array slot and a case in the switch.
        View[] gameButtons = new View[6];
        gameButtons[0] = gameSettingLayout.findViewById(R.id.btn_score_reset);
        gameButtons[1] = gameSettingLayout.findViewById(R.id.btn_time_reset);
        gameButtons[2] = gameSettingLayout.findViewById(R.id.btn_courtchange);
        gameButtons[3] = gameSettingLayout.findViewById(R.id.btn_game_reset);
        gameButtons[4] = gameSettingLayout.findViewById(R.id.btn_setting_device);
        gameButtons[5] = gameSettingLayout.findViewById(R.id.btn_exit);

        for (int i = 0; i < gameButtons.length; ++i) {
            gameButtons[i].setOnClickListener(new LastClickActivatedListener() {
                @Override
                protected void onClickOperation(View v) {
                    if (listener != null) {
                        switch (v.getId()) {
                            case R.id.btn_score_reset: {
                                listener.onEvent(ControlPageEvent.SCORE_RESET, null);
                                sendDrawerAnalytics(AnalyticsEvent.ControlRightDrawerName,ControlPageEvent.SCORE_RESET.name());
                                break;
                            }
                            case R.id.btn_time_reset: {
                                listener.onEvent(ControlPageEvent.TIME_RESET, null);
                                sendDrawerAnalytics(AnalyticsEvent.ControlRightDrawerName,ControlPageEvent.TIME_RESET.name());
                                break;
                            }
                            case R.id.btn_courtchange: {
                                listener.onEvent(ControlPageEvent.COURT_CHANGE, null);
                                sendDrawerAnalytics(AnalyticsEvent.ControlRightDrawerName,ControlPageEvent.COURT_CHANGE.name());
                                break;
                            }
                            case R.id.btn_game_reset: {
                                listener.onEvent(ControlPageEvent.GAME_RESET, null);
                                sendDrawerAnalytics(AnalyticsEvent.ControlRightDrawerName,ControlPageEvent.GAME_RESET.name());
                                break;
                            }
                            case R.id.btn_setting_device: {
                                listener.onEvent(ControlPageEvent.OPTION_PAGE, null);
                                sendDrawerAnalytics(AnalyticsEvent.ControlRightDrawerName,ControlPageEvent.OPTION_PAGE.name());
                                break;
                            }
                            case R.id.btn_exit: {
                                // Exit is the only game button that sends no drawer analytics.
                                listener.onEvent(ControlPageEvent.EXIT, null);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Every view field is looked up here, before the setup methods run, because they use these
     * fields. drawerLayout and activity come from DrawerControlHelper.
     */
    private void bindViews() {
        leftDrawerLayout = activity.findViewById(R.id.control_page_left_drawer_layout);
        rightDrawerLayout = activity.findViewById(R.id.control_page_right_drawer_layout);
        openConnectionButton = rightDrawerLayout.findViewById(R.id.open_connection_drawer_btn);
        bottomConnectButtonLayout = rightDrawerLayout.findViewById(R.id.bottom_connect_button_layout);
        gameSettingLayout = activity.findViewById(R.id.drawer_gamesetting);
        leftBasketList = activity.findViewById(R.id.List_Basket_Control_Left);
        deviceListView = activity.findViewById(R.id.listview_device_connection_information);
        connectDeviceTextView = rightDrawerLayout.findViewById(R.id.drawer_right_connect_device_button_text_view);
        connectedDeviceTextView = rightDrawerLayout.findViewById(R.id.drawer_right_connected_device_list_button_text_view);

        // The Bluetooth icon is loaded through Glide with RESOURCE disk caching, which keeps only
        // the decoded and transformed result on disk.
        ImageView bluetoothIcon = drawerLayout.findViewById(R.id.bluetooth_icon);
        Glide.with(activity).asDrawable().load(R.drawable.bluetooth_icon_opt).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(bluetoothIcon);

        // Only onDrawerClosed is forwarded to the drawerListener passed to the constructor. The
        // other callbacks are not forwarded.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                boolean isDevicesConnected = ElementRegistry.getInstance().getElementsListSize() > 0;
                // Each time a drawer starts settling, the right drawer returns to the settings
                // view. The exception is a device list the user toggled open, which is kept.
                if (!deviceListShown && newState == DrawerLayout.STATE_SETTLING) {
                    updateConnectionViews(isDevicesConnected);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerListener != null) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }
        });

        // Each drawer is set up only if its layout exists in the current activity.
        if (leftDrawerLayout != null) {
            setupLeftDrawer();
        }

        if (rightDrawerLayout != null) {
            setupRightDrawer();
        }
    }

    /**
     * Does nothing unless analytics is enabled. When enabled, it logs the event under the drawer
     * menu and then sends the detail string, such as a ControlPageEvent name, under the same event
     * name.
     */
    private void sendDrawerAnalytics(AnalyticsEvent eventName, String detail) {
        if (MTMApplication.analyticsEnabled) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ContextHolder.getContext());
            Analytics.logEvent(firebaseAnalytics, eventName.name(), AnalyticsMenu.Control_drawer.name(), eventName.category, eventName.label);
            Analytics.sendDetail(firebaseAnalytics, eventName.name(), detail);
        }
    }

    /**
     * Greys the time-reset button to 38 percent opacity and disables clicks. enableTimeReset
     * reverses both steps.
     */
    public void disableTimeReset() {
        View btnTimeReset = gameSettingLayout.findViewById(R.id.btn_time_reset);
        btnTimeReset.setAlpha(0.38f);
        btnTimeReset.setEnabled(false);
    }

    public void enableTimeReset() {
        View btnTimeReset = gameSettingLayout.findViewById(R.id.btn_time_reset);
        btnTimeReset.setAlpha(1.f);
        btnTimeReset.setEnabled(true);
    }

    public void destroy() {
        // The listener is cleared first so no events reach it during teardown. After that device
        // callbacks are detached, the registry is released and media playback and the audio
        // engine are stopped.
        clearListener();
        // Only devices still in the registry are detached here. Devices already removed lost their
        // listeners in the REMOVED case.
        for (ScoreBoardDevice curDevice : ElementRegistry.getInstance().retrieveElementsList()) {
            curDevice.removeListener(connectionListener);
            curDevice.removeFeatureListener(featureListener);
        }
        ElementRegistry.getInstance().clearEventHandlerList();
        MediaPlayerHelper.stop();
        AudioEngine.shutdown();
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * Replaces any previous listener, since only one is kept.
     */
    public void setListener(ControlPageListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
