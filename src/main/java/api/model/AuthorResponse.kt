/*
 * Gson model wrapping the author key; the private setter leaves filling it to deserialization.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Response holding one author. The author is null when absent.
 */
class AuthorResponse : BaseResponse() {

    @SerializedName("author")
    var author: Author? = null
        private set

    companion object {
        private const val serialVersionUID = -3021457193378426810L
    }
}
