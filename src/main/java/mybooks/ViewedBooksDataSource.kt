/*
 * Keeps a list of viewed books for each content type and keeps it in step with a server playlist
 * under the "history" key. Building the object starts a cache load and watches the user's login
 * flow, calling reload whenever that flow emits false. Adding and removing change the local list
 * and emit it on updates first, then call the server and undo the change if the call fails.
 * updateHistory replaces one type's list with the server's copy.
 */
package mybooks

import android.content.Context
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import network.NetworkHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ViewedBooksDataSource(
        user: User,
        private val networkHelper: NetworkHelper,
        private val api: ApiInterface,
        context: Context,
) : MyBooksDataSource(context, user) {

    private val historyKey = "history"

    init {
        this.scope.launch {
            loadCache()
        }
        this.scope.launch {
            user.loggedInStateFlow.collect(SessionCollector(this@ViewedBooksDataSource))
        }
    }

    override val cacheKey: String
        get() = historyKey

    suspend fun addToHistory(book: Book) {
        // When offline or logged out the method just returns, so the caller gets no error and the
        // list stays as it was.
        if (!networkHelper.isNetworkAvailable(false)) {
            return
        }
        if (!user.isLoggedIn) {
            return
        }

        // Update the list locally first and roll back if the server call fails.
        val books = getBooksByType(book.productType)
        // Kept so a failed call can put the book back where it was; -1 means the book was not in
        // the list before.
        val prevIndex = books.indexOf(book)
        books.remove(book)
        // Moves the book to the front, e.g. viewing C in [A, B, C] gives [C, A, B].
        books.add(0, book)
        updates.emit(Pair(book.productType, books))
        api.addToPlaylist(book.id, historyKey, "").onFailure {
            // Undoes the move: a book that was already listed goes back to prevIndex, and a new
            // book simply drops out.
            books.remove(book)
            if (prevIndex != -1) {
                books.add(prevIndex, book)
            }
            updates.emit(Pair(book.productType, books))
        }
    }

    suspend fun removeFromHistory(book: Book) {
        if (!networkHelper.isNetworkAvailable(false)) {
            return
        }
        if (!user.isLoggedIn) {
            return
        }

        // Update the list locally first and roll back if the server call fails.
        val books = getBooksByType(book.productType)
        val prevIndex = books.indexOf(book)
        books.remove(book)
        updates.emit(Pair(book.productType, books))
        api.removeFromPlaylist(book.id, historyKey).onFailure {
            // When prevIndex is -1 nothing was removed, so nothing is restored and nothing is
            // emitted again.
            if (prevIndex != -1) {
                books.add(prevIndex, book)
                updates.emit(Pair(book.productType, books))
            }
        }
    }

    suspend fun updateHistory(category: ContentType) {
        if (!user.isLoggedIn) {
            return
        }
        val books = getBooksByType(category)
        val apiResult = api.getPlaylistProducts("history", category.toString())
        apiResult.onSuccess { body ->
            if (body.success) {
                // The list is replaced only when body.success is true, and a null books field
                // leaves it empty; otherwise the old list is emitted unchanged.
                books.clear()
                body.books?.let { books.addAll(it) }
            }
            updates.emit(Pair(category, books))
        }
    }

    private class SessionCollector(private val owner: ViewedBooksDataSource) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (!value) {
                // True values, meaning the user is logged in, trigger nothing here.
                owner.reload()
            }
        }
    }
}
