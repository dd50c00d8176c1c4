/*
 * Callback an Observable calls for each event, with an event key and an optional payload.
 */
package com.obrelin.base.design

/**
 * 类说明：观察者
 *
 *
 */
interface Observer {
    fun notifyUpdate(eventKey: String, `object`: Any?)
}
