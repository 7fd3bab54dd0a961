package data

import util.ParsableBytes

interface SeiConsumer {
    fun schedule(time: Long, bytes: ParsableBytes)
}
