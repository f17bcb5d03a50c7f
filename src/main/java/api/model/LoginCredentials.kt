/*
 * Login payload, mapped by Gson, built on BaseResponse. Username and password are private and have
 * no accessors. Token, merchant id and the site-account flag can be read from outside but have
 * private setters, so Gson fills them.
 */
package api.model

import com.google.gson.annotations.SerializedName

class LoginCredentials : BaseResponse() {
    @SerializedName("username")
    private var username: String? = null

    @SerializedName("password")
    private var password: String? = null

    @SerializedName("token")
    var token: String? = null
        private set

    @SerializedName("merchant_id")
    var merchantId: String? = null
        private set

    @SerializedName("site_account")
    var siteAccount: Boolean = false
        private set

    companion object {
        private const val serialVersionUID = -910113388982337391
    }
}
