/*
 * Builds a MainActivity under Robolectric and sends calls through its messenger. It checks the PiP
 * state changes and that pigeon constructor messages store their instances by identifier.
 */
package com.mxstarplayer.app

import android.webkit.WebStorage
import app.channel.ClientProxy
import app.channel.FlutterChannelHandler
import app.channel.IWebStorageHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test object for each test, so each test gets a fresh activity and
     * InstanceManager.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val messenger = activity.messenger

    @Test
    fun pipCallsEnterAndLeavePictureInPicture() {
        assertEquals(true, messenger.invokeMethod(MainActivity.PIP_CHANNEL, "enterPipMode").value)
        assertTrue(activity.pipActive && activity.isInPictureInPictureMode)
        val disabled = messenger.invokeMethod(MainActivity.PIP_CHANNEL, "disablePip")
        // disablePip succeeds with a null value, while an unknown method such as seek is reported
        // as not implemented.
        assertTrue(disabled.value == null && disabled.implemented)
        assertFalse(activity.pipActive)
        assertEquals(true, messenger.invokeMethod(MainActivity.PIP_CHANNEL, "isPipSupported").value)
        assertFalse(messenger.invokeMethod(MainActivity.PIP_CHANNEL, "seek").implemented)
    }

    @Test
    fun instanceCallsKeepInstancesUnderTheirIdentifiers() {
        val storage = "dev.flutter.pigeon.webview_flutter_android.WebStorage.instance"
        val client = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor"
        // Each constructor message carries the identifier, and a success comes back wrapped as a
        // one-item list holding null.
        assertEquals(listOf(null), messenger.send(storage, listOf(1L)))
        assertEquals(listOf(null), messenger.send(client, listOf(2L)))
        val instances = ((messenger.handlers[storage] as FlutterChannelHandler).target as IWebStorageHolder).registrar.instanceManager.instances
        assertTrue(instances[1L] is WebStorage && instances[2L] is ClientProxy)
        // Identifier 1 already holds the WebStorage, so the require throws and the reply is
        // wrapError's three-item list.
        val error = messenger.send(client, listOf(1L)) as List<*>
        assertEquals("IllegalArgumentException", error[0])
        assertEquals(3, error.size)
    }
}
