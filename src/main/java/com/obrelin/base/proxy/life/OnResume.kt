package com.obrelin.base.proxy.life

/**
 * Marks the method ProxyFragment calls on Resume when [requestCode] matches.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnResume(val requestCode: Int)
