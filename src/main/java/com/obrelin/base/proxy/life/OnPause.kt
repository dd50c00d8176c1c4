package com.obrelin.base.proxy.life

/**
 * Marks the method ProxyFragment calls on Pause when [requestCode] matches.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnPause(val requestCode: Int)
