package wrapping

object ResultWrapper {
    fun wrapResult(value: Any?): List<Any?> = listOf(value)
}
