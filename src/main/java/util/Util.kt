/*
 * Callback contracts and a byte cursor; readUnsignedByte masks each byte, so 0x80 reads as 128.
 */
package util

interface ItemConsumer {
    fun accept(any: Any?)
}

interface ListenerEvent {
    fun invoke(listener: Any?)
}

class ParsableBytes(val data: ByteArray) {
    var position = 0

    fun bytesLeft() = data.size - position

    fun readUnsignedByte() = data[position++].toInt() and 0xFF
}
