/*
 * Gson-mapped response that adds a list of integer "ids" to the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class IdsResponse : BaseResponse() {

    @SerializedName("ids")
    var ids: List<Int>? = null
        private set

    companion object {
        private const val serialVersionUID = 370456783570734800L
    }
}
