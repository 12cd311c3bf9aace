/*
 * Common contract for finders: start a search, stop it, and list the devices found.
 */
package com.galtarix.library.communication.devicefinder;

import java.util.List;

public interface DeviceFinderInterface {
    public ErrorCode searchDevices();
    public ErrorCode stopSearchingDevices();
    public List<Object> getSearchedDevices();
}
