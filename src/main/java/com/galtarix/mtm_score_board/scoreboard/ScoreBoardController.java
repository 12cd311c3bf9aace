/*
 * Turns one connected remote device into a scoreboard server. Raw bytes from the device pass
 * through handleDataReceived and processData into the inner message-handling object. There, model
 * id requests are answered at once and the parsed message is reposted through UiThreadWork to the
 * outer onMessageReceived. That method walks every registered handler and every command, calling
 * the matching callback. Outgoing reports pass the inner sendMessage checks before reaching the
 * device, while send passes data straight through; disconnect events are fanned out to the
 * connection listeners registered here, and the constructor picks the parser from the server's
 * model id and version.
 */
package com.galtarix.mtm_score_board.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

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
import com.galtarix.library.communication.message.command.ActiveAdvertiseCommand;
import com.galtarix.library.communication.message.command.BuzzerCommand;
import com.galtarix.library.communication.message.command.ChangeBrightnessCommand;
import com.galtarix.library.communication.message.command.LowBattryWarningCommand;
import com.galtarix.library.communication.message.command.OperateHwCommand;
import com.galtarix.library.communication.message.command.PlaySlotCommand;
import com.galtarix.library.communication.message.command.ReportBatteryLevelCommand;
import com.galtarix.library.communication.message.command.ReportDeviceModelIdCommand;
import com.galtarix.library.communication.message.command.SendBulkDataEndCommand;
import com.galtarix.library.communication.message.command.SendBulkDataPacketCommand;
import com.galtarix.library.communication.message.command.SendBulkDataStartCommand;
import com.galtarix.library.communication.message.command.SetAdvertiseConfigCommand;
import com.galtarix.library.communication.message.command.SetDisplayLayoutCommand;
import com.galtarix.library.communication.message.command.SetSystemTimeCommand;
import com.galtarix.library.communication.message.command.SetTextCommand;
import com.galtarix.library.communication.transmission.BulkDataReceiver;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageChecksumParser;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingBase;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageParser;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.ScoreBoardRawMessage;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.util.ByteArrayConverter;
import com.galtarix.library.util.CommonUtils;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;
import com.galtarix.mtm_score_board.communication.message.command.ChangeTeamNameCommand;
import com.galtarix.mtm_score_board.communication.message.command.OperateCounterCommand;
import com.galtarix.mtm_score_board.communication.message.command.ReportBrightnessCommand;
import com.galtarix.mtm_score_board.communication.message.command.SetCounterCommand;

import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;

/**
 *
 * Relays messages from a connected remote device to the registered event handlers
 *
 */
public class ScoreBoardController implements Device, Remote, MessageHandling, RemoteDeviceEventHandlerInterface {
    private static final String TAG = ScoreBoardController.class.getSimpleName();
    public static final String DEFAULT_CONTROLLER_NAME = "MTM-Controller";

    /**
     * Transport to the remote side; connection queries, connect, disconnect and validated sends
     * are all delegated to it.
     */
    private RemoteDevice m_ConnectedDevice;
    /**
     * Describes this scoreboard itself: its model id and version choose the parser in the
     * constructor and fill the model id reply, whereas getInfo returns the connected device's info
     * instead.
     */
    private DeviceInfo m_ServerInfo;
    private HwProfile m_ServerHwProfile;
    /**
     * Listeners added through registerConnectionEventHandler; of the device's connection events,
     * only onDisconnected is forwarded to them.
     */
    private Manager<ConnectionEventHandler> m_ConnectionEventHandlers = new Manager<>();

