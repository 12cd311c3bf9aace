/*
 * Device subclass that forwards construction and sending to RemoteDevice. It also defines
 * AttributeDataStructure, which pairs one key/value attribute with the operation to apply to it:
 * create, retrieve, update, delete or notify.
 */
package com.galtarix.library.communication.device;

import com.galtarix.library.communication.connection.Session;

import java.util.Map;

public class RemoteDeviceAttributeBased extends RemoteDevice {
    private static final String TAG = RemoteDeviceAttributeBased.class.getSimpleName();

    public RemoteDeviceAttributeBased(DeviceInfo deviceInfo, Session session,
                                      ProtocolMessageAttributeMap protocolMessageAttributeMap, ManagerInterface managerInterface) {
        super(deviceInfo, session, managerInterface);
    }

    public RemoteDeviceAttributeBased(DeviceInfo deviceInfo, ProtocolMessageAttributeMap protocolMessageAttributeMap) {
        super(deviceInfo);
    }

    /**
     * Sending is passed to RemoteDevice unchanged, so the result code is whatever the superclass
     * returns.
     */
    @Override
    public int send(Object data) {
        return super.send(data);
    }

    /**
     * The fields are public and set once by the constructor; a null entry or method is stored as
     * given.
     */
    public static class AttributeDataStructure {
        public Map.Entry<String, Object> Value;
        public OperationMethod Method;

        public AttributeDataStructure(Map.Entry<String, Object> entry, OperationMethod method) {
            this.Value = entry;
            this.Method = method;
        }

        public static enum OperationMethod {
            CREATE,
            RETRIEVE,
            UPDATE,
            DELETE,
            NOTIFY
        }
    }
}
