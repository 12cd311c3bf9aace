/*
 * Connects a remote device link to scoreboard command handling, acting as the receiving end that
 * carries out commands sent by a controller. Raw bytes from the wrapped RemoteDevice pass through
 * handleDataReceived into m_MessageHandling for parsing. Each parsed message first has any device
 * model id request answered, then reaches the outer onMessageReceived. There, bulk data commands
 * are fed to a BulkDataReceiver, and then every command is dispatched to each registered
 * ScoreBoardControllerEventHandler. Outgoing reports are wrapped in a ScoreBoardProtocolMessage
 * tagged SportId.BASKETBALL and sent back through the same m_MessageHandling. Disconnect events
 * from the remote are relayed to the connection handlers registered on this client.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;
import android.util.Pair;

import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.DataEventHandler;
import com.galtarix.library.communication.connection.Remote;
import com.galtarix.library.communication.device.Device;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.RemoteDeviceEventHandlerInterface;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.MessageParser;
import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.communication.transmission.BulkDataReceiver;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageChecksumParser;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingBase;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageParser;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.ScoreBoardRawMessage;
import com.galtarix.library.scoreboard.message.command.ActiveAdvertiseCommand;
import com.galtarix.library.scoreboard.message.command.BuzzerCommand;
import com.galtarix.library.scoreboard.message.command.ChangeBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.ChangeTeamNameCommand;
import com.galtarix.library.scoreboard.message.command.LowBattryWarningCommand;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.command.PlaySlotCommand;
import com.galtarix.library.scoreboard.message.command.ReportBatteryLevelCommand;
import com.galtarix.library.scoreboard.message.command.ReportBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.ReportDeviceModelIdCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataEndCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataPacketCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataStartCommand;
import com.galtarix.library.scoreboard.message.command.SetAdvertiseConfigCommand;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.scoreboard.message.command.SetDisplayLayoutCommand;
import com.galtarix.library.scoreboard.message.command.SetSystemTimeCommand;
import com.galtarix.library.scoreboard.message.command.SetTextCommand;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.ByteArrayConverter;
import com.galtarix.library.util.CommonUtils;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implements Device, Remote, MessageHandling and RemoteDeviceEventHandlerInterface. Most of those
 * methods delegate to m_ConnectedDevice or m_MessageHandling rather than holding state of their
 * own.
 */
public class ScoreBoardClient implements Device, Remote, MessageHandling, RemoteDeviceEventHandlerInterface {
    private static final String TAG = ScoreBoardClient.class.getSimpleName();
    public static final String DEFAULT_CONTROLLER_NAME = "MTM-Controller";

    /**
     * Device info handed to the constructor. The constructor's parser choice and
     * sendDeviceModelIdInfo both read it, while getInfo asks the remote device instead.
     */
    private DeviceInfo m_ServerInfo;
    private HwProfile m_ServerHwProfile;
    /**
     * The transport that every send, connect and connection query goes through. The constructor
     * registers its connection and data event handlers on it.
     */
    private RemoteDevice m_ConnectedDevice;
    /**
     * Created at the end of the constructor. It keeps the progress of an incoming bulk transfer
     * across messages.
     */
    private BulkDataReceiver m_BulkDataReceiver;

