/*
 * Holds one nullable, mutable LyCallback shared process-wide through a singleton object.
 */
package com.obrelin.provider.common.call

object CallBack {

    var sdkCallback: LyCallback? = null
}
