/*
 * Shapes channel replies: a success becomes a one-item list, and an error becomes its class name,
 * its text and its stack trace.
 */
package wrapping

import android.util.Log

object ResultWrapper {
    fun wrapResult(value: Any?): List<Any?> = listOf(value)

    fun wrapError(exception: Throwable): List<Any?> = listOf(exception.javaClass.simpleName, exception.toString(), Log.getStackTraceString(exception))
}
