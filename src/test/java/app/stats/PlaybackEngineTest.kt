/*
 * A Robolectric test of PlaybackEngine with a settable clock and a proxy ApiInterface that fails
 * its first upload and records every batch. A backoff logs the failure counts it is asked about
 * and returns no delay, and the subscription stats database stores the records. Work runs on the
 * main dispatcher, so the test drives it by idling the main looper.
 */
package app.stats

import android.app.Application
import android.os.Looper
import api.model.BaseResponse
import api.model.User
import app.backoff.BackoffStrategy
import app.stats.db.StatsDatabase
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import time.Clock
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * Listened seconds are scaled by the playback speed, stored, and uploaded in bulk; a failed upload
 * keeps the records for the next attempt, which waits by the failure count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackEngineTest {
    private val context = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun <T> allocate(type: Class<T>): T {
        val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
        field.isAccessible = true
        val unsafe = field.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /** A logged-in user: only its stored access token is read here. */
    private fun loggedInUser(): User {
        val prefUtils = PrefUtils(context, Dispatchers.IO)
        prefUtils.accessToken = "token"
        // Only prefUtils is filled in; every other field of this User stays null or zero.
        val user = allocate(User::class.java)
        val field = User::class.java.getDeclaredField("prefUtils")
        field.isAccessible = true
        field.set(user, prefUtils)
        return user
    }

    /**
     * Runs everything queued on the main looper, where the engine's coroutine scope dispatches.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun uploadKeepsRecordsUntilItSucceeds() {
        // Fake time in milliseconds, advanced by hand.
        var now = 1_000_000L
        val clock = object : Clock {
            override fun currentTimeMillis() = now
        }
        val uploads = mutableListOf<List<ApiInterface.StatsRecord>>()
        var failNext = true
        // Every call must be a postDurationStats method, and each batch is copied so that later
        // changes to the list do not alter what was recorded.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiInterface::class.java)) { _, method, args ->
            check(method.name.startsWith("postDurationStats")) { method.name }
            @Suppress("UNCHECKED_CAST")
            uploads.add(ArrayList(args[0] as List<ApiInterface.StatsRecord>))
            // A suspend function returning Result hands back the unboxed value: the response, or
            // the failure object
            if (failNext) {
                failNext = false
                // The failure value is built by calling kotlin.ResultKt.createFailure through
                // reflection.
                Class.forName("kotlin.ResultKt").getMethod("createFailure", Throwable::class.java)
                    .invoke(null, IOException("offline"))
            } else {
                Gson().fromJson("""{"success":true}""", BaseResponse::class.java)
            }
        } as ApiInterface
        // Failure counts passed to delayFor, in call order.
        val asked = mutableListOf<Int>()
        val backoff = object : BackoffStrategy {
            override fun delayFor(failures: Int): Long {
                asked.add(failures)
                return 0
            }
        }
        // takeAll at the end shows whether any records are left in the database.
        val dao = StatsDatabase.getStatsDao(context, PlaybackMode.SUBSCRIPTION)
        val engine = PlaybackEngine(
            PlaybackMode.SUBSCRIPTION, loggedInUser(), api, NetworkHelper(context), clock, dao, backoff,
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
        )

        // the first call only sets the baseline; 10 s at 1.5x count as 15 s
        assertEquals(0L, engine.recordElapsed(false, 7, false, 1.5f))
        now += 10_000
        // Returns the seconds this call counted for book 7.
        assertEquals(15L, engine.recordElapsed(false, 7, false, 1.5f))
        // Idling runs the first upload, its failure, and the retry.
        idle()
        // the upload failed: the record stays, and a retry, delayed by one failure, sends it
        assertEquals(listOf(0, 1), asked)
        // uploads[0] failed and uploads[1] succeeded, and both carried the same single record.
        assertEquals(listOf(listOf(15L), listOf(15L)), uploads.map { sent -> sent.map { it.duration } })
        // paused: nothing is counted, the baseline moves
        now += 5_000
        assertEquals(0L, engine.recordElapsed(true, 7, false, 1f))
        now += 4_000
        // Only the 4000 ms since the paused call count, at 1x, giving 4 seconds. Passing true as
        // the third argument gives stream false in the sent record, and the earlier false gave
        // true.
        assertEquals(4L, engine.recordElapsed(false, 7, true, 1f))
        idle()

        // After the success, the next upload is asked about with 0 failures and needs no retry.
        assertEquals(listOf(0, 1, 0), asked)
        assertEquals(3, uploads.size)
        // uploads[0] is the failed attempt, so only the two successful batches are combined.
        val sent = uploads[1] + uploads[2]
        assertEquals(listOf(7L, 7L), sent.map { it.product_id })
        assertEquals(listOf(15L, 4L), sent.map { it.duration })
        assertEquals(listOf(true, false), sent.map { it.stream })
        assertEquals(0, dao.takeAll().size)
        // Closes the engine once the checks are done.
        engine.close()
    }
}
