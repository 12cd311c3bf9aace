/*
 * Runs a status board for 12 courts laid out as 4 rows by 3 columns, driving connected scoreboard
 * devices through ScoreBoardController. onCreate must build matchGrid before setupStatusList,
 * because the list reads it. The drawer is set up last, after the content view exists. Each court
 * gets a MatchInfo with its own MatchTimer. statusListener reacts to state changes by starting,
 * stopping or resetting that timer and sending the new title to the devices. The drawer menu
 * handles notice sending, device connect and disconnect, and schedule import. Import goes through
 * DeviceFileManagerActivity with request code 1; onActivityResult then updates or inserts matches
 * and rebuilds the list with each court's match orders.
 */
package com.galtarix.mtm_score_board.ui.activity.statusBoard;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.util.ExitConfirm;
import app.util.PermissionActivity;
import app.util.PreferencesHolder;
import app.util.UiUtils;

import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardHelper;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.library.scoreboard.layout.ScoreboardLayouts;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivityHelper;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlPageDrawer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import adapter.DrawerAdapter;
import adapter.DrawerItem;
import adapter.StatusBoardAdapter;

import app.court.SportType;
import app.match.MatchCallback;
import app.match.MatchRow;
import app.model.BoardModeHolder;
import app.model.MatchInfo;
import app.scoreboard.MatchBoard;
import app.scoreboard.dialog.NotificationInputDialog;
import app.scoreboard.settings.SyncScreenHelper;
import app.bluetooth3.BluetoothManager;
import app.sound.AlertSound;
import sync.DeviceSyncTask;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.ui.listener.LastClickActivatedListener;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import analytics.Analytics;
import timer.AbstractTimer;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.DeviceModelId;

public class StatusBoardActivity extends PermissionActivity implements NotificationInputDialog.NotificationInputListener {
    private static final String LOG_TAG = StatusBoardActivity.class.getSimpleName();

    /**
     * Built in initMatchData, then shared by the state listener, the device sync tasks and the
     * import in onActivityResult.
     */
    private MatchBoard matchGrid = null;
    private ListView statusListView;
    private StatusBoardAdapter statusAdapter = null;
    /**
     * Maps a court number to its (row, column) cell in the grid. It is filled once in
     * initMatchData and used to place imported matches that have no existing entry.
     */
    private Map<Integer, Pair<Integer, Integer>> courtPositions = new HashMap<>();
    protected ControlPageDrawer controllerMode;

    // Firebase Analytics
    private FirebaseAnalytics analytics;

    /**
     * 현황판의 보드 모드
     */
    protected BoardModeHolder.SportType boardMode = BoardModeHolder.SportType.STATUS_BOARD;

    // 경기장 경기 진행 상황 리스너
    private MatchCallback statusListener = new MatchCallback() {
        // Sets the board title from the new state. Playing and PrepareGame prefix the match order,
        // so order 2 becomes "2" followed by the state label; other states use the label alone.
        @Override
        public void onMatch(int row, int column, int courtNum, int matchOrder, AbstractTimer timer, MatchBoard.MatchState oldState, MatchBoard.MatchState newState) {
            Log.d(LOG_TAG, "onStatusChanged row=" + row + " column=" + column
                    + " courNumber=" + courtNum + " matchOrder=" + matchOrder
                    + " oldStatus=" + oldState + " newStatus=" + newState);
            String onBoardTitle = "";
            // Starting play starts the court timer and sends its current time to all devices for
            // this court.
            if (newState == MatchBoard.MatchState.Playing) {
                onBoardTitle = String.valueOf(matchOrder) + newState.label;
                timer.start();
                ScoreBoardController.setStatusTimerOnAll(courtNum, timer.getCurrentTime());
                ScoreBoardController.sendColonChar(4, 3, courtNum );
            } else if (newState == MatchBoard.MatchState.PrepareGame) {
                onBoardTitle = String.valueOf(matchOrder) + newState.label;
                timer.reset();
                ScoreBoardController.sendStatusTimerToFirst(courtNum);
                ScoreBoardController.sendSpaceChar(4, 3, courtNum);
            } else {
                onBoardTitle = newState.label;
                // Pause only stops the timer. Any other state resets it and sends the same reset
                // calls as PrepareGame.
                if (newState == MatchBoard.MatchState.Pause) {
                    timer.stop();
                } else {
                    timer.reset();
                    ScoreBoardController.sendStatusTimerToFirst(courtNum);
                    ScoreBoardController.sendSpaceChar(4, 3, courtNum);
                }
            }
            MatchInfo match = matchGrid.findMatch(courtNum, matchOrder);
            if (match != null) {
                match.matchTitle = onBoardTitle;
                // Courts are numbered from 1 and the first-match list from 0, so row 1 is index
                // 0. If no match is found, the timer change above still happens but no title is
                // sent.
                matchGrid.getFirstMatches().set(courtNum - 1, match);
                ScoreBoardController.setMatchDescription(courtNum, onBoardTitle);
            }
        }
    };