    /**
     * Handlers notified for every command of each received message. Being a HashSet, it keeps one
     * entry per equal handler and gives no call order.
     */
    private Set<ScoreBoardControllerEventHandler> m_EventHandlerSet = new HashSet<ScoreBoardControllerEventHandler>();
    /**
     * Connection listeners registered on this client. The internal handler on the remote relays
     * only onDisconnected to them.
     */
    private Manager<ConnectionEventHandler> m_ConnectionEventHandlers = new Manager<ConnectionEventHandler>();
    /**
     * Anonymous subclass that binds the scoreboard parser and raw message type. It overrides
     * sending to validate messages and receiving to answer model id requests before the outer
     * dispatch.
     */
    private ScoreBoardMessageHandlingBase m_MessageHandling = new ScoreBoardMessageHandlingBase(new ScoreBoardMessageParser(), new ScoreBoardRawMessage()) {
        @Override
        public int sendMessage(ProtocolMessage message) {
            // Only scoreboard messages are accepted. The cast picks the more specific overload at
            // compile time, and any other ProtocolMessage type yields UNSUPPORTED_PARAMETER
            // without touching the remote.
            if (message instanceof ScoreBoardProtocolMessage) {
                return sendMessage((ScoreBoardProtocolMessage) message);
            }

            return ErrorCode.UNSUPPORTED_PARAMETER.getCode();
        }

        // Checks run in order: null, then no commands, then oversize. Only a message that passes
        // all three reaches the remote, and the remote's send result is returned unchanged.
        public int sendMessage(ScoreBoardProtocolMessage message) {
            if (message == null) {
                return ErrorCode.INVALID_PARAMETER.getCode();
            }

            if (!(message.getCommandList().size() > 0)) {
                return ErrorCode.INVALID_PARAMETER.getCode();
            }

            // A 255 byte limit applies only to messages with more than one command. A single
            // command totalling 300 bytes is sent, but two commands totalling 256 give
            // OUT_OF_CAPACITY.
            if (message.getTotalMessageLength() > 255 &&
                    message.getCommandList().size() > 1) {
                return ErrorCode.OUT_OF_CAPACITY.getCode();
            }

            return m_ConnectedDevice.send(message);
        }

        @Override
        public void onMessageReceived(ProtocolMessage message) {
            // Assumes the configured parser always produces a ScoreBoardProtocolMessage. Any other
            // type would throw ClassCastException here.
            ScoreBoardProtocolMessage scoreboardMessage = (ScoreBoardProtocolMessage) message;

            Log.d(TAG, "onMessageReceived commandCount=" + scoreboardMessage.getCommandCount());
            // Each REQUEST_DEVICE_MODEL_ID command in the message triggers its own reply, so two
            // such commands send two replies. All replies go out before any handler sees the
            // message.
            for (ScoreBoardCommand command : scoreboardMessage.getCommandList()) {
                if(command.getCommand() == ScoreBoardProtocolMessage.Command.REQUEST_DEVICE_MODEL_ID) {
                    sendDeviceModelIdInfo();
                }
            }

            // The qualified call is needed because an unqualified onMessageReceived here would
            // call this inner method again. It hands the message to the outer class's bulk data
            // and handler dispatch.
            ScoreBoardClient.this.onMessageReceived(scoreboardMessage);
        }

        @Override
        public void onMessageSent(int sentLength) {}
        @Override
        public void addObserver(Observer OBSERVER) {}
        @Override
        public void notifyObservers() {}
        @Override
        public void notifyObservers(Object data) {}
        @Override
        public void deleteObserver(Observer OBSERVER) {}
        @Override
        public void deleteObservers() {}
        @Override
        public int countObservers() {
            return 0;
        }
        @Override
        public boolean hasChanged() {
            return false;
        }
    };

    /**
     * info and remote are used inside the constructor, so neither may be null. The model check
     * reads info fields, and handler registration calls methods on remote.
     */
    public ScoreBoardClient(DeviceInfo info, HwProfile profile, RemoteDevice remote) {
        m_ServerInfo = info;
        m_ServerHwProfile = profile;
        m_ConnectedDevice = remote;

        // Registers with the remote before the parser is replaced and before m_BulkDataReceiver
        // exists.
        registerInternalEventHandlers();

        // For the model ids tested here (the second only from version 3 on), the default
        // ScoreBoardMessageParser is swapped for the checksum-checking parser. Every other model
        // keeps the plain parser.
        if (m_ServerInfo.modelId == DeviceModelId.MT_300 ||
                (m_ServerInfo.modelId == DeviceModelId.MT_100NS && m_ServerInfo.versionNumber >= 3)) {
            setMessageParser(new ScoreBoardMessageChecksumParser());
        }

        // The receiver is given m_MessageHandling. Its callback only logs the expected total size
        // against the received length; results reach handlers through the return value of
        // onEndSignalReceived instead.
        m_BulkDataReceiver = new BulkDataReceiver(m_MessageHandling, new BulkDataReceiver.BulkDataReceiverCallback() {
            @Override
            public void onBulkDataReceiveCompleted(BulkDataReceiver receiver, ScoreBoardProtocolMessage.Command subCommand, byte[] result) {
                Log.d(TAG, subCommand.name() + " received " + receiver.getExpectedTotalSize() + "/" + result.length);
            }
        });
    }

