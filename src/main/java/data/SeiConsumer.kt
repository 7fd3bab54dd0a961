/*
 * Contract for taking a timed buffer of SEI bytes.
 */
package data

import util.ParsableBytes

interface SeiConsumer {
    fun consume(time: Long, bytes: ParsableBytes)
}