    /**
     * Parses incoming bytes and validates outgoing messages; it starts with the plain
     * ScoreBoardMessageParser and may be switched to the checksum parser by the constructor, which
     * works because this field initializer runs before the constructor body.
     */
    private ScoreBoardMessageHandlingBase m_MessageHandling = new
            ScoreBoardMessageHandlingBase(new ScoreBoardMessageParser(), new ScoreBoardRawMessage()) {
        @Override
        public void onMessageSent(int writtenLength) {
            // Not used here
        }

        @Override
        public int sendMessage(ProtocolMessage message) {
            // Only scoreboard messages can be sent; any other ProtocolMessage type gets
            // UNSUPPORTED_PARAMETER without touching the device.
            if (message instanceof ScoreBoardProtocolMessage) {
                return sendMessage((ScoreBoardProtocolMessage) message);
            }
            return ErrorCode.UNSUPPORTED_PARAMETER.getCode();
        }

        // Checks run in order and the first failing one wins: null, then an empty command list,
        // then size. The 255-byte limit applies only when more than one command is packed, so a
        // single 300-byte command is sent, while two commands totalling 300 bytes return
        // OUT_OF_CAPACITY.
        public int sendMessage(ScoreBoardProtocolMessage scoreBoardProtocolMessage) {
            if (scoreBoardProtocolMessage == null) {
                // Null message
                return ErrorCode.INVALID_PARAMETER.getCode();
            }
            else if (scoreBoardProtocolMessage.getCommandList().size() <= 0) {
                // No command appended
                return ErrorCode.INVALID_PARAMETER.getCode();
            }
            else if (scoreBoardProtocolMessage.getTotalMessageLength() > 255 &&
                    scoreBoardProtocolMessage.getCommandList().size() > 1) {
                // Exceeding the total message length limit
                return ErrorCode.OUT_OF_CAPACITY.getCode();
            }
            // The device's send result is returned unchanged to the caller.
            return m_ConnectedDevice.send(scoreBoardProtocolMessage);
        }

        @Override
        public void onMessageReceived(ProtocolMessage protocolMessage) {
            // The cast assumes the parser yields scoreboard messages; any other type throws
            // ClassCastException here.
            final ScoreBoardProtocolMessage scoreBoardProtocolMessage = (ScoreBoardProtocolMessage) protocolMessage;

            Log.d(TAG, "onMessageReceived commandCount=" + scoreBoardProtocolMessage.getCommandCount());

            // Model id requests are answered right here, before the hop to the UI thread, with one
            // reply per such command in the message; the outer dispatcher has no case for this
            // command, so handlers never see it.
            for (ScoreBoardCommand command : scoreBoardProtocolMessage.getCommandList()) {
                if (command.getCommand() == ScoreBoardProtocolMessage.Command.REQUEST_DEVICE_MODEL_ID) {
                    sendDeviceModelIdInfo();
                }
            }

            // Use UiThreadWork to invoke UI-relevant callback handlers in the right thread
            new UiThreadWork() {
                @Override
                public void desiredUiWork() {
                    // Calls the outer class's dispatcher rather than this method, so the message
                    // is not processed here a second time.
                    ScoreBoardController.this.onMessageReceived(scoreBoardProtocolMessage);
                }
            }.execute();
        }

        // The Observer methods do nothing: nothing can subscribe through this object and
        // countObservers reports zero.
        @Override
        public void addObserver(Observer observer) {
            // Dummy - Nothing here
        }

        @Override
        public int countObservers() {
            return 0;
        }

        @Override
        public void deleteObserver(Observer observer) {
            // Dummy - Nothing here
        }

        @Override
        public void deleteObservers() {
            // Dummy - Nothing here
        }

        @Override
        public boolean hasChanged() {
            return false;
        }

        @Override
        public void notifyObservers() {
            // Dummy - Nothing here
        }

        @Override
        public void notifyObservers(Object data) {
            // Dummy - Nothing here
        }
    };

    /**
     * Handlers that receive every dispatched command; as a HashSet it ignores duplicate
     * registration and gives no fixed call order, and it must not be changed from inside a
     * callback while onMessageReceived iterates it, or the iterator throws
     * ConcurrentModificationException.
     */
    private Set<ScoreBoardControllerEventHandler> m_EventHandlerSet = new HashSet<>();

    /**
     * Reassembles bulk transfers from start, packet and end commands; it is fed only by the bulk
     * cases in onMessageReceived.
     */
    private BulkDataReceiver m_BulkDataReceiver;

