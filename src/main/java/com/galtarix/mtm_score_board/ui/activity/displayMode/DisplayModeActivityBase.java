package com.galtarix.mtm_score_board.ui.activity.displayMode;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.device.server.ScoreBoardDisplayServer;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.scoreboard.ScoreBoardClient;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import scoreboard.device.ScoreBoardDeviceFinder;

import java.io.UnsupportedEncodingException;

/**
 * Base for display-mode screens. onCreate runs in a fixed order: the beforeOnCreate hook, screen
 * options, views, server start, then the idle display.
 */
public abstract class DisplayModeActivityBase extends AppCompatActivity {
    private static final String TAG = DisplayModeActivityBase.class.getSimpleName();

    protected Manager<ScoreBoardClient> m_ConnectedScoreBoardControllers = new Manager<>();

    //*********************************************************************
    //
    //                Override super classes' methods
    //
    //*********************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This hook runs before super.onCreate, so the activity is not yet created when subclasses
        // act here.
        beforeOnCreate(); // To do something jobs before initialize views

        super.onCreate(savedInstanceState);

        UiUtils.handleScreenOptions(this);

        // Views are built before the server starts, so runServer and playIdleStateDisplay can rely
        // on them.
        initViewsInternal();

        runServerInternal();

        playIdleStateDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cleanup runs after super.onDestroy has returned.
        cleanup();
    }

    //*********************************************************************
    //
    //                     Private methods
    //
    //*********************************************************************
    private void initViewsInternal() {
        initViews();
        hideUnNecessaryUI();
    }

    private void runServerInternal() {
        runServer(retrieveDeviceInfo());
    }

    /**
     * Every client held in m_ConnectedScoreBoardControllers is disconnected before the server is
     * stopped. Overrides should keep this order.
     */
    protected void cleanup() {
        for (ScoreBoardClient scoreBoardClient : m_ConnectedScoreBoardControllers.retrieveElementsList()) {
            scoreBoardClient.disconnect();
        }

        stopServer();
    }

    //*********************************************************************
    //
    //                   Protected methods
    //
    //*********************************************************************

    /**
     * To do something jobs before initialize views
     */
    protected void beforeOnCreate() {
        // To do something jobs before initialize views
    }

    /**
     * Returns true when the adapter name already passes isScoreBoardName, or when changeName succeeds.
     * Otherwise it logs, shows a long toast through the application context and returns false. It
     * is static and needs no activity instance.
     */
    protected static boolean checkAndUpdateDisplayServerName() throws UnsupportedEncodingException {
        BluetoothAdapter mainAdapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
        String serverName = mainAdapter.getName();
        // isScoreBoardName checks the UTF-8 bytes of the name, not the String.
        byte[] serverNameBytes = serverName.getBytes("UTF-8");

        boolean validServer = false;
        if (ScoreBoardDeviceFinder.isScoreBoardName(serverNameBytes)) {
            validServer = true;
        } else if (ScoreBoardDisplayServer.changeName(serverName)) {
            validServer = true;
        } else {
            Log.e(TAG, "Failed to change server name");
            String text = GlobalContextHolder.getApplicationResources().getString(R.string.display_mode_activity_server_start_failed);
            Toast.makeText(GlobalContextHolder.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }

        return validServer;
    }

    //*********************************************************************
    //
    //                     Abstract methods
    //
    //*********************************************************************

    /**
     * Initialize views here
     * All views and resources used for View classes must be initialized on this method
     */
    protected abstract void initViews();

    protected abstract void stopIdleStateDisplay();

    /**
     * Retrieve {@link DeviceInfo} to pass this device as server
     */
    @NonNull
    protected abstract DeviceInfo retrieveDeviceInfo();

    protected abstract void runServer(DeviceInfo serverInfo);

    protected abstract void stopServer();

    protected abstract void hideUnNecessaryUI();

    protected abstract void playIdleStateDisplay();
}
