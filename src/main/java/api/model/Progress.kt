/*
 * Gson model keyed by book id. A missing progress or timestamp key leaves the default of 0, and
 * the private setters leave filling to deserialization.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Play progress of one book as stored on the server, with the time it was set.
 */
class Progress : Serializable {
    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("progress")
    var progress: Double = 0.0
        private set

    @SerializedName("timestamp")
    var timestamp: Long = 0
        private set

    companion object {
        private const val serialVersionUID = -5427386051734934717L
    }
}
