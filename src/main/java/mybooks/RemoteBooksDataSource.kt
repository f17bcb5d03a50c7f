/*
 * Keeps per-content-type book lists in step with the server's "listened" playlist, on top of
 * MyBooksDataSource. addBook and removeBook change the list returned by getBooksByType and call
 * the API. They then emit the content type paired with that list on updates, reverting the change
 * when the request fails. updateBook replaces a list with the server copy, passes
 * offline-available books to downloadedBooksDataSource, and saves the cache. Construction starts a
 * cache load and reloads each time the user is reported logged out.
 */
package mybooks

import android.content.Context
import api.model.Book
import api.model.User
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import network.NetworkHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import kotlinx.coroutines.launch

class RemoteBooksDataSource(
    private val prefUtils: PrefUtils,
    private val networkHelper: NetworkHelper,
    private val booksManager: BooksManager,
    user: User,
    private val downloadedBooksDataSource: DownloadedBooksDataSource,
    private val apiInterface: ApiInterface,
    context: Context,
) : MyBooksDataSource(context, user) {
    /**
     * cacheKey returns this value, so this source's cached data is stored under "remote".
     */
    private val sourceName = "remote"
    override val cacheKey: String
        get() = sourceName

    init {
        scope.launch {
            loadCache()
        }

        scope.launch {
            // Each false emission triggers a reload; true emissions are ignored.
            user.loggedInStateFlow.collect { isUserLoggedIn ->
                if (!isUserLoggedIn) {
                    reload()
                }
            }
        }
    }

    suspend fun addBook(book: Book) {
        if (!networkHelper.isConnected(false)) {
            return
        }

        val allBooks = getBooksByType(book.productType)
        // Relies on Book equality: an existing book leaves the list unchanged and sends no
        // request.
        if (allBooks.contains(book)) {
            return
        }

        if (user.isLoggedIn) {
            allBooks.add(book)
            val status = apiInterface.addToPlaylist(book.id, "listened", "")

            if (status.isSuccess && status.getOrThrow().success) {
                updates.emit(book.productType to allBooks)
            }

            if (status.isFailure) {
                allBooks.remove(book)
                updates.emit(book.productType to allBooks)
            }
        } else {
            // Signed-out users are asked to create an account first; only a result of 0 (success)
            // retries the add, which then takes the signed-in path.
            if (user.requestNewUser("add_history", null) == 0) {
                addBook(book)
            }
        }
    }

    suspend fun removeBook(book: Book) {
        if (!networkHelper.isConnected(false)) {
            return
        }

        val allBooks = getBooksByType(book.productType)

        // Kept so a failed request can reinsert the book at its old index; -1 means it was absent
        // and nothing is restored.
        val bookPosition = allBooks.indexOf(book)
        // remove locally first; restored below if the request fails
        allBooks.remove(book)

        if (!user.isLoggedIn) {
            return
        }

        val status = apiInterface.removeFromPlaylist(book.id, "listened")

        if (status.isSuccess && status.getOrThrow().success) {
            book.delete(context, booksManager, prefUtils)
            updates.emit(book.productType to allBooks)
        }

        if (status.isFailure && bookPosition != -1) {
            allBooks.add(bookPosition, book)
            updates.emit(book.productType to allBooks)
        }
    }

    suspend fun updateBook(contentType: ContentType) {
        if (!user.isLoggedIn) {
            return
        }

        if (!networkHelper.isConnected(false)) {
            return
        }

        val allBooks = getBooksByType(contentType)

        val status = apiInterface.getPlaylistProducts("listened", contentType.toString())
        if (status.isSuccess) {
            // A successful call whose body reports success false yields null, so the list stays as
            // it was but is still re-emitted and cached.
            val downloadedBooks = status.getOrThrow().takeIf { it.success }?.books
            if (downloadedBooks != null) {
                allBooks.clear()
                allBooks.addAll(downloadedBooks)
                val offlineBooks =
                    allBooks.filter {
                        it.isAvailableOffline(context, booksManager, prefUtils)
                    }
                downloadedBooksDataSource.addAll(offlineBooks)
            }
            // Reapplies the current query so any filtered view reflects the replaced list.
            setQuery(query)
            updates.emit(contentType to allBooks)
            saveCache()
        }

        if (status.isFailure) {
            updates.emit(contentType to allBooks)
        }
    }
}
