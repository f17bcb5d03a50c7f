/*
 * Gson-mapped response that adds an "authors" list to the shared fields inherited from
 * BaseResponse.
 */
package api.model

import com.google.gson.annotations.SerializedName

class AuthorsResponse : BaseResponse() {

    @SerializedName("authors")
    var authors: List<Author>? = null
        private set

    companion object {
        private const val serialVersionUID = 2753817989841777237L
    }
}
