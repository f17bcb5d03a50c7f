/*
 * One subscription plan decoded by Gson, holding an id, a name, a period, a trial period, bonus
 * days, a product id, a site link and a default flag. The private setters mean that only Gson
 * assigns most of these fields.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscriptionPlan : Serializable {

    @SerializedName("id")
    private var id: Int = 0

    @SerializedName("default_subscription")
    var defaultSubscription: Boolean = false
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("period")
    var period: Int = 0
        private set

    /**
     * Being lateinit, reading it before Gson has set it, for example when the JSON lacks
     * "product_id", throws UninitializedPropertyAccessException.
     */
    @SerializedName("product_id")
    lateinit var productId: String

    @SerializedName("trial_period")
    var trialPeriod: Int = 0
        private set

    @SerializedName("bonus_days")
    private var bonusDays: Int = 0

    @SerializedName("site_url")
    var siteUrl: String? = null
        private set

    companion object {
        private const val serialVersionUID = 3755544133458324900L
    }
}
