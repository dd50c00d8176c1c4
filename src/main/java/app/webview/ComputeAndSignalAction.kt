/*
 * Runs a function, stores its result in a shared reference, then counts down the latch so a
 * waiting thread can read that result.
 */
package app.webview

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class ComputeAndSignalAction(
    val result: Ref.ObjectRef<Any?>,
    val function: () -> Any?,
    val latch: CountDownLatch,
) : () -> Unit {
    override fun invoke() {
        result.element = function()
        // Counting down after the store means a thread released from await sees the result.
        latch.countDown()
    }
}
