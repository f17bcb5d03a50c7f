/*
 * Stateless: the delay depends only on the failure count passed in.
 */
package app.backoff

/**
 * No wait before the first attempt, then [initialDelayMs] doubled with each further failure:
 * 0, 1x, 2x, 4x ... (the exponent stops growing at [MAX_SHIFT]).
 */
class ExponentialBackoff(private val initialDelayMs: Long) : BackoffStrategy {

    override fun delayFor(failures: Int): Long {
        if (failures <= 0) {
            return 0
        }
        // With 500 ms and three failures the shift is 2, giving 2000 ms. From 17 failures on the
        // shift stays at 16, which is 65536 times the initial delay.
        return initialDelayMs shl minOf(failures - 1, MAX_SHIFT)
    }

    private companion object {
        const val MAX_SHIFT = 16
    }
}
