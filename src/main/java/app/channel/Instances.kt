/*
 * Tracks objects that Dart creates: InstanceManager maps each identifier to one instance, and
 * ApiRegistrar pairs that manager with the messenger that carries the calls.
 */
package app.channel

import android.webkit.WebViewClient
import io.flutter.Messenger

class ApiRegistrar(val messenger: Messenger, val instanceManager: InstanceManager)

class InstanceManager {
    val instances = HashMap<Long, Any>()

    fun addDartCreatedInstance(identifier: Long, instance: Any) {
        // putIfAbsent returns the earlier value, so a reused identifier keeps its first instance
        // and throws IllegalArgumentException.
        require(instances.putIfAbsent(identifier, instance) == null) { "Identifier has already been added: $identifier" }
    }
}

class IWebStorageHolder(val registrar: ApiRegistrar)

class IInstanceHolder(val registrar: ApiRegistrar)

class ClientProxy(val holder: IInstanceHolder) : WebViewClient()

class FlutterError(val code: String, val message: String?, val details: Any?)
