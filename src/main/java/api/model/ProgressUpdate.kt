/*
 * Unlike Progress, its fields are public vars set through the constructor, and Gson writes them
 * under the id and progress keys.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of the progress list sent to the server.
 */
class ProgressUpdate(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("progress")
    var progress: Double = 0.0,
) : Serializable {
    companion object {
        private const val serialVersionUID = 2094615470238894365L
    }
}
