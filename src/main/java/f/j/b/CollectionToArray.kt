/*
 * Copies any collection into an array without relying on its size staying fixed during iteration.
 * Both functions start from the reported size and write elements as the iterator yields them. They
 * grow the array by about half when more elements arrive and trim it when fewer do. The second
 * function reuses the caller's array when it is large enough and marks the end with a null,
 * following the Collection.toArray(T[]) contract.
 */
@file:JvmName("CollectionToArray")

package f.j.b

import java.util.Arrays

/**
 * Shared result for empty collections; it has no slots, so callers cannot change it.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

/**
 * Copies the elements of [collection] into a new array, growing or trimming it
 * when the collection changes size while being iterated.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                // next is the count of elements written once this one is stored.
                val next = index + 1
                result[index] = iterator.next()
                // When the array is full, it is returned if the iterator is done and grown
                // otherwise.
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grows by about half, e.g. next = 4 gives 13 ushr 1 = 6; if that is not
                    // larger, the size is capped at 2147483645, and an array already that large
                    // throws.
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Copies the elements of [collection] into [array] when it is large enough,
 * otherwise into a new array of the same component type.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        // Throws before any work when null is passed from Java.
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // An empty collection leaves a null in slot 0 to tell the caller nothing was stored.
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                // The new array keeps the caller's component type, so a String[] argument yields a
                // String[].
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // When the caller's array held everything, the slot after the last element is
                    // set to null and that same array is returned; a grown or new array is trimmed
                    // instead.
                    if (result === array) {
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
        // Reached when the reported size was nonzero but the iterator yielded nothing.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
