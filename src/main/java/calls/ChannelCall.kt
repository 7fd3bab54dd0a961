/*
 * A method call whose reply goes to a sender, which drops it by default.
 */
package calls

class ChannelCall(val method: String?, private val sender: (Any?) -> Unit = {}) {
    fun reply(value: Any?) = sender(value)
}
