/*
 * Runs one scoreboard connection. startConnect waits on a background thread for the A2DP service
 * and state to settle, then opens the command link. ConnectionStateCallback.onConnected requests
 * the model id. onMessage stores model, device type and A2DP flag from the first valid report. It
 * asks DOT_MATRIX models for their screen resolution, then declares the device ready, registers it
 * with the DeviceRegistry and starts A2DP where supported. Incoming bytes flow from
 * RawDataReceiver through messageProcessor into onMessage, and messages over 255 bytes take the
 * BulkTransferManager path. Model, flags and resolution live in the DeviceState held by
 * deviceCommandSender.
 */
package com.galtarix.library.scoreboard;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.bluetooth3.BluetoothA2dpManager;
import app.bluetooth3.BluetoothManager;
import app.bulk.BulkTransferManager;
import app.color.DeviceRegistry;
import app.court.SportType;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import app.device.protocol.CommandMessage.CommandType;
import app.device.protocol.DefaultMessageParser;
import app.device.protocol.DeviceConnection;
import app.device.protocol.FrameParser;
import app.logview.LogView;
import app.textlimit.CallbackTask;
import app.util.MiscUtils;
import command.BatteryLevelReportCommand;
import command.BrightnessReportCommand;
import command.LowBatteryWarningCommand;
import command.NotifyCommand;
import command.ReportResultCommand;
import command.ScreenResolutionReportCommand;
import command.SlotInfoReportCommand;
import connection.DataListener;
import connection.StateListener;
import device.A2dpConnector;
import device.A2dpStateListener;
import callback.CallbackRegistry;
import device.CommandSink;
import device.DeviceCommandSender;
import device.DeviceEventSource;
import device.DeviceState;
import com.galtarix.library.communication.device.DeviceType;
import callback.ListenerList;
import com.galtarix.library.communication.device.DeviceModelId;
import app.device.DeviceInfo;
import message.Message2;
import message.MessageObserver;
import message.MessageParser;
import com.galtarix.library.communication.devicefinder.ErrorCode;

/**
 * Every message parsed by messageProcessor is also passed to java.util.Observable observers, after
 * this class's own onMessage has handled it.
 */
