/*
 * A named group of books that Gson decodes from the API. It can also be built locally through
 * chained with* setters and companion factories, and toJson and fromJson turn it into a string and
 * back. Identity is the numeric id alone, so equals and hashCode ignore the name, the books and
 * the product type. createWithProductType makes a placeholder with id -1 that carries only a
 * product type.
 */
package api.model

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookCollection : Serializable {

    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("books_number")
    private val booksNumber: Int = 0

    @SerializedName("books")
    var books: List<Book>? = null
        private set

    /**
     * Has no SerializedName, so Gson matches it by field name. It keeps the audiobooks default
     * when the JSON lacks it.
     */
    var productType = ContentType.AUDIOBOOKS
        private set

    /**
     * Two collections with the same id are equal even if every other field differs. All
     * placeholders from createWithProductType share id -1, so they all compare equal.
     */
    override fun equals(other: Any?) = other is BookCollection && this.id == other.id

    fun withId(id: Int): BookCollection {
        this.id = id
        return this
    }

    fun withName(name: String?): BookCollection {
        this.name = name
        return this
    }

    fun withProductType(productType: ContentType): BookCollection {
        this.productType = productType
        return this
    }

    /**
     * Folds the high 16 bits into the low ones. For example, id 65537 gives 65537 xor 1 = 65536.
     * Equal ids always give equal hashes, which equals relies on.
     */
    override fun hashCode() = id.hashCode() xor (id.ushr(16))

    fun toJson(): String = Gson().toJson(this)

    companion object {

        private const val serialVersionUID = 6374841603808193677L

        // Returns null instead of throwing when the text cannot be parsed into this type.
        fun fromJson(json: String): BookCollection? = runCatching { Gson().fromJson(json, BookCollection::class.java) }.getOrNull()

        fun createWithProductType(productType: ContentType): BookCollection {
            return BookCollection()
                    .withId(-1)
                    .withProductType(productType)
        }

        fun createWithIdAndName(id: Int, name: String?): BookCollection {
            return BookCollection()
                    .withId(id)
                    .withName(name)
        }
    }

}
