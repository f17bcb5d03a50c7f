/*
 * Adds the book's id to the server playlist named "listened" through the API call, passing an
 * empty string as its third argument.
 */
package sync

import android.content.Context
import api.model.Book
import com.zenvivex.mirelia.infrastructure.api.ApiInterface

/**
 * Puts a book that is being played on the server's "listened" playlist (continue listening).
 */
object BookStateSync {
    suspend fun updateBookState(book: Book, notify: Boolean, api: ApiInterface, context: Context) {
        api.addToPlaylist(book.id, "listened", "")
    }
}
