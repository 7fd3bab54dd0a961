/*
 * Splits an SEI buffer into messages and hands each user-data payload, as one timed sample, to
 * every output list.
 */
package captions

import cues.BitPoint
import util.ParsableBytes

object CaptionUtil {
    private const val USER_DATA = 4

    // Walks the SEI messages up to the trailing stop bit byte.
    fun consume(time: Long, bytes: ParsableBytes, outputs: List<MutableList<BitPoint>>) {
        while (bytes.bytesLeft() > 1) {
            val payloadType = readCoded(bytes)
            val end = readCoded(bytes) + bytes.position
            if (payloadType == USER_DATA) {
                consumeData(time, bytes, outputs, end)
            }
            // consumeData leaves position alone, so this jump is what moves past each payload.
            bytes.position = end
        }
    }

    fun consumeData(time: Long, bytes: ParsableBytes, outputs: List<MutableList<BitPoint>>, end: Int = bytes.data.size) {
        val sample = BitPoint(time, bytes.data.copyOfRange(bytes.position, end))
        outputs.forEach { it.add(sample) }
    }

    private fun readCoded(bytes: ParsableBytes): Int {
        var value = 0
        do {
            val b = bytes.readUnsignedByte()
            // Each 0xFF byte adds 255 and keeps reading: 0xFF, 0x03 gives 258.
            value += b
        } while (b == 0xFF)
        return value
    }
}
