/*
 * Gson-mapped response that adds a "collections" list to the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class CollectionsResponse : BaseResponse() {

    @SerializedName("collections")
    var collections: List<BookCollection>? = null
        private set

    companion object {
        private const val serialVersionUID = -4000796419447932753L
    }
}
