package com.obrelin.base.proxy.life

/**
 * Marks the method ProxyFragment calls on Destroy when [requestCode] matches.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnDestroy(val requestCode: Int)