    /**
     * Starts a DeviceSyncTask over the whole matchGrid with an empty per-device callback. It is
     * called from a background thread when the notice drawer closes in edit mode. The clear
     * argument is not read here.
     */
    private void syncDevices(boolean clear) {
        new DeviceSyncTask(this, matchGrid) {
            @Override
            public void onDeviceSynced(ScoreBoardDeviceFeatureInterface sbdfi) {
            }
        }.start();
    }

    /**
     * Syncs matchGrid to one device and returns the result of startFor. It is used when a
     * dot-matrix device connects.
     */
    private boolean sendToDevice(final ScoreBoardDevice device, boolean hasHeader) {
        // 전광판 디바이스로 전송
        return new DeviceSyncTask(this, matchGrid) {
            @Override
            public void onDeviceSynced(ScoreBoardDeviceFeatureInterface sbdfi) {
            }
        }.startFor(device, null);
    }

    /**
     * 메치 리스트를 초기화한다.
     */
    private void initMatchData() {
        // Builds one match per court for courts 1 to 12, filling 3 columns per row. Court 3 is at
        // (0,2), court 4 wraps to (1,0) and court 12 ends at (3,2), which gives the 4x3 size
        // passed to MatchBoard.
        List<Map<Integer, MatchInfo>> matches = new ArrayList<>();
        int row = 0;
        int col = 0;
        for (int courtNum = 1; courtNum <= 12; courtNum ++) {
            // Each timer uses the court number as its id and ticks every 1000 ms.
            int timerId = courtNum;
            MatchTimer timer = new MatchTimer(timerId, 1000);
            // The initial match number is courtNum - 1 and the title is the PrepareGame label. The
            // match order is 1, which is the key used in the map below and in setupStatusList.
            MatchInfo item = new MatchInfo(
                    row, col, courtNum,
                    getString(R.string.default_court_text),
                    courtNum - 1,
                    MatchBoard.MatchState.PrepareGame.label, 1,
                    MatchBoard.MatchState.PrepareGame,
                    timer);
            // Each court's matches are keyed by match order. A TreeMap keeps them sorted by that
            // key.
            Map<Integer, MatchInfo> map = new TreeMap<>();
            map.put(1, item);
            matches.add(map);
            courtPositions.put(courtNum, new Pair<>(row, col));
            col ++;
            if (col >= 3) {
                row ++;
                col = 0;
            }
        }
        matchGrid = new MatchBoard(SportType.BADMINTON, 4, 3, matches);
    }

    /**
     * 처음 화면, 즉 현황판 리스트를 세팅한다.
     */
    private void setupStatusList() {
        UiUtils.setFullScreen(this);
        setContentView(R.layout.activity_statusboard);
        statusListView = (ListView) findViewById(R.id.list_status_board);
        statusAdapter = new StatusBoardAdapter(new WeakReference<StatusBoardActivity>(this), 4, 3);
        statusListView.setAdapter(statusAdapter);

        // The product is used as the upper court number. Each court contributes its order-1 match,
        // with no extra orders, until an import sets them.
        int matchCount = matchGrid.getCourtNumber() * matchGrid.getMatchNumber();
        for (int courtNum = 1; courtNum <= matchCount; courtNum ++) {
            statusAdapter.addItem(new StatusBoardAdapter.MatchItem(matchGrid.findMatch(courtNum, 1), null));
        }
    }

