/*
 * Generic registry that holds elements without duplicates in a copy-on-write list and tells
 * registered handlers about each successful add or remove. Handlers get the event, the element and
 * the live list. The clear methods change state silently and send no events.
 */
package com.galtarix.library.communication.device;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Generic class for manager
 */
public class Manager<T> implements ManagerInterface<T>, Serializable
{
    /**
     * Copy-on-write, so a loop over this list sees a snapshot even if elements are added or
     * removed during the loop.
     */
    protected List<T> m_ElementList = new CopyOnWriteArrayList<T>();
    /**
     * Set on each successful register. It is not reset by unregister or clear, so it can name an
     * element no longer in the list.
     */
    protected T m_LastRegisteredElement = null;
    /**
     * HashSet, so handlers are notified in no defined order and the same handler is kept at most
     * once.
     */
    protected Set<ManagerEventHandler> m_ManagerEventHandlerSet = new HashSet<ManagerEventHandler>();

    @Override
    final public List<T> retrieveElementsList()
    {
        // Returns the live list itself, so callers can change it without any events firing.
        return m_ElementList;
    }

    @Override
    public int getElementsListSize()
    {
        return m_ElementList.size();
    }

    @Override
    public boolean registerElement(T element)
    {
        boolean addResult;

        // Duplicates are checked with equals. A repeat returns false and sends no event.
        if (m_ElementList.contains(element) == true)
        {
            addResult = false;
        }
        else
        {
            m_ElementList.add(element);
            m_LastRegisteredElement = element;
            addResult = true;
        }

        // Handlers hear only about real changes, after the list already holds the element.
        if (addResult == true)
        {
            // TODO : Need some reason for this.
            for (ManagerEventHandler eventHandler : m_ManagerEventHandlerSet)
            {
                eventHandler.onElementChanged(ElementChangedEvent.ADDED, element, retrieveElementsList());
            }
        }

        return addResult;
    }

    @Override
    public boolean unregisterElement(T element)
    {
        boolean removeResult;

        // Removing an element that is not present returns false and sends no event.
        if (m_ElementList.contains(element) == true)
        {
            m_ElementList.remove(element);
            removeResult = true;
        }
        else
        {
            removeResult = false;
        }

        if (removeResult == true)
        {
            // TODO : Need some reason for this.
            for (ManagerEventHandler eventHandler : m_ManagerEventHandlerSet)
            {
                eventHandler.onElementChanged(ElementChangedEvent.REMOVED, element, retrieveElementsList());
            }
        }

        return removeResult;
    }

    public void clearElementList()
    {
        // No REMOVED events are sent, and the last registered element is kept.
        m_ElementList.clear();
    }

    @Override
    public T getLastRegisteredElement()
    {
        return m_LastRegisteredElement;
    }

    @Override
    public boolean registerEventHandler(ManagerEventHandler managerEventHandler)
    {
        return m_ManagerEventHandlerSet.add(managerEventHandler);
    }

    @Override
    public boolean unregisterEventHandler(ManagerEventHandler managerEventHandler)
    {
        return m_ManagerEventHandlerSet.remove(managerEventHandler);
    }

    public void clearEventHandlerList()
    {
        m_ManagerEventHandlerSet.clear();
    }
}
