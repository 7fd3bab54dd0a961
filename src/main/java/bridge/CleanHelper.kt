package bridge

import android.util.Log
import app.channel.DirInfo
import io.flutter.Messenger

object CleanHelper {
    fun fail(error: DirInfo, apiName: String, messenger: Messenger) {
        Log.e(apiName, "${error.code}: ${error.message}")
    }

    fun failWith(code: String, message: String?, details: Any?, apiName: String, messenger: Messenger) =
        fail(DirInfo(code, message, details), apiName, messenger)
}
