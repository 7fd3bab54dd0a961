/*
 * Records a call's outcome: either a success value or that the call was not implemented.
 */
package results

class FlutterResult {
    var value: Any? = null
    var implemented = true

    fun success(value: Any?) {
        this.value = value
    }

    fun notImplemented() {
        implemented = false
    }
}
