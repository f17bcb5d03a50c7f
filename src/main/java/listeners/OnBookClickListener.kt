/*
 * Callback for book taps whose long-press handler defaults to doing nothing.
 */
package listeners

import api.model.Book

/**
 * Receives taps on book rows and plates.
 */
interface OnBookClickListener {
    fun onBookClick(book: Book)

    fun onBookLongClick(book: Book) {}
}