    /**
     * Registers the device callbacks first, then picks the parser, then builds the bulk receiver;
     * serverInfo must not be null because its modelId is read at once.
     */
    public ScoreBoardController(DeviceInfo serverInfo, HwProfile hwProfile, RemoteDevice connectedDevice) {
        m_ServerInfo = serverInfo;
        m_ServerHwProfile = hwProfile;
        m_ConnectedDevice = connectedDevice;

        // Register handlers to the underlying device for consumption
        registerInternalEventHandlers();

        // Use checksum parser in case required
        if (m_ServerInfo.modelId == DeviceModelId.MT_300) {
            // MT_300 always uses the checksum parser and MT_100NS only from version 3, so an
            // MT_100NS at version 2, like any other model, keeps the plain parser.
            setMessageParser(new ScoreBoardMessageChecksumParser());
        } else if (m_ServerInfo.modelId == DeviceModelId.MT_100NS) {
            if (m_ServerInfo.versionNumber >= 3) {
                setMessageParser(new ScoreBoardMessageChecksumParser());
            }
        }

        // Its completion callback only logs expected against received size, e.g. a 512-byte
        // transfer logs received 512/512; handlers learn of completion through
        // onBulkDataReceivedCompleted instead.
        m_BulkDataReceiver = new BulkDataReceiver(
                m_MessageHandling, new BulkDataReceiver.BulkDataReceiverCallback() {
            @Override
            public void onBulkDataReceiveCompleted(BulkDataReceiver bulkDataReceiver, ScoreBoardProtocolMessage.Command subCommand, byte[] receivedData) {
                Log.d(TAG, subCommand.name() + " received "
                        + bulkDataReceiver.getExpectedTotalSize() + "/" + receivedData.length);
            }
        });
    }

    /**
     * Hooks this controller into the connected device: only disconnection is relayed to outside
     * listeners, and all received bytes enter the parsing path.
     */
    private void registerInternalEventHandlers() {
        m_ConnectedDevice.registerConnectionEventHandler(new ConnectionEventHandler() {

            @Override
            public void onConnected() {
                // Nothing here
            }

            @Override
            public void onDisconnected() {
                // Each registered connection listener is told of the disconnect; onConnected and
                // onConnectionFailed are not relayed.
                for (ConnectionEventHandler connectionEventHandler : m_ConnectionEventHandlers.retrieveElementsList()) {
                    connectionEventHandler.onDisconnected();
                }
            }

            @Override
            public void onConnectionFailed(int errorCode) {
                // Nothing here
            }
        });

        m_ConnectedDevice.registerDataEventHandler(new DataEventHandler() {
            @Override
            public void received(byte[] data) {
                // Raw bytes travel handleDataReceived, then processData, then
                // m_MessageHandling.processData.
                handleDataReceived(data);
            }

            @Override
            public void sent(int writtenLength) {

            }
        });
    }

    @Override
    public DeviceInfo getInfo() {
        // Returns the connected device's info, not m_ServerInfo; getServerInfo gives this
        // scoreboard's own model and version.
        return m_ConnectedDevice.getInfo();
    }

