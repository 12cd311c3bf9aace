/*
 * Finder that runs no search: both search calls return NOT_YET_IMPLEMENTED and getSearchedDevices
 * returns null, so callers must check for null.
 */
package com.galtarix.library.communication.devicefinder;

import java.util.List;

public class NullDeviceFinder implements DeviceFinderInterface {
	@Override
	public ErrorCode searchDevices() {
		return ErrorCode.NOT_YET_IMPLEMENTED;
	}

	@Override
	public ErrorCode stopSearchingDevices() {
		return ErrorCode.NOT_YET_IMPLEMENTED;
	}

	@Override
	public List<Object> getSearchedDevices() {
		return null;
	}
}
