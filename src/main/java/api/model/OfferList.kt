/*
 * Response wrapper that carries the list of offers decoded under the "list" key.
 */
package api.model

import com.google.gson.annotations.SerializedName

class OfferList : BaseResponse() {

    @SerializedName("list")
    var offers: List<Offer>? = null
        private set

    companion object {
        private const val serialVersionUID = -6927572212614771226L
    }
}
