package com.obrelin.base.proxy.life

/**
 * Marks the method ProxyFragment calls on Stop when [requestCode] matches.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnStop(val requestCode: Int)
