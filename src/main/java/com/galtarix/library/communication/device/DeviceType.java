package com.galtarix.library.communication.device;

/**
 * Enumerator for device type.
 */
public enum DeviceType
{
	FND,
	DOT_MATRIX,
	SCOREBOARD_MULTI_DISPLAY,
	SCOREBOARD_CONTROLLER,
	
	/**
	 * Default for DeviceInfo.type until a real type is known.
	 */
	UNKNOWN_DEVICE_TYPE;
}
