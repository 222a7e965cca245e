// InlineOnly and WasExperimental are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import java.util.RandomAccess

import app.sequences.SequenceCollector

/**
 * Converts the iterable with asCollection before delegating to the member removeAll, so only
 * non-Collection iterables are first copied into a list.
 */
fun <T> MutableCollection<in T>.removeAll(elements: Iterable<T>): Boolean {
    return removeAll(elements.asCollection())
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> MutableList<T>.removeFirst(): T {
    // An empty list raises NoSuchElementException with a message, instead of the index error that
    // removeAt(0) would give.
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return removeAt(0)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> MutableList<T>.removeLast(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return removeAt(lastIndex)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> MutableList<T>.removeFirstOrNull(): T? {
    // Returns null on an empty list instead of throwing; otherwise it removes and returns the
    // first element.
    return if (isEmpty()) null else removeAt(0)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> MutableList<T>.removeLastOrNull(): T? {
    return if (isEmpty()) null else removeAt(lastIndex)
}

@Deprecated("Use removeAt(index) instead.", ReplaceWith("removeAt(index)"), level = DeprecationLevel.ERROR)
@kotlin.internal.InlineOnly
inline fun <T> MutableList<T>.removeAtIndex(index: Int): T {
    return removeAt(index)
}

fun <T> MutableCollection<in T>.retainAll(elements: Iterable<T>): Boolean {
    return retainAll(elements.asCollection())
}

@kotlin.internal.InlineOnly
inline fun <T> Collection<T>.remove(element: T): Boolean {
    return (this as MutableCollection<T>).remove(element)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.minusAssign(element: T) {
    this.remove(element)
}

@kotlin.internal.InlineOnly
inline fun <T> Collection<T>.removeAllItems(elements: Collection<T>): Boolean {
    return (this as MutableCollection<T>).removeAll(elements)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.minusAssign(elements: Array<out T>) {
    removeAllArray(elements)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.minusAssign(elements: Iterable<T>) {
    removeAll(elements)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.minusAssign(elements: Sequence<T>) {
    removeAllSequence(elements)
}

fun <T> MutableIterable<T>.removeAllIterable(predicate: (T) -> Boolean): Boolean {
    return removeMatchingIterable(predicate, true)
}

/**
 * Collects the sequence once before removing; an empty result returns false without touching the
 * receiver.
 */
fun <T> MutableCollection<in T>.removeAllSequence(elements: Sequence<T>): Boolean {
    val collected = SequenceCollector.collect(elements)
    return collected.isNotEmpty() && removeAll(collected)
}

/**
 * An empty array returns false without calling removeAll; otherwise the array is passed on as a
 * list from ArrayViews.
 */
fun <T> MutableCollection<in T>.removeAllArray(elements: Array<out T>): Boolean {
    return elements.isNotEmpty() && removeAll(ArrayViews.asList(elements))
}

fun <T> MutableList<T>.removeAllMatchingList(predicate: (T) -> Boolean): Boolean {
    return filterInPlaceList(predicate, true)
}

// Clears the collection and reports whether anything was removed
fun MutableCollection<*>.clearCollection(): Boolean {
    val result = !isEmpty()
    clear()
    return result
}

/**
 * Retaining nothing means removing everything. So an empty collected sequence clears the receiver
 * instead of calling retainAll, and returns whether the receiver held anything.
 */
fun <T> MutableCollection<in T>.retainAllSequence(elements: Sequence<T>): Boolean {
    val collected = SequenceCollector.collect(elements)
    return if (collected.isNotEmpty()) retainAll(collected) else clearCollection()
}

fun <T> MutableIterable<T>.retainMatching(predicate: (T) -> Boolean): Boolean {
    return removeMatchingIterable(predicate, false)
}

/**
 * Same rule as retainAllSequence: an empty array clears the receiver rather than calling
 * retainAll.
 */
fun <T> MutableCollection<in T>.retainAllArray(elements: Array<out T>): Boolean {
    return if (elements.isNotEmpty()) retainAll(ArrayViews.asList(elements)) else clearCollection()
}

@kotlin.internal.InlineOnly
inline fun <T> Collection<T>.retainAllItems(elements: Collection<T>): Boolean {
    return (this as MutableCollection<T>).retainAll(elements)
}

fun <T> MutableList<T>.retainMatchingList(predicate: (T) -> Boolean): Boolean {
    return filterInPlaceList(predicate, false)
}

/**
 * Returns a Collection input as it is and copies any other iterable with toList, so callers that
 * need a Collection always get one.
 */
fun <T> Iterable<T>.asCollection(): Collection<T> {
    return if (this is Collection) this else toList()
}

/**
 * A Collection goes to the bulk addAll. Otherwise each item is added one by one, and the result is
 * true if at least one add changed the receiver, so adding only duplicates to a set returns false.
 */
fun <T> MutableCollection<in T>.addAllIterable(elements: Iterable<T>): Boolean {
    if (elements is Collection) return addAll(elements)
    var result = false
    for (item in elements)
        if (add(item))
            result = true
    return result
}

fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>): Boolean {
    return addAll(ArrayViews.asList(elements))
}

/**
 * Iterates the sequence once and adds each item; the result is true only if some add reported a
 * change.
 */
fun <T> MutableCollection<in T>.addAllSequence(elements: Sequence<T>): Boolean {
    var result = false
    for (item in elements)
        if (add(item))
            result = true
    return result
}

// Removes every element whose predicate result equals predicateResultToRemove
fun <T> MutableIterable<T>.removeMatchingIterable(predicate: (T) -> Boolean, predicateResultToRemove: Boolean): Boolean {
    var result = false
    val iterator = iterator()
    // Removes through the iterator itself, which lets elements be deleted during this loop without
    // a ConcurrentModificationException. With predicateResultToRemove false, the same loop removes
    // non-matching elements and keeps matching ones.
    while (iterator.hasNext()) {
        if (predicate(iterator.next()) == predicateResultToRemove) {
            iterator.remove()
            result = true
        }
    }
    return result
}

fun <T> MutableList<T>.filterInPlaceList(predicate: (T) -> Boolean, predicateResultToRemove: Boolean): Boolean {
    // Lists without RandomAccess fall back to iterator removal, because the compaction below
    // relies on indexed reads and writes.
    if (this !is RandomAccess) {
        return (this as MutableIterable<T>).removeMatchingIterable(predicate, predicateResultToRemove)
    }
    // Move kept elements to the front, then drop the remaining tail
    var writeIndex = 0
    // For [1, 2, 3, 4] with predicate "is even" and predicateResultToRemove true, 1 stays at index
    // 0 and 3 is copied to index 1. writeIndex ends at 2, and the loop below removes index 3 then
    // index 2, leaving [1, 3].
    for (readIndex in 0..lastIndex) {
        val element = this[readIndex]
        if (predicate(element) != predicateResultToRemove) {
            if (writeIndex != readIndex)
                this[writeIndex] = element
            writeIndex++
        }
    }
    if (writeIndex < this.size) {
        // Each removeAt runs from the end backwards and drops the current last element, so no
        // remaining elements have to shift.
        for (removeIndex in lastIndex downTo writeIndex)
            this.removeAt(removeIndex)
        return true
    }
    return false
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.plusAssign(element: T) {
    this.add(element)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.plusAssign(elements: Array<out T>) {
    addAllArray(elements)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.plusAssign(elements: Iterable<T>) {
    addAllIterable(elements)
}

@kotlin.internal.InlineOnly
inline operator fun <T> MutableCollection<in T>.plusAssign(elements: Sequence<T>) {
    addAllSequence(elements)
}
