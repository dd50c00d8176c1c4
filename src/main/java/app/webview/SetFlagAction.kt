/*
 * Writes the enabled value into the flag held in the shared FlagHolder object.
 */
package app.webview

class SetFlagAction(val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        FlagHolder.flag = enabled
    }
}
