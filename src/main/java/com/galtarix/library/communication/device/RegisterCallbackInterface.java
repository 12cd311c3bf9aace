/*
 * Contract for registering, unregistering, listing and clearing callbacks of type T.
 */
package com.galtarix.library.communication.device;

import java.util.List;

/**
 * Interface for register callback
 */
public interface RegisterCallbackInterface<T>
{
	boolean registerCallback(T callback);

	boolean unregisterCallback(T callback);

	List<T> getCallbackList();

	void clearCallbackList();
}
