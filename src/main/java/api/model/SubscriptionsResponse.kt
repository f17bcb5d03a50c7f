/*
 * Gson-mapped response listing the available SubscriptionPlan entries beside the shared
 * BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SubscriptionsResponse : BaseResponse() {

    @SerializedName("subscriptions")
    var subscriptions: List<SubscriptionPlan>? = null
        private set

    companion object {
        private const val serialVersionUID = -8053084812501234735L
    }
}
