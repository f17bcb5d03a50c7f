/*
 * Keeps a user's ebooks and audiobooks in two synchronized lists and publishes them through a
 * shared flow. It also keeps an optional lowercase search filter over those lists. loadCache
 * appends the books from JSON files named from cacheKey and then emits both lists, while reload
 * empties the lists, emits them and saves. saveCache writes on a background IO scope without
 * waiting. setQuery builds the filtered lists once, so getFilteredBooks does not see later list
 * changes until setQuery runs again.
 */
package mybooks

import android.content.Context
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import utils.toImmutableList

abstract class MyBooksDataSource(
    protected val context: Context,
    protected val user: User
) {
    /**
     * SupervisorJob keeps one failed save coroutine from cancelling the others in this scope.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Iterating a synchronized list still needs a lock on the list itself, which setQuery takes.
     */
    protected val ebooks: MutableList<Book> = Collections.synchronizedList(mutableListOf<Book>())
    protected val audiobooks: MutableList<Book> = Collections.synchronizedList(mutableListOf<Book>())
    private var filteredEbooks: List<Book>? = null
    private var filteredAudiobooks: List<Book>? = null
    var query: String? = null
        private set
    /**
     * Replays the last two emissions, usually one per type, to new collectors; DROP_OLDEST means
     * emit never suspends.
     */
    protected val updates =
        MutableSharedFlow<Pair<ContentType, List<Book>>>(
            2,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val updatesFlow = updates.asSharedFlow()

    /**
     * Prefix of the cache file names of this data source.
     */
    abstract val cacheKey: String

    open suspend fun emitBooks() {
        // The live mutable lists are emitted, not copies, so collectors see later changes to them.
        updates.emit(Pair(ContentType.EBOOKS, this.ebooks))
        updates.emit(Pair(ContentType.AUDIOBOOKS, this.audiobooks))
    }

    open suspend fun reload() {
        ebooks.clear()
        updates.emit(Pair(ContentType.EBOOKS, ebooks))
        audiobooks.clear()
        updates.emit(Pair(ContentType.AUDIOBOOKS, audiobooks))

        // saveCache only launches the write, so reload returns before the empty lists reach disk.
        saveCache()
    }

    protected class BookListTypeToken : TypeToken<List<Book>>()

    open fun getBooks(productType: ContentType): List<Book> {
        return getBooksByType(productType)
    }

    /**
     * A null filtered list means no active query, so the full list is returned; ANY throws.
     */
    fun getFilteredBooks(productType: ContentType): List<Book> {
        return when (productType) {
            ContentType.EBOOKS -> filteredEbooks ?: getBooks(productType)
            ContentType.AUDIOBOOKS -> filteredAudiobooks ?: getBooks(productType)
            else -> throw RuntimeException("Unsupported product type: $productType")
        }
    }

    fun setQuery(query: String?) {
        this.query = query?.lowercase()
        filteredEbooks = null
        filteredAudiobooks = null
        // An empty or null query leaves both filtered lists null, so getFilteredBooks falls back
        // to the full lists.
        if (query.isNullOrEmpty()) {
            return
        }

        // For example, "Tol" becomes "tol" and matches a first author named "Leo Tolstoy".
        val filter = SearchPredicate(query.lowercase())

        // Locking on the list object guards the iteration inside filter against concurrent adds
        // from loading.
        filteredEbooks = synchronized(ebooks) {
            getBooks(ContentType.EBOOKS).filter(filter)
        }
        filteredAudiobooks = synchronized(audiobooks) {
            getBooks(ContentType.AUDIOBOOKS).filter(filter)
        }
    }

    private class SearchPredicate(private val query: String) :
        (Book) -> Boolean {
        /**
         * Matches on a case-insensitive title, or on the first author only; a null title simply
         * fails that check.
         */
        override fun invoke(book: Book): Boolean {
            val authors = book.getAuthors()
            return book.title?.lowercase()?.contains(query) == true
                    || !authors.isNullOrEmpty()
                    && authors.first()
                .name.lowercase().contains(query)
        }
    }

    protected fun getBooksByType(productType: ContentType): MutableList<Book> {
        return when (productType) {
            ContentType.EBOOKS -> ebooks
            ContentType.AUDIOBOOKS -> audiobooks
            else -> throw RuntimeException("Unsupported product type: $productType")
        }
    }

    /**
     * Books are appended without clearing the lists first, so loading twice duplicates entries.
     */
    suspend fun loadCache() {
        for ((cacheType, cacheList) in listOf(
            Pair(ContentType.AUDIOBOOKS, audiobooks),
            Pair(ContentType.EBOOKS, ebooks)
        )) {
            val cacheName = when (cacheType) {
                ContentType.EBOOKS -> "$cacheKey.ebooks.json"
                ContentType.AUDIOBOOKS -> "$cacheKey.audiobooks.json"
                // ANY never appears in the list above; this branch only makes the when exhaustive.
                ContentType.ANY -> continue
            }
            var books: List<Book>? = null
            // A missing or unreadable cache file is skipped.
            try {
                InputStreamReader(context.openFileInput(cacheName)).use { reader ->
                    BufferedReader(reader).use {
                        val listType: Type = BookListTypeToken().type
                        try {
                            // Gson can return null for an empty file, which leaves books null and
                            // adds nothing.
                            books = Gson().fromJson(it, listType)
                        } catch (e: JsonIOException) {
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            books?.forEach(cacheList::add)
        }
        emitBooks()
    }

    open suspend fun saveCache() {
        scope.launch {
            for ((cacheType, cacheList) in listOf(
                Pair(ContentType.AUDIOBOOKS, audiobooks),
                Pair(ContentType.EBOOKS, ebooks)
            )) {
                val cacheName = when (cacheType) {
                    ContentType.EBOOKS -> "$cacheKey.ebooks.json"
                    ContentType.AUDIOBOOKS -> "$cacheKey.audiobooks.json"
                    ContentType.ANY -> continue
                }
                val immutableBooks = cacheList.toImmutableList()
                // Any serialization or write failure is swallowed, and the loop moves on to the
                // next type.
                runCatching {
                    val data = Gson().toJson(immutableBooks)
                    context.openFileOutput(
                        cacheName,
                        Context.MODE_PRIVATE
                    ).use {
                        it.write(data.toByteArray())
                    }
                }
            }
        }
    }

    companion object
}
