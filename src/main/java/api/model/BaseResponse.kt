/*
 * Common envelope fields that the response classes extend: a success flag, an optional message, an
 * ad token and paging info. Gson fills them from JSON, and the private setters keep them read-only
 * outside the class.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BaseResponse : Serializable {
    /**
     * Defaults to false, so a body without this key reads as unsuccessful.
     */
    @SerializedName("success")
    var success: Boolean = false
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("ad_token")
    var adToken: String? = null
        private set

    @SerializedName("paging")
    var paging: PageInfo? = null
        private set

    companion object {
        private const val serialVersionUID = -6331470117782431611L
    }
}
