/*
 * Keeps callbacks in a HashSet, so duplicates are rejected with false and order is undefined.
 * getCallbackList returns a fixed-size snapshot built from a fresh array, so later changes to the
 * set don't affect it.
 */
package com.galtarix.library.communication.device;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generic Class for register callback
 */
public class RegisterCallback<T>
{
    protected Set<T> m_Callbacks = new HashSet<T>();

    public boolean registerCallback(T callback)
    {
        return m_Callbacks.add(callback);
    }

    public boolean unregisterCallback(T callback)
    {
        return m_Callbacks.remove(callback);
    }

    @SuppressWarnings("unchecked")
    public List<T> getCallbackList()
    {
        return (List<T>) Arrays.asList(m_Callbacks.toArray());
    }

    public void clearCallbackList()
    {
        m_Callbacks.clear();
    }
}
