package androidx.leanback.transition

import android.util.Log

object c_2 {
    fun D(exception: Throwable): List<Any?> = listOf(exception.javaClass.simpleName, exception.toString(), Log.getStackTraceString(exception))
}
