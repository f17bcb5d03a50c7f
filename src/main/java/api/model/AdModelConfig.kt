/*
 * Gson model whose only field maps the is_configured key; its private setter leaves filling it to
 * deserialization.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Ad model configuration. isConfigured stays null when the key is absent.
 */
class AdModelConfig : BaseResponse() {

    @SerializedName("is_configured")
    var isConfigured: Boolean? = null
        private set

    companion object {
        private const val serialVersionUID = 6649107718352904267L
    }
}
