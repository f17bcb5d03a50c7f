/*
 * Stores per-book play progress, download progress, state and last-update timestamp in a key-value
 * store under keys shaped "prefix/id", and syncs play progress with a remote API. A local
 * setPlayProgress writes only when its timestamp is newer than the stored one, then queues the id
 * and schedules one batched upload 30 seconds later. Server fetches go through the same
 * newer-timestamp rule, so the later copy wins. Getters block the caller with runBlocking, while
 * setters write in launched coroutines, so a read right after a write may still see the old value.
 */
package app.bookmarks

import api.model.ProgressUpdate
import api.model.ProgressResponse
import api.model.ProgressesResponse
import network.NetworkHelper
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class BooksManager(
    private val params: ParamsDataStore,
    private val retrofitApi: ApiInterface,
    private val networkHelper: NetworkHelper,
    private val prefUtils: PrefUtils,
) {

    private var syncJob: Job? = null
    private val timestampKeyPrefix = "lts"
    private val stateKeyPrefix = "s"
    private val playProgressKeyPrefix = "pp"
    private val downloadKeyPrefix = "dp"
    /**
     * Holds the ids changed since the last upload. It is synchronized because setters may add from
     * any thread while the submit coroutine drains it.
     */
    private val idsToSubmit = Collections.synchronizedSet(mutableSetOf<Int>())
    private val submitDelayMs = 30_000L
    /**
     * The SupervisorJob keeps one failing coroutine from cancelling the scope and the other
     * pending writes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private suspend fun submitPlayProgressChanges() {
        // When offline or without a token, this returns before draining, so the queued ids are
        // kept.
        if (!networkHelper.isConnected(false) || !prefUtils.hasAccessToken) {
            return
        }
        // The set is snapshotted and cleared under its own lock, so an id added concurrently lands
        // either in this batch or in the next.
        val ids = synchronized(idsToSubmit) {
            idsToSubmit.toSet().also { idsToSubmit.clear() }
        }
        // Only books with a positive local play progress are submitted
        val progresses = ids.mapNotNull { id ->
            getPlayProgress(id).takeIf { it > 0 }?.let { progress ->
                ProgressUpdate().apply {
                    this.id = id
                    this.progress = progress.toDouble()
                }
            }
        }
        val result = submitMultiple(progresses)
        // On failure every drained id is requeued, including ids that were filtered out for zero
        // progress.
        if (!result) {
            idsToSubmit.addAll(ids)
        }
    }

    private suspend fun fetchAll(): Boolean {
        if (!prefUtils.hasAccessToken) {
            return false
        }
        // A null response, from a failed call or no body, counts as unsuccessful.
        val response = retrofitApi.getAllProgress().getOrNull()
        if (response?.success == true) {
            response.progresses?.forEach {
                storePlayProgress(it.id, it.progress.toInt(), it.timestamp)
            }
        }
        return response?.success == true
    }

    private fun buildKey(
        prefix: String,
        id: Int,
    ): String {
        // For example, prefix "pp" and id 42 give "pp/42". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%s/%d", prefix, id)
    }

    private fun parseKeyId(
        prefix: String,
        name: String,
    ): Int? {
        if (!name.startsWith(prefix)) {
            return null
        }
        // A name such as "pp/42" yields 42. Any remainder that is not an integer yields null and
        // is skipped by callers.
        return name.replace("${prefix}/", "").toIntOrNull()
    }

    private fun scheduleSubmit() {
        // This unlocked check is a fast path, repeated under the lock so two callers cannot launch
        // two timers. While a job is pending, new ids join its batch.
        if (syncJob?.isActive == true) {
            return
        }
        synchronized(this@BooksManager) {
            if (syncJob?.isActive != true) {
                syncJob = scope.launch {
                    delay(submitDelayMs)
                    submitPlayProgressChanges()
                }
            }
        }
    }

    private fun updatePlayProgress(
        id: Int,
        progress: Int,
        timestamp: Long,
        doSubmit: Boolean,
    ) {
        val ts = getTimestamp(id)
        // Only a strictly newer timestamp overwrites. With 1000 stored, an incoming 1000 is
        // ignored and 1001 is written. The id is still queued even when nothing is written.
        if (timestamp > ts) {
            scope.launch {
                params.putInt(buildKey(playProgressKeyPrefix, id), progress)
                params.putLong(buildKey(timestampKeyPrefix, id), timestamp)
            }
        }
        if (doSubmit) {
            idsToSubmit.add(id)
            scheduleSubmit()
        }
    }

    private suspend fun storePlayProgress(
        id: Int,
        progress: Int,
        timestamp: Long,
    ) {
        // Same rule as updatePlayProgress, but the write completes before this returns.
        if (timestamp > params.getLong(buildKey(timestampKeyPrefix, id))) {
            params.putInt(buildKey(playProgressKeyPrefix, id), progress)
            params.putLong(buildKey(timestampKeyPrefix, id), timestamp)
        }
    }

    private suspend fun submitAllPlayProgress(): Boolean {
        // Scans every stored key for play-progress entries. It returns false when none has
        // positive progress.
        val progresses = params.getAllKeys().orEmpty().mapNotNull { key ->
            parseKeyId(playProgressKeyPrefix, key.name)?.let { id ->
                getPlayProgress(id).takeIf { it > 0 }?.let { progress ->
                    ProgressUpdate(id, progress.toDouble())
                }
            }
        }
        if (progresses.isEmpty()) {
            return false
        }
        return submitMultiple(progresses)
    }

    private suspend fun submitMultiple(progresses: List<ProgressUpdate>): Boolean {
        if (!prefUtils.hasAccessToken) {
            return false
        }
        // An empty list counts as success, so nothing gets requeued.
        if (progresses.isEmpty()) {
            return true
        }
        val response = retrofitApi.postProgressMulti(progresses).getOrNull()
        return response?.success == true
    }

    /**
     * The fetch runs first, so newer server values overwrite local ones before the full local set
     * is uploaded. Both results are ignored.
     */
    suspend fun syncPlayProgress() {
        fetchAll()
        submitAllPlayProgress()
    }

    suspend fun fetchPlayProgress(id: Int): Double {
        if (!networkHelper.isConnected(false) || !prefUtils.hasAccessToken) {
            // When offline or without a token, the stored local value is returned unchanged.
            return getPlayProgress(id).toDouble()
        }
        val response = retrofitApi.getProgress(id).getOrNull()
        if (response?.success == true) {
            response.progress?.let {
                storePlayProgress(id, it.progress.toInt(), it.timestamp)
            }
        }
        return getPlayProgress(id).toDouble()
    }

    fun getDownloadProgress(bookId: Int): Int {
        // Blocks the calling thread until the store read completes.
        return runBlocking(scope.coroutineContext) { params.getInt(buildKey(downloadKeyPrefix, bookId)) }
    }

    fun getPlayProgress(bookId: Int): Int {
        return runBlocking(scope.coroutineContext) {
            params.getInt(buildKey(playProgressKeyPrefix, bookId))
        }
    }

    fun getState(bookId: Int): Int {
        return runBlocking(scope.coroutineContext) {
            // An unset state reads as 0.
            params.getInt(buildKey(stateKeyPrefix, bookId), 0)
        }
    }

    fun getTimestamp(bookId: Int): Long {
        return runBlocking(scope.coroutineContext) {
            params.getLong(buildKey(timestampKeyPrefix, bookId))
        }
    }

    fun setDownloadProgress(
        bookId: Int,
        progress: Int,
    ) {
        scope.launch { params.putInt(buildKey(downloadKeyPrefix, bookId), progress) }
    }

    fun setPlayProgress(
        bookId: Int,
        progress: Int,
        timestamp: Long,
    ) {
        // Passing true queues every local change for the delayed upload.
        updatePlayProgress(bookId, progress, timestamp, true)
    }

    fun setState(
        id: Int,
        state: Int,
    ) {
        scope.launch { params.putInt(buildKey(stateKeyPrefix, id), state) }
    }
}
