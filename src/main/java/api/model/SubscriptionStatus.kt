/*
 * Subscription state decoded by Gson, holding an active flag and an end value. Each reads false or
 * 0 when its key is absent.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscriptionStatus : Serializable {

    @SerializedName("active")
    var active: Boolean = false
        private set

    @SerializedName("end")
    var end: Long = 0
        private set

    companion object {
        private const val serialVersionUID = 2502529217184580242L
    }

}
