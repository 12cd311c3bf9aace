package com.galtarix.library.util;

import java.util.Observer;

/**
 * Observerable interface
 */
public interface ObserverableInterface {

    /**
     * Adds an observer
     *
     * @param observer
     */
    public void addObserver(Observer observer);

    /**
     * Returns the number of registered observers
     *
     * @return int
     */
    public int countObservers();

    /**
     * Deletes and observer
     *
     * @param observer
     */
    public void deleteObserver(Observer observer);


    /**
     * deletes all currently registered observers
     */
    public void deleteObservers();

    /**
     * Returns whether the state of the observable has changed
     *
     * @return boolean
     */
    public boolean hasChanged();

    /**
     * alerts observers to notify changes
     */
    public void notifyObservers();

    /**
     * notifies the observers which object has changed
     *
     * @param object
     */
    public void notifyObservers(Object object);

}
