/*
 * Keeps a bookmark list for each book in a private JSON file in app storage, and pushes each new
 * list to the `changes` flow paired with its book id. It also mirrors changes to the server
 * through `api` when `networkHelper` reports a connection. Adding and removing update the file and
 * emit first, then call the server. Syncing merges server bookmarks into the local list by
 * `progress`, then uploads the entries that still have no id. Each method reads the file again, so
 * the file is the only state shared between calls.
 */
package app.bookmarks

import android.content.Context
import api.model.Bookmark
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.parallelMap
import com.zenvivex.mirelia.infrastructure.utils.replaceItem
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import network.NetworkHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BookmarksManager(
    private val api: ApiInterface,
    private val networkHelper: NetworkHelper,
    private val context: Context
) {
    /**
     * Subclassing TypeToken keeps the generic `List<Bookmark>` type at runtime, so Gson can build
     * typed elements despite type erasure.
     */
    class BookmarkListType : TypeToken<List<Bookmark>>()

    /**
     * Has no replay or buffer, so `emit` suspends until every current collector has the value, and
     * a value emitted with no collectors is dropped.
     */
    private val _changes = MutableSharedFlow<Pair<Int, List<Bookmark>>>()

    val changes: SharedFlow<Pair<Int, List<Bookmark>>> = _changes

    /**
     * For example, book 7 is stored in "bookmarks_7.json".
     */
    private fun fileNameForList(bookId: Int): String = "bookmarks_$bookId.json"

    /**
     * Returns null for a missing or unreadable file or malformed JSON, and callers treat null as
     * an empty list.
     */
    private fun readBookmarks(fileName: String): List<Bookmark>? {
        try {
            context.openFileInput(fileName).use { fis ->
                InputStreamReader(fis).use { isr ->
                    BufferedReader(isr).use { reader ->
                        val type: Type = BookmarkListType().type
                        return Gson().fromJson<List<Bookmark>?>(reader, type)
                    }
                }
            }
        } catch (e: IOException) {
        } catch (e: JsonSyntaxException) {
        }
        return null
    }

    /**
     * Overwrites the whole file. IO and serialization errors are swallowed, so a failed write
     * leaves no trace.
     */
    private fun writeBookmarks(fileName: String, bookmarks: List<Bookmark>) {
        try {
            val java = Gson().toJson(bookmarks) ?: return
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                fos.write(java.toByteArray())
            }
        } catch (e: IOException) {
        } catch (e: JsonIOException) {
        }
    }

    /**
     * The local file and the flow are updated before any network call, so the bookmark shows up
     * even offline. Passing `upload = false` keeps it local only.
     */
    suspend fun addBookmark(bookId: Int, bookmark: Bookmark, upload: Boolean = true) {
        val fileName = fileNameForList(bookId)
        val existing = readBookmarks(fileName)?.toMutableList() ?: mutableListOf()
        existing.add(bookmark)
        _changes.emit(bookId to existing)
        writeBookmarks(fileName, existing)
        if (!upload || !networkHelper.isNetworkAvailable(false)) return
        api.addBookmark(bookId, bookmark).onSuccess {
            if (it.success) {
                // Swap the local bookmark for the server's copy at the same position
                it.bookmarks?.find { bookmark.progress == it.progress }?.let { new ->
                    existing.replaceItem(bookmark, new)
                    writeBookmarks(fileName, existing)
                    _changes.emit(bookId to existing)
                }
            }
        }
    }

    /**
     * Matches by equality. A bookmark with no id was never uploaded, so it is removed only
     * locally. A failed delete is ignored.
     */
    suspend fun removeBookmark(bookId: Int, bookmark: Bookmark, upload: Boolean = true) {
        val fileName = fileNameForList(bookId)
        val existing = readBookmarks(fileName)?.toMutableList() ?: mutableListOf()
        existing.remove(bookmark)
        _changes.emit(bookId to existing)
        writeBookmarks(fileName, existing)
        val bookmarkId = bookmark.id ?: return
        if (!upload || !networkHelper.isNetworkAvailable(false)) return
        runCatching {
            api.deleteBookmark(bookId, bookmarkId)
        }
    }

    suspend fun replaceBookmarks(bookId: Int, bookmarks: List<Bookmark>) {
        // When offline, neither the file nor the flow changes. A failed server call still
        // overwrites the local list.
        if (!networkHelper.isNetworkAvailable(false)) return
        runCatching {
            api.replaceBookmarks(bookId, bookmarks)
        }
        writeBookmarks(fileNameForList(bookId), bookmarks)
        _changes.emit(bookId to bookmarks)
    }

    suspend fun syncBookmarks(bookId: Int) {
        if (!networkHelper.isNetworkAvailable(false)) return
        api.getBookmark(bookId).onSuccess {
            val fileName = fileNameForList(bookId)
            val existing = readBookmarks(fileName)?.toMutableList() ?: mutableListOf()
            if (!it.success) return@onSuccess
            if (!it.bookmarks.isNullOrEmpty()) {
                for (newBookmark in it.bookmarks) {
                    // Each server bookmark replaces local ones with the same `progress`. For
                    // example, a local entry at progress 10 with no id is dropped for the server's
                    // entry at progress 10 with id 5.
                    val toRemove = existing.filter { it.progress == newBookmark.progress }
                    if (toRemove.isNotEmpty()) {
                        existing.removeAll(toRemove)
                    }
                    existing.add(newBookmark)
                }
                writeBookmarks(fileName, existing)
            }
            // Emits even when the server returned no bookmarks and the file was left as it was.
            _changes.emit(bookId to existing)
            // Bookmarks without a server id have not been uploaded yet
            val bookmarksToUpload = existing.filter { it.id == null }
            uploadBookmarks(bookId, bookmarksToUpload)
        }.onFailure {
            AppLogger.error(this@BookmarksManager, "Failed to sync bookmarks: $it")
        }
    }

    /**
     * Reads the file again, sends each bookmark in parallel, and swaps in the server copy matched
     * by `progress`. It then writes the file and emits once.
     */
    private suspend fun uploadBookmarks(bookId: Int, bookmarks: List<Bookmark>) {
        if (!networkHelper.isNetworkAvailable(false)) return
        val fileName = fileNameForList(bookId)
        val existing = readBookmarks(fileName)?.toMutableList() ?: mutableListOf()
        bookmarks.parallelMap { bookmark ->
            api.addBookmark(bookId, bookmark).onSuccess {
                if (it.success) {
                    it.bookmarks?.find { it.progress == bookmark.progress }?.let { newBookmarkId ->
                        existing.replaceItem(bookmark, newBookmarkId)
                    }
                }
            }
        }
        writeBookmarks(fileName, existing)
        _changes.emit(bookId to existing)
    }

    /**
     * Reads from disk only. It returns null when no file exists yet and emits nothing.
     */
    fun getBookmarks(bookId: Int): List<Bookmark>? {
        val fileName = fileNameForList(bookId)
        return readBookmarks(fileName)
    }
}
