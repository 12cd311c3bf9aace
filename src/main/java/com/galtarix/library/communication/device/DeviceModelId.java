/*
 * Device models, each with a numeric raw id and a display name. A raw id from the device is mapped
 * back by a linear scan.
 */
package com.galtarix.library.communication.device;

/**
 * Enumerator for ModelId
 */
public enum DeviceModelId
{
	UNKNOWN(0, "UNKNOWN"),
	NET(1, "NET"),
	MT_100(2, "MT-100"),
	MT_200(3, "MT-200"),
	GF_100(4, "GF-100"),
	MT_300(5, "MT-300"),
	MT_10(6, "MT-10"),
	MT_400(7, "MT-400"),
	MT_100NS(8, "MT-100NS"),
	MT_250(9, "MT-250"),
	T_150(11, "T-150");

	public int ModelIdRawValue;
	public String Name;

	private DeviceModelId(int rawValue, String deviceModelName)
	{
		ModelIdRawValue = rawValue;
		Name = deviceModelName;
	}

	public static DeviceModelId convertFromRawValue(int rawValue)
	{
		for (DeviceModelId info : DeviceModelId.values())
		{
			if (info.ModelIdRawValue == rawValue)
			{
				return info;
			}
		}

		// Unmatched ids fall back to UNKNOWN. For example, 10 gives UNKNOWN because no constant
		// uses 10.
		return DeviceModelId.UNKNOWN;
	}

	public static DeviceModelId fromCode(int code)
	{
		// Alias of convertFromRawValue.
		return convertFromRawValue(code);
	}
}
