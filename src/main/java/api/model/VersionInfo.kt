/*
 * Version record decoded by Gson, holding a version string, a bundle string and a numeric time.
 * The time is kept private with no accessor.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VersionInfo : Serializable {
    @SerializedName("version")
    var version: String? = null
        private set

    @Suppress("PrivatePropertyName")
    @SerializedName("time")
    private val _time: Long = 0

    @SerializedName("bundle")
    var bundle: String? = null
        private set

    companion object {
        private const val serialVersionUID = -2599895739402337239L
    }
}
