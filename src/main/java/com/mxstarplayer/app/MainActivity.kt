/*
 * Registers the channel handlers at creation: the activity itself serves the PiP channel, and two
 * webview pigeon channels get holders that share one ApiRegistrar, so both store into the same
 * InstanceManager.
 */
package com.mxstarplayer.app

import android.app.Activity
import android.os.Bundle
import app.channel.ApiRegistrar
import app.channel.FlutterChannelHandler
import app.channel.IInstanceHolder
import app.channel.IWebStorageHolder
import app.channel.InstanceManager
import io.flutter.Messenger

class MainActivity : Activity() {
    /**
     * Set and cleared by calls on the PiP channel; JvmField exposes it as a plain field.
     */
    @JvmField var pipActive = false
    /**
     * Exists as soon as the activity does, but holds no handlers until onCreate runs.
     */
    val messenger = Messenger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messenger.setHandler(PIP_CHANNEL, FlutterChannelHandler(this, 0))
        val registrar = ApiRegistrar(messenger, InstanceManager())
        messenger.setHandler("dev.flutter.pigeon.webview_flutter_android.WebStorage.instance", FlutterChannelHandler(IWebStorageHolder(registrar), 0))
        messenger.setHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor", FlutterChannelHandler(IInstanceHolder(registrar), 1))
    }

    companion object {
        const val PIP_CHANNEL = "com.mxstarplayer.app/pip"
    }
}
