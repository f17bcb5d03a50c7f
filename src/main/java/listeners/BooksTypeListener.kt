/*
 * Callback through which a genre list header reports the chosen sorting.
 */
package listeners

/**
 * Receives the books sorting chosen in a genre list header: 1 popular, 2 new.
 */
interface BooksTypeListener {
    fun onBooksTypeSelected(type: Int)
}
