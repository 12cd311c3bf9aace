/*
 * Common device contract: read its description and set its clock for a given time zone.
 */
package com.galtarix.library.communication.device;

import java.util.TimeZone;

/**
 * Interface for devices
 */
public interface Device
{
    DeviceInfo getInfo();
    int setSystemTime(long timeStamp, TimeZone timeZone);
}
