/*
 * ExponentialBackoff implements it with a delay that doubles per failure.
 */
package app.backoff

/**
 * Gives the wait before the next attempt after a number of failures.
 */
interface BackoffStrategy {
    fun delayFor(failures: Int): Long
}
