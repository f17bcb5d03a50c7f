/*
 * Measures listening time, stores it as rows in a per-mode stats database and uploads the rows in
 * batches. recordElapsed measures seconds since its previous call, record saves a row on the
 * coroutine scope, and scheduleSubmit starts at most one delayed upload job. That job's delay
 * grows with the count of consecutive failed uploads. A failed upload puts the rows back and
 * reschedules, and regaining connectivity also triggers an upload. close stops the job, detaches
 * the network listener and closes the DAO; after that, new rows are reported to Crashlytics and
 * dropped.
 */
package app.stats

import android.content.Context
import api.model.BaseResponse
import api.model.User
import app.backoff.BackoffStrategy
import app.backoff.ExponentialBackoff
import time.Clock
import network.NetworkHelper
import app.stats.db.StatsDao
import app.stats.db.StatsDatabase
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.player.stats.StatLimboException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlaybackEngine(
    private val mode: PlaybackMode,
    private val user: User,
    private val apiInterface: ApiInterface,
    private val networkHelper: NetworkHelper,
    private val clock: Clock,
    private val statsDao: StatsDao,
    private val backoffStrategy: BackoffStrategy,
    private val coroutineScope: CoroutineScope,
): AutoCloseable {

    companion object {
        fun create(
            mode: PlaybackMode,
            context: Context,
            user: User,
            apiInterface: ApiInterface,
            networkHelper: NetworkHelper,
            coroutineScope: CoroutineScope
        ): PlaybackEngine {
            return PlaybackEngine(
                mode,
                user,
                apiInterface,
                networkHelper,
                Clock.Factory.create(),
                StatsDatabase.getStatsDao(context, mode),
                ExponentialBackoff(60 * 1000),
                coroutineScope,
            )
        }
    }

    /**
     * Counts consecutive failed uploads; it picks the backoff delay and is reset to zero after a
     * successful upload.
     */
    private val failureCount = AtomicInteger(0)
    private val connectivityListener: NetworkHelper.NetworkStatusListener = NetworkHelper.NetworkStatusListener { connected ->
        if (connected) {
            scheduleSubmit()
        }
    }

    init {
        // The listener stays attached until close removes it.
        networkHelper.addListener(connectivityListener)
    }

    /**
     * Wall-clock seconds at the last measured point; zero means there is no baseline yet.
     */
    private var lastRecordTime: Long = 0

    private var submitJob: Job? = null

    /**
     * Returns elapsed if record was saved
     */
    fun recordElapsed(isCasting: Boolean, speed: Int, showAds: Boolean, volume: Float): Long {
        // Casting, a speed of zero or below, or a missing baseline only resets the baseline and
        // reports nothing.
        if (isCasting || speed <= 0 || lastRecordTime <= 0) {
            lastRecordTime = clock.currentTimeMillis() / 1000
            return 0
        }
        val time = clock.currentTimeMillis() / 1000
        // The gap is scaled by volume and truncated: going from 100 to 110 at volume 0.5 gives 5.
        // A result of 0 leaves the baseline unchanged, so that time carries into the next call.
        val elapsed = ((time - lastRecordTime) * volume).toLong()
        if (elapsed > 0) {
            lastRecordTime = time
            record(elapsed, speed, showAds)
        }
        return elapsed
    }

    fun record(elapsed: Long, speed: Int, showAds: Boolean) {
        coroutineScope.launch {
            // Arguments map by position: speed is stored as played, elapsed as buffered and
            // showAds as paused.
            saveRecord(speed.toLong(), elapsed, showAds)
            scheduleSubmit()
        }
    }

    fun scheduleSubmit() {
        // Only one pending upload exists at a time; calls made while it waits or runs are ignored.
        if (submitJob?.isActive == true) return

        submitJob = coroutineScope.launch {
            val delay = backoffStrategy.delayFor(failureCount.get())
            delay(delay)
            submitStats()
        }
    }

    private fun saveRecord(played: Long, buffered: Long, paused: Boolean) {
        val statRecord = StatsDao.StatRecord(played, buffered, paused)
        // Once the DAO is closed, the row is reported to Crashlytics and dropped instead of
        // inserted.
        if (statsDao.isClosed()) {
            FirebaseCrashlytics.getInstance().recordException(
                StatLimboException("stats lost in limbo $statRecord")
            )
            return
        }
        statsDao.insert(statRecord)
    }

    private fun toStatsRecords(records: List<StatsDao.StatRecord>): List<ApiInterface.StatsRecord> {
        val result = mutableListOf<ApiInterface.StatsRecord>()
        for (record in records) {
            // The stored paused flag is inverted when it is sent.
            result.add(ApiInterface.StatsRecord(record.played, record.buffered, !record.paused))
        }
        return result
    }

    private fun restoreRecords(statRecords: List<StatsDao.StatRecord>) {
        if (statsDao.isClosed()) {
            FirebaseCrashlytics.getInstance().recordException(
                StatLimboException("stats lost in limbo $statRecords")
            )
            return
        }
        statsDao.insertAll(statRecords)
    }

    private suspend fun submitStats() {
        // Offline or logged-out exits leave the rows and the failure count untouched; the
        // connectivity listener retries on reconnect.
        if (!networkHelper.isConnected(false)) {
            return
        }
        if (!user.isLoggedIn) return

        val statRecords = statsDao.takeAll()
        val stats = toStatsRecords(statRecords)
        if (stats.isEmpty()) return

        var hasErrors = false
        // The upload counts as failed if the call fails or the server answers with success false.
        val result = submitStatsRemote(stats)
        if (result.isSuccess) {
            val response = result.getOrThrow()
            if (!response.success) {
                hasErrors = true
            }
        }
        if (result.exceptionOrNull() != null) {
            hasErrors = true
        }
        // A failed upload puts the taken records back for the next attempt
        if (hasErrors) {
            restoreRecords(statRecords)
        }
        handleSubmitResult(hasErrors)
    }

    private suspend fun submitStatsRemote(stats: List<ApiInterface.StatsRecord>): Result<BaseResponse> {
        // ADS posts to the ad stats endpoint; SUBSCRIPTION and NONE both post duration stats.
        return if (mode == PlaybackMode.ADS)
            apiInterface.postAdStats(stats)
        else
            apiInterface.postDurationStats(stats)
    }

    private fun handleSubmitResult(hasErrors: Boolean) {
        if (hasErrors) {
            failureCount.incrementAndGet()
            // This runs inside the still-active current job, so it is cleared first; otherwise
            // scheduleSubmit would see it and skip the retry.
            submitJob = null
            scheduleSubmit()
        } else {
            failureCount.set(0)
        }
    }

    override fun close() {
        if (submitJob?.isActive == true) submitJob?.cancel()
        submitJob = null
        networkHelper.removeListener(connectivityListener)
        // After this, saveRecord and restoreRecords drop rows with a Crashlytics report.
        statsDao.close()
    }
}
