/*
 * Contract for a registry of elements with change notification. Handlers receive ADDED or REMOVED
 * together with the element and the current list.
 */
package com.galtarix.library.communication.device;

import java.util.List;

/**
 * Interface for manager
 */
public interface ManagerInterface<T>
{
    public enum ElementChangedEvent
    {
        ADDED, REMOVED
    }

    /**
     * The callback method declares its own type parameter, separate from the manager's T.
     */
    public interface ManagerEventHandler
    {
        <T> void onElementChanged(ElementChangedEvent event, T element, List<T> elementList);
    }

    List<T>	retrieveElementsList();

    int getElementsListSize();

    boolean registerElement(T	element);

    boolean unregisterElement(T element);

    T getLastRegisteredElement();

    boolean registerEventHandler(ManagerEventHandler managerEventHandler);

    boolean unregisterEventHandler(ManagerEventHandler managerEventHandler);
}
