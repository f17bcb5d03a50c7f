/*
 * Gson-mapped response whose JSON key "list" holds event records, each decoded into the nested
 * Event type beside the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class EventsResponse : BaseResponse() {

    @SerializedName("list")
    var events: List<Event>? = null
        private set

    /**
     * One decoded event: a name, a numeric date, a map of string parameters, a product id and an
     * account id. Every property has a private setter, so Gson alone fills them.
     */
    class Event {

        @SerializedName("account_id")
        private val accountId: String? = null

        @SerializedName("event_date")
        var eventDate: Long = 0
            private set

        @SerializedName("event_name")
        var eventName: String? = null
            private set

        @SerializedName("params")
        var params: Map<String, String>? = null
            private set

        @SerializedName("product_id")
        var productId: String? = null
            private set

    }

    companion object {
        private const val serialVersionUID = 7110643490425668504L
    }
}
