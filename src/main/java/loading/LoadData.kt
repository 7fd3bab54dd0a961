/*
 * Carries a load's data type, which ends up in MetricsListener.loadErrorType.
 */
package loading

class LoadData(val dataType: Int)
