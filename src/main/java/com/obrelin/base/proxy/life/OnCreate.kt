package com.obrelin.base.proxy.life

/**
 * Marks the method ProxyFragment calls on Create when [requestCode] matches.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnCreate(val requestCode: Int)
