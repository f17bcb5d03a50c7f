/*
 * Gson model holding one settings object. Callers may change pushNotificationsEnabled before
 * sending, while merchantId has a private setter and only Gson fills it.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The account settings, as read and as sent back when changed.
 */
class UserProfileResponse : BaseResponse() {

    @SerializedName("settings")
    var settings: Settings? = null
        private set

    class Settings : Serializable {
        /**
         * Reads as false when the key is absent.
         */
        @SerializedName("push_notifications_enabled")
        var pushNotificationsEnabled: Boolean = false

        /**
         * Left null in an update, so Gson leaves it out of the body.
         */
        @SerializedName("merchant_id")
        var merchantId: String? = null
            private set

        companion object {
            private const val serialVersionUID = 3392815068461726559L
        }
    }

    companion object {
        private const val serialVersionUID = -6016254319946825307L
    }
}
