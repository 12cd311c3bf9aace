/*
 * Prepares a device to act as a score board display before a match starts. The sport type is read
 * from the launching intent and the runtime permissions are requested. The game-start button stays
 * hidden until the radio is ready. That means Wi-Fi is enabled when m_IsIotivity is set, and
 * otherwise Bluetooth is connectable and discoverable, checked directly or after the discoverable
 * request returns in onActivityResult. Game start opens the display activity that matches the
 * sport, forwards the sport type and closes this screen. The buzzer spinner writes its choice into
 * BuzzerPlayer's static soundIndex.
 */
package com.galtarix.mtm_score_board.ui.activity.displayMode;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.util.PermissionRequiredActivity;
import com.galtarix.library.util.UiUtils;
import com.galtarix.library.util.WifiUtils;
import com.galtarix.mtm_score_board.R;
import buzzer.BuzzerPlayer;

import java.util.ArrayList;
import java.util.Arrays;

public class DisplayModeSettingActivity extends PermissionRequiredActivity implements View.OnClickListener {
    private static final String TAG = DisplayModeSettingActivity.class.getSimpleName();

    /**
     * Discoverable duration in seconds passed to setBluetoothDiscoverable; it is also one of the
     * two result codes onActivityResult accepts.
     */
    public static int DISCOVERY_DURATION_SEC = 60;

    private LinearLayout btn_back;
    private ImageButton btn_back1;
    private Button btn_permission;
    private Button btn_gameStart;
    private Spinner m_BuzzerSpinner;

    //mode
    private MatchOptionManager.SportType m_SportsType;

    // iotivity
    private boolean m_IsIotivity = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code of the discoverable request is the granted duration
        if (requestCode == BluetoothManipulator.REQUEST_DISCOVERABLE) {
            Log.d(TAG, "REQUEST_DISCOVERABLE " + resultCode);
            // Only a granted duration of 60 or 120 counts as success. Any other code shows a toast
            // with the code; for example, a refusal arrives as 0.
            if (resultCode != DISCOVERY_DURATION_SEC && resultCode != 120) {
                // Bluetooth Discoverable Mode does not enabled
                UiUtils.showToast(this, "Turning discoverable failed " + resultCode, Toast.LENGTH_LONG);
            } else {
                int scanMode = BluetoothManipulator.getInstance().getBluetoothAdapter().getScanMode();
                Log.d(TAG, "scan mode after=" + scanMode);

                // Even after an accepted duration, the adapter's actual scan mode must be
                // connectable and discoverable before the start button appears.
                if (scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                    btn_gameStart.setVisibility(View.VISIBLE);
                } else {
                    UiUtils.showToast(this, "Device is not Connectable and Discoverable", Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.handleScreenOptions(this);
        setContentView(R.layout.activity_display_mode_setting_landscape);

        // The launching intent must carry a SportType under "sportTypeIntent"; the same key is
        // used when the value is forwarded at game start.
        m_SportsType = (MatchOptionManager.SportType) (getIntent().getExtras().get("sportTypeIntent"));

        initView();

        // The return value is ignored here; a denied permission closes the screen through
        // onPermissionRequestFailed.
        checkAndRequestPermissions();
    }

    private void initView() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back1 = (ImageButton) findViewById(R.id.btn_back1);
        btn_permission = (Button) findViewById(R.id.btn_permission);
        btn_gameStart = (Button) findViewById(R.id.btn_gamestart);

        btn_back.setOnClickListener(this);
        btn_back1.setOnClickListener(this);

        ArrayList<Button> buttonArrayList = new ArrayList<>(Arrays.asList(
                btn_permission,
                btn_gameStart));
        initButtonClickListener(buttonArrayList);

        // Hidden until the permission button's readiness check succeeds.
        btn_gameStart.setVisibility(View.INVISIBLE);

        m_BuzzerSpinner = (Spinner) findViewById(R.id.buzzer_spinner);
        m_BuzzerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps spinner positions to sound indexes: position 1 gives 2, position 2 gives 3,
                // and position 0 or any other gives 0. The field is static, so the choice applies
                // wherever BuzzerPlayer reads it.
                switch(i){
                    case 1:
                        BuzzerPlayer.soundIndex = 2;
                        break;
                    case 2:
                        BuzzerPlayer.soundIndex = 3;
                        break;
                    default:
                    case 0:
                        BuzzerPlayer.soundIndex = 0;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initButtonClickListener(ArrayList<Button> buttons) {
        for (Button button : buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back :
                finish();
                break;
            case R.id.btn_back1:
                finish();
                break;
            case R.id.btn_permission :
                // The Wi-Fi path is taken when m_IsIotivity is true; otherwise Bluetooth
                // discoverability is checked.
                if (m_IsIotivity) {
                    if (!WifiUtils.isWifiEnabled()) {
                        WifiUtils.enableWifi(new WifiUtils.EnableWifiCallback() {
                            @Override
                            public void onFinished(boolean success, String failReason) {
                                // A failed enable leaves the start button hidden and shows
                                // nothing.
                                if (!success) {
                                    return;
                                }

                                // Posted through runOnUiThread so the view change happens on the
                                // UI thread, whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_gameStart.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    } else {
                        btn_gameStart.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the adapter is not yet connectable and discoverable, a discoverable
                    // request is made and its answer arrives in onActivityResult; otherwise the
                    // button is shown at once.
                    if (BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE != BluetoothManipulator.getInstance().getBluetoothAdapter().getScanMode()) {
                        Log.d(TAG, "scan mode before=" + BluetoothManipulator.getInstance().getBluetoothAdapter().getScanMode());
                        BluetoothManipulator.getInstance().setBluetoothDiscoverable(this, DISCOVERY_DURATION_SEC);
                    } else {
                        btn_gameStart.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.btn_gamestart:
                Intent intent = null;

                switch (m_SportsType) {
                    // Basketball and futsal use DisplayModeActivity, while net, badminton,
                    // taekkyon and table tennis share TaekkyonDisplayModeActivity.
                    case BASKETBALL:
                    case FUTSAL:
                        intent = new Intent(getApplicationContext(), DisplayModeActivity.class);
                        break;

                    case NET:
                    case BADMINTON:
                    case TAEKKYON:
                    case TABLE_TENNIS:
                        intent = new Intent(getApplicationContext() ,TaekkyonDisplayModeActivity.class);
                        break;

                    // For an unlisted sport the intent stays null, so nothing starts, yet finish
                    // below still closes this screen.
                    default:
                        Log.e(TAG, "No match sport type");

                }
                if (intent != null) {
                    intent.putExtra("sportTypeIntent", m_SportsType);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    //*********************************************************************
    //
    //                   Override methods
    //
    //*********************************************************************
    @Override
    public void onPermissionRequestCompleted(boolean allGranted) {

    }

    /**
     * Any single denied permission closes the screen.
     */
    @Override
    public void onPermissionRequestFailed(String deniedPermission) {
        finish();
    }

    @Override
    public String[] requiredPermissions() {
        // Both permissions must be granted; the message below explains why they are needed.
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public String permissionRequestMessage() {
        return getString(R.string.request_permission_uuid_creation);
    }
}
