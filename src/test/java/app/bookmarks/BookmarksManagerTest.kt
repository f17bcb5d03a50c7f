/*
 * Exercises BookmarksManager with a fakeApi whose handler returns null for every call, so only the
 * local per-book JSON file and the network check matter. The first test adds two bookmarks with
 * upload off, removes one, then tries a replace offline, reading the list back after each step.
 * The second test shows how Bookmark equality treats id and progress inside a HashSet.
 */
package app.bookmarks

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import api.model.Bookmark
import java.io.File
import kotlinx.coroutines.runBlocking
import network.NetworkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testutil.fakeApi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarksManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a bookmark without an id whose name repeats its progress; 2.0 gives "at 2.0".
     */
    private fun bookmark(progress: Double) = Bookmark().apply { this.progress = progress; name = "at $progress" }

    @Test
    fun addAndRemoveKeepTheLocalFileAndReplaceNeedsTheNetwork() = runBlocking {
        val manager = BookmarksManager(fakeApi { _, _ -> null }, NetworkHelper(context), context)
        // A book with no bookmarks reads back as null, not as an empty list.
        assertNull(manager.getBookmarks(42))

        manager.addBookmark(42, bookmark(1.0), upload = false)
        manager.addBookmark(42, bookmark(2.0), upload = false)
        // The add writes to disk at once, under a file name that embeds the book id.
        assertTrue(File(context.filesDir, "bookmarks_42.json").exists())
        assertEquals(listOf(1.0, 2.0), manager.getBookmarks(42)!!.map { it.progress })

        // Bookmarks not yet on the server (no id) are told apart by their progress.
        manager.removeBookmark(42, manager.getBookmarks(42)!![1], upload = false)
        assertEquals(listOf(1.0), manager.getBookmarks(42)!!.map { it.progress })

        // Offline, replace changes nothing, not even the local file.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the manager's network check see no connection before
        // replaceBookmarks runs.
        shadowOf(cm).setActiveNetworkInfo(null)
        manager.replaceBookmarks(42, listOf(bookmark(5.0), bookmark(6.0)))
        assertEquals(listOf(1.0), manager.getBookmarks(42)!!.map { it.progress })
    }

    @Test
    fun bookmarksAtOneProgressOrWithOneIdAreOneInAHashedSet() {
        fun at(id: Long, progress: Double) = Bookmark.Builder().withId(id).withProgress(progress).withName("at $progress").build()
        // Progress 3.0 under ids 1 and 2 collapses to one entry, so equal progress alone makes two
        // bookmarks equal with the same hash.
        assertEquals(1, hashSetOf(at(1, 3.0), at(2, 3.0)).size)
        // Id 1 with progress 3.0 and with 4.0 also collapses, so a shared id is enough as well.
        assertEquals(1, hashSetOf(at(1, 3.0), at(1, 4.0)).size)
    }
}
