/*
 * Gson model pairing the type and url keys. Both have private setters and stay null when their key
 * is missing.
 */
package api.model

import com.zenvivex.mirelia.shared.ImageType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One image of a book, author or genre. A type the app does not know reads as null.
 */
class BookImage : Serializable {
    @SerializedName("type")
    var type: ImageType? = null
        private set

    @SerializedName("url")
    var url: String? = null
        private set

    companion object {
        private const val serialVersionUID = -1890463722093871536L
    }
}
