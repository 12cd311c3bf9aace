/*
 * Mutable description of a device: its type, model, implementation, version, display and audio
 * traits, and how to reach it. Fields start at placeholder defaults, and the copy constructor
 * gives an independent copy.
 */
package com.galtarix.library.communication.device;

import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.device.profile.ImplementationType;

/**
 * Class for device information
 */
public class DeviceInfo
{
	public DeviceType type = DeviceType.UNKNOWN_DEVICE_TYPE;
	public DeviceModelId modelId = DeviceModelId.UNKNOWN;
	public ImplementationType implType = ImplementationType.HW;
	/**
	 * Starts at -1 until a real version number is assigned.
	 */
	public int versionNumber = -1;
	public String name = "";
	public String description = "";
	public boolean audioSupport = false;
	public int screenWidth = 0;
	public int screenHeight = 0;

	public ConnectionInfo connectionInfo = new ConnectionInfo();

	public DeviceInfo() {

	}

	public DeviceInfo(DeviceInfo deviceInfo)
	{
		this.type = deviceInfo.type;
		this.modelId = deviceInfo.modelId;
		this.implType = deviceInfo.implType;
		this.versionNumber = deviceInfo.versionNumber;

		// name and description must be non-null, because new String throws on null.
		this.name = new String(deviceInfo.name);
		this.description = new String(deviceInfo.description);

		// The nested connection info is copied through its own copy constructor, so changing the
		// copy's address does not touch the source.
		this.connectionInfo = new ConnectionInfo(deviceInfo.connectionInfo);
		this.audioSupport = deviceInfo.audioSupport;
		this.screenWidth = deviceInfo.screenWidth;
		this.screenHeight = deviceInfo.screenHeight;
	}

	@Override
	public String toString()
	{
		// Enum lines are labelled by their class name, giving for example "DeviceType FND". The
		// connection info is appended after a dashed separator.
		return type.getClass().getSimpleName() + " " 			+ type + "\n"
				+ modelId.getClass().getSimpleName() + " " 		+ modelId  + "\n"
				+ implType.getClass().getSimpleName() + " " 	+ implType + "\n"
				+ "versionNumber " 	+ versionNumber + "\n"
				+ "name " 			+ name + "\n"
				+ "description " 	+ description + "\n"
				+ "audioSupport "	+ audioSupport + "\n"
				+ "------------" + "\n"
				+ connectionInfo.toString();
	}
}