    /**
     * Hooks this client onto the remote. Disconnects are fanned out to m_ConnectionEventHandlers,
     * and received bytes enter the parse path through handleDataReceived. Connect and
     * connection-failure events are not relayed.
     */
    private void registerInternalEventHandlers() {
        m_ConnectedDevice.registerConnectionEventHandler(new ConnectionEventHandler() {
            @Override
            public void onConnected() {}

            @Override
            public void onDisconnected() {
                // Uses the list from the Manager as it stands when the disconnect arrives.
                // Handlers are called in that list's order.
                List<ConnectionEventHandler> handlerList = m_ConnectionEventHandlers.retrieveElementsList();
                for (ConnectionEventHandler handler : handlerList) {
                    handler.onDisconnected();
                }
            }

            @Override
            public void onConnectionFailed(int reason) {}
        });

        m_ConnectedDevice.registerDataEventHandler(new DataEventHandler() {
            @Override
            public void received(byte[] data) {
                handleDataReceived(data);
            }

            @Override
            public void sent(int length) {
            }
        });
    }

    @Override
    public DeviceInfo getInfo() {
        // Comes from the live remote connection, not from m_ServerInfo; the two can differ.
        return m_ConnectedDevice.getInfo();
    }

    @Override
    public int setSystemTime(long unixTimeSeconds, TimeZone utcOffset) {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    /**
     * All send overloads go through m_MessageHandling, so scoreboard messages get the null, empty
     * and capacity checks above.
     */
    @Override
    public int sendMessage(ProtocolMessage message) { return m_MessageHandling.sendMessage(message); }
    public int sendMessage(ScoreBoardCommand command) { return m_MessageHandling.sendMessage(command); }
    public int sendMessage(List<ScoreBoardCommand> commandList) { return m_MessageHandling.sendMessage(commandList); }
    @Override
    public int processData(byte[] data) { return m_MessageHandling.processData(data); }
    @Override
    public void onMessageSent(int sentLength) { }

    /**
     * The constructor uses this to install the checksum parser. Calling it later changes how
     * subsequent incoming bytes are parsed.
     */
    @Override
    public void setMessageParser(MessageParser messageParser) {
        m_MessageHandling.setMessageParser(messageParser);
    }

    /**
     * Runs in two passes: bulk data commands are resolved first, then handlers are notified. A
     * null message is logged and ignored.
     */
    @Override
    public void onMessageReceived(ProtocolMessage message) {
        if (message == null) {
            Log.w(TAG, "Received message is null");
            return;
        }

        // Assumes a ScoreBoardProtocolMessage, as produced by the scoreboard parsers set on
        // m_MessageHandling.
        List<? extends ScoreBoardCommand> commandList = ((ScoreBoardProtocolMessage) message).getCommandList();

        // Every bulk data command of a message is handed to the bulk data receiver once, in
        // order, before any handler is called. Each registered handler is then told the result.
        Map<ScoreBoardCommand, Pair<ErrorCode, byte[]>> bulkDataResults = new IdentityHashMap<ScoreBoardCommand, Pair<ErrorCode, byte[]>>();
        for (ScoreBoardCommand scoreBoardCommand : commandList) {
            Pair<ErrorCode, byte[]> result;
            switch (scoreBoardCommand.getCommand()) {
                case SEND_BULK_DATA_START: {
                    SendBulkDataStartCommand startCommand = (SendBulkDataStartCommand) scoreBoardCommand;
                    result = new Pair<ErrorCode, byte[]>(m_BulkDataReceiver.onReceiveStarted(startCommand.getSubCommand(), startCommand.getBulkDataTotalSize()), null);
                    break;
                }
                case SEND_BULK_DATA_PACKET: {
                    SendBulkDataPacketCommand packetCommand = (SendBulkDataPacketCommand) scoreBoardCommand;
                    result = new Pair<ErrorCode, byte[]>(m_BulkDataReceiver.onPacketReceived(packetCommand.getSequence(), packetCommand.retrievePayload()), null);
                    break;
                }
                case SEND_BULK_DATA_END: {
                    result = m_BulkDataReceiver.onEndSignalReceived(((SendBulkDataEndCommand) scoreBoardCommand).getSubCommand());
                    break;
                }
                default:
                    // Non-bulk commands are skipped here and get no entry in bulkDataResults.
                    continue;
            }
            // Failures are only logged and still stored, so the second pass can report the error
            // code to handlers for packets and end signals.
            if (result.first != ErrorCode.SUCCESS) {
                Log.e(TAG, "bulkDataReceiver result=" + result.first.name());
            }
            bulkDataResults.put(scoreBoardCommand, result);
        }

        // Handlers form the outer loop. With two handlers and three commands, one handler sees all
        // three commands, then the other sees all three. Registering or unregistering a handler
        // from inside a callback here changes the HashSet during iteration, and its iterator
        // throws ConcurrentModificationException.
        for (ScoreBoardControllerEventHandler eventHandler : m_EventHandlerSet) {
            for (ScoreBoardCommand scoreBoardCommand : commandList) {
                ScoreBoardProtocolMessage.Command command = scoreBoardCommand.getCommand();
                Log.d(TAG, "command=" + command + " value=" + ByteArrayConverter.byteArrayToHex(scoreBoardCommand.getData(), 10, true));

                switch (command) {
                    case REQUEST_BATTERY: {
                        eventHandler.onBatteryLevelRequested(this);
                        break;
                    }
                    case REQUEST_BRIGHTNESS: {
                        eventHandler.onBrightnessRequested(this);
                        break;
                    }
                    // Handlers receive int values converted by CommonUtils rather than the raw
                    // short and byte fields. Both the raw and converted values are logged.
                    case SET_COUNTER: {
                        SetCounterCommand setCounterCommand = (SetCounterCommand) scoreBoardCommand;
                        short startTimeValue = setCounterCommand.getCounterInitValue();
                        short endTimeValue = setCounterCommand.getCounterEndValue();
                        byte intervalTime = setCounterCommand.getIntervalValue();

                        int convertedStartTimeValue = CommonUtils.convertUnsignedShort(startTimeValue);
                        int convertedEndTimeValue = CommonUtils.convertUnsignedShort(endTimeValue);

                        Log.d(TAG, "startTimeValue=" + startTimeValue);
                        Log.d(TAG, "endTimeValue=" + endTimeValue);
                        Log.d(TAG, "intervalTimeValue=" + intervalTime);

                        Log.d(TAG, "startTimeValueConvert=" + convertedStartTimeValue);
                        Log.d(TAG, "endTimeValueConvert=" + convertedEndTimeValue);

                        // The start and end values fill the toOffset and toZero parameters, in
                        // that order, and the interval is converted the same way.
                        eventHandler.onCounterSetRequested(this, setCounterCommand.getId(), convertedStartTimeValue, convertedEndTimeValue, CommonUtils.convertUnsignedByte(intervalTime));
                        break;
                    }
                    case OPERATE_COUNTER: {
                        OperateCounterCommand operateCounterCommand = (OperateCounterCommand) scoreBoardCommand;
                        eventHandler.onCounterOperationRequested(this, operateCounterCommand.getId(), operateCounterCommand.getValue());
                        break;
                    }
                    case CHANGE_TEAM_NAME: {
                        ChangeTeamNameCommand changeTeamNameCommand = (ChangeTeamNameCommand) scoreBoardCommand;
                        ScoreBoardDeviceFeatureInterface.DisplaySide teamSide = changeTeamNameCommand.getTeamSide();
                        String teamName = changeTeamNameCommand.retrieveTeamName();

                        Log.d(TAG, "Team side=" + teamSide);
                        Log.d(TAG, "Team name=" + teamName);

                        eventHandler.onTeamNameChangeRequested(this, teamSide, teamName);
                        break;
                    }
                    case OPERATE_HW: {
                        OperateHwCommand operateHwCommand = (OperateHwCommand) scoreBoardCommand;
                        // Both the hardware location and the on/off value are converted with
                        // convertUnsignedByte before reaching the handler.
                        eventHandler.onDisplayOperationRequested(this, CommonUtils.convertUnsignedByte(operateHwCommand.getHwLocation()), CommonUtils.convertUnsignedByte(operateHwCommand.getValue()));
                        break;
                    }
                    case CHANGE_BRIGHTNESS: {
                        ChangeBrightnessCommand changeBrightnessCommand = (ChangeBrightnessCommand) scoreBoardCommand;
                        // Unlike the byte fields of other commands, the brightness value is passed
                        // as returned, with no conversion.
                        eventHandler.onBrightnessChangeRequested(this, changeBrightnessCommand.getValue());
                        break;
                    }
                    case REQUEST_DEVICE_SERIAL: {
                        eventHandler.onDeviceSerialRequested(this);
                        break;
                    }
                    case REQUEST_SCREEN_RESOLUTION: {
                        eventHandler.onScreenResolutionRequested(this);
                        break;
                    }
                    case BUZZER: {
                        BuzzerCommand buzzerCommand = (BuzzerCommand) scoreBoardCommand;

                        eventHandler.onBuzzerRequested(this, CommonUtils.convertUnsignedByte(buzzerCommand.getDuration()), CommonUtils.convertUnsignedByte(buzzerCommand.getCount()), CommonUtils.convertUnsignedByte(buzzerCommand.getInterval()));

                        break;
                    }
                    case SET_SYSTEM_TIME: {
                        // The command is rebuilt through createActualCommand, and a null result
                        // means no handler is called. The offset counts as positive only when the
                        // plus/minus field equals 1; every other value is passed as false.
                        SetSystemTimeCommand systemTimeCommand = (SetSystemTimeCommand) scoreBoardCommand.createActualCommand();
                        if (systemTimeCommand != null) {
                            eventHandler.onSystemTimeSetRequested(this, systemTimeCommand.getUnixTimeSeconds(),
                                    systemTimeCommand.getUtcOffsetPlusMinus() == 1,
                                    systemTimeCommand.getUtcOffsetHours(),
                                    systemTimeCommand.getUtcOffsetMins());
                        }
                        break;
                    }
                    case SET_TEXT: {
                        SetTextCommand setTextCommand = (SetTextCommand) scoreBoardCommand;
                        eventHandler.onSetTextRequested(this, CommonUtils.convertUnsignedByte(setTextCommand.getId()), setTextCommand.getText());
                        break;
                    }
                    case SET_DISPLAY_LAYOUT: {
                        SetDisplayLayoutCommand setDisplayLayoutCommand = (SetDisplayLayoutCommand) scoreBoardCommand;
                        eventHandler.onSetDisplayLayoutRequested(this, setDisplayLayoutCommand.retrieveXmlString());
                        break;
                    }
                    case REQUEST_SLOT_INFO: {
                        // Expects at least one data byte. The first byte is passed as the slot
                        // index, unconverted.
                        eventHandler.onSlotInfoRequested(this, scoreBoardCommand.getData()[0]);
                        break;
                    }
                    case REQUEST_SLOT_LENGTH: {
                        eventHandler.onSlotLengthRequested(this);
                        break;
                    }
                    case PLAY_SLOT: {
                        eventHandler.onPlaySlotRequested(this, ((PlaySlotCommand) scoreBoardCommand).getSlotIndex());
                        break;
                    }
                    case STOP_PLAYING: {
                        eventHandler.onStopPlayingSlotRequested(this);
                        break;
                    }
                    // The first pass stored a result for every bulk command, so the lookups below
                    // always find an entry.
                    case SEND_BULK_DATA_START: {
                        SendBulkDataStartCommand startCommand = (SendBulkDataStartCommand) scoreBoardCommand;
                        ScoreBoardProtocolMessage.Command targetCommand = startCommand.getSubCommand();
                        short bulkDataSize = startCommand.getBulkDataTotalSize();

                        // The start is forwarded only when the receiver accepted it. Failed starts
                        // reach no handler.
                        if (bulkDataResults.get(scoreBoardCommand).first == ErrorCode.SUCCESS) {
                            eventHandler.onBulkDataStartReceived(this, targetCommand, bulkDataSize);
                        }
                        break;
                    }
                    case SEND_BULK_DATA_PACKET: {
                        SendBulkDataPacketCommand packetCommand = (SendBulkDataPacketCommand) scoreBoardCommand;
                        short sequence = packetCommand.getSequence();
                        byte payloadSize = packetCommand.getPayloadSize();

                        // Packets are forwarded whatever the outcome, with the receiver's error
                        // code, so handlers see failures too.
                        ErrorCode errorCode = bulkDataResults.get(scoreBoardCommand).first;

                        eventHandler.onBulkDataPacketReceived(errorCode, sequence, payloadSize);
                        break;
                    }
                    case SEND_BULK_DATA_END: {
                        SendBulkDataEndCommand endCommand = (SendBulkDataEndCommand) scoreBoardCommand;
                        ScoreBoardProtocolMessage.Command targetCommand = endCommand.getSubCommand();
                        // The end result pair comes straight from onEndSignalReceived. Handlers
                        // get both its error code and its data element as returned.
                        Pair<ErrorCode, byte[]> result = bulkDataResults.get(scoreBoardCommand);
                        eventHandler.onBulkDataReceivedCompleted(result.first, targetCommand, result.second);
                        break;
                    }
                    case SET_ADVERTISE_CONFIG: {
                        // Like SET_SYSTEM_TIME, this is rebuilt through createActualCommand, and a
                        // null rebuild is skipped silently.
                        SetAdvertiseConfigCommand setAdvertiseConfigCommand = (SetAdvertiseConfigCommand) scoreBoardCommand.createActualCommand();
                        if (setAdvertiseConfigCommand != null) {
                            eventHandler.onSetAdvertiseConfigRequested(this, setAdvertiseConfigCommand.retrieveXmlString());
                        }
                        break;
                    }
                    case ACTIVE_ADVERTISE: {
                        ActiveAdvertiseCommand activeAdvertiseCommand = (ActiveAdvertiseCommand) scoreBoardCommand.createActualCommand();
                        if (activeAdvertiseCommand != null) {
                            eventHandler.onActiveAdvertiseRequested(this, activeAdvertiseCommand.getEnabled());
                        }
                        break;
                    }
                    // Commands with no case here reach no handler. REQUEST_DEVICE_MODEL_ID is
                    // among them and is answered earlier, in m_MessageHandling.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reports the model id and version taken from m_ServerInfo, both narrowed to byte. A version
     * of 200 would be sent as -56, since the cast keeps only the low 8 bits. The send result is
     * discarded.
     */
    private void sendDeviceModelIdInfo() {
        ScoreBoardCommand command = new ReportDeviceModelIdCommand((byte) getServerInfo().modelId.ModelIdRawValue, (byte) getServerInfo().versionNumber);

        // Every outgoing message built in this class is tagged SportId.BASKETBALL.
        ScoreBoardProtocolMessage scoreBoardMessage = new ScoreBoardProtocolMessage(SportId.BASKETBALL, command);
        m_MessageHandling.sendMessage(scoreBoardMessage);
    }

    public DeviceInfo getServerInfo() {
        return m_ServerInfo;
    }

    public HwProfile getServerHwProfile() {
        return m_ServerHwProfile;
    }

    @Override
    public boolean registerDataEventHandler(DataEventHandler dataEventHandler) { return false; }
    @Override
    public boolean unregisterDataEventHandler(DataEventHandler dataEventHandler) { return false; }

    @Override
    public void clearDataEventHandler() {
    }

    /**
     * Handlers are kept in a HashSet. Registering the same handler twice returns false and does
     * not dispatch twice. The order handlers are called in is unspecified.
     */
    public boolean registerEventHandler(ScoreBoardControllerEventHandler eventHandler) {
        Log.d(TAG, "registerEventHandler " + eventHandler);
        return m_EventHandlerSet.add(eventHandler);
    }

    public boolean unregisterEventHandler(ScoreBoardControllerEventHandler eventHandler) {
        // Returns false when the handler was not registered.
        return m_EventHandlerSet.remove(eventHandler);
    }

    public int reportBrightness(ScoreBoardDeviceFeatureInterface.BrightnessLevel brightnessLevel) {
        // The brightness level is passed to the command unchanged, and the send result is returned
        // to the caller.
        ReportBrightnessCommand reportBrightnessCommand = new ReportBrightnessCommand(brightnessLevel);
        ScoreBoardProtocolMessage scoreBoardMessage = new ScoreBoardProtocolMessage(SportId.BASKETBALL, reportBrightnessCommand);
        return m_MessageHandling.sendMessage(scoreBoardMessage);
    }

    public int reportBatteryLevelInfo(int batteryLevel, boolean isCharging) {
        // The level is narrowed to byte, so 100 stays 100 but 200 becomes -56. Charging is encoded
        // as 1 and not charging as 0.
        ReportBatteryLevelCommand reportBatteryLevelCommand = new ReportBatteryLevelCommand((byte) batteryLevel, isCharging ? (byte) 1 : (byte) 0);
        ScoreBoardProtocolMessage scoreBoardMessage = new ScoreBoardProtocolMessage(SportId.BASKETBALL, reportBatteryLevelCommand);
        return m_MessageHandling.sendMessage(scoreBoardMessage);
    }

    public int warnLowBattery(int batteryLevel) {
        // The same byte narrowing applies as in reportBatteryLevelInfo.
        LowBattryWarningCommand lowBatteryWarningCommand = new LowBattryWarningCommand((byte) batteryLevel);
        ScoreBoardProtocolMessage scoreBoardMessage = new ScoreBoardProtocolMessage(SportId.BASKETBALL, lowBatteryWarningCommand);
        return m_MessageHandling.sendMessage(scoreBoardMessage);
    }

    @Override
    public boolean registerConnectionEventHandler(ConnectionEventHandler connectionEventHandler) {
        // Handlers stored here are called only for disconnects relayed from the remote.
        return m_ConnectionEventHandlers.registerElement(connectionEventHandler);
    }

    @Override
    public boolean unregisterConnectionEventHandler(ConnectionEventHandler connectionEventHandler) {
        return m_ConnectionEventHandlers.unregisterElement(connectionEventHandler);
    }

    @Override
    public void clearConnectionEventHandler() {
        m_ConnectionEventHandlers.clearElementList();
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return m_ConnectedDevice.getConnectionInfo();
    }

    @Override
    public int connect() {
        return m_ConnectedDevice.connect();
    }

    @Override
    public int disconnect() {
        return m_ConnectedDevice.disconnect();
    }

    @Override
    public boolean isConnected() {
        return m_ConnectedDevice.isConnected();
    }

    @Override
    public void handleConnected(Object object) {
    }

    @Override
    public void handleDisconnected() {
    }

    @Override
    public void handleConnectionFailed(int reason) {
    }

    @Override
    public int handleDataReceived(byte[] data) {
        return this.processData(data);
    }

    @Override
    public void handleDataSent(int count) {
    }

    /**
     * Writes directly to the remote, skipping the message checks in m_MessageHandling.sendMessage.
     */
    public int send(Object data) {
        return m_ConnectedDevice.send(data);
    }

    /**
     * The Observer methods keep no observers: adds and deletes do nothing, countObservers reports
     * 0 and hasChanged reports false.
     */
    @Override
    public void addObserver(Observer OBSERVER) {}

    @Override
    public void notifyObservers() {}

    @Override
    public void notifyObservers(Object data) {}

    @Override
    public void deleteObserver(Observer OBSERVER) {}

    @Override
    public void deleteObservers() {}

    @Override
    public int countObservers() {
        return 0;
    }

    @Override
    public boolean hasChanged() {
        return false;
    }

    /**
     * Callbacks are made from onMessageReceived, once per matching command for each registered
     * handler. The hub argument is always the client that received the message.
     */
    public static abstract class ScoreBoardControllerEventHandler {
        /* Basic control feature */
        protected abstract void onBatteryLevelRequested(ScoreBoardClient hub);
        /* Basic control feature */

        /* Basic counter feature */
        protected abstract void onCounterSetRequested(ScoreBoardClient hub, MultiScoreBoardFeatureInterface.CounterId counterId, int toOffset, int toZero, int interval);
        /**
         * The operation is the command's value passed without conversion.
         */
        protected abstract void onCounterOperationRequested(ScoreBoardClient hub, MultiScoreBoardFeatureInterface.CounterId counterId, OperateCounterCommand.CounterOperation operation);
        /* Basic counter feature */

        /* Team face feature */
        protected abstract void onTeamNameChangeRequested(ScoreBoardClient hub, ScoreBoardDeviceFeatureInterface.DisplaySide teamSide, String name);
        /* Team face feature */

        /* Multi scoreboard feature */
        protected abstract void onDisplayOperationRequested(ScoreBoardClient hub, int displayLocation, int onOff);
        /* Multi scoreboard feature */

        /* Brightness control feature */
        protected abstract void onBrightnessRequested(ScoreBoardClient hub);
        /**
         * brightness is ChangeBrightnessCommand's value exactly as returned.
         */
        protected abstract void onBrightnessChangeRequested(ScoreBoardClient hub, int brightness);
        /* Brightness control feature */

        /* Device Info feature */
        protected abstract void onDeviceSerialRequested(ScoreBoardClient hub);
        protected abstract void onScreenResolutionRequested(ScoreBoardClient hub);
        /* Device Info feature */

        /* Basic control feature */
        protected abstract void onBuzzerRequested(ScoreBoardClient hub, int duration, int count, int interval);
        /* Basic control feature */

        /* Set system time feature */
        protected abstract void onSystemTimeSetRequested(ScoreBoardClient hub, long unixTimeSeconds, boolean isUtcOffsetPositive, byte utcOffsetHours, byte utcOffsetMins);
        /* Set system time feature */

        /* Set text feature */
        protected abstract void onSetTextRequested(ScoreBoardClient hub, int index, String text);
        /* Set text feature */

        /* Set display layout feature */
        protected abstract void onSetDisplayLayoutRequested(ScoreBoardClient hub, String xmlContent);
        /* Set display layout feature */

        /* Slot control feature */
        protected abstract void onSlotLengthRequested(ScoreBoardClient hub);
        /**
         * slotIndex is the first raw data byte of the request, so values above 127 arrive
         * negative.
         */
        protected abstract void onSlotInfoRequested(ScoreBoardClient hub, byte slotIndex);
        /**
         * slotIndex comes from PlaySlotCommand.getSlotIndex, not from the raw data.
         */
        protected abstract void onPlaySlotRequested(ScoreBoardClient hub, byte slotIndex);
        protected abstract void onStopPlayingSlotRequested(ScoreBoardClient hub);
        /* Slot control feature */

        /* Set Advertise Config feature */
        protected abstract void onSetAdvertiseConfigRequested(ScoreBoardClient hub, String internalXml);
        /* Set Advertise Config feature */

        /* Active advertise feature */
        protected abstract void onActiveAdvertiseRequested(ScoreBoardClient hub, boolean enabled);
        /* Active advertise feature */

        /* Send bulk data feature */
        protected abstract void onBulkDataStartReceived(ScoreBoardClient hub, ScoreBoardProtocolMessage.Command targetCommand, short totalLength);
        /**
         * Called for every bulk packet, including rejected ones; result carries the receiver's
         * error code. Unlike most callbacks, it has no hub argument.
         */
        protected abstract void onBulkDataPacketReceived(ErrorCode result, short sequence, byte payloadSize);
        /**
         * Called for every end signal, with the error code and data as returned by the bulk data
         * receiver.
         */
        protected abstract void onBulkDataReceivedCompleted(ErrorCode result, ScoreBoardProtocolMessage.Command targetCommand, byte[] bulkData);
        /* Send bulk data feature */
    }
}
