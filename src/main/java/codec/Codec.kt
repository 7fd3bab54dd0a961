/*
 * Checks whether a codec takes a track's size and alignment, and maps E-AC-3 JOC to the plain
 * E-AC-3 type for lookup.
 */
package codec

import media.TrackFormat

class CodecInfo(val mimeType: String?, val maxWidth: Int, val maxHeight: Int, val alignment: Int) {
    /**
     * With rotated set, a swapped size also fits: a 1080x1920 track fits a 1920x1080 codec.
     */
    fun isSupported(format: TrackFormat, rotated: Boolean) =
        format.width <= maxWidth && format.height <= maxHeight ||
            rotated && format.height <= maxWidth && format.width <= maxHeight

    fun isCompatible(format: TrackFormat) = format.width % alignment == 0 && format.height % alignment == 0
}

object CodecLookup {
    // An E-AC-3 decoder also plays E-AC-3 streams carrying Joint Object Coding.
    fun altMimeType(format: TrackFormat) = if (format.mimeType == "audio/eac3-joc") "audio/eac3" else null
}

interface ScoreProvider {
    fun getScore(any: Any?): Int
}
