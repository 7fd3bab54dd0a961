/*
 * Cue and sample types; a CueEntry ends at its start plus its duration, so 800 and 400 end at
 * 1200.
 */
package cues

class CueEntry(val cues: List<String>, val startTime: Long, val duration: Long) {
    val endTime get() = startTime + duration
}

class BitPoint(val time: Long, val data: ByteArray)

class CueCollector(val threshold: Long) {
    val entries = ArrayList<BitPoint>()
    val output = ArrayList<BitPoint>()

    fun emit(sample: BitPoint) {
        output.add(sample)
    }
}
