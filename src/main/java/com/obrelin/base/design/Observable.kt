/*
 * Keeps registered observers in a Vector and passes each event key and its data to every one of
 * them, in the order they were added.
 */
package com.obrelin.base.design

import java.util.Vector

/**
 * 类说明：被观察者
 *
 *
 */
abstract class Observable {
    private val vector = Vector<Observer?>()

    /**
     * Duplicates are kept, so an observer added twice is notified twice; remove drops only the
     * first match.
     */
    fun addObserver(observer: Observer?) {
        vector.add(observer)
    }

    fun deleteObserver(observer: Observer?) {
        vector.remove(observer)
    }

    fun notifyObservers(eventKey: String, data: Any?) {
        for (observer in vector) {
            observer!!.notifyUpdate(eventKey, data)
        }
    }
}
