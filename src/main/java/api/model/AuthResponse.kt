/*
 * Gson model mapping the code and token keys. Both setters are private, so only deserialization
 * fills them, and either may be null.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of the login-by-code challenge: the code to show, and once the code is confirmed the token
 * to log in with.
 */
class AuthResponse : BaseResponse() {

    @SerializedName("code")
    var code: String? = null
        private set

    @SerializedName("token")
    var token: String? = null
        private set

    companion object {
        private const val serialVersionUID = -2757301846619034125L
    }
}
