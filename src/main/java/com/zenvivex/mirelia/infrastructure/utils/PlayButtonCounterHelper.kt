/*
 * Keeps per-day and all-time play-button counts in a preferences store, with a day timestamp that
 * moves forward one whole day at a time. The constructor seeds that timestamp in the background.
 * getCounter first rolls past any elapsed days, then returns the next values without writing them.
 * Only saveCounter persists the counts, so callers must pass it the returned counter for the
 * numbers to advance.
 */
package com.zenvivex.mirelia.infrastructure.utils

import androidx.datastore.preferences.core.longPreferencesKey
import app.bookmarks.ParamsDataStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import time.Clock

class PlayButtonCounterHelper(
    private val params: ParamsDataStore,
    private val clock: Clock,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch {
            // Seeds only when the key is missing or zero, one millisecond behind now, so the first
            // roll-forward runs exactly once and sets the day counter to 1.
            if (params.getLong(DAY_TIMESTAMP_KEY, 0L) == 0L) {
                params.put(longPreferencesKey(DAY_TIMESTAMP_KEY), clock.currentTimeMillis() - 1)
            }
        }
    }

    // Advances the stored day timestamp to now, resetting the per-day counter for each day passed
    private fun checkTimestamp() =
        runBlocking(scope.coroutineContext) {
            var dt = params.getLong(DAY_TIMESTAMP_KEY, clock.currentTimeMillis() - 1)

            // Each pass adds one full day. With the stored timestamp at T and now at T plus 2.5
            // days, the loop runs three times, adds 3 to the day counter, and leaves the timestamp
            // half a day ahead of now.
            while (dt < clock.currentTimeMillis()) {
                dt += TimeUnit.DAYS.toMillis(1)
                params.putLong(DAY_BUTTON_COUNTER_KEY, 0)

                val dcc = params.getLong(DAY_COUNTER_KEY)
                params.putLong(DAY_COUNTER_KEY, dcc + 1)
                params.putLong(DAY_TIMESTAMP_KEY, dt)
            }
        }

    fun getCounter(): PlayButtonCounter {
        return runBlocking(scope.coroutineContext) {
            checkTimestamp()

            // Both button counts come back one higher than stored, ready for the press being
            // counted; the day count falls back to 1 when nothing has been stored yet.
            val dbc = params.getLong(DAY_BUTTON_COUNTER_KEY) + 1
            val dc = params.getLong(DAY_COUNTER_KEY, 1)
            val tc = params.getLong(TOTAL_BUTTON_COUNTER_KEY) + 1
            PlayButtonCounter(dc, dbc, tc)
        }
    }

    fun saveCounter(counter: PlayButtonCounter) {
        // The writes are launched and not awaited, so this returns before the values are stored.
        scope.launch {
            params.putLong(DAY_BUTTON_COUNTER_KEY, counter.inDayCounter)
            params.putLong(TOTAL_BUTTON_COUNTER_KEY, counter.totalCounter)
        }
    }

    data class PlayButtonCounter(
        val day: Long,
        val inDayCounter: Long,
        val totalCounter: Long,
    )

    companion object {
        private const val DAY_TIMESTAMP_KEY = "dt"
        private const val DAY_COUNTER_KEY = "dc"
        private const val DAY_BUTTON_COUNTER_KEY = "dbc"
        private const val TOTAL_BUTTON_COUNTER_KEY = "tbc"
    }
}
