package utils

import java.util.Collections

/**
 * A read-only copy of the list. The copy is taken under the list's own lock, so a synchronized
 * list cannot change while it is copied.
 */
fun <T> List<T>.toImmutableList(): List<T> =
    synchronized(this) { Collections.unmodifiableList(ArrayList(this)) }
