/*
 * Reports channel errors by logging "code: message" at error level, with the API name as the tag;
 * failWith builds the FlutterError first.
 */
package bridge

import android.util.Log
import app.channel.FlutterError
import io.flutter.Messenger

object CleanHelper {
    fun fail(error: FlutterError, apiName: String, messenger: Messenger) {
        Log.e(apiName, "${error.code}: ${error.message}")
    }

    fun failWith(code: String, message: String?, details: Any?, apiName: String, messenger: Messenger) =
        fail(FlutterError(code, message, details), apiName, messenger)
}
