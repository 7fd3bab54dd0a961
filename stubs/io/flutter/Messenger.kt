// Stands in for the Flutter engine's messenger: it hands what the Dart side sends on a channel to that channel's handler.
package io.flutter

import calls.ChannelCall
import messaging.CallHandler
import messaging.MessageHandler
import results.FlutterResult

class Messenger {
    val handlers = HashMap<String, Any>()

    fun setHandler(channel: String, handler: Any) {
        handlers[channel] = handler
    }

    fun invokeMethod(channel: String, method: String): FlutterResult =
        FlutterResult().also { (handlers[channel] as CallHandler).handlePipCall(ChannelCall(method), it) }

    fun send(channel: String, message: Any?): Any? {
        var reply: Any? = null
        (handlers[channel] as MessageHandler).handleInstanceCall(message, ChannelCall(null) { reply = it })
        return reply
    }
}
