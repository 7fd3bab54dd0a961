/*
 * Track selection types: a TrackEntry ties one format of a group, by its index, to a renderer,
 * parameters and a support level.
 */
package selection

import com.google.common.collect.ImmutableList
import media.TrackSet

class SelectionParams

class TrackEntry(val rendererIndex: Int, val group: TrackSet, val index: Int, val params: SelectionParams, val support: Int)

interface TrackInfoFactory {
    fun createTracks(rendererIndex: Int, group: TrackSet, formatSupport: IntArray): ImmutableList<*>
}
