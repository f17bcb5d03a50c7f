/*
 * Gson model of a person with books and images, plus helpers that pass it around as a JSON string.
 * toKey serialises the whole object with a new Gson, and fromKey parses such a string back.
 * asString and fromString are plain aliases of these two.
 */
package api.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An author, reader or publisher of books; which role is told by language().abbr.
 */
class Author : Serializable {
    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("first_name")
    var firstName: String? = null
        private set

    @SerializedName("last_name")
    var lastName: String? = null
        private set

    @SerializedName("books_number")
    var bookCount: Int = 0
        private set

    @SerializedName("biography")
    var biography: String? = null
        private set

    @SerializedName("books")
    var books: List<Book>? = null
        private set

    @SerializedName("images")
    var images: List<BookImage>? = null
        private set

    /**
     * Private with no setter, so it is filled only by Gson through reflection and read through
     * language().
     */
    @SerializedName("language")
    private var language: LanguageInfo? = null

    /**
     * First and last name joined by a space; empty when both are missing.
     */
    val name: String
        get() = listOf(firstName, lastName).filter { !it.isNullOrEmpty() }.joinToString(" ")

    fun id(): Int = id

    fun name(): String = name

    fun language(): LanguageInfo? = language

    /**
     * The route segment of author links ("author/<slug>/<name>"), which the router reads as the id.
     */
    fun slug(): String = id.toString()

    fun toKey(): String = Gson().toJson(this)

    fun asString(): String = toKey()

    companion object {
        private const val serialVersionUID = 4862309315571148821L

        /**
         * A placeholder with only the id and a display name, as given by a route.
         */
        fun create(id: Int, title: String?): Author {
            val author = Author()
            // The private setters are reachable here because create is inside the class. lastName
            // stays null, so name returns the title alone, or an empty string when the title is
            // null.
            author.id = id
            author.firstName = title
            return author
        }

        // Returns null instead of throwing when the string cannot be parsed.
        fun fromKey(key: String): Author? = runCatching { Gson().fromJson(key, Author::class.java) }.getOrNull()

        fun fromString(value: String): Author? = fromKey(value)
    }
}
