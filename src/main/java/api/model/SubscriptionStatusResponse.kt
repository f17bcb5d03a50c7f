/*
 * Gson-mapped response that bundles the subscription status, the subscription info, a merchant id
 * and a show-subs flag with the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SubscriptionStatusResponse : BaseResponse() {

    @SerializedName("subscription_status")
    var subscriptionStatus: SubscriptionStatus? = null
        private set

    @SerializedName("show_subs")
    private var showSubs: Boolean = false

    @SerializedName("subscription_info")
    var subscriptionInfo: SubscriptionInfo? = null
        private set

    @SerializedName("merchant_id")
    var merchantId: String? = null
        private set

    /**
     * Either nested object stays null when its key is absent, so callers must check both.
     */
    companion object {
        private const val serialVersionUID = -4347032835440700051L
    }
}
