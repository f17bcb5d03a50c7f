/*
 * Gson-mapped response that adds a "bookmarks" list to the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class BookmarksResponse : BaseResponse() {
    @SerializedName("bookmarks")
    var bookmarks: List<Bookmark>? = null
        private set

    companion object {
        private const val serialVersionUID = 3665882146981931693L
    }
}
