/*
 * Genre record, mapped by Gson, that is built from JSON by parse and turned back into JSON by
 * toJson. Only id has a public setter, so outside code can build a genre only through
 * createWithId, and Gson fills every other field, including the nested group and the lists of
 * books and images.
 */
package api.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Genre : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("books_number")
    var booksNumber: Int = 0
        private set

    @SerializedName("have_subgenres")
    var haveSubgenres: Boolean = false
        private set

    @SerializedName("books")
    var books: List<Book>? = null
        private set

    @SerializedName("group")
    private var group: GenreGroup? = null

    @SerializedName("images")
    var images: List<BookImage>? = null
        private set

    /**
     * A new Gson instance is made on each call, and the output uses the SerializedName keys, so
     * parse can read the result back.
     */
    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    class GenreGroup : Serializable {
        @SerializedName("id")
        private var id: Int = 0

        @SerializedName("name")
        private var name: String? = null

        companion object {
            private const val serialVersionUID = 2223916401924104531
        }
    }

    companion object {
        private const val serialVersionUID = 7729929559401937808

        /**
         * Any failure during parsing, including malformed JSON, is swallowed and returned as null,
         * so callers must handle a missing genre.
         */
        fun parse(json: String): Genre? {
            return try {
                val gson = Gson()
                gson.fromJson(json, Genre::class.java)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Every other field keeps its default: name and both lists stay null, the book count stays
         * zero and the subgenre flag stays false.
         */
        fun createWithId(id: Int): Genre {
            val result = Genre()
            result.id = id
            return result
        }
    }
}