public class ScoreBoardDeviceHandler extends Observable
        implements CommandSink, ScoreBoardDeviceFeatureInterface {
    private static final String TAG = ScoreBoardDeviceHandler.class.getSimpleName();
    /**
     * Static, so one switch covers every handler; when true, bulk timeouts are also shown in
     * LogView.
     */
    public static boolean debugEnabled = false;
    /**
     * Set by the first valid model id report and cleared in ConnectionStateCallback.onConnected before
     * the next handshake. It decides whether a dropped link counts as a finished session or a
     * failed one.
     */
    public boolean modelIdReceived = false;
    /**
     * DOT_MATRIX counterpart of modelIdReceived: set by the first resolution report and cleared
     * with it in ConnectionStateCallback.onConnected.
     */
    protected boolean screenResolutionReceived = false;
    protected DeviceCommandSender deviceCommandSender = null;
    protected DeviceControl deviceControl = null;
    protected A2dpConnector a2dpConnector = null;
    private BulkTransferManager bulkDataSender;
    private DefaultMessageParser messageFactory = new DefaultMessageParser();
    /**
     * Lifecycle listeners. Every notification loops over snapshot(), and
     * ScoreBoardConnectionHelper's listener removes itself from inside onSppDisconnected.
     */
    private ListenerList<DeviceEventListener> listeners
            = new ListenerList<DeviceEventListener>();
    private ListenerList<ScoreBoardDeviceFeatureListener> featureListeners
            = new ListenerList<ScoreBoardDeviceFeatureListener>();
    private DataListener dataReceiver = null;
    private StateListener connectionHandler = null;
    /**
     * May be null, in which case notifyStatusStart and notifyStatusStop do nothing.
     */
    private DeviceRegistry statusListener = null;
    /**
     * Told about every non-null message, after all feature listeners.
     */
    private CallbackRegistry<MessageObserver> messageObservers = new CallbackRegistry<MessageObserver>();
    /**
     * Turns A2DP connector events into DeviceEventListener calls, with a failure reported as
     * ErrorCode.FAILURE. notifyConnectFailed and notifyDisconnected detach it, so
     * connectA2dpDevice or initializeBluetooth must add it again before the next A2DP attempt
     * reaches this handler.
     */
    private A2dpStateListener stateListener = new A2dpStateListener() {

        @Override
        public void onFailure() {
            notifyConnectFailed(ErrorCode.FAILURE.getCode());
        }

        @Override
        public void onConnected() {
            notifyConnected();
        }

        @Override
        public void onDisconnected() {
            notifyDisconnected();
        }
    };
    /**
     * Runs when a bulk step gets no report in time. The transfer state at expiry tells which
     * command was waiting, and BULK_SEND_NONE counts as a failed start. Every feature listener
     * gets onBulkTransferFailed with TIME_OUT.
     */
    private final BulkTransferManager.Listener bulkTimeoutListener = new BulkTransferManager.Listener() {
        @Override
        public void onExpired(BulkTransferManager sender) {
            String errMsg = "BulkData report waiting timeout " + sender.getState();
            Log.e(TAG, errMsg);
            if (debugEnabled) {
                LogView.log("Err: " + errMsg);
            }
            // Any state other than the four listed is reported as UNKNOWN_COMMAND.
            CommandType failedCommand = CommandType.UNKNOWN_COMMAND;
            switch(sender.getState()) {
                case BULK_SEND_NONE:
                case BULK_SEND_START:
                    failedCommand = CommandType.SEND_BULK_DATA_START;
                    break;
                case BULK_SEND_PACKETS:
                    failedCommand = CommandType.SEND_BULK_DATA_PACKET;
                    break;
                case BULK_SEND_END:
                    failedCommand = CommandType.SEND_BULK_DATA_END;
                    break;
                default:
                    break;
            }
            for (ScoreBoardDeviceFeatureListener listener : featureListeners.snapshot()) {
                listener.onBulkTransferFailed(ScoreBoardDeviceHandler.this, failedCommand, ErrorCode.TIME_OUT.getCode());
            }
        }
    };
    /**
     * Parses incoming frames into messages. It also takes outgoing ones through handleMessage,
     * where the payload size decides between a direct send and the bulk path.
     */
    protected DeviceConnection messageProcessor = new DeviceConnection(new DefaultMessageParser(), new FrameParser()) {
                // The handler's own processing runs first. setChanged is needed because
                // Observable.notifyObservers does nothing unless the object is marked changed.
                @Override
                public void onMessage(Message2 message) {

                    ScoreBoardDeviceHandler.this.onMessage(message);

                    setChanged();
                    notifyObservers(message);
                }

                // Only a CommandMessage can be sent; any other type returns UNSUPPORTED_PARAMETER
                // and nothing goes out.
                @Override
                public int handleMessage(Message2 message) {

                    if (message instanceof CommandMessage) {
                        return processCommandMessage((CommandMessage) message);
                    }
                    return ErrorCode.UNSUPPORTED_PARAMETER.getCode();
                }

                public int processCommandMessage(CommandMessage commandMessage) {

                    // Null or empty messages return INVALID_PARAMETER before anything is sent.
                    if (commandMessage == null) {
                        return ErrorCode.INVALID_PARAMETER.getCode();
                    }
                    int messageSize = commandMessage.getCommands().size();
                    if (messageSize <= 0) {
                        return ErrorCode.INVALID_PARAMETER.getCode();
                    }
                    // Payloads over 255 bytes go through the bulk transfer
                    if (commandMessage.getTotalLength() > 255) {
                        // A bulk transfer carries a single command: for example, a 300-byte
                        // message holding two commands returns OUT_OF_CAPACITY.
                        if (messageSize > 1) {
                            return ErrorCode.OUT_OF_CAPACITY.getCode();
                        }
                        int result = bulkDataSender.startBulk(commandMessage.getCommands().get(0).getCommand(), commandMessage.getCommands().get(0).getPayload())
                                .getCode();
                        // BLOCKING_IO means the bulk transfer has only started. Its outcome
                        // arrives later through REPORT_RESULT handling in onMessage or through
                        // bulkTimeoutListener.
                        if (result == ErrorCode.SUCCESS.getCode()) {
                            return ErrorCode.BLOCKING_IO.getCode();
                        }
                        Log.w(TAG, "sendBulkStartMessage failed " + ErrorCode.describe(result));
                        return result;
                    }

                    // Messages of 255 bytes or less go straight to the sender, and its code is
                    // returned.
                    return deviceCommandSender.send(commandMessage);
                }
            };

    /**
     * Builds a handler that shares device's sender (and so its DeviceState), control, A2DP
     * connector and registry, and starts with the same listener objects. screenResolutionReceived
     * and messageObservers are not copied, so they start false and empty. It attaches its own
     * connection and data handlers and, for A2DP models, its stateListener. It also gets a fresh
     * bulk sender bound to its own messageProcessor.
     */
    public ScoreBoardDeviceHandler(ScoreBoardDeviceHandler device) {
        this.deviceCommandSender = device.deviceCommandSender;
        this.deviceControl = device.deviceControl;
        this.a2dpConnector = device.a2dpConnector;
        this.messageFactory = device.messageFactory;
        this.modelIdReceived = device.modelIdReceived;
        this.statusListener = device.statusListener;
        copyListeners(device.listeners, device.featureListeners);
        initializeBluetooth();
        this.bulkDataSender = new BulkTransferManager(this.messageProcessor, FrameParser.maxPayloadLength, bulkTimeoutListener);
    }

    /**
     * Empty defaults let a listener override only the events it needs.
     */
    public static abstract class DeviceEventListener {

        protected void onConnectFailed(ScoreBoardDeviceHandler device, int errorCode) {
        }

        protected void onConnected(ScoreBoardDeviceHandler device) {
        }

        protected void onDisconnected(ScoreBoardDeviceHandler device) {
        }

        protected void onDeviceReady(ScoreBoardDeviceHandler device) {
        }

        /**
         * Reached through finishDisconnect: a failed connect passes its status, and a link that
         * dropped before a valid model id passes INTERNAL_REQUEST_FAILED.
         */
        protected void onDisconnectResult(ScoreBoardDeviceHandler device, int status) {
        }

        /**
         * Reached through completeDisconnect when a session that had a model id ends; it is run as
         * a CallbackTask rather than inline.
         */
        protected void onSppDisconnected(ScoreBoardDeviceHandler device) {
        }
    }

    private void storeModelInfo(DeviceModelId modelId, byte versionNo) {
        DeviceState state = getState();
        state.modelId = modelId;
        state.version = versionNo;
    }

    /**
     * Models in neither list, such as MT_250, keep whatever a2dpSupported already held.
     */
    private void updateA2dpFlag() {
        switch (getState().modelId) {
            case NET:
            case MT_100:
            case MT_200:
                getState().a2dpSupported = true;
                break;
            case MT_300:
            case MT_400:
            case T_150:
            case GF_100:
            case MT_100NS:
            case MT_10:
            case UNKNOWN:
                getState().a2dpSupported = false;
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the connector reports A2DP connected, or at once from handleA2dpSupport when A2DP
     * was already up.
     */
    private synchronized void notifyConnected() {
        for (DeviceEventListener listener : listeners.snapshot()) {
            listener.onConnected(this);
        }
    }

    /**
     * Listeners are told first, then stateListener is detached so later connector events stop
     * reaching this handler.
     */
    private synchronized void notifyConnectFailed(int errorCode) {
        for (DeviceEventListener listener : listeners.snapshot()) {
            listener.onConnectFailed(this, errorCode);
        }
        a2dpConnector.removeStateListener(stateListener);
    }

    private synchronized void notifyDisconnected() {
        for (DeviceEventListener listener : listeners.snapshot()) {
            listener.onDisconnected(this);
        }
        a2dpConnector.removeStateListener(stateListener);
    }

    /**
     * Does nothing for models without A2DP. SUCCESS only means the attempt began, and the outcome
     * comes through stateListener. ALREADY_PERFORMED is reported as connected at once. Any other
     * code goes to onConnectFailed and detaches stateListener.
     */
    private void handleA2dpSupport() {
        if (getState().a2dpSupported) {
            int result = connectA2dpDevice();
            if (result == ErrorCode.SUCCESS.getCode()) {
            } else if (result == ErrorCode.ALREADY_PERFORMED.getCode()) {
                Log.d(TAG, "handleA2dpSupport - already connected");
                notifyConnected();
            } else {
                Log.d(TAG, "handleA2dpSupport - connect a2dp failed");
                notifyConnectFailed(result);
            }
        }
    }

    /**
     * Returns true only for the report that completes the handshake, so onMessage starts the next
     * step once per connection. The payload must hold at least two bytes: the model code, then the
     * version.
     */
    private boolean handleModelIdReport(List<? extends CommandData> commands) {
        if (!modelIdReceived) {
            for (CommandData command : commands) {
                if (command.getCommand() == CommandType.REPORT_DEVICE_MODEL_ID) {
                    DeviceModelId modelId = DeviceModelId.fromCode(command.getPayload()[0]);
                    byte version = command.getPayload()[1];
                    Log.d(TAG, "Received model id=" + modelId);
                    Log.d(TAG, "Received version number=" + version);
                    // An UNKNOWN model drops the link and leaves the flag false. The drop then
                    // counts as a failed session, and a later valid report could still be
                    // accepted.
                    if (modelId == DeviceModelId.UNKNOWN) {
                        Log.e(TAG, "Unknown model id");
                        disconnect();
                        return false;
                    }
                    // Model, device type and A2DP flag are stored before returning true, because
                    // onMessage reads deviceType next and handleA2dpSupport reads a2dpSupported.
                    storeModelInfo(modelId, version);
                    storeDeviceType(modelId);
                    updateA2dpFlag();
                    modelIdReceived = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes the DOT_MATRIX handshake. The first resolution report stores width and height and
     * marks the connection established. Later reports are ignored here until onConnected clears the
     * flag.
     */
    private void handleScreenResolutionReport(List<? extends CommandData> commands) {
        if (!screenResolutionReceived) {
            for (CommandData command : commands) {
                if (command.getCommand() == CommandType.REPORT_SCREEN_RESOLUTION) {
                    ScreenResolutionReportCommand reportResolutionCommand
                            = (ScreenResolutionReportCommand) command;
                    storeScreenResolution(reportResolutionCommand.getWidth(),
                            reportResolutionCommand.getHeight());
                    screenResolutionReceived = true;
                    onConnectionEstablished();
                }
            }
        }
    }

    /**
     * Registers with the DeviceRegistry first, then hands the onDeviceReady calls to
     * MiscUtils.executeParallel instead of making them inline.
     */
    private synchronized void notifyReady() {
        notifyStatusStart(null);
        MiscUtils.executeParallel(new CallbackTask() {
            @Override
            public void runAction() {
                for (DeviceEventListener listener : listeners.snapshot()) {
                    listener.onDeviceReady(ScoreBoardDeviceHandler.this);
                }
            }
        });
    }

    /**
     * Failure path, used for a connect that failed or a link lost before a valid model id. The
     * onDisconnectBegin hook runs first, then listeners get onDisconnectResult, then the
     * connection and data handlers are detached. The DeviceRegistry is not touched here.
     */
    private synchronized void finishDisconnect(int status) {
        onDisconnectBegin(status);
        for (DeviceEventListener listener : listeners.snapshot()) {
            listener.onDisconnectResult(this, status);
        }
        unregisterHandlers();
    }

    /**
     * Normal end of a session that had a model id. The handler leaves the DeviceRegistry,
     * onSppDisconnected is sent through a CallbackTask, and the connection and data handlers are
     * detached.
     */
    private synchronized void completeDisconnect() {
        notifyStatusStop();
        new CallbackTask() {
            @Override
            public void runAction() {

                for (DeviceEventListener listener : listeners.snapshot()) {
                    listener.onSppDisconnected(ScoreBoardDeviceHandler.this);
                }
            }
        }.execute();
        unregisterHandlers();
    }

    /**
     * stateListener is attached here only if the stored state already marks A2DP support. Before a
     * model id arrives, that flag is whatever the DeviceState held, and connectA2dpDevice adds the
     * listener anyway.
     */
    private void initializeBluetooth() {
        initHandlers();
        if (getState().a2dpSupported) {
            a2dpConnector.addStateListener(stateListener);
        }
    }

    /**
     * The same listener objects end up in both handlers, so one listener can hear from both.
     */
    private void copyListeners(ListenerList<DeviceEventListener> spp,
                               ListenerList<ScoreBoardDeviceFeatureListener> feature) {
        for (DeviceEventListener listener : spp.snapshot()) {
            this.listeners.add(listener);
        }
        for (ScoreBoardDeviceFeatureListener listener : feature.snapshot()) {
            this.featureListeners.add(listener);
        }
    }

    /**
     * Detaches the handler pair and stateListener left by a previous startConnect, so the
     * following initializeBluetooth does not add a second pair to the sender.
     */
    private void resetConnection() {

        unregisterHandlers();
        if (getState().a2dpSupported) {
            a2dpConnector.removeStateListener(stateListener);
        }
    }

    private void storeScreenResolution(short width, short height) {
        Log.i(TAG, "Screen Resolution width=" + width + " height=" + height);
        getState().screenWidth = width;
        getState().screenHeight = height;
    }

    /**
     * DeviceControl is given deviceCommandSender, so this must run after the sender is created, as
     * the four-argument constructor does.
     */
    private void initComponents(DeviceInfo device) {

        this.deviceControl = new DeviceControl(device,
                getDefaultType(), this.deviceCommandSender);
        this.a2dpConnector = new A2dpConnector();
    }

    /**
     * Maps model to display kind. For example, MT_250 becomes DOT_MATRIX, so onMessage asks it for
     * its screen resolution before declaring it ready. MT_100 becomes FND and is ready right after
     * its model id. UNKNOWN and unlisted models become UNKNOWN_DEVICE_TYPE.
     */
    private void storeDeviceType(DeviceModelId modelId) {

        DeviceType deviceType;
        switch (modelId) {
            case NET:
            case MT_100:
            case MT_200:
            case MT_100NS:
            case MT_10:
            case T_150:
                deviceType = DeviceType.FND;
                break;
            case MT_250:
            case MT_300:
            case MT_400:
            case GF_100:
                deviceType = DeviceType.DOT_MATRIX;
                break;
            default:
                deviceType = DeviceType.UNKNOWN_DEVICE_TYPE;
                break;
        }
        getState().deviceType = deviceType;
    }

    /**
     * The argument is ignored; this handler itself is registered.
     */
    public void notifyStatusStart(Object listener) {
        if (statusListener != null) {
            statusListener.registerElement(this);
        }
    }

    /**
     * Ready listeners are notified before the A2DP connection is started.
     */
    public void onConnectionEstablished() {
        notifyReady();

        handleA2dpSupport();
    }

    public void notifyStatusStop() {
        if (statusListener != null) {
            statusListener.unregisterElement(this);
        }
    }

    /**
     * Called by messageProcessor for each parsed message. A null message during the handshake
     * drops the link; after the model id it is only logged. Any non-null message must be a
     * CommandMessage, since it is cast without a check.
     */
    @Override
    public void onMessage(Message2 raw) {
        if (raw == null) {
            Log.w(TAG, "Received message is null");
            if (!modelIdReceived) {
                disconnect();
            }
            return;
        }

        CommandMessage commandMessage = (CommandMessage) raw;
        List<? extends CommandData> commands = commandMessage.getCommands();
        if (handleModelIdReport(commands)) {
            // DOT_MATRIX models are not ready until their resolution report arrives. A failed
            // request drops the link, and because modelIdReceived is already true, that drop goes
            // through completeDisconnect.
            if (getState().deviceType == DeviceType.DOT_MATRIX) {
                ScoreBoardLayoutController layoutController = new ScoreBoardLayoutController(getMessageProcessor());
                int result = layoutController.requestScreenResolution();
                if (ErrorCode.SUCCESS.getCode() != result) {
                    Log.e(TAG, "requestDeviceScreen failed=" + result + " disconnect established spp connection");
                    disconnect();
                }
            } else {
                // FND and other non-DOT_MATRIX types are ready as soon as the model id is
                // accepted.
                onConnectionEstablished();
            }
        }
        // Runs after the model step, so a message that carries both the model id and the
        // resolution completes the whole handshake in one call.
        handleScreenResolutionReport(commands);

        // bulkDataSender.handleStatus runs once for each REPORT_RESULT before any listener is
        // called, so the transfer moves on even with no feature listeners.
        Map<CommandData, ErrorCode> bulkResults = new IdentityHashMap<CommandData, ErrorCode>();
        for (CommandData command : commands) {
            if (command.getCommand() == CommandType.REPORT_RESULT) {
                ReportResultCommand reportResultCommand = (ReportResultCommand) command;
                bulkResults.put(command, bulkDataSender.handleStatus(reportResultCommand.getResultType(),
                        reportResultCommand.getResultValue()));
            }
        }
        boolean isFirstHandler = true;

        // Each feature listener sees every command of the message, in order, including model id
        // reports that were rejected or repeated.
        for (ScoreBoardDeviceFeatureListener listener : this.featureListeners.snapshot()) {
            for (CommandData command : commands) {

                CommandType type = command.getCommand();

                switch (type) {
                    case LOW_BATTERY_WARNING:
                        listener.onLowBatteryWarning(this, ((LowBatteryWarningCommand) command).getWarningLevel());
                        break;
                    case REPORT_BATTERY_LEVEL:
                        BatteryLevelReportCommand batteryLevelReportCommand = (BatteryLevelReportCommand) command;
                        listener.onBatteryLevelReported(this, batteryLevelReportCommand.getBatteryLevel(),
                                batteryLevelReportCommand.isCharging());
                        break;
                    case NOTIFY:
                        listener.onNotifyReceived(this, ((NotifyCommand) command).getNotifyCode());
                        break;
                    case REPORT_RESULT:
                        ReportResultCommand reportResultCommand = (ReportResultCommand) command;
                        CommandType originCommand = reportResultCommand.getResultType();
                        byte originErrCode = reportResultCommand.getResultValue();
                        Log.d(TAG, "Report " + originCommand.name() + " " + ErrorCode.describe(originErrCode));
                        // Only the first listener can get onBulkTransferFailed for a failed bulk step;
                        // later listeners get the raw result through onCommandResult.
                        if (isFirstHandler) {
                            ErrorCode result = bulkResults.get(command);
                            // SUCCESS or UNSUPPORTED_PARAMETER from handleStatus is passed on as
                            // an ordinary command result. Any other code goes to
                            // onBulkTransferFailed with that code instead of the device's own.
                            if (result == ErrorCode.SUCCESS || result == ErrorCode.UNSUPPORTED_PARAMETER) {
                                listener.onCommandResult(this, originCommand, originErrCode);
                            } else {
                                Log.e(TAG, "bulkCommandReportHandling failed " + originCommand + " origin err=" + ErrorCode.describe(originErrCode));
                                listener.onBulkTransferFailed(this, originCommand, result.getCode());
                            }
                        } else {
                            listener.onCommandResult(this, originCommand, originErrCode);
                        }
                        break;
                    // Same two-byte payload as in handleModelIdReport, and listeners also get
                    // UNKNOWN models.
                    case REPORT_DEVICE_MODEL_ID:
                        listener.onModelIdReported(this, DeviceModelId.fromCode(command.getPayload()[0]),
                                command.getPayload()[1]);
                        break;
                    case REPORT_SCREEN_RESOLUTION:
                        ScreenResolutionReportCommand reportResolutionCommand = (ScreenResolutionReportCommand) command;
                        listener.onScreenResolutionReported(this, reportResolutionCommand.getWidth(),
                                reportResolutionCommand.getHeight());
                        break;
                    case REPORT_BRIGHTNESS:
                        listener.onBrightnessReported(this, ((BrightnessReportCommand) command).getBrightness());
                        break;
                    case SEND_BULK_DATA_PACKET:
                        listener.onBytesReceived(this, command.getPayload());
                        break;
                    case REPORT_SLOT_INFO:
                        SlotInfoReportCommand slotInfoCommand = (SlotInfoReportCommand) command;
                        listener.onSlotInfoReported(this, slotInfoCommand.getSlotIndex(),
                                slotInfoCommand.getSlotType(), slotInfoCommand.getSlotSize());
                        break;
                    // The first payload byte is passed as is, here and for REPORT_SLOT_LENGTH.
                    case REPORT_PLAY_SLOT_FINISHED:
                        listener.onPlaySlotFinished(this, command.getPayload()[0]);
                        break;
                    case REPORT_SLOT_LENGTH:
                        listener.onSlotLengthReported(this, command.getPayload()[0]);
                        break;
                    default:
                        break;
                }
            }
            isFirstHandler = false; // Duplicated callback prevention
        }

        // Observers get the whole message after every feature listener is done.
        for (MessageObserver observer : messageObservers.getAll()) {
            observer.onMessage(raw);
        }
    }

    /**
     * Each call makes new handler objects, and unregisterHandlers detaches only the latest pair.
     */
    protected void initHandlers() {

        // The factory methods can be overridden to supply other handlers.
        this.connectionHandler = createConnectionHandler();
        this.dataReceiver = createDataReceiver();
        this.deviceCommandSender.addConnectionListener(this.connectionHandler);
        this.deviceCommandSender.addDataListener(this.dataReceiver);
    }

    /**
     * Only models without A2DP get the buzzer; for example, MT_100 returns UNSUPPORTED and nothing
     * is sent.
     */
    public int sendBuzzer(byte duration, byte count, byte delay) {
        if (!getState().a2dpSupported) {
            return this.deviceControl.sendBuzzer(duration, count, delay);
        }
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Same as the four-argument form with a null event source.
     */
    public ScoreBoardDeviceHandler(DeviceInfo device, DeviceState state, DeviceRegistry statusListener) {
        this(device, state, null, statusListener);
    }

    public ScoreBoardDeviceHandler(DeviceInfo device, DeviceState state,
                                   DeviceEventSource eventSource, DeviceRegistry statusListener) {
        // The sender is created first because initComponents and getState both depend on it. This
        // constructor attaches no connection or data handlers; startConnect does that through
        // initializeBluetooth.
        this.deviceCommandSender = new DeviceCommandSender(state, eventSource);
        initTransport(device);
        this.statusListener = statusListener;
        this.bulkDataSender = new BulkTransferManager(this.messageProcessor, FrameParser.maxPayloadLength, bulkTimeoutListener);
    }

    private void initTransport(DeviceInfo device) {

        initComponents(device);
    }

    /**
     * Closes only the command link. For finished sessions, A2DP is dropped later in
     * ConnectionStateCallback.onDisconnected.
     */
    public int disconnect() {

        return this.deviceCommandSender.disconnect();
    }

    public int disconnectA2dp() {
        int result = this.a2dpConnector.disconnect();

        return result;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceControl.getScoreBoardData();
    }

    /**
     * The state belongs to the sender, so handlers that share a sender also share model, flags and
     * resolution.
     */
    public DeviceState getState() {
        return this.deviceCommandSender.getState();
    }

    public DeviceConnection getMessageProcessor() {

        return this.messageProcessor;
    }

    public DeviceCommandSender getConnection() {

        return this.deviceCommandSender;
    }

    public DeviceControl getDeviceControl() {
        return this.deviceControl;
    }

    @Deprecated
    protected SportType getDefaultType() {
        return SportType.UNKNOWN;
    }

    /**
     * Hook that runs first in finishDisconnect; empty here.
     */
    public void onDisconnectBegin(int status) {
    }

    /**
     * Hook for status values from RawDataReceiver.onValue; empty here.
     */
    public void onBytesSent(int code) {
    }

    public int getFeatureStatus() {
        return this.deviceControl.getSuccessResult();
    }

    public int setFeature(int elementId, byte value) {
        return this.deviceControl.sendHwValue(elementId, value);
    }

    public int setFeatureByType(DeviceInfo.ElementRole element, byte value) {
        return this.deviceControl.sendElementValue(element, value);
    }

    protected StateListener createConnectionHandler() {

        return new ConnectionStateCallback();
    }

    /**
     * Goes straight to the sender, so this path does not take the bulk route in messageProcessor.
     */
    @Override
    public int handleMessage(Message2 message) {
        return sendObject(message);
    }

    protected DataListener createDataReceiver() {
        return new RawDataReceiver();
    }

    /**
     * A null listener is refused with false; otherwise the list's own add result is returned.
     */
    public boolean addListener(DeviceEventListener listener) {
        if (listener == null) {
            return false;
        }

        return this.listeners.add((listener));
    }

    public boolean addFeatureListener(ScoreBoardDeviceFeatureListener listener) {
        if (listener == null) {
            return false;
        }

        return this.featureListeners.add(listener);
    }

    public int requestBatteryLevel() {
        return this.deviceControl.requestBatteryLevel();
    }

    public int requestBrightness() {
        return this.deviceControl.requestBrightness();
    }

    public int requestModelId() {
        return this.deviceControl.requestDeviceModelId();
    }

    /**
     * RawDataReceiver routes each byte array from the link here, into
     * messageProcessor.processData.
     */
    public int sendRawBytes(byte[] data) {

        return this.messageProcessor.processData(data);
    }

    public int sendObject(Object message) {

        return this.deviceCommandSender.send(message);
    }

    /**
     * Needs the address in the state's connection. The state listener is attached before
     * connecting, so the connector's callbacks reach this handler.
     */
    public int connectA2dpDevice() {
        int result;
        BluetoothDevice device = BluetoothManager.getInstance().getAdapter().getRemoteDevice(this.getState().connection.address);
        if (device == null) {
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
        this.a2dpConnector.addStateListener(stateListener);
        result = this.a2dpConnector.connectDevice(device);

        return result;
    }

    /**
     * Both this and processMessage go through messageProcessor rather than straight to the sender.
     */
    public int processMessages(List<CommandData> commands) {

        return this.messageProcessor.sendCommands(commands);
    }

    public int processMessage(CommandData commands) {

        return this.messageProcessor.sendCommand(commands);
    }

    public void setDeviceInfo(DeviceInfo device) {
        deviceControl.setScoreBoardData(device);
    }

    public void setMessageListener(MessageParser parser) {

        this.messageProcessor.setParser(parser);
    }

    public int sendTeamScore(DisplaySide feature, int value) {
        return this.deviceControl.sendTeamScore(feature, value);
    }

    public void setDeviceControl(DeviceControl deviceControl) {
        this.deviceControl = deviceControl;
    }

    public int sendSetNumber(int value) {
        return this.deviceControl.sendSetNumber(value);
    }

    /**
     * Not supported by this class; the arguments are ignored.
     */
    public int setTimeZone(long value, TimeZone timeZone) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    public boolean removeListener(DeviceEventListener listener) {
        if (listener == null) {
            return false;
        }

        return this.listeners.remove(listener);
    }

    public boolean removeFeatureListener(ScoreBoardDeviceFeatureListener listener) {
        if (listener == null) {
            return false;
        }

        return this.featureListeners.remove(listener);
    }

    public int setBrightness(int value) {
        return this.deviceControl.sendBrightness(value);
    }

    /**
     * Removes only the pair stored by the latest initHandlers call.
     */
    protected void unregisterHandlers() {
        this.deviceCommandSender.removeConnectionListener(this.connectionHandler);
        this.deviceCommandSender.removeDataListener(this.dataReceiver);
    }

    /**
     * Returns SUCCESS right after launching the thread; the link's outcome comes later through
     * ConnectionStateCallback. The thread detaches old handlers, attaches new ones, makes sure the
     * A2DP service is bound and waits out any A2DP connect in progress. Only then does it open the
     * command link.
     */
    public int startConnect() {
        Thread connectThread = new Thread() {
            @Override
            public void run() {
                resetConnection();
                initializeBluetooth();
                // Counted down by onServiceConnected. After 5 seconds without it, or on interrupt,
                // the thread logs and continues anyway.
                CountDownLatch serviceLatch = new CountDownLatch(1);
                if (BluetoothA2dpManager.getInstance().getA2dpService() == null) {
                    BluetoothA2dpManager.getInstance().setConnectionListener(new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            Log.i(TAG, "A2dp ServiceConnected");
                            serviceLatch.countDown();
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            Log.i(TAG, "A2dp ServiceDisconnected");
                        }
                    });
                    BluetoothA2dpManager.getInstance().retrieveA2dpService();
                    try {
                        if (!serviceLatch.await(5, TimeUnit.SECONDS)) {
                            Log.e(TAG, "Timeout 1");
                        }
                    } catch (InterruptedException e) {
                        Log.e(TAG, "", e);
                    }
                }
                BluetoothA2dpManager.ConnectionState a2dpState = BluetoothA2dpManager.getInstance().getConnectionState();
                Log.d(TAG, "a2dpState=" + a2dpState);
                // While A2DP is connecting, the state is polled every 500 ms until it reaches
                // DISCONNECTED, CONNECTED, UNKNOWN or CONNECT_TRIAL_FAILED. The command link is
                // then opened whichever of these it is.
                if (a2dpState == BluetoothA2dpManager.ConnectionState.STATE_CONNECTING) {
                    Log.d(TAG, "A2dp is connecting in state");
                    boolean isStableState = false;
                    final CountDownLatch latch1 = new CountDownLatch(1);
                    while (!isStableState) {
                        BluetoothA2dpManager.ConnectionState current = BluetoothA2dpManager.getInstance().getConnectionState();
                        Log.d(TAG, "state=" + current);
                        switch (current) {
                            case STATE_DISCONNECTED:
                            case STATE_CONNECTED:
                            case STATE_UNKNOWN:
                            case STATE_CONNECT_TRIAL_FAILED:
                                isStableState = true;
                                latch1.countDown();
                                break;
                            case STATE_CONNECTING:
                            default:
                                break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                    try {
                        if (latch1.await(10, TimeUnit.SECONDS)) {
                            deviceCommandSender.connect();
                        } else {
                            Log.e(TAG, "Timeout2");
                        }
                    } catch (InterruptedException e) {
                        Log.e(TAG, "", e);
                    }

                } else {
                    // A2DP is not mid-connect, so the command link is opened at once.
                    deviceCommandSender.connect();
                }
            }
        };
        connectThread.start();
        return (ErrorCode.SUCCESS.getCode());
    }

    /**
     * Bridges the sender's data callbacks into this handler: bytes go to messageProcessor, and
     * status values go to onBytesSent.
     */
    protected class RawDataReceiver implements DataListener {

        @Override
        public void onBytes(byte[] data) {

            ScoreBoardDeviceHandler.this.sendRawBytes(data);
        }

        @Override
        public void onValue(int status) {
            ScoreBoardDeviceHandler.this.onBytesSent(status);
        }
    }

    public class ConnectionStateCallback implements StateListener {

        protected ConnectionStateCallback() {
        }

        /**
         * A drop after a valid model id is a finished session: completeDisconnect runs, then A2DP
         * is disconnected for A2DP models, with ALREADY_PERFORMED only logged. A drop before that
         * point, including one caused by an UNKNOWN model or a failed model id request, ends in
         * finishDisconnect with INTERNAL_REQUEST_FAILED.
         */
        @Override
        public void onDisconnected() {
            if (modelIdReceived) {
                completeDisconnect();
                if (getState().a2dpSupported) {
                    int result = disconnectA2dp();
                    if (result == ErrorCode.SUCCESS.getCode()) {
                    } else if (result == ErrorCode.ALREADY_PERFORMED.getCode()) {
                        Log.w(TAG, "A2dp has already disconnected");
                    } else {
                        Log.e(TAG, "Trying disconnecting a2dp failed " + result);
                    }
                }
            } else {
                finishDisconnect(ErrorCode.INTERNAL_REQUEST_FAILED.getCode());
            }
        }

        @Override
        public void onConnected() {
            // Both flags are cleared so each new link repeats the handshake. A failed model id
            // request drops the link, which then reaches onDisconnected with modelIdReceived
            // false.
            modelIdReceived = false;
            screenResolutionReceived = false;
            final int result = requestModelId();
            if (ErrorCode.SUCCESS.getCode() != result) {
                Log.e(TAG, "requestDeviceModelId failed=" + result + " disconnect established spp connection");
                disconnect();
            }
        }

        /**
         * The sender's failure status is passed unchanged to onDisconnectResult.
         */
        @Override
        public void onConnectFailed(int status) {
            finishDisconnect(status);
        }

    }
}
