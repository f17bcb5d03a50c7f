/*
 * Gson-mapped response that adds a single "code" string to the shared BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class CodeResponse : BaseResponse() {

    @SerializedName("code")
    var code: String? = null
        private set

    companion object {
        private const val serialVersionUID = -4854748025127235789L
    }
}
