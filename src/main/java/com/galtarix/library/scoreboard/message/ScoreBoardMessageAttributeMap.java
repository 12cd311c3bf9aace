/*
 * Fills the inherited AttributeMap so that each listed command's name points to the device
 * attribute name it corresponds to. NONE_MATCHED marks commands that have no attribute, while
 * OPERATE_HW and CHANGE_TEAM_NAME point to their own names.
 */
package com.galtarix.library.scoreboard.message;

import com.galtarix.library.communication.device.ProtocolMessageAttributeMap;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage.Command;

public
@Deprecated
class ScoreBoardMessageAttributeMap extends ProtocolMessageAttributeMap {

    public ScoreBoardMessageAttributeMap() {
        AttributeMap.put(Command.OPERATE_HW.toString(), Command.OPERATE_HW.toString());
        AttributeMap.put(Command.REQUEST_BATTERY.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.LOW_BATTERY_WARNING.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.REPORT_BATTERY_LEVEL.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.OPERATE_COUNTER.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.CHANGE_TEAM_NAME.toString(), Command.CHANGE_TEAM_NAME.toString());
        AttributeMap.put(Command.NOTIFY.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.REPORT_RESULT.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.SET_COUNTER.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.CHANGE_BRIGHTNESS.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.REQUEST_BRIGHTNESS.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.REPORT_BRIGHTNESS.toString(), "NONE_MATCHED");
        // The keys are the Command values' toString names, so any lookup has to use the same form.
        AttributeMap.put(Command.CHANGE_DEVICE_NAME.toString(), "NickName");
        AttributeMap.put(Command.REQUEST_DEVICE_MODEL_ID.toString(), "SpecificationVersion");
        AttributeMap.put(Command.REPORT_DEVICE_MODEL_ID.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.SEND_BULK_DATA_PACKET.toString(), "NONE_MATCHED");
        AttributeMap.put(Command.SYNC_COUNTER.toString(), "NONE_MATCHED");
    }
}
