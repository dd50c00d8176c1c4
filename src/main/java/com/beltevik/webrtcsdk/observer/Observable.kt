/*
 * Keeps a list of registered Observer instances and fans each kind of signalling message out to
 * them. Each notifyObservers_ method calls the matching Observer callback on every registered
 * observer, in registration order, with the same JSONObject.
 */
package com.beltevik.webrtcsdk.observer

import org.json.JSONObject
import java.util.Vector

abstract class Observable {
    /**
     * Duplicates are allowed: an observer added twice receives each message twice, and
     * deleteObserver removes only its first occurrence.
     */
    private val vector = Vector<Observer>()

    fun addObserver(observer: Observer) {
        vector.add(observer)
    }

    fun deleteObserver(observer: Observer) {
        vector.remove(observer)
    }

    fun notifyObservers_Answer(book: JSONObject) {
        for (obs in vector)
            obs.answerObserver(book)
    }

    fun notifyObservers_Candidate(book: JSONObject) {
        for (obs in vector)
            obs.candidateObserver(book)
    }

    fun notifyObservers_Created(book: JSONObject) {
        for (obs in vector)
            obs.createdObserver(book)
    }

    fun notifyObservers_Exit(book: JSONObject) {
        for (obs in vector)
            obs.exitObserver(book)
    }

    fun notifyObservers_Joined(book: JSONObject) {
        for (obs in vector)
            obs.joinedObserver(book)
    }

    fun notifyObservers_Offer(book: JSONObject) {
        for (obs in vector)
            obs.offerObserver(book)
    }

    fun notifyObservers_CommonError(book: JSONObject) {
        for (obs in vector)
            obs.commonErrorObserver(book)
    }
}
