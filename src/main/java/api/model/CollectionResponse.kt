/*
 * Gson-mapped response that adds one "collection" object to the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class CollectionResponse : BaseResponse() {

    @SerializedName("collection")
    var collection: BookCollection? = null
        private set

    companion object {
        private const val serialVersionUID = 3631500026150302673L
    }
}
