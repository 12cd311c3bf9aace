/*
 * Keeps one lazily created BleCentralManipulator for the process and fans its events out to any
 * number of listeners. getManipulator builds the manipulator with the shared sManipulatorCallback,
 * so every event it reports passes through this class's forwarding methods. Those methods deliver
 * each event to the listeners in sCallbackSet. The set is static and exists before any manipulator
 * does, so listeners may register before or after the first getManipulator call and still receive
 * later events. addListener and removeListener only change that set and never touch the
 * manipulator.
 */
package com.galtarix.library.communication.transport.bluetooth.lowenergy;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.galtarix.library.android.GlobalContextHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton manager for BLE manipulator.
 */
public class BleManipulatorManager {

    private static final String LOG_TAG = BleManipulatorManager.class.getSimpleName();

    private static Context sContext = null;
    /**
     * Stays null until getManipulator gets a manipulator whose initialize() returned true, so a
     * non-null value here always means an initialized instance.
     */
    private static BleCentralManipulator sManipulatorInstance = null;
    /**
     * Set semantics: a listener added twice is notified once, and one removeListener call drops
     * it. The fan-out iterates a snapshot, so listeners may be added or removed meanwhile.
     */
    private static Set<BleManipulatorCallbacks> sCallbackSet = new CopyOnWriteArraySet<>();

    /**
     * Initialize manager with application context.
     * @param context
     *  The context to store, kept only if none was set before.
     */
    @Deprecated
    public static synchronized void initialize(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    /**
     * Gets the singleton instance for BLE manipulator.
     * @return
     *  The instance of ble manipulator, null if it could not be initialized.
     */
    public static synchronized BleCentralManipulator getManipulator() {
        // Try to create new manipulator.
        if(sManipulatorInstance == null) {
            // The context comes from GlobalContextHolder, so getManipulator does not depend on
            // initialize(Context) having run. The manipulator is given the manager's forwarding
            // callback rather than any single listener, so listeners added later are reached
            // without rebuilding it.
            sManipulatorInstance = new BleCentralManipulator(GlobalContextHolder.getApplicationContext(), sManipulatorCallback);

            // A failed initialize is not cached: the field goes back to null and the method
            // returns null. Each later call builds and initializes a fresh manipulator until one
            // succeeds. The method is synchronized, so two threads cannot both construct one.
            if(!sManipulatorInstance.initialize()) {
                sManipulatorInstance = null;
            }
        }

        // Callers must check for null, for example when initialize() fails on a device where
        // Bluetooth cannot be used.
        return sManipulatorInstance;
    }

    /**
     * Add new manipulator listener to be notified on the result of requests.
     * @param manipulatorCallbacks
     *  The interface to be notified on the requests finishing.
     */
    public static void addListener(BleManipulatorCallbacks manipulatorCallbacks) {
        // Each add copies the set's backing array, so registering is costlier than delivering
        // events, which only read it.
        sCallbackSet.add(manipulatorCallbacks);
    }

    /**
     * Remove listener from manager.
     *
     * @param manipulatorCallbacks
     *  Instance of manipulator callbacks to remove from list.
     */
    public static void removeListener(BleManipulatorCallbacks manipulatorCallbacks) {
        // A listener removed while an event is being delivered can still receive that event,
        // because the running loop works from the snapshot taken when it began.
        sCallbackSet.remove(manipulatorCallbacks);
    }

    /**
     * Manipulator callbacks to be passed to single instance of BLE manipulator.
     */
    static BleManipulatorCallbacks sManipulatorCallback = new BleManipulatorCallbacks() {
        // Each method below forwards its event unchanged to every registered listener, in
        // registration order. An exception thrown by one listener stops
        // delivery to the listeners after it.
        @Override
        public void deviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The iterator is a snapshot taken here, so changes made to the set during the loop
            // only apply to the next event.
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                // The same scanRecord array goes to every listener, so a listener that changes its
                // bytes also changes what the listeners after it see.
                callback.deviceFound(device, rssi, scanRecord);
            }
        }

        @Override
        public void availableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.availableServices(gatt, device, services);
            }
        }

        @Override
        public void characteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> characteristics) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.characteristicForService(gatt, device, service, characteristics);
            }
        }

        @Override
        public void characteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.characteristicsDetails(gatt, device, service, characteristic);
            }
        }

        @Override
        public void newValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String strValue, int intValue, byte[] rawValue, String timestamp) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                // All eight values are passed on exactly as the manipulator supplied them, with no
                // decoding or copying. rawValue is shared between listeners in the same way
                // scanRecord is.
                callback.newValueForCharacteristic(gatt, device, service, characteristic, strValue, intValue, rawValue, timestamp);
            }
        }

        @Override
        public void gotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.gotNotification(gatt, device, service, characteristic);
            }
        }

        @Override
        public void deviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.deviceConnected(gatt, device);
            }
        }

        @Override
        public void deviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.deviceDisconnected(gatt, device);
            }
        }

        @Override
        public void newRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.newRssiAvailable(gatt, device, rssi);
            }
        }

        @Override
        public void failedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String timestamp, int status) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.failedWrite(gatt, device, service, characteristic, timestamp, status);
            }
        }

        @Override
        public void successfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String timestamp) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                callback.successfulWrite(gatt, device, service, characteristic, timestamp);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Iterator<BleManipulatorCallbacks> iterator = sCallbackSet.iterator();
            while (iterator.hasNext()) {
                BleManipulatorCallbacks callback = iterator.next();
                // Unlike the other events, this one carries no BluetoothDevice, so listeners must
                // identify the peer through gatt.
                callback.onDescriptorWrite(gatt, descriptor, status);
            }
        }
    };

}