    @Override
    public int setSystemTime(long unixTimeSeconds, TimeZone timeZone) {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public int sendMessage(ProtocolMessage protocolMessage) {
        // The ProtocolMessage form goes through the type and size checks in the inner sendMessage
        // override.
        return m_MessageHandling.sendMessage(protocolMessage);
    }

    /**
     * The single-command and list forms use the base class's own sendMessage overloads.
     */
    public int sendMessage(ScoreBoardCommand command) {
        return m_MessageHandling.sendMessage(command);
    }

    public int sendMessage(List<ScoreBoardCommand> commandList) {
        return m_MessageHandling.sendMessage(commandList);
    }

    @Override
    public void setMessageParser(MessageParser messageParser) {
        // Replaces the parser for incoming bytes; the constructor calls this to switch to the
        // checksum parser.
        m_MessageHandling.setMessageParser(messageParser);
    }

    /**
     * Reached from the inner handler through UiThreadWork. The outer loop runs over handlers and
     * the inner over commands, so each handler sees all commands of the message in order before
     * the next handler starts, and each command is logged once per handler. Commands with no case
     * here, such as REQUEST_DEVICE_MODEL_ID, are skipped silently.
     */
    @Override
    public void onMessageReceived(ProtocolMessage protocolMessage) {
        // Only the first bulk data command of a message is handed to the bulk data receiver
        int remainingFailureLimit = 1;

        if (protocolMessage == null) {
            Log.w(TAG, "Received message is null");
            return;
        }

        // A message of any other type passed in directly throws ClassCastException here.
        List<ScoreBoardCommand> commandList = ((ScoreBoardProtocolMessage) protocolMessage).getCommandList();
        for (ScoreBoardControllerEventHandler eventHandler : m_EventHandlerSet) {
            for (ScoreBoardCommand command : commandList) {
                Log.d(TAG, "command=" + command.getCommand() + " value=" + ByteArrayConverter.byteArrayToHex(command.getData(), 10, true));
                switch (command.getCommand()) {
                    case REQUEST_DEVICE_SERIAL:
                        eventHandler.onDeviceSerialRequested(this);
                        break;
                    case REQUEST_SCREEN_RESOLUTION:
                        eventHandler.onScreenResolutionRequested(this);
                        break;
                    case OPERATE_HW: {
                        OperateHwCommand commandActual = (OperateHwCommand) command;
                        // Location and value are read as unsigned bytes, so 0xFF reaches the
                        // handler as 255 rather than -1.
                        eventHandler.onDisplayOperationRequested(this, CommonUtils.convertUnsignedByte(commandActual.getHwLocation())
                                , CommonUtils.convertUnsignedByte(commandActual.getValue()));
                        break;
                    }
                    case OPERATE_COUNTER: {
                        OperateCounterCommand commandActual = (OperateCounterCommand) command;
                        eventHandler.onCounterOperationRequested(this, commandActual.getId(), commandActual.getValue());
                        break;
                    }
                    case SET_COUNTER: {
                        SetCounterCommand commandActual = (SetCounterCommand) command;
                        short counterInitValue = commandActual.getCounterInitValue();
                        short counterEndValue = commandActual.getCounterEndValue();
                        byte intervalValue = commandActual.getIntervalValue();
                        // Counter bounds are unsigned 16-bit on the wire: a raw short of -1
                        // (0xFFFF) becomes 65535, while the raw log lines below still print -1.
                        int counterInitValueConvert = CommonUtils.convertUnsignedShort(counterInitValue);
                        int counterEndValueConvert = CommonUtils.convertUnsignedShort(counterEndValue);
                        Log.d(TAG, "startTimeValue="+counterInitValue);
                        Log.d(TAG, "endTimeValue="+counterEndValue);
                        Log.d(TAG, "intervalTimeValue="+intervalValue);
                        Log.d(TAG, "startTimeValueConvert="+counterInitValueConvert);
                        Log.d(TAG, "endTimeValueConvert="+counterEndValueConvert);
                        // intervalValue is read as an unsigned byte, so a wire value of 0xC8
                        // arrives as 200.
                        eventHandler.onCounterSetRequested(this,commandActual.getId(),counterInitValueConvert,counterEndValueConvert,CommonUtils.convertUnsignedByte(intervalValue));
                        break;
                    }
                    case CHANGE_TEAM_NAME: {
                        ChangeTeamNameCommand commandActual = (ChangeTeamNameCommand) command;
                        ScoreBoardDeviceFeatureInterface.DisplaySide teamSide = commandActual.getTeamSide();
                        String teamName = commandActual.retrieveTeamName();
                        Log.d(TAG, "Team side=" + teamSide);
                        Log.d(TAG, "Team name=" + teamName);
                        eventHandler.onTeamNameChangeRequested(this, teamSide, teamName);
                        break;
                    }
                    case CHANGE_BRIGHTNESS: {
                        ChangeBrightnessCommand commandActual = (ChangeBrightnessCommand)command;
                        int brightnessValue = commandActual.getValue();
                        eventHandler.onBrightnessChangeRequested(this, brightnessValue);
                        break;
                    }
                    case REQUEST_BRIGHTNESS: {
                        eventHandler.onBrightnessRequested(this);
                        break;
                    }
                    case REQUEST_BATTERY:
                        eventHandler.onBatteryLevelRequested(this);
                        break;
                    case SEND_BULK_DATA_START:
                        // The receiver is told first; the handler hears about the start only when
                        // the receiver returns SUCCESS, otherwise the error is only logged.
                        if (remainingFailureLimit-- > 0) {
                            SendBulkDataStartCommand commandActual = (SendBulkDataStartCommand)command;
                            ScoreBoardProtocolMessage.Command subCommand = commandActual.getSubCommand();
                            short bulkDataTotalSize = commandActual.getBulkDataTotalSize();
                            ErrorCode bulkDataStartResult = m_BulkDataReceiver.onReceiveStarted(subCommand, bulkDataTotalSize);
                            if (bulkDataStartResult == ErrorCode.SUCCESS) {
                                eventHandler.onBulkDataStartReceived(this, subCommand, bulkDataTotalSize);
                            } else {
                                Log.e(TAG, "bulkDataReceiver result=" + bulkDataStartResult.name());
                            }
                        }
                        break;
                    case SEND_BULK_DATA_PACKET:
                        if (remainingFailureLimit-- > 0) {
                            SendBulkDataPacketCommand commandActual = (SendBulkDataPacketCommand)command;
                            short sequence = commandActual.getSequence();
                            byte payloadSize = commandActual.getPayloadSize();
                            byte[] payload = commandActual.retrievePayload();
                            // The handler is called with the packet result even on failure, so it
                            // must check bulkDataPacketResult; payloadSize is taken from the
                            // command's own field.
                            ErrorCode bulkDataPacketResult = m_BulkDataReceiver.onPacketReceived(sequence, payload);
                            if (bulkDataPacketResult != ErrorCode.SUCCESS) {
                                Log.e(TAG, "bulkDataReceiver result=" + bulkDataPacketResult.name());
                            }
                            eventHandler.onBulkDataPacketReceived(bulkDataPacketResult, sequence, payloadSize);
                        }
                        break;
                    case SEND_BULK_DATA_END:
                        if (remainingFailureLimit-- > 0) {
                            SendBulkDataEndCommand commandActual = (SendBulkDataEndCommand)command;
                            ScoreBoardProtocolMessage.Command subCommand = commandActual.getSubCommand();
                            // The receiver returns a status paired with the assembled bytes; the
                            // handler is called whatever the status, so it should check the status
                            // before using the data.
                            Pair<ErrorCode, byte[]> bulkDataEndResult = m_BulkDataReceiver.onEndSignalReceived(subCommand);
                            if (bulkDataEndResult.first != ErrorCode.SUCCESS) {
                                Log.e(TAG, "bulkDataReceiver result=" + bulkDataEndResult.first.name());
                            }
                            eventHandler.onBulkDataReceivedCompleted(bulkDataEndResult.first, subCommand, bulkDataEndResult.second);
                        }
                        break;
                    case SET_DISPLAY_LAYOUT:
                        eventHandler.onSetDisplayLayoutRequested(this, ((SetDisplayLayoutCommand)command).retrieveXmlString());
                        break;
                    case BUZZER:
                        BuzzerCommand buzzerCommand = (BuzzerCommand) command;
                        // Duration, count and interval are each unsigned bytes, 0 to 255.
                        eventHandler.onBuzzerRequested(this
                                , CommonUtils.convertUnsignedByte(buzzerCommand.getDuration())
                                , CommonUtils.convertUnsignedByte(buzzerCommand.getCount())
                                , CommonUtils.convertUnsignedByte(buzzerCommand.getInterval()));
                        break;
                    case SET_SYSTEM_TIME:
                        // Unlike most cases, this one converts the generic command with
                        // createActualCommand and skips the handler when that returns null.
                        SetSystemTimeCommand setSystemTimeCommand = (SetSystemTimeCommand)(command.createActualCommand());
                        if (setSystemTimeCommand != null) {
                            // A sign value of 1 means a positive UTC offset and any other value is
                            // passed as negative, e.g. sign 0 with 9 hours gives isPlusUtc false
                            // and hours 9.
                            eventHandler.onSystemTimeSetRequested(this, setSystemTimeCommand.getUnixTimeSeconds()
                                    , setSystemTimeCommand.getUtcOffsetPlusMinus() == 1
                                    , setSystemTimeCommand.getUtcOffsetHours(), setSystemTimeCommand.getUtcOffsetMins());
                        }
                        break;
                    case SET_TEXT:
                        SetTextCommand setTextCommand = (SetTextCommand)command;
                        // The text id is unsigned, 0 to 255.
                        eventHandler.onSetTextRequested(this, CommonUtils.convertUnsignedByte(setTextCommand.getId()), setTextCommand.getText());
                        break;
                    //Category : ADVERTISE
                    case SET_ADVERTISE_CONFIG:
                        // Advertise config and activation also go through createActualCommand and
                        // are dropped when it returns null.
                        SetAdvertiseConfigCommand setAdvertiseConfigCommand = (SetAdvertiseConfigCommand)(command.createActualCommand());
                        if (setAdvertiseConfigCommand != null) {
                            eventHandler.onSetAdvertiseConfigRequested(this, setAdvertiseConfigCommand.retrieveXmlString());
                        }
                        break;
                    case ACTIVE_ADVERTISE:
                        ActiveAdvertiseCommand activeAdvertiseCommand = (ActiveAdvertiseCommand)(command.createActualCommand());
                        if (activeAdvertiseCommand != null) {
                            eventHandler.onActiveAdvertiseRequested(this, activeAdvertiseCommand.getEnabled());
                        }
                        break;
                    case PLAY_SLOT:
                        // The slot index is passed as a signed byte without conversion.
                        eventHandler.onPlaySlotRequested(this, ((PlaySlotCommand)command).getSlotIndex());
                        break;
                    case STOP_PLAYING:
                        eventHandler.onStopPlayingSlotRequested(this);
                        break;
                    case REQUEST_SLOT_INFO:
                        // Reads the slot number from the first data byte; an empty data array
                        // throws ArrayIndexOutOfBoundsException.
                        eventHandler.onSlotInfoRequested(this, command.getData()[0]);
                        break;
                    case REQUEST_SLOT_LENGTH: {
                        eventHandler.onSlotLengthRequested(this);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replies with this scoreboard's own model raw value and version, each cast to a byte, so a
     * version of 300 would go out as 44. The message is tagged BASKETBALL like the other reports
     * here, and the send result is ignored.
     */
    private void sendDeviceModelIdInfo() {
        ReportDeviceModelIdCommand reportDeviceModelIdCommand
                = new ReportDeviceModelIdCommand((byte)getServerInfo().modelId.ModelIdRawValue, (byte)getServerInfo().versionNumber);
        ScoreBoardProtocolMessage scoreBoardProtocolMessage
                = new ScoreBoardProtocolMessage(SportId.BASKETBALL, reportDeviceModelIdCommand);
        m_MessageHandling.sendMessage(scoreBoardProtocolMessage);
    }

    public DeviceInfo getServerInfo() {
        return m_ServerInfo;
    }

    public HwProfile getServerHwProfile() {
        return m_ServerHwProfile;
    }

    @Override
    public int processData(byte[] receivedData) {
        // Feeds raw bytes to the current parser and returns its result code.
        return m_MessageHandling.processData(receivedData);
    }

    public boolean registerEventHandler(ScoreBoardControllerEventHandler eventHandler) {
        Log.d(TAG, "registerEventHandler " + eventHandler);
        // Returns false when the handler is already registered, so no handler is called twice per
        // command.
        return m_EventHandlerSet.add(eventHandler);
    }

    public boolean unregisterEventHandler(ScoreBoardControllerEventHandler eventHandler) {
        // Returns false when the handler was not registered.
        return m_EventHandlerSet.remove(eventHandler);
    }

    /**
     * Each report wraps one command in a new BASKETBALL message and returns the inner sendMessage
     * result, which is an error code when validation fails.
     */
    public int reportBrightness(ScoreBoardDeviceFeatureInterface.BrightnessLevel brightnessLevel) {
        ReportBrightnessCommand reportBrightnessCommand = new ReportBrightnessCommand(brightnessLevel);
        return m_MessageHandling.sendMessage(new ScoreBoardProtocolMessage(SportId.BASKETBALL, reportBrightnessCommand));
    }

    public int reportBatteryLevelInfo(int batteryLevelPercent, boolean isCharging) {
        // Percent is cast to a byte, keeping its low 8 bits, so 200 would be held as -56; charging
        // is sent as 1, otherwise 0.
        ReportBatteryLevelCommand reportBatteryLevelCommand = new ReportBatteryLevelCommand(
                (byte)batteryLevelPercent, isCharging ? (byte) 1 : (byte) 0);
        return m_MessageHandling.sendMessage(new ScoreBoardProtocolMessage(SportId.BASKETBALL, reportBatteryLevelCommand));
    }

    public int warnLowBattery(int batteryInfoPercent) {
        // The percentage is cast to a byte the same way as in the battery report.
        LowBattryWarningCommand lowBattryWarningCommand = new LowBattryWarningCommand((byte) batteryInfoPercent);
        return m_MessageHandling.sendMessage(new ScoreBoardProtocolMessage(SportId.BASKETBALL, lowBattryWarningCommand));
    }

    @Override
    public boolean registerConnectionEventHandler(ConnectionEventHandler connectionEventHandler) {
        // These three methods manage the listeners that receive onDisconnected from
        // registerInternalEventHandlers.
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

    /**
     * Connection control and state are delegated straight to the connected device.
     */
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
    public int handleDataReceived(byte[] receivedData) {
        // Called from the device's data handler; the result is whatever processData returns.
        return processData(receivedData);
    }



    /**
     * Sends data straight to the connected device, skipping the type, empty-list and size checks
     * of sendMessage.
     */
    public int send(Object data) {
        return m_ConnectedDevice.send(data);
    }

    @Override
    public void handleDataSent(int writtenLength) {
        // Nothing here
    }

    @Override
    public void handleConnected(Object object) {
        // Nothing here
    }

    @Override
    public void handleConnectionFailed(int errorCode) {
        // Nothing here
    }

    @Override
    public void handleDisconnected() {
        // Nothing here
    }

    /**
     * Outside data handlers cannot register here and this returns false; incoming data is consumed
     * internally.
     */
    @Override
    public boolean registerDataEventHandler(DataEventHandler dataEventHandler) {
        return false;
    }

    @Override
    public boolean unregisterDataEventHandler(DataEventHandler dataEventHandler) {
        return false;
    }

    @Override
    public void clearDataEventHandler() {
        // Nothing here
    }

    @Override
    public void onMessageSent(int writtenLength) {
        // Nothing here
    }

    @Override
    public void addObserver(Observer observer) {
        // Dummy - Nothing here
    }

    @Override
    public void deleteObserver(Observer observer) {
        // Dummy - Nothing here
    }

    @Override
    public void deleteObservers() {
        // Dummy - Nothing here
    }

    @Override
    public void notifyObservers() {
        // Dummy - Nothing here
    }

    @Override
    public void notifyObservers(Object data) {
        // Dummy - Nothing here
    }

    @Override
    public boolean hasChanged() {
        return false;
    }

    @Override
    public int countObservers() {
        return 0;
    }

    /**
     * Callback contract for the app: every method is abstract, so a subclass must handle every
     * request type. Calls come from onMessageReceived; the bulk packet and bulk completion
     * callbacks get no controller argument, so they cannot tell which controller sent the data.
     */
    public static abstract class ScoreBoardControllerEventHandler {
        protected abstract void onDeviceSerialRequested(ScoreBoardController controller);
        protected abstract void onScreenResolutionRequested(ScoreBoardController controller);
        protected abstract void onTeamNameChangeRequested(ScoreBoardController controller, ScoreBoardDeviceFeatureInterface.DisplaySide side, String teamName);
        protected abstract void onDisplayOperationRequested(ScoreBoardController controller, int offset, int operation);
        protected abstract void onCounterOperationRequested(ScoreBoardController controller, MultiScoreBoardFeatureInterface.CounterId counterId, OperateCounterCommand.CounterOperation operation);
        protected abstract void onCounterSetRequested(ScoreBoardController controller, MultiScoreBoardFeatureInterface.CounterId counterId, int counterInitValue,int counterEndValue,int intervalValue);
        protected abstract void onBatteryLevelRequested(ScoreBoardController controller);
        protected abstract void onBulkDataPacketReceived(ErrorCode bulkDataPacketResult, short sequence, byte payloadSize);
        protected abstract void onBulkDataStartReceived(ScoreBoardController controller, ScoreBoardProtocolMessage.Command subCommand, short bulkDataTotalSize);
        protected abstract void onBulkDataReceivedCompleted(ErrorCode bulkDataEndResult, ScoreBoardProtocolMessage.Command subCommand, byte[] data);
        protected abstract void onSetDisplayLayoutRequested(ScoreBoardController controller, String displayLayoutXml);
        protected abstract void onBrightnessRequested(ScoreBoardController controller);
        protected abstract void onBrightnessChangeRequested(ScoreBoardController controller, int value);
        protected abstract void onBuzzerRequested(ScoreBoardController controller, int duration, int count, int interval);
        protected abstract void onSetTextRequested(ScoreBoardController controller, int id, String text);
        protected abstract void onSystemTimeSetRequested(ScoreBoardController controller, long unixTimeSeconds,
                                                         boolean isPlusUtc, byte hours, byte minutes);
        protected abstract void onSetAdvertiseConfigRequested(ScoreBoardController controller, String xmlString);
        protected abstract void onActiveAdvertiseRequested(ScoreBoardController controller, boolean isActive);
        protected abstract void onPlaySlotRequested(ScoreBoardController controller, byte slot);
        protected abstract void onStopPlayingSlotRequested(ScoreBoardController controller);
        protected abstract void onSlotInfoRequested(ScoreBoardController controller, byte slot);
        /**
         * 광고 저장공간의 길이를 요청하는 요청을 받았을 때 호출되는 함수
         * @param controller 이 요청 이벤트가 발생한 컨트롤러
         */
        protected abstract void onSlotLengthRequested(ScoreBoardController controller);
    }
}
