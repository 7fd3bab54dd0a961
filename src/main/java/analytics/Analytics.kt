/*
 * Analytics holders: MetricsListener keeps frame counts, a pending error and a load error type.
 */
package analytics

import player.PlayerError

class EventTiming

class MetricsListener {
    var pendingError: PlayerError? = null
    var droppedFrames = 0
    var playedFrames = 0
    var loadErrorType = 0
}
