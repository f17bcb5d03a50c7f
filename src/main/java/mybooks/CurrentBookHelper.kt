/*
 * Caches the current book in memory and, as JSON, in private shared preferences; reads go to
 * preferences only until the first successful load or set.
 */
package mybooks

import android.content.Context
import api.model.Book

/**
 * The book last opened in the player (or reader), kept across app starts so the player tab and
 * the playback service can pick it up again.
 */
class CurrentBookHelper {
    private var book: Book? = null

    fun getCurrentBook(context: Context): Book? {
        book?.let { return it }
        val json = prefs(context).getString(KEY_BOOK, null) ?: return null
        return Book.fromJson(json).also { book = it }
    }

    fun setCurrentBook(book: Book?, context: Context) {
        this.book = book
        // Passing null removes the stored key, so a later load also returns null; the memory copy
        // changes at once while apply writes in the background.
        prefs(context).edit().putString(KEY_BOOK, book?.toJson2()).apply()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val PREFS_NAME = "current_book"
        const val KEY_BOOK = "book"
    }
}
