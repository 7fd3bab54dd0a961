package collect

import com.google.common.collect.ImmutableList

typealias ReadOnlyList<E> = ImmutableList<E>

typealias ReadOnlyListBuilder = ImmutableList.Builder<Any>

object ReadOnlyLists {
    fun builder(): ReadOnlyListBuilder = ImmutableList.builder()
}
