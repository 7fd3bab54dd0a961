/*
 * Encodes a duration and its cues as UTF-8 lines: 400 with [b, c] gives "400\nb\nc".
 */
package helpers

object CueLists {
    fun withDuration(cues: List<String>, duration: Long): ByteArray =
        (listOf(duration.toString()) + cues).joinToString("\n").toByteArray(Charsets.UTF_8)
}
