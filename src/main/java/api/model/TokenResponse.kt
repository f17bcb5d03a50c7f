/*
 * Gson-mapped response that adds a token string and its "expire_sec" value to the shared
 * BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class TokenResponse : BaseResponse() {

    /**
     * Stays 0 when the JSON omits "expire_sec".
     */
    @SerializedName("expire_sec")
    var expireSec: Int = 0
        private set

    @SerializedName("token")
    var token: String? = null
        private set

    companion object {
        private const val serialVersionUID = 4604911993308896648L
    }
}
