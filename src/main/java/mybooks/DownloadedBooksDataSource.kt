/*
 * Keeps an observable cache of ebooks and audiobooks stored under the key "local.json". On
 * construction it loads that cache. Whenever the user's logged-in flow emits false, it reloads:
 * every listed download is cancelled and the book deleted, then the base reload runs and the cache
 * is saved. add, addAll and remove change the per-type lists, save the cache and emit on updates.
 * getBooks keeps only books whose status is 2.
 */
package mybooks

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.User
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.deduplicateSynchronized
import kotlinx.coroutines.launch

/**
 * Downloaded Books loaded from the local json file
 * Can be removed from the local json
 *
 * Observable cache of books downloaded by the user
 */
class DownloadedBooksDataSource(
    private val booksManager: BooksManager,
    private val prefUtils: PrefUtils,
    context: Context,
    user: User,
) : MyBooksDataSource(context, user) {
    private val localFileName: String = "local.json"

    init {
        scope.launch {
            loadCache()
        }
        scope.launch {
            user.loggedInStateFlow.collect {
                // Only a false value triggers a reload; true values are ignored.
                if (!it) {
                    reload()
                }
            }
        }
    }

    private fun cancelDownload(book: Book) {
        // Goes only to in-process receivers for this action and carries the book id; local
        // deletion follows whether or not any receiver handles it.
        val intent = Intent("dlmgr.cancel")
        intent.putExtra("dlmgr.bookid", book.id)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        book.delete(context, booksManager, prefUtils)
    }

    override suspend fun reload() {
        // Each list is locked while its books are cancelled, and this happens before super.reload
        // runs.
        synchronized(ebooks) {
            ebooks.forEach { cancelDownload(it) }
        }
        synchronized(audiobooks) {
            audiobooks.forEach { cancelDownload(it) }
        }
        super.reload()
        saveCache()
    }

    /**
     * Returns the downloaded books of the given content type
     */
    override fun getBooks(productType: ContentType): List<Book> {
        val allBooks = super.getBooks(productType)
        val filteredBooks = mutableListOf<Book>()
        // Iteration holds the list's lock so the loop does not race other synchronized users of
        // it.
        synchronized(allBooks) {
            for (book in allBooks) {
                if (book.getBookStatus(context, booksManager, prefUtils) == 2) {
                    filteredBooks.add(book)
                }
            }
        }
        return filteredBooks
    }

    override val cacheKey: String
        get() = localFileName

    suspend fun add(book: Book) {
        val localBooks = getBooksByType(book.productType)
        // Removing first means an equal book already present moves to the end instead of appearing
        // twice.
        localBooks.remove(book)
        localBooks.add(book)
        saveCache()

        updates.emit(Pair(book.productType, localBooks))
    }

    suspend fun addAll(books: List<Book>) {
        var ebooksUpdated = false
        var audiobooksUpdated = false

        // Books of any other type are dropped; the flags make only the changed types emit below.
        for (book in books) {
            when (book.productType) {
                ContentType.EBOOKS -> {
                    ebooksUpdated = true
                    ebooks.add(book)
                }

                ContentType.AUDIOBOOKS -> {
                    audiobooksUpdated = true
                    audiobooks.add(book)
                }

                else -> {}
            }
        }

        // Books were appended unchecked, so duplicates are removed before saving.
        ebooks.deduplicateSynchronized(ebooks)
        audiobooks.deduplicateSynchronized(audiobooks)
        saveCache()
        // Re-applies the current query before the filtered lists are emitted.
        setQuery(query)

        if (ebooksUpdated) {
            updates.emit(Pair(ContentType.EBOOKS, getFilteredBooks(ContentType.EBOOKS)))
        }
        if (audiobooksUpdated) {
            updates.emit(Pair(ContentType.AUDIOBOOKS, getFilteredBooks(ContentType.AUDIOBOOKS)))
        }
    }

    fun getBookCount(): Int {
        // Counts every cached book, including ones getBooks would filter out.
        return ebooks.size + audiobooks.size
    }

    suspend fun remove(book: Book) {
        getBooksByType(book.productType).remove(book) // remove the book from the list

        cancelDownload(book) // cancel the download if in progress
        saveCache()
        // Emits the full per-type list, not a filtered one.
        updates.emit(Pair(book.productType, getBooksByType(book.productType)))
    }
}
