/*
 * Keeps day-based and total tap counters in a ParamsDataStore under the keys "dt", "dc", "dbc" and
 * "tbc". Construction seeds "dt". getCounter first rolls "dt" forward one day at a time, resetting
 * "dbc" and raising "dc" for each day, then returns incremented values. saveCounter writes those
 * values back asynchronously.
 */
package com.zenvivex.mirelia.infrastructure.utils

import androidx.datastore.preferences.core.longPreferencesKey
import app.bookmarks.ParamsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import time.Clock
import java.util.concurrent.TimeUnit

class AddFreeTimeButtonCounterHelper(
    private val store: ParamsDataStore,
    private val clock: Clock,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() +
                Dispatchers.Default,
        )

    init {
        scope.launch {
            // The first instance sets the day boundary to just before now, so the next check
            // rolls one day over.
            if (store.getLong("dt", 0L) == 0L) {
                store.put(longPreferencesKey("dt"), clock.currentTimeMillis() - 1)
            }
        }
    }

    /**
     * Example: with "dt" 2.5 days in the past the loop runs three times, so "dc" grows by 3, "dbc"
     * ends at 0 and "dt" lands half a day ahead; if "dt" is already ahead, nothing changes.
     */
    private fun checkTimestamp() {
        runBlocking(scope.coroutineContext) {
            var ts = store.getLong("dt", clock.currentTimeMillis() - 1)
            while (ts < clock.currentTimeMillis()) {
                ts += TimeUnit.DAYS.toMillis(1)
                store.putLong("dbc", 0)
                val dc = store.getLong("dc")
                store.putLong("dc", dc + 1)
                store.putLong("dt", ts)
            }
        }
    }

    /**
     * Blocks the caller until the reads finish; the returned "dbc" and "tbc" values are one above
     * what is stored, so saving the result records one more tap.
     */
    fun getCounter(): Counter {
        return runBlocking(scope.coroutineContext) {
            checkTimestamp()
            val buttonTapsSinceLastPayment = store.getLong("dbc") + 1
            val dc = store.getLong("dc", 1)
            val tbc = store.getLong("tbc") + 1
            Counter(dc, buttonTapsSinceLastPayment, tbc)
        }
    }

    /**
     * Fire-and-forget: a getCounter call right afterwards may still read the old values.
     */
    fun saveCounter(counter: Counter) {
        scope.launch {
            store.putLong("dbc", counter.lastTimestamp)
            store.putLong("tbc", counter.totalCount)
        }
    }

    /**
     * lastTimestamp is written back to "dbc", not to "dt".
     */
    class Counter(private val todayCount: Long, val lastTimestamp: Long, val totalCount: Long)
}
