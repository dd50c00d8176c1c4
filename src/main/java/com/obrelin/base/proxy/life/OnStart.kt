package com.obrelin.base.proxy.life

/**
 * Marks the method ProxyFragment calls on Start when [requestCode] matches.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnStart(val requestCode: Int)
