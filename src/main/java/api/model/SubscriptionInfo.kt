/*
 * Subscription details decoded by Gson: the current and next product ids, plus auto-renewal and
 * trial-used flags. Only the current product id and the trial flag are readable from outside.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscriptionInfo : Serializable {

    @SerializedName("current_subscription_product_id")
    var currentSubscriptionProductId: String? = null
        private set

    @SerializedName("next_subscription_product_id")
    private var nextSubscriptionProductId: String? = null

    @SerializedName("auto_renewing")
    private var autoRenewing: Boolean = false

    /**
     * Stays false when the JSON omits "trial_used".
     */
    @SerializedName("trial_used")
    var trialUsed: Boolean = false
        private set

    companion object {
        private const val serialVersionUID = -2179628812436489939L
    }
}
