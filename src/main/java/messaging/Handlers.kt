/*
 * Callback contracts for PiP method calls, for pigeon instance messages and for their replies.
 */
package messaging

import calls.ChannelCall
import results.FlutterResult

interface CallHandler {
    fun handlePipCall(call: ChannelCall, result: FlutterResult)
}

interface MessageHandler {
    fun handleInstanceCall(any: Any?, reply: ChannelCall)
}

interface ReplyListener {
    fun handleNewInstance(any: Any?)
}
