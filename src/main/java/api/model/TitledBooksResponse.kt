package api.model

import com.google.gson.annotations.SerializedName

/**
 * Books response that also carries a title field from the JSON.
 */
class TitledBooksResponse : BooksResponse2() {
    @SerializedName("title")
    private var title: String? = null

    /**
     * A response worth showing: successful and carrying at least one book.
     */
    fun isValid(): Boolean = success && !books.isNullOrEmpty()

    companion object {
        private const val serialVersionUID = 9021678528067901833L
    }
}
