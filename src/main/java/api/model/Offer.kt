/*
 * Describes a purchase offer decoded by Gson, with its expiry, target URL and a display block of
 * prices and term. DisplayConfig derives a rounded discount percentage and maps the raw term
 * string to an enum. The offer can be written back to JSON and read again with fromJson, which
 * returns null on failure.
 */
package api.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Offer : Serializable {

    @SerializedName("valid_to")
    var validTo: Long = 0
        private set

    @SerializedName("unique_offer_id")
    var uniqueOfferId: String? = null
        private set

    @SerializedName("display_config")
    var displayConfig: DisplayConfig? = null
        private set

    @SerializedName("pre_paid_subscription")
    private var prePaidSubscription: Long = 0

    @SerializedName("target_url")
    var targetUrl: String? = null
        private set

    /**
     * Pricing shown for the offer; both prices apply per term, and termCount gives the number of
     * terms.
     */
    class DisplayConfig : Serializable {
        @SerializedName("promo_term_price")
        var promoTermPrice: Double = 0.toDouble()
            private set

        // price without discount
        @SerializedName("regular_term_price")
        var regularTermPrice: Double = 0.toDouble()
            private set

        @SerializedName("term")
        private var offerTerm: String? = null

        @SerializedName("term_count")
        var termCount: Int = 0
            private set

        // percent value
        val discountPercent: Int
            get() {
                // A promo price of 7.5 against a regular price of 10 gives 1 - 0.75 = 0.25, then
                // 25.0 after scaling, and rint rounds that to 25.
                var `val` = 1 - promoTermPrice / regularTermPrice
                `val` *= 100.0
                `val` = Math.rint(`val`)
                return `val`.toInt()
            }

        /**
         * Maps the raw strings to enum values, where "THREE_MONTH" becomes THREE_MONTHS; any other
         * string, or null, gives null.
         */
        val term: Term?
            get() {
                val term: Term?
                when (offerTerm) {
                    "THREE_MONTH" -> term = Term.THREE_MONTHS
                    "WEEK" -> term = Term.WEEK
                    "YEAR" -> term = Term.YEAR
                    "MONTH" -> term = Term.MONTH
                    else -> term = null
                }

                return term
            }

        enum class Term {YEAR, THREE_MONTHS, MONTH, WEEK}

        companion object {

            private val serialVersionUID = -8985058589963423015L
        }
    }

    fun toJson3(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    companion object {

        private val serialVersionUID = 2905759996346542551L

        /**
         * Any parsing failure yields null instead of an exception.
         */
        fun fromJson(jsonString: String): Offer? {
            var offer: Offer? = null
            try {
                offer = Gson().fromJson(jsonString, Offer::class.java)
            } catch (ignore: Throwable) {
            }

            return offer
        }
    }
}