    /**
     * 좌측 드로어에 있는 메뉴 세팅
     */
    private void setupControllerMode() {
        // Position 0 is the notice-input entry. Positions 1 to 11 line up with noti_list entries
        // at position - 1, as DrawerItemClickListener reads them.
        DrawerAdapter adapter = new DrawerAdapter(getApplicationContext());
        adapter.clear();

        adapter.addItem("공지입력");
        adapter.addItem("공지1");
        adapter.addItem("공지2");
        adapter.addItem("공지3");
        adapter.addItem("공지4");
        adapter.addItem("공지5");
        adapter.addItem("공지6");
        adapter.addItem("공지7");
        adapter.addItem("공지8");
        adapter.addItem("공지9");
        adapter.addItem("공지10");
        adapter.addItem("공지11");

        final List<String> itemList = Arrays.asList(getResources().getStringArray(R.array.noti_list));

        // super runs first, which opens the dialog or syncs the chosen notice. The analytics calls
        // follow only when analytics is enabled.
        LastClickActivatedListener clickHandler = new DrawerItemClickListener(new WeakReference<Activity>(this), itemList) {
            @Override
            protected void onItemClickOperation(AdapterView<?> adapterView, View view, int position, long id) {
                super.onItemClickOperation(adapterView, view, position, id);

                // Firebase Analytics
                if (MTMApplication.analyticsEnabled) {
                    Analytics.logEvent(analytics, StatusBoardActivity.this.getClass().getSimpleName(), Analytics.AnalyticsMenu.Control_drawer.name(),
                            Analytics.AnalyticsEvent.ControlLeftDrawerName.category, Analytics.AnalyticsEvent.ControlLeftDrawerName.label);

                    Analytics.logAction(analytics, Analytics.AnalyticsAction.SoundEffectSport.name(), StatusBoardActivity.this.boardMode.toString());
                    // The tapped item's label is logged; this assumes the drawer adapter holds
                    // DrawerItem objects.
                    Analytics.logAction(analytics, Analytics.AnalyticsAction.SoundEffectMenu.name(), ((DrawerItem) adapterView.getAdapter().getItem(position)).text);
                }
            }
        };

        // When the left drawer closes while in edit mode, edit mode is cleared and devices are
        // synced. The sync runs on a new thread, off the UI thread.
        DrawerLayout.DrawerListener dlListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                DrawerAdapter adapter = (DrawerAdapter) controllerMode.getListAdapter();
                if (adapter.isEditMode() && view.getId() == R.id.control_page_left_drawer_layout) {
                    adapter.setEditMode(false);
                    new Thread() {
                        @Override
                        public void run() {
                            syncDevices(true);
                        }
                    }.start();

                }
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        controllerMode = new ControlPageDrawer(this, R.id.activity_status_board_layout, adapter, clickHandler, dlListener);
        controllerMode.setListener(new ControlPageDrawer.ControlPageListener() {
            @Override
            public void onEvent(ControlPageDrawer.ControlPageEvent event, Object param) {
                switch (event) {
                    // Opens the file picker with request code 1, which onActivityResult checks
                    // for, and then closes the drawer.
                    case SCORE_RESET:
                        Intent intent = new Intent(StatusBoardActivity.this, DeviceFileManagerActivity.class);
                        startActivityForResult(intent, 1);

                        controllerMode.close();
                        break;
                    case LAUNCH_CONNECT:
                        ControlActivityHelper.showDeviceScan(StatusBoardActivity.this);
                        break;

                    case DEVICE_CONNECTED:
                        // Any connected device gets its listener bound with the board's sport
                        // type. Only dot-matrix devices also get the full match grid sent.
                        if (param instanceof ScoreBoardDevice) {
                            ScoreBoardDevice device = (ScoreBoardDevice) param;
                            DeviceModelId modelId = device.getState().modelId;

                            ControlActivityHelper.bindDeviceListener(
                                    device,
                                    SportType.fromCode(StatusBoardActivity.this.boardMode.code)
                            );

                            if (device.getState().deviceType == DeviceType.DOT_MATRIX) {
                                sendToDevice(device, false);
                            }

                        } else {
                            Log.w(LOG_TAG, "Connected device is not a multi-scoreboard");
                        }
                        break;
                    case DEVICE_DISCONNECTED:
                        // param is cast to ScoreBoardDeviceHandler without a type check.
                        ControlActivityHelper.showDisconnectedMessage(StatusBoardActivity.this,
                                (ScoreBoardDeviceHandler) param);
                        break;

                    // 왼쪽 버튼 클릭
                    case LEFT_TOP_BUTTON_CLICKED:
                        // Sends the default notification layout. On success, edit mode is turned
                        // on, so the next close of the drawer triggers syncDevices.
                        if (ScoreBoardHelper.sendLayoutToDevices(ScoreboardLayouts.getDefaultLayout(ScoreboardLayouts.LayoutType.FACEBOOK_NOTIFICATION).toXml(),
                                getString(R.string.synchronizing_screen),
                                getString(R.string.screen_sync_failed), StatusBoardActivity.this)
                                == ErrorCode.SUCCESS.getCode()) {
                            ((DrawerAdapter) controllerMode.getListAdapter()).setEditMode(true);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onPermissionDenied(String perm) {
        // The screen cannot work without the requested permission, so it closes.
        finish();
    }

    @Override
    public void onNotificationConfirmed(DialogFragment dialog, String data) {
        Log.d(LOG_TAG, "onInputDialogPositiveClick\n" + data);
        // The notice text is saved before sending, so it is kept even if the send fails.
        PreferencesHolder.getPreferences().edit().putString(PreferenceKey.NOTIFICATION_KEY.name(), data).apply();
        if (ScoreBoardHelper.sendLayoutMapToDevices(ScoreBoardHelper.buildNotificationMap(data),
                getString(R.string.synchronizing_screen),
                getString(R.string.screen_sync_failed), this) == ErrorCode.SUCCESS.getCode()) {
            ((DrawerAdapter) controllerMode.getListAdapter()).setEditMode(true);
        } else {
            // If the layout send did not return success, the text is spoken with text-to-speech
            // instead. QUEUE_FLUSH drops any speech still queued.
            AlertSound.speak(data, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onNotificationCancelled(DialogFragment dialog) {
        Log.d(LOG_TAG, "onInputDialogNegativeClick");
    }

    @Override
    public void onPermissionsResult(boolean granted) {
    }

    @Override
    public String[] getRequiredPermissions() {
        // Write access to external storage is requested; the picker browses there.
        return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the file picker, is handled. A canceled picker returns no data, so
        // nothing changes.
        if (requestCode == 1) {
            if (data != null) {
                Bundle args = data.getExtras();
                if (args != null) {
                    List<MatchRow> matchLists = (List<MatchRow>) args.getSerializable("EXCEL_STRUCT_LIST_KEY");

                    if (matchLists != null) {
                        for (MatchRow m : matchLists) {
                            int courtNumber = m.getCourtNumber();
                            int matchOrder = m.getCourtMatchOrder();
                            Log.d(LOG_TAG, "courtNumber=" + courtNumber + " matchNumber="
                                    + m.getMatchNumber() + " matchOrder=" + matchOrder);
                            String group = m.getMatchGroup();

                            MatchInfo existingMatch = matchGrid.findMatch(courtNumber, matchOrder);
                            // For an existing match at this court and order, the fields are
                            // overwritten and the state goes back to PrepareGame. For court 3,
                            // courtKey becomes "3" followed by the default court text. Its timer
                            // is left as it is.
                            if (existingMatch != null) {
                                existingMatch.courtKey = String.valueOf(courtNumber)
                                        + getApplicationContext().getResources().getString(R.string.default_court_text);
                                existingMatch.matchNumber = m.getMatchNumber();
                                existingMatch.matchTitle = group;
                                existingMatch.matchOrder = m.getCourtMatchOrder();
                                existingMatch.status = MatchBoard.MatchState.PrepareGame;
                            } else {
                                Log.d(LOG_TAG, "No matched data for court and match order"
                                        + courtNumber + "," + matchOrder + " trying to insert new");
                                // A new match is placed at the court's grid cell, with a new timer
                                // for that court.
                                Pair<Integer, Integer> positionPair = courtPositions.get(courtNumber);
                                if (positionPair != null) {
                                    MatchInfo match = new MatchInfo(
                                            positionPair.first, positionPair.second,
                                            courtNumber, getResources().getString(R.string.default_court_text),
                                            m.getMatchNumber(), group, matchOrder,
                                            MatchBoard.MatchState.PrepareGame,
                                            new MatchTimer(courtNumber, 1000));
                                    matchGrid.putMatch(courtNumber, matchOrder, match);
                                } else {
                                    Log.e(LOG_TAG, "No matched court number and row, column info " + courtNumber);
                                    // An unknown court number, such as 13, stops the loop. Later
                                    // rows are skipped, but the list below is still rebuilt from
                                    // what was applied.
                                    break;
                                }
                            }
                        }
                        // The list is rebuilt with one row per court's first match. Each row
                        // carries the match orders of all that court's matches, and spinner mode
                        // is then turned on.
                        statusAdapter.clear();
                        for (MatchInfo match: matchGrid.getFirstMatches()) {
                            List<Integer> extraMatches = new ArrayList<>();
                            List<MatchInfo> matches = matchGrid.getMatchList(match.courtNum);
                            for (MatchInfo m: matches) {
                                extraMatches.add(m.matchOrder);
                            }
                            statusAdapter.addItem(new StatusBoardAdapter.MatchItem(match, extraMatches));
                        }
                        statusAdapter.setSpinnerMode(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Permissions are checked first. The match grid, list and drawer are then built in an
        // order where each step uses the one before it.
        super.onCreate(savedInstanceState);
        checkPermissions();
        initMatchData();
        setupStatusList();
        setupControllerMode();

        if (MTMApplication.analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(this);
            Analytics.logEvent(analytics, getClass().getSimpleName(), Analytics.AnalyticsMenu.Control.name(),
                    Analytics.AnalyticsEvent.StatusController.category, Analytics.AnalyticsEvent.StatusController.label);
            FirebaseCrashlytics.getInstance().setCustomKey(Analytics.AnalyticsAction.SportType.name(), BoardModeHolder.SportType.BADMINTON.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the drawer and clears the Bluetooth listener, so callbacks stop reaching this
        // activity.
        controllerMode.destroy();
        BluetoothManager.getInstance().setListener(null);
    }

    /**
     * Gives other code the callback that applies match state changes to timers and devices.
     */
    public MatchCallback getStatusListener() {
        return statusListener;
    }

    @Override
    public void onBackPressed() {
        ExitConfirm.exitOnBackPress(this);
    }

    @Override
    public String getPermissionMessage() {
        return getString(R.string.permission_request_msg_external_storage_write);
    }

    /*************
     * Inner class
     *************/
    // 코트별 경기 타이머
    private class MatchTimer extends AbstractTimer {
        /**
         * The court whose timer this is; onTick sends updates for this court only.
         */
        int courtNumber;

        public MatchTimer(int courtNumber, int msTickTime) {
            super(msTickTime);
            this.courtNumber = courtNumber;
        }

        @Override
        protected void onStarted() {
        }

        @Override
        protected void onStopped() {
        }

        @Override
        protected void onTick(int seconds, boolean odd) {
            // On each tick, the elapsed seconds are sent to all devices for this court.
            ScoreBoardController.setStatusTimerOnAll(courtNumber, seconds);
        }

        @Override
        protected void onFinished() {
        }
    }

    /**
     * Holds the activity only through a WeakReference and returns early once it has been
     * collected. Position 0 opens the notice input dialog. Any other position syncs items[position
     * - 1], so position 1 sends the first noti_list entry.
     */
    public static class DrawerItemClickListener extends LastClickActivatedListener {
        private WeakReference<Activity> activityRef;
        private List<String> items;

        public DrawerItemClickListener(WeakReference<Activity> activityRef, List<String> items) {
            this.activityRef = activityRef;
            this.items = items;
        }

        @Override
        protected void onItemClickOperation(AdapterView<?> adapterView, View view, int position, long id) {
            if (activityRef.get() == null) {
                return;
            }
            if (position == 0) {
                NotificationInputDialog dialog = NotificationInputDialog.newInstance(0);
                dialog.show(activityRef.get().getFragmentManager(), "dialog");
            } else {
                String title = items.get(position - 1);
                SyncScreenHelper.handleSyncResult(activityRef.get(), adapterView, title);
            }
        }
    }
}
