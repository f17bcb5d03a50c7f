/*
 * Response carrying a "books" list; it is open so that subclasses can add their own fields next to
 * it.
 */
package api.model

import com.google.gson.annotations.SerializedName

open class BooksResponse2 : BaseResponse() {
    @SerializedName("books")
    var books: List<Book>? = null
        private set

    companion object {
        private const val serialVersionUID = -2919321778870989894L
    }
}
