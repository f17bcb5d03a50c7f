/*
 * Builds the real data-source graph (PrefUtils, BooksManager, TrackingUtils, User) over a fakeApi
 * that answers only playlist products and completed sales. The first test checks
 * RemoteBooksDataSource: it keeps a list per content type, writes the audiobooks list to
 * remote.audiobooks.json, restores it in a new instance, and empties both memory and file when the
 * user is reset. The second checks that repeated PurchasedBooksDataSource updates do not duplicate
 * books. File writes and restores happen off the test thread, so each check waits before it
 * asserts.
 */
package mybooks

import analytics.FirebaseAnalyticsHelper
import android.app.Application
import api.model.Book
import api.model.BooksResponse2
import api.model.SalesResponse
import api.model.User
import app.bookmarks.BooksManager
import app.bookmarks.ParamsDataStore
import com.google.gson.Gson
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import java.io.File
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
import time.Clock

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyBooksDataSourceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefUtils = PrefUtils(context, Dispatchers.IO)
    /**
     * Two audiobooks, with ids 1 and 2.
     */
    private val books = """{"success":true,"books":[{"id":1,"product_type":"audiobooks"},{"id":2,"product_type":"audiobooks"}]}"""
    /**
     * Any call other than the two below gets null from this block.
     */
    private val api = fakeApi { name, args ->
        when (name) {
            "getPlaylistProducts" -> Result.success(
                Gson().fromJson(if (args[1] == "audiobooks") books else """{"success":true,"books":[]}""", BooksResponse2::class.java)
            )
            "getCompletedSales" -> Result.success(
                Gson().fromJson("""{"success":true,"sales":[{"id":5,"product_type":"ebooks"}]}""", SalesResponse::class.java)
            )
            else -> null
        }
    }
    private val networkHelper = NetworkHelper(context)
    private val clock = Clock.Factory.create()
    private val tracking = TrackingUtils(clock, networkHelper, prefUtils, api, context)
    private val booksManager = BooksManager(ParamsDataStore("sources_test", context), api, networkHelper, prefUtils)

    /**
     * Each call builds a new source with its own DownloadedBooksDataSource over the shared
     * booksManager and user, so a second instance starts with nothing in memory.
     */
    private fun remoteSource(user: User) = RemoteBooksDataSource(
        prefUtils, networkHelper, booksManager, user,
        DownloadedBooksDataSource(booksManager, prefUtils, context, user), api, context,
    )

    @Test
    fun listsAreCachedPerTypeAndClearedOnLogout() = runBlocking {
        // A token is in place before User is built, as for a signed-in user.
        prefUtils.accessToken = "tok"
        val user = User(context, clock, api, tracking, prefUtils, FirebaseAnalyticsHelper(context, api, tracking))
        val remote = remoteSource(user)
        remote.updateBook(ContentType.AUDIOBOOKS)
        assertEquals(listOf(1, 2), remote.getBooks(ContentType.AUDIOBOOKS).map(Book::id))
        assertTrue(remote.getBooks(ContentType.EBOOKS).isEmpty())
        val cache = File(context.filesDir, "remote.audiobooks.json")
        // The file is written asynchronously; this waits until it holds the second book.
        waitUntil(3000) { cache.exists() && cache.readText().contains("\"id\":2") }

        // A new source starts from the cache of each type.
        val restored = remoteSource(user)
        waitUntil(3000) { restored.getBooks(ContentType.AUDIOBOOKS).size == 2 }
        assertEquals(listOf(1, 2), restored.getBooks(ContentType.AUDIOBOOKS).map(Book::id))

        // Resetting the user on logout must clear the lists of sources built earlier.
        user.reset(false, "logout")
        waitUntil(3000) { restored.getBooks(ContentType.AUDIOBOOKS).isEmpty() }
        assertTrue(restored.getBooks(ContentType.AUDIOBOOKS).isEmpty())
        // Clearing leaves an empty JSON array in the file rather than deleting the file.
        waitUntil(3000) { cache.readText() == "[]" }
        assertEquals("[]", cache.readText())
    }

    @Test
    fun repeatedPurchaseUpdatesDoNotDuplicateBooks() = runBlocking {
        prefUtils.accessToken = "tok"
        val user = User(context, clock, api, tracking, prefUtils, FirebaseAnalyticsHelper(context, api, tracking))
        val purchased = PurchasedBooksDataSource(user, networkHelper, api, context)
        purchased.update(ContentType.EBOOKS)
        // The second update gets the same answer, and id 5 must still appear only once.
        purchased.update(ContentType.EBOOKS)
        assertEquals(listOf(5), purchased.getBooks(ContentType.EBOOKS).map(Book::id))
    }
}
