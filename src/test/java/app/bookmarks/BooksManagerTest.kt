/*
 * Robolectric tests of the play-progress store in BooksManager. Timestamps decide which progress
 * is kept, and sync stores newer server progress and uploads local progress. The fake API returns
 * one server progress, for book 3, and records in sent every list posted to postProgressMulti.
 */
package app.bookmarks

import android.app.Application
import android.content.Context
import api.model.BaseResponse
import api.model.ProgressUpdate
import api.model.ProgressesResponse
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testutil.fakeApi
import testutil.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BooksManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val params = ParamsDataStore("books_manager_test", context)
    private val prefUtils = PrefUtils(context, Dispatchers.IO)
    /**
     * Each entry is one batch passed to postProgressMulti.
     */
    private val sent = mutableListOf<List<ProgressUpdate>>()
    private val api = fakeApi { name, args ->
        when (name) {
            "getAllProgress" -> Result.success(
                Gson().fromJson("""{"success":true,"progresses":[{"id":3,"progress":40,"timestamp":5000}]}""", ProgressesResponse::class.java)
            )
            "postProgressMulti" -> {
                @Suppress("UNCHECKED_CAST")
                sent.add(args[0] as List<ProgressUpdate>)
                Result.success(Gson().fromJson("""{"success":true}""", BaseResponse::class.java))
            }
            else -> null
        }
    }
    private val manager = BooksManager(params, api, NetworkHelper(context), prefUtils)

    @Test
    fun playProgressIsReplacedOnlyByANewerTimestamp() {
        // Progress 100 at timestamp 2000 for book 5 is stored asynchronously, hence the wait.
        manager.setPlayProgress(5, 100, 2000)
        waitUntil(3000) { manager.getTimestamp(5) == 2000L }
        assertEquals(100, manager.getPlayProgress(5))

        // An older or equal timestamp is decided at once and never written.
        manager.setPlayProgress(5, 50, 1000)
        // An equal timestamp of 2000 is rejected too, so only a strictly newer one replaces the
        // progress.
        manager.setPlayProgress(5, 60, 2000)
        assertEquals(100, manager.getPlayProgress(5))
        assertEquals(2000L, manager.getTimestamp(5))

        // 3000 is newer than 2000, so 70 replaces 100.
        manager.setPlayProgress(5, 70, 3000)
        waitUntil(3000) { manager.getTimestamp(5) == 3000L }
        assertEquals(70, manager.getPlayProgress(5))
    }

    @Test
    fun syncSendsOnlyPositiveLocalProgressAndOnlyWithAToken() = runBlocking {
        // Writes local progress straight into the store under pp/ keys: 70 for book 4 and 0 for
        // book 9.
        params.putInt("pp/4", 70)
        params.putInt("pp/9", 0)

        // No access token is set yet, so nothing is posted.
        manager.syncPlayProgress()
        assertTrue(sent.isEmpty())

        prefUtils.accessToken = "token"
        manager.syncPlayProgress()
        // Server progress newer than the local one is stored; the local one is sent back.
        waitUntil(3000) { manager.getPlayProgress(3) == 40 }
        assertEquals(40, manager.getPlayProgress(3))
        // Maps each sent book id to its progress across all batches; the 70 goes out as 70.0, a
        // Double.
        val ids = sent.flatten().associate { it.id to it.progress }
        assertEquals(70.0, ids[4])
        assertTrue(9 !in ids)
    }
}
