/*
 * Supplies the current time in milliseconds; the factory's default implementation reads
 * System.currentTimeMillis directly.
 */
package time

/**
 * Source of the current time, injected so that a test can substitute its own.
 */
interface Clock {
    fun currentTimeMillis(): Long

    object Factory {
        fun create(): Clock = object : Clock {
            override fun currentTimeMillis(): Long = System.currentTimeMillis()
        }
    }
}
